/*
 * Compound LinearLayout offering account, weibo, qq and weixin login buttons. A click on the
 * account entry goes to an OnPhoneOrAccountClickListener set by the host. Each third-party button
 * first checks in DependsApi whether that login is enabled. It then either shows a toast that the
 * function is closed or opens an authorization dialog for a URL that carries the login type and
 * the app's channel id. The weixin button starts disabled and hidden.
 */
package com.mc.sdk.user.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.depends.DependsApi;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.xutils.tools.utils.LocalUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

public class MCThirdLoginView extends LinearLayout implements View.OnClickListener {
    private View mRootView;
    private View weibo;
    private View qq;
    private View weixin;

    private View phoneOrAccount;
    private OnPhoneOrAccountClickListener mListener;

    public MCThirdLoginView(Context context) {
        super(context);
        initView();
    }

    public MCThirdLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MCThirdLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as parent attaches the layout to this view and returns this, so
        // mRootView is the view itself and findView searches its children.
        mRootView = LayoutInflater.from(getContext()).inflate(
                ResUtil.layout(getContext(), "mc_view_third_login"), this);

        weibo = findView("login_by_weibo");
        qq = findView("login_by_qq");
        weixin = findView("login_by_weixin");
        phoneOrAccount = findView("login_by_account");
        phoneOrAccount.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        weixin.setOnClickListener(this);
        // Starts disabled and takes no space in the layout.
        weixin.setEnabled(false);
        weixin.setVisibility(View.GONE);
    }

    public View findView(String res) {
        return mRootView.findViewById(ResUtil.view(getContext(), res));
    }

    public void setOnPhoneOrAccountClickListener(OnPhoneOrAccountClickListener listn) {
        mListener = listn;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden entry frees its space.
     */
    public void setPhoneOrAccountVisible(boolean isVisible) {
        if (phoneOrAccount != null) {
            phoneOrAccount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This is a separate if, not part of the chain below: an account click falls through but
        // matches none of the third-party views. With no listener set, the click is ignored.
        if (v == phoneOrAccount && mListener != null) {
            mListener.onClick(v);
        }
        if (v == weibo) {
            if (!DependsApi.isWbEnable()) {
                ToastUtil.toast(getContext(), ResUtil.stringValue(getContext(), "mc_toast_func_close"));
            } else {
                // The type parameter is weibo; the other branches differ only in that value and in
                // the flag they check.
                DialogUtil.thirdLoginAuth(getContext(), String.format("https://my.login.example/crossapi/v1/user/thirdLogin?type=%s&referer=sdk&channel=%s",
                        "weibo", AppStaticData.getInstance().getChannelId()));
            }
        } else if (v == qq) {
            if (!DependsApi.isQqEnable()) {
                ToastUtil.toast(getContext(), ResUtil.stringValue(getContext(), "mc_toast_func_close"));
            } else {
                DialogUtil.thirdLoginAuth(getContext(), String.format("https://my.login.example/crossapi/v1/user/thirdLogin?type=%s&referer=sdk&channel=%s",
                        "qq", AppStaticData.getInstance().getChannelId()));
            }
        } else if (v == weixin) {
            // The installed-app check comes first, so a missing app shows the install toast even
            // when the function is also closed.
            if (!LocalUtil.installed(getContext(), "com.tencent.mm")) {
                String msg = ResUtil.stringValue(getContext(), "mc_toast_install_weixin");
                ToastUtil.toast(getContext(), msg);
            } else if (!DependsApi.isWxEnable()) {
                ToastUtil.toast(getContext(), ResUtil.stringValue(getContext(), "mc_toast_func_close"));
            } else {
                DialogUtil.thirdLoginAuth(getContext(), String.format("https://my.login.example/crossapi/v1/user/thirdLogin?type=%s&referer=sdk&channel=%s",
                        "weixin", AppStaticData.getInstance().getChannelId()));
            }
        }
    }

    public interface OnPhoneOrAccountClickListener {
        void onClick(View v);
    }
}
