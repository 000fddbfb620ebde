package com.tapjoy;

/**
 * Stand-in for the ad service's featured-app callback (an ad service, which can't be had here).
 */
public interface TapjoyFeaturedAppNotifier {
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);
	void getFeaturedAppResponseFailed(String error);
}
