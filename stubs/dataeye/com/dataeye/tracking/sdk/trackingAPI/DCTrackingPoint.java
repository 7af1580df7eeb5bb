/*
 * Stand-in for the DataEye tracking agent's event points, an analytics service that cannot be had
 * here: each event is written to the log (tag DCTracking) instead of being sent.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public class DCTrackingPoint {

    public static void login(String accountId) {
        Log.i(DCTrackingAgent.TAG, "login " + accountId);
    }

    public static void createAccount(String accountId) {
        Log.i(DCTrackingAgent.TAG, "createAccount " + accountId);
    }
}
