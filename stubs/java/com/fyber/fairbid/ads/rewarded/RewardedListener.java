package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

/**
 * Stand-in for Fyber FairBid, an ad service: the callbacks of a rewarded placement.
 */
public interface RewardedListener {
    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onRequestStart(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onHide(String placementId);

    void onClick(String placementId);

    void onCompletion(String placementId, boolean userRewarded);
}
