// Plain stand-in for the offer-wall and ad service (an ad service, which can't be had here). It
// keeps a point balance in memory that starts at 0, has no featured app and opens no offer wall;
// completed actions are only recorded.
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;

public class TapjoyConnect {
	private static TapjoyConnect instance = null;

	int points = 0;
	ArrayList<String> completedActions = new ArrayList<String>();

	/**
	 * Each connect makes the instance that getTapjoyConnectInstance returns.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("Not enough points");
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse("points", points);
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		notifier.getFeaturedAppResponseFailed("No featured app available");
	}

	public void setFeaturedAppDisplayCount(int count) {
	}

	public void showFeaturedAppFullScreenAd() {
	}

	public void showOffers() {
	}

	public void actionComplete(String actionId) {
		completedActions.add(actionId);
	}
}
