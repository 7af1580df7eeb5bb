/*
 * Shows short messages either as plain system toasts or as a toast built from the host app's
 * mc_view_toast layout. The layout's ids are found by name through ResUtil.
 */
package com.mc.sdk.xutils.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The SDK's own toast (layout mc_view_toast), taken down after duration ms; 0 keeps the
     * system's short duration.
     */
    public static void mctoast(Context context, String msg, long duration) {
        // ResUtil gives 0 for a missing name, so the host app must ship mc_view_toast with a
        // TextView named mc_message.
        View view = LayoutInflater.from(context).inflate(ResUtil.layout(context, "mc_view_toast"), null);
        ((TextView) view.findViewById(ResUtil.view(context, "mc_message"))).setText(msg);
        final Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // A positive duration cancels the toast after that many ms. Because the toast is short,
        // the duration can only cut it short, not make it last longer.
        if (duration > 0) {
            // The cancel is posted to the main looper, so it runs on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, duration);
        }
    }
}
