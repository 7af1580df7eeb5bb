/*
 * Builds the body of a real-name verification dialog with name and ID-card inputs. Confirm
 * validates both with ValidatorUtil and sends them through UserAPI.realNameAuth. On success the
 * current user is marked verified, saved as current and added to the local user list; then the
 * dialog is dismissed and the dismiss callback runs. Errors only show a toast and leave the dialog
 * open. In force mode the close button is invisible.
 */
package com.mc.sdk.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.utils.ValidatorUtil;
import com.mc.sdk.xutils.http.MCCallback;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

public class RealNameAuthView implements View.OnClickListener {

    private View rootView;
    private View sureBtn;
    private View closeBtn;
    private EditText inputRealName;
    private EditText inputIdcard;
    private View realnameLayout;
    private View idcardLayout;

    private Dialog mDialog;
    private DialogDismissCallback dismissListn;
    private Activity activity;
    private boolean isForce = false;

    public interface DialogDismissCallback {
        void onDismiss(Dialog dialog);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The context must be an Activity. The views are built here, before setForce or
     * setDismissListener can be called.
     */
    public RealNameAuthView(Context context, Dialog dialog) {
        this.mDialog = dialog;
        this.activity = (Activity) context;
        initView();
    }

    public void setDismissListener(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(
                ResUtil.layout(getContext(), "mc_dialog_realname_auth"), null, false);
        sureBtn = findView("mc_sure");
        closeBtn = findView("mc_close");
        inputRealName = (EditText) findView("mc_et_realname");
        inputIdcard = (EditText) findView("mc_et_idcard");
        realnameLayout = findView("mc_layout_realname");
        idcardLayout = findView("mc_layout_idcard");
        sureBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // isForce is still false when the constructor runs this, so the button starts visible;
        // setForce changes it afterwards.
        closeBtn.setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);

        // Each field marks its surrounding layout selected while the field has focus.
        inputRealName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                realnameLayout.setSelected(hasFocus);
            }
        });
        inputIdcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idcardLayout.setSelected(hasFocus);
            }
        });
    }

    private View findView(String res) {
        return rootView.findViewById(ResUtil.view(getContext(), res));
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        if (closeBtn != null) {
            closeBtn.setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sureBtn) {
            String realname = inputRealName.getText().toString().trim();
            String idcard = inputIdcard.getText().toString().trim();
            // && short-circuits, so the ID card is only validated once the name passes.
            if (ValidatorUtil.validRealname(activity, realname) && ValidatorUtil.validIDCard(activity, idcard)) {
                UserAPI.realNameAuth(activity, realname, idcard, realNameAuthCallback);
            }
        } else if (v == closeBtn) {
            pop();
        }
    }

    /**
     * This is a field initializer, so it exists before the constructor body runs and before any
     * click.
     */
    private MCCallback realNameAuthCallback = new MCCallback() {
        @Override
        public void onSuccess(String json, String msg) {
            ToastUtil.toast(activity, msg);
            //当前登录用户认证信息变更
            AppStaticData.getInstance().getUser().setIsRealNameAuth("1");
            LocalUserManager.setCurUser(AppStaticData.getInstance().getUser());
            LocalUserManager.addUser2List(AppStaticData.getInstance().getUser());
            pop();
        }

        @Override
        public void onError(int code, String msg) {
            ToastUtil.toast(getContext(), msg);
        }

        @Override
        public void onNetError(String msg) {
            ToastUtil.toast(getContext(), msg);
        }
    };

    /**
     * Dismisses first, then passes the same dialog to the callback; the dialog is null if the
     * constructor was given none.
     */
    private void pop() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (dismissListn != null) {
            dismissListn.onDismiss(mDialog);
        }
    }

    public Context getContext() {
        return activity;
    }
}
