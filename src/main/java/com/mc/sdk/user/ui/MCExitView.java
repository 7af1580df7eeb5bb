/*
 * Builds the exit dialog's content: an exit button, a back button, a gift button and an image
 * fetched from the configured exit image URL. The host creates the Dialog, shows getRootView in it
 * and calls setDismissListener. Exit then dismisses that dialog, sets the static isExit flag,
 * removes the floating view through MCAPI and calls the app listener's exit. Back and gift only
 * call the dismiss callback.
 */
package com.mc.sdk.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.xutils.ImageDownLoader;
import com.mc.sdk.xutils.tools.utils.ResUtil;

public class MCExitView implements View.OnClickListener {

    /**
     * Public and static, set to true once exit is pressed; nothing here resets it.
     */
    public static boolean isExit = false;

    private View rootView;
    private View exitBtn;
    private View backBtn;
    private View giftBtn;
    private ImageView exitImg;

    private Activity activity;
    private DialogDismissCallback dismissListn;
    private Dialog dialog;

    public View getRootView() {
        return rootView;
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }

    /**
     * The context must be an Activity or the cast throws, and the views are built right away.
     */
    public MCExitView(Context context) {
        this.activity = (Activity) context;
        initView();
    }

    public void setDismissListener(Dialog dialog, DialogDismissCallback dismissListn) {
        this.dialog = dialog;
        this.dismissListn = dismissListn;
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(
                ResUtil.layout(getContext(), "mc_dialog_exit"), null, false);
        exitBtn = findView("mc_exit");
        backBtn = findView("mc_back");
        giftBtn = findView("mc_gift");
        exitImg = (ImageView) findView("mc_exit_img");
        exitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        // The image can arrive two ways: a bitmap that load returns directly is set below, and one
        // delivered later goes through the listener, which checks for null first.
        Bitmap bm = ImageDownLoader.getInstance(activity)
                .load(ConfigManager.getInstance().getExitImgUrl(), new ImageDownLoader.OnImageLoaderListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String url) {
                        if (exitImg != null && bitmap != null) {
                            exitImg.setImageBitmap(bitmap);
                        }
                    }
                });
        if (bm != null) {
            exitImg.setImageBitmap(bm);
        }
    }

    private View findView(String res) {
        return rootView.findViewById(ResUtil.view(getContext(), res));
    }

    @Override
    public void onClick(View v) {
        // If setDismissListener was never called, dialog is null, so exit skips dismissing, and
        // back or gift do nothing.
        if (v == exitBtn) {
            if (dialog != null) {
                dialog.dismiss();
            }
            isExit = true;
            MCAPI.getInstance().destroyFloat();
            AppStaticData.getInstance().getListener().exit();
        } else if (v == backBtn) {
            pop();
        } else if (v == giftBtn) {
            pop();
        }
    }

    private void pop() {
        if (dismissListn != null) dismissListn.onDismiss();
    }

    public Context getContext() {
        return activity;
    }
}
