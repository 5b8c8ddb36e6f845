package com.fyber.fairbid.user;

/**
 * Stand-in for Fyber FairBid, an ad service: the user the ads are for.
 */
public class UserInfo {

    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
