/*
 * Holds three static on/off switches read from string resources. Each stays false until init runs,
 * and any resource text other than "true" (case ignored) also leaves it false.
 */
package com.mc.sdk.depends;

import android.content.Context;

import com.mc.sdk.xutils.tools.utils.ResUtil;

public class DependsApi {

    private static boolean wxEnable;
    private static boolean qqEnable;
    private static boolean wbEnable;

    /**
     * Call this before any getter. Calling it again rereads all three values.
     */
    public static void init(Context context){
        wxEnable = Boolean.parseBoolean(ResUtil.stringValue(context, "wx_enable"));
        qqEnable = Boolean.parseBoolean(ResUtil.stringValue(context, "qq_enable"));
        wbEnable = Boolean.parseBoolean(ResUtil.stringValue(context, "wb_enable"));
    }

    public static boolean isWxEnable() {
        return wxEnable;
    }

    public static boolean isQqEnable() {
        return qqEnable;
    }

    public static boolean isWbEnable() {
        return wbEnable;
    }
}
