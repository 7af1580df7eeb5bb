/*
 * Stand-in for the DataEye tracking agent, an analytics service that cannot be had here. It keeps
 * the agent's state on the device and writes each event to the log (tag DCTracking) instead of
 * sending it.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class DCTrackingAgent {

    static final String TAG = "DCTracking";

    private static final String KEY_UID = "uid";

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channelId + " uid=" + getUID(context));
    }

    /**
     * The device's tracking id, made once and kept.
     */
    public static String getUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).commit();
        }
        return uid;
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume");
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause");
    }
}
