/*
 * A PopupWindow that inflates one layout and hands its views to an OnPopListener, which fills
 * them. createPopWindow must run first: it stores the code, anchor, offset and listener, inflates
 * the content and calls the listener once. updateData can then refill the same views.
 * showPopWindow opens the window below its anchor only when the code it is given matches the
 * stored one.
 */
package com.mc.sdk.user.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down under an anchor view, filled by its OnPopListener. The code names the window for
 * showPopWindow.
 */
public class PopWindow extends PopupWindow {

    public interface OnPopListener {
        void init(PopWindow pop, View popRootView, View popContentView);
    }

    private String code;
    private View anchor;
    private int yOffset;
    private View rootView;
    private OnPopListener listener;

    public PopWindow(Context context) {
        super(context);
    }

    public void createPopWindow(Context context, String code, int layout, View anchor, int yOffset, OnPopListener listener) {
        this.code = code;
        this.anchor = anchor;
        this.yOffset = yOffset;
        this.listener = listener;
        // Inflated with no parent, so the root's own layout params are dropped, and the size is
        // set to WRAP_CONTENT just below.
        rootView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent (color 0), works with setOutsideTouchable
        // so that touches outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        // Needs a listener: a null listener makes updateData throw a NullPointerException.
        updateData();
    }

    /**
     * Lets the listener fill the window again from the current data.
     */
    public void updateData() {
        // rootView is passed as both the root view and the content view.
        listener.init(this, rootView, rootView);
    }

    public void showPopWindow(String code) {
        // A different code does nothing, so several windows can listen for one trigger. A null
        // code argument throws.
        if (code.equals(this.code)) {
            showAsDropDown(anchor, 0, yOffset);
        }
    }
}
