package com.fyber;

import android.app.Activity;

/**
 * Stand-in for Fyber FairBid, an ad service (the one served version's listener doesn't fit the
 * app): starting it does nothing, and it never has an ad to show.
 */
public class FairBid {
    /**
     * Does nothing here; FairBid itself initializes its SDK.
     */
    public static void start(String appId, Activity activity) {
    }
}
