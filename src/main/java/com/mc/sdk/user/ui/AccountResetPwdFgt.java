/*
 * Final step of password recovery: it takes the account and a sign value from the hosting
 * activity's intent, asks for the new password twice and submits account, sign and password to
 * UserAPI.resetPwdByPhone.
 */
package com.mc.sdk.user.ui;

import android.view.View;
import android.widget.EditText;

import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.utils.ValidatorUtil;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ResUtil;

public class AccountResetPwdFgt extends BaseUserOtherFragment {

    private View sure;
    private EditText inputAccount;
    private EditText inputPwd;
    private EditText inputPwdConfirm;

    private String account;
    private String sign;

    @Override
    protected void initView() {
        sure = findView("mc_sure");
        inputAccount = (EditText) findView("mc_et_account_be_find");
        inputPwd = (EditText) findView("mc_et_new_pwd");
        inputPwdConfirm = (EditText) findView("mc_et_new_pwd_confirm");
    }

    @Override
    protected void initData() {
        // Either extra may be absent and come back null; the account field then shows empty and
        // sign is passed on as null.
        account = getActivity().getIntent().getStringExtra("account");
        inputAccount.setText(account);
        sign = getActivity().getIntent().getStringExtra("sign");
        Logger.d("AccountResetPwdFgt --> account:" + account);
    }

    @Override
    protected void listener() {
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == sure){
            String accountStr = inputAccount.getText().toString().trim();
            String inputPwdStr = inputPwd.getText().toString().trim();
            String inputPwdConfirmStr = inputPwdConfirm.getText().toString().trim();
            // Only equality of the two trimmed entries is checked here; sign fills the argument
            // slot that the web bridge fills with a verification code.
            if(ValidatorUtil.validPwdSame(activity, inputPwdStr, inputPwdConfirmStr)){
                UserAPI.resetPwdByPhone(activity, accountStr, sign, inputPwdStr);
            }
        }
    }

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_user_reset_pwd");
    }

    @Override
    void closeCallback() {
    }
}
