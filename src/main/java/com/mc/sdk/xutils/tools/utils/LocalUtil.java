/*
 * Reads device and app facts from Android's secure settings and the package manager.
 */
package com.mc.sdk.xutils.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Facts about this device and the host app.
 */
public class LocalUtil {

    /**
     * Null when the device gives no Android id.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when no label is set; String.valueOf makes the
        // label a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageVersion(Context context) {
        try {
            // Looks up this app's own package; if the lookup throws, an empty string is returned
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A package counts as installed only if the package manager finds its info; a lookup failure
     * reads as not installed.
     */
    public static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
