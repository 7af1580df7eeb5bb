/*
 * Gives the display size in pixels and converts dp to px. getInstance returns one shared object
 * and does not keep the activity it is given, so getAvailableScreen needs an activity on every
 * call.
 */
package com.mc.sdk.xutils.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static ScreenUtil instance;

    public static ScreenUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    /**
     * Width and height in pixels of the activity's display.
     */
    public int[] getAvailableScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
