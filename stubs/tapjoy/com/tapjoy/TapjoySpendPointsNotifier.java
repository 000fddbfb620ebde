package com.tapjoy;

/**
 * Stand-in for the offer-wall service's spend callback (an ad service, which can't be had here).
 */
public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
