/*
 * Login home screen with a visitor button, an account button and a third-party login strip; it
 * records a home-page view with Analysis when data loads. The account button opens SignInFgt. The
 * visitor button logs in using the device's Android ID as the guest id, or shows a toast when no
 * ID is available. The strip's own account entry is hidden here, which leaves this screen's button
 * as the way in.
 */
package com.mc.sdk.user.ui;

import android.view.View;

import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.UserConst;
import com.mc.sdk.xutils.tools.utils.LocalUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

public class HomeFgt extends BaseFragment {

    private View visitor;
    private View phoneOrAccount;
    private MCThirdLoginView mThirdLoginView;

    @Override
    protected void initView() {
        visitor = findView("login_by_visitor");
        phoneOrAccount = findView("login_by_account");
        mThirdLoginView = (MCThirdLoginView) findView("mc_third_login");

        // Hidden, so the strip's listener below only runs if this entry is made visible again.
        mThirdLoginView.setPhoneOrAccountVisible(false);
        mThirdLoginView.setOnPhoneOrAccountClickListener(new MCThirdLoginView.OnPhoneOrAccountClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new SignInFgt(), SignInFgt.class.getSimpleName());
            }
        });
    }

    @Override
    protected void initData() {
        Analysis.getInstance().loginShowHomePage();
    }

    @Override
    protected void listener() {
        // Uses the views found in initView, so initView must have run first.
        phoneOrAccount.setOnClickListener(this);
        visitor.setOnClickListener(this);
    }

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_home");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == phoneOrAccount) {
            addFragment(new SignInFgt(), SignInFgt.class.getSimpleName());
        } else if (v == visitor) {
            // The Android ID doubles as the guest id; an empty one blocks visitor login with a
            // toast.
            String guestId = LocalUtil.getAndroidId(activity);
            if (StringUtil.isEmpty(guestId)) {
                String msg = ResUtil.stringValue(activity, "mc_toast_no_support_visitor");
                ToastUtil.toast(activity, msg);
            } else {
                UserAPI.visitorLogin(activity, guestId, UserConst.LOGIN_TYPE_GUEST);
            }
        }
    }
}
