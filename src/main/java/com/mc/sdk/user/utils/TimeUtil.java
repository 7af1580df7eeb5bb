/*
 * Runs a 60 s countdown on a TextView with CountDownTimer, ticking every second. The view is
 * disabled at the start, and when the countdown ends it is enabled again and gets back the label
 * passed to the constructor.
 */
package com.mc.sdk.user.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The get-code button's countdown: disabled and showing the seconds left for a minute, then
 * enabled again with its label.
 */
public class TimeUtil {

    private static final long COUNT_DOWN = 60 * 1000L;

    private final Activity activity;
    private final TextView view;
    private final String label;

    public TimeUtil(Activity activity, TextView view, String label) {
        this.activity = activity;
        this.view = view;
        this.label = label;
    }

    public void runTimer() {
        view.setEnabled(false);
        new CountDownTimer(COUNT_DOWN, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms gives (59001 + 999) / 1000 = 60, so the
                // label shows 60s. 58999 ms gives 59.
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(label);
            }
        }.start();
    }
}
