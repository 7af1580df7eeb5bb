/*
 * Two-button notice showing the mc_notify_error_pwd message; the left button opens password
 * recovery through UserAPI.showFindPassword.
 */
package com.mc.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.mc.sdk.user.UserAPI;
import com.mc.sdk.xutils.tools.utils.ResUtil;

public class ErrorPwdFgt extends BaseFragment {
    private TextView message;
    private TextView leftButton;
    private TextView rightButton;

    @Override
    protected void initView() {
        message = (TextView) findView("mc_notify_content");
        leftButton = (TextView) findView("mc_notify_left_button");
        rightButton = (TextView) findView("mc_notify_right_button");
    }

    @Override
    protected void initData() {
        message.setText(ResUtil.string(activity, "mc_notify_error_pwd"));
    }

    @Override
    protected void listener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == leftButton) {
            UserAPI.showFindPassword(activity);
        } else {
            pop();
        }
    }

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_notify_two_button");
    }
}
