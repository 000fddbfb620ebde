package com.tapjoy;

/**
 * Stand-in for the ad service's featured-app record (an ad service, which can't be had here). The
 * stand-in never has a featured app, so this carries nothing.
 */
public class TapjoyFeaturedAppObject {
}
