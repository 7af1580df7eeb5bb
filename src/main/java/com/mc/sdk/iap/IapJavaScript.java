/*
 * Bridge object for a page's JavaScript: page script calls close() off the main thread, so it
 * posts to the main looper, finishes the activity and reports the interruption to the host
 * listener through IapApi.
 */
package com.mc.sdk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

class IapJavaScript {

    private Activity activity;
    private Handler handler;
    private String payName;

    public IapJavaScript(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();

                IapApi.payInterrupt();
            }
        });
    }
}
