/*
 * Builds and shows the SDK's modal prompts: a welcome banner, two-button notices for guest
 * upgrade, phone binding and wrong password, a one-button tip, a real-name check dialog, an exit
 * dialog and web-page dialogs. Most methods take their context from AppStaticData, and most
 * windows come from createDialog, which casts the context to Activity, uses the first
 * available-screen value as content width and applies the MCDialog style. Button handlers dismiss
 * their dialog before handing off to UserAPI, and two notices fall back to welcome(), whose timer
 * runs UserAPI.executeCallback. Dialogs that hide the floating view show it again from dismiss or
 * click handlers.
 */
package com.mc.sdk.user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.floatview.FloatViewManager;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.data.LocalUser;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.ui.HomeFgt;
import com.mc.sdk.user.ui.MCExitView;
import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.user.ui.RealNameAuthView;
import com.mc.sdk.user.ui.SelectLoginFgt;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.ScreenUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.util.List;

public class DialogUtil {

    /**
     * Holds only the latest dialog from showWebDialog; each call overwrites it, and the back,
     * finish and dismissWebDialog paths all read this field when they run.
     */
    private static Dialog webDialog;


    /**
     * Shows a top-aligned banner with the current user's nickname that closes itself after 2000 ms
     * and then runs UserAPI.executeCallback; tapping change account cancels that timer first, so
     * the callback does not run, then clears the stored user and reopens login.
     */
    public static void welcome(){

        final Context activity = AppStaticData.getInstance().getContext();
        final Dialog dialog = createDialog(activity,"mc_activity_notify_welcome");
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);

        TextView tv = dialog.findViewById(ResUtil.view(activity,"mc_user_name"));
        tv.setText(AppStaticData.getInstance().getUser().getNickname());

