/*
 * Builds the loading dialog but does not show it, so the caller must call show() and later dismiss
 * it.
 */
package com.mc.sdk.xutils.http.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mc.sdk.xutils.tools.utils.ResUtil;

public class LoadingBuilder {

    /**
     * The loading dialog (layout mc_template_loading_layout) with msg under its spinner.
     */
    public static Dialog createDialog(Context context, String msg) {
        // The style, layout and message view are all found through ResUtil from their resource
        // names.
        Dialog dialog = new Dialog(context, ResUtil.style(context, "MCLoadingDialog"));
        // Inflated with no parent, because the dialog becomes its parent through setContentView.
        View view = View.inflate(context, ResUtil.layout(context, "mc_template_loading_layout"), null);
        ((TextView) view.findViewById(ResUtil.view(context, "mc_message"))).setText(msg);
        dialog.setContentView(view);
        return dialog;
    }
}
