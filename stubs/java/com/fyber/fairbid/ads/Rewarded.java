package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

/**
 * Stand-in for Fyber FairBid, an ad service: rewarded videos. A request always ends unavailable,
 * so there is never a video to show.
 */
public class Rewarded {

    private static RewardedListener listener;

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    public static void request(String placementId) {
        if (listener != null) {
            listener.onRequestStart(placementId);
            listener.onUnavailable(placementId);
        }
    }

    public static boolean isAvailable(String placementId) {
        // Fixed false; FairBid reports whether an ad is loaded.
        return false;
    }

    public static void show(String placementId, Activity activity) {
        if (listener != null) {
            listener.onShowFailure(placementId, null);
        }
    }
}
