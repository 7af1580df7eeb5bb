/*
 * Screen for binding a phone number to the current account: it shows the user's nickname, logs a
 * page view, requests a verification code for the bind action and submits phone plus code through
 * UserAPI.bindPhone. Both actions run only after ValidatorUtil accepts the trimmed input. Closing
 * the screen finishes the activity and runs UserAPI.executeCallback.
 */
package com.mc.sdk.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.UserConst;
import com.mc.sdk.user.utils.ValidatorUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;

public class AccountBindPhoneFgt extends BaseUserOtherFragment {

    private View sure;
    private EditText inputGuestAccount;
    private EditText inputPhone;
    private EditText inputCode;
    private TextView getCode;

    @Override
    protected void initView() {
        sure = findView("mc_sure");
        inputGuestAccount = (EditText) findView("mc_et_account_guest");
        inputPhone = (EditText) findView("mc_input_phone");
        inputCode = (EditText) findView("mc_input_code");
        getCode = (TextView) findView("mc_get_code");
    }

    @Override
    protected void initData() {
        // Reads the nickname from the in-memory user, so AppStaticData must hold a user before
        // this screen opens.
        inputGuestAccount.setText(AppStaticData.getInstance().getUser().getNickname());
        Analysis.getInstance().bindPhoneShowPage();
    }

    @Override
    protected void listener() {
        sure.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == sure) {
            String phone = inputPhone.getText().toString().trim();
            String verifyCode = inputCode.getText().toString().trim();
            if (ValidatorUtil.validPhoneNum(activity, phone) && ValidatorUtil.validPhoneCode(activity, verifyCode)) {
                UserAPI.bindPhone(activity, phone, verifyCode);
            }
        } else if (v == getCode) {
            String phoneNum = inputPhone.getText().toString().trim();
            if (ValidatorUtil.validPhoneNum(activity, phoneNum)) {
                // The bind action constant selects the code type, and the getCode view itself is
                // passed to UserAPI with the request.
                UserAPI.sendVerifyCode(activity, UserConst.PHONE_ACTION_BIND, phoneNum, false, getCode);
            }
        }
    }

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_user_bind_phone");
    }

    @Override
    void closeCallback() {
        // Runs from pop, after the activity has been told to finish.
        UserAPI.executeCallback();
    }
}
