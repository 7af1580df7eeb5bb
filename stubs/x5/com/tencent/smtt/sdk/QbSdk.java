/*
 * Stand-in for the Tencent X5 browser kernel's QbSdk, which cannot be had here. There is no X5
 * core to load: WebView always runs on Android's own web view, so the callback hears that at once.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
