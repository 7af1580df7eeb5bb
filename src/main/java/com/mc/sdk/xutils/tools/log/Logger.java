/*
 * Sends messages to Android's log under one fixed tag, but only while MCCheckList.isDebug is true;
 * each public level method forwards to a private one that checks the flag.
 */
package com.mc.sdk.xutils.tools.log;

import android.util.Log;

import com.mc.sdk.MCCheckList;

public class Logger {

    private static final String TAG = "MCLogger";

    public static void i(String msg) {
        privateI(msg);
    }

    public static void d(String msg) {
        privateD(msg);
    }

    public static void w(String msg) {
        privateW(msg);
    }

    public static void e(String msg) {
        privateE(msg);
    }


    private static void privateI(String msg) {
        // The flag is read on every call, so clearing it silences later messages, though callers
        // still build the message string.
        if (MCCheckList.isDebug) {
            Log.i(TAG, msg);
        }
    }

    private static void privateD(String msg) {
        if (MCCheckList.isDebug) {
            Log.d(TAG, msg);
        }
    }

    private static void privateW(String msg) {
        if (MCCheckList.isDebug) {
            Log.w(TAG, msg);
        }
    }

    private static void privateE(String msg) {
        if (MCCheckList.isDebug) {
            Log.e(TAG, msg);
        }
    }

}
