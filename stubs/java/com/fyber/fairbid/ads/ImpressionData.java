package com.fyber.fairbid.ads;

/**
 * Stand-in for Fyber FairBid, an ad service: what an ad's impression carries. No ad is shown here.
 */
public interface ImpressionData {
}
