package com.tapjoy;

/**
 * Stand-in for the offer-wall service's point-balance callback (an ad service, which can't be had
 * here).
 */
public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