        final TextView changeAccount = dialog.findViewById(ResUtil.view(activity,"mc_change_account"));
        changeAccount.setText(ResUtil.stringValue(activity,"mc_change_account"));
        // A Handler built without a looper binds to the calling thread's looper, so welcome must
        // be called from a thread that has one, normally the main thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                handler.removeCallbacks(this);
                UserAPI.executeCallback();
            }
        };

        handler.postDelayed(runnable,2000);

        changeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppStaticData.getInstance().setUser(new User());
                // Removing the pending runnable keeps executeCallback from firing for the user who
                // was just replaced by an empty User.
                handler.removeCallbacks(runnable);

                //读取本地缓存的账号
                List<LocalUser> userData = LocalUserManager.getLocalUserList();
                // With no cached accounts (null or empty list) the login home page opens; with one
                // or more the account picker opens.
                if ((userData == null) || (userData.size() == 0)){
                    UserAPI.showLogin(HomeFgt.class.getSimpleName());
                }else {
                    UserAPI.showLogin(SelectLoginFgt.class.getSimpleName());
                }
            }
        });

        dialog.show();

    }
    /**
     * 游客升级提醒
     */
    public static void upgradeVisitor(){
        final Context activity = AppStaticData.getInstance().getContext();
        final Dialog dialog = createDialog(activity,"mc_activity_notify_two_button");

        TextView tv = dialog.findViewById(ResUtil.view(activity,"mc_notify_content"));
        tv.setText(ResUtil.stringValue(activity,"mc_notify_visitor"));
        tv.setTextColor(ResUtil.color(activity,"mc_text_notify_gray"));

        TextView leftButton = dialog.findViewById(ResUtil.view(activity,"mc_notify_left_button"));
        leftButton.setText(ResUtil.string(activity,"mc_notify_next"));
        // Next skips the upgrade and continues to the welcome banner, so the login callback still
        // runs after its 2 s delay; the upgrade path goes to UserAPI without it.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                welcome();

            }
        });
        TextView rightButton = dialog.findViewById(ResUtil.view(activity,"mc_notify_right_button"));
        rightButton.setText(ResUtil.string(activity,"mc_notify_upgrade"));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                UserAPI.showUpgradeAccount();
            }
        });


        // Not cancelable, so the back key cannot close the notice without a choice, which would
        // skip both welcome and the upgrade screen.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Wraps a RealNameAuthView in its own dialog instead of createDialog, so the size wraps
     * content and no Activity cast is made; isForce and dismissListener go to the view, and back
     * or outside touches cannot close it. The dialog is returned at once, before it is shown,
     * because showing is posted to the main looper.
     */
    public static Dialog showRealNameAuthDialog(boolean isForce, RealNameAuthView.DialogDismissCallback dismissListener){

        final Context context = AppStaticData.getInstance().getContext();

        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final Dialog mDialog =new Dialog(context, ResUtil.style(context,"MCDialog"));

        RealNameAuthView authView = new RealNameAuthView(context,mDialog);
        authView.setDismissListener(dismissListener);
        authView.setForce(isForce);



        mDialog.setContentView(authView.getRootView(), mLayoutParams);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FloatViewManager.getInstance().showFloatView(context);
            }
        });

        // Posting to the main looper lets callers on any thread use this; the float view is hidden
        // in the same posted step just before show, and the dismiss listener shows it again.
        final Handler mHandler = new Handler(context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getInstance().hideFloatView();
                mDialog.show();
            }
        });

        return mDialog;
    }


    /**
     * Cancelable exit prompt: MCExitView.isExit is reset to false right after showing, and on
     * dismissal the float view returns only if isExit is still false then.
     */
    public static void showExitDialog(){
        final Context context = AppStaticData.getInstance().getContext();
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final Dialog mDialog =new Dialog(context, ResUtil.style(context,"MCDialog"));
        MCExitView exitView = new MCExitView(context);
        // The view's callback dismisses this same dialog, which in turn runs the dismiss listener
        // below.
        exitView.setDismissListener(mDialog, new MCExitView.DialogDismissCallback() {
            @Override
            public void onDismiss() {
                mDialog.dismiss();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!MCExitView.isExit){
                    FloatViewManager.getInstance().showFloatView(context);
                }

            }
        });


        mDialog.setContentView(exitView.getRootView(), mLayoutParams);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final Handler mHandler = new Handler(context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getInstance().hideFloatView();
                mDialog.show();
                MCExitView.isExit = false;
            }
        });

    }

    /**
     * Gives the guest-upgrade message as a toast, with no buttons, instead of the dialog in
     * upgradeVisitor.
     */
    public static void toastUpgradeVisitor(){
        final Context activity = AppStaticData.getInstance().getContext();
        ToastUtil.mctoast(activity,ResUtil.stringValue(activity,"mc_notify_visitor"), 1000L);
    }


    /**
     * 绑定手机tips
     */
    public static void toastBindPhone(){
        final Context activity = AppStaticData.getInstance().getContext();
        ToastUtil.mctoast(activity,ResUtil.stringValue(activity,"mc_notify_bind_phone"), 100L);
    }
    /**
     * 绑定手机
     */
    public static void bindPhone(){
        final Context activity = AppStaticData.getInstance().getContext();
        final Dialog dialog = createDialog(activity,"mc_activity_notify_two_button");

        TextView tv = dialog.findViewById(ResUtil.view(activity,"mc_notify_content"));
        tv.setText(ResUtil.stringValue(activity,"mc_notify_bind_phone"));
        tv.setTextColor(ResUtil.color(activity,"mc_text_notify_gray"));

        TextView leftButton = dialog.findViewById(ResUtil.view(activity,"mc_notify_left_button"));
        leftButton.setText(ResUtil.string(activity,"mc_notify_next"));
        // Same flow as upgradeVisitor: skipping leads to welcome() and its delayed callback, while
        // the bind button opens UserAPI.showBindPhone without it.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                welcome();

            }
        });
        TextView rightButton = dialog.findViewById(ResUtil.view(activity,"mc_notify_right_button"));
        rightButton.setText(ResUtil.string(activity,"mc_notify_bind"));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                UserAPI.showBindPhone();
            }
        });


        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * 三方登陆使用
     */
    public static void thirdLoginAuth(Context activity,String url){

        // Unlike the other two-button notices, this dialog can be closed by back or an outside
        // touch, set on the lines below.
        final Dialog dialog = createDialog(activity,"mc_dialog_webview");

        MCWebView webView = dialog.findViewById(ResUtil.view(activity,"mc_webview"));

        View back = dialog.findViewById(ResUtil.view(activity,"mc_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        // Any non-empty data reported by the web view closes the dialog; null or empty data leaves
        // it open, and the data itself is not used here.
        webView.setOnFinishListener(new MCWebView.OnFinishListener() {
            @Override
            public void finish(String data) {
                if (!TextUtils.isEmpty(data)){
                    dialog.dismiss();

                }
            }
        });
        webView.loadUrl(url);

    }
    /**
     * 显示网页对话框
     */
    public static void showWebDialog(final Context context, String url, final String title){

        webDialog = createDialog(context,"mc_dialog_webview");

        final MCWebView webView = webDialog.findViewById(ResUtil.view(context,"mc_webview"));
        TextView webTitle = webDialog.findViewById(ResUtil.view(context,"mc_web_title"));
        // A null or empty title sets empty text rather than leaving the view's existing text in
        // place.
        if (!TextUtils.isEmpty(title)){
            webTitle.setText(title);

        }else {
            webTitle.setText("");
        }

        View back = webDialog.findViewById(ResUtil.view(context,"mc_back"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();

                // For titles containing 充值 the back button shows the float view again here, while
                // the dismiss listener does so only for other titles; such a dialog closed by the
                // finish callback leaves the float view hidden.
                if(title != null && title.contains("充值")){
                    FloatViewManager.getInstance().showFloatView(context);
                }
            }
        });

        FloatViewManager.getInstance().hideFloatView();
        webView.loadUrl(url);

        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);
        webDialog.show();

        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(title == null || !title.contains("充值")){
                    FloatViewManager.getInstance().showFloatView(context);
                }
            }
        });
        webView.setOnFinishListener(new MCWebView.OnFinishListener() {
            @Override
            public void finish(String data) {
                if (!TextUtils.isEmpty(data)){
                    webDialog.dismiss();

                }
            }
        });

    }

    /**
     * Does nothing when showWebDialog has never run; otherwise dismisses the last dialog it
     * created, whose dismiss listener then applies the float view rule.
     */
    public static void dismissWebDialog(){

        if(webDialog!=null){
            webDialog.dismiss();

        }

    }


    /**
     * 存在的用户，密码错误了，给用户两个选择：找回密码或者关闭提示。
     */
    public static void errorPwd(final Context activity){
        final Dialog dialog = createDialog(activity,"mc_activity_notify_two_button");

        TextView tv = dialog.findViewById(ResUtil.view(activity,"mc_notify_content"));
        tv.setText(ResUtil.stringValue(activity,"mc_notify_error_pwd"));
        tv.setTextColor(ResUtil.color(activity,"mc_text_notify_red"));

        // No button text is set here, so both labels come from the layout; the left button opens
        // password recovery and the right one only closes.
        TextView leftButton = dialog.findViewById(ResUtil.view(activity,"mc_notify_left_button"));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                UserAPI.showFindPassword(activity);

            }
        });

        TextView rightButton = dialog.findViewById(ResUtil.view(activity,"mc_notify_right_button"));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });




        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Shows a one-button tip with a fixed OK label; a null or empty title hides the title view. OK
     * dismisses the dialog before calling listn, so listn must not be null or the click throws
     * NullPointerException.
     */
    public static void showTipsDialog(final Context context,String title,String msg,final View.OnClickListener listn) {

        final Dialog dialog = createDialog(context,"mc_activity_notify_one_button");
        TextView titleView = dialog.findViewById(ResUtil.view(context,"mc_dialog_tip_title"));
        TextView contentView = dialog.findViewById(ResUtil.view(context,"mc_dialog_tip_content"));
        TextView okBtn = dialog.findViewById(ResUtil.view(context,"mc_dialog_btn_ok"));
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        contentView.setText(msg);
        okBtn.setText("确 定");

        dialog.setCanceledOnTouchOutside(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listn.onClick(v);
            }
        });

        dialog.setCancelable(false);
        dialog.show();


    }
    /**
     * 创建一个通用的dialog
     */
    private static Dialog createDialog(Context context, String layout){

        // The context must be an Activity or this cast throws ClassCastException; the first size
        // value becomes the content width while the height wraps the layout.
        int[] screenSize = ScreenUtil.getInstance((Activity) context).getAvailableScreen((Activity) context);

        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                screenSize[0],
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final Dialog dialog =new Dialog(context, ResUtil.style(context,"MCDialog"));

        View dialogView = LayoutInflater.from(context).inflate(ResUtil.layout(context,layout), null);
        dialog.setContentView(dialogView, mLayoutParams);

        // Not cancelable by default; callers that want back-key dismissal switch it back to true
        // after creation.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return  dialog;

    }
}
