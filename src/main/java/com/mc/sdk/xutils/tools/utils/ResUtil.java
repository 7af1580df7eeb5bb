package com.mc.sdk.xutils.tools.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the SDK needs no R class of its own.
 * A name that does not exist gives id 0.
 */
public class ResUtil {

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return id(context, name, "id");
    }

    public static int string(Context context, String name) {
        return id(context, name, "string");
    }

    /**
     * The text of a string resource, or an empty string when there is none of that name.
     */
    public static String stringValue(Context context, String name) {
        int resId = string(context, name);
        return resId == 0 ? "" : context.getString(resId);
    }

    /**
     * The colour value itself, ready for setTextColor.
     */
    public static int color(Context context, String name) {
        return context.getResources().getColor(id(context, name, "color"));
    }

    public static int dimen(Context context, String name) {
        return id(context, name, "dimen");
    }

    public static int drawable(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return id(context, name, "style");
    }
}
