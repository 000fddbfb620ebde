package com.tapjoy;

import java.util.List;

/**
 * Test-side access to the offer-wall stand-in: sets the balance the service would have credited
 * and reads the actions it was told of.
 */
public class OfferWall {
    public static void setPoints(int points) {
        TapjoyConnect.getTapjoyConnectInstance().points = points;
    }

    public static List<String> completedActions() {
        return TapjoyConnect.getTapjoyConnectInstance().completedActions;
    }
}
