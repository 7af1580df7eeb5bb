/*
 * Screen for upgrading a guest account, either by binding a phone with a verification code or by
 * setting an account name and password. Two tabs toggle isUpgradeByPhone and which input layout is
 * visible. The confirm button submits only the inputs of the active mode to UserAPI after
 * validation. Closing runs UserAPI.executeCallback, as on the bind-phone screen.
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

public class AccountUpgradeFgt extends BaseUserOtherFragment {
    /**
     * True sends the phone inputs on confirm, false the account inputs; it starts true in initData
     * and changes only on a tab tap.
     */
    private boolean isUpgradeByPhone;

    private View phoneLayout;
    private View accountLayout;

    private TextView changePhone;
    private TextView changeAccount;
    private View sure;

    private EditText inputGuestAccount;

    private EditText inputPhone;
    private EditText inputCode;
    private TextView getCode;

    private EditText inputAccount;
    private EditText inputPassword;

    @Override
    protected void initView() {
        phoneLayout = findView("mc_layout_phone");
        accountLayout = findView("mc_layout_account");
        changePhone = (TextView) findView("mc_change_phone");
        changeAccount = (TextView) findView("mc_change_account");
        sure = findView("mc_sure");
        inputGuestAccount = (EditText) findView("mc_et_account_guest");
        inputPhone = (EditText) findView("mc_input_phone");
        inputCode = (EditText) findView("mc_input_code");
        getCode = (TextView) findView("mc_get_code");
        inputAccount = (EditText) findView("mc_input_account");
        inputPassword = (EditText) findView("mc_input_password");
    }

    @Override
    protected void initData() {
        // Only the flag is set here; the layouts keep their inflated visibility until a tab is
        // tapped. initData runs once per inflated view, so the chosen mode survives the view being
        // shown again.
        isUpgradeByPhone = true;
        inputGuestAccount.setText(AppStaticData.getInstance().getUser().getNickname());
        changePhone.setText(ResUtil.string(activity, "mc_upgrade_by_phone"));
        changeAccount.setText(ResUtil.string(activity, "mc_upgrade_by_account"));
        Analysis.getInstance().updateAccountShowPage();
    }

    @Override
    protected void listener() {
        changePhone.setOnClickListener(this);
        changeAccount.setOnClickListener(this);
        sure.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Flag and visibility are changed together, so after any tab tap the submitted inputs are
        // those of the visible layout.
        if (v == changePhone) {
            isUpgradeByPhone = true;
            phoneLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);

        } else if (v == changeAccount) {
            isUpgradeByPhone = false;
            phoneLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);

        } else if (v == sure) {
            // Inputs of the hidden mode are ignored, even if they were filled in earlier.
            if (isUpgradeByPhone) {
                String phoneNum = inputPhone.getText().toString().trim();
                String code = inputCode.getText().toString().trim();
                if (ValidatorUtil.validPhoneNum(activity, phoneNum) && ValidatorUtil.validPhoneCode(activity, code)) {
                    UserAPI.upgrade2Phone(activity, phoneNum, code);
                }
            } else {
                String account = inputAccount.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                if (ValidatorUtil.validAccount(activity, account) && ValidatorUtil.validPassword(activity, password)) {
                    UserAPI.upgrade2Account(activity, account, password);
                }
            }
        } else if (v == getCode) {
            // A code can be requested in either mode, since this branch does not check
            // isUpgradeByPhone; it always uses the upgrade action.
            String phoneNum = inputPhone.getText().toString().trim();
            if (ValidatorUtil.validPhoneNum(activity, phoneNum)) {
                UserAPI.sendVerifyCode(activity, UserConst.PHONE_ACTION_UPGRADE, phoneNum, false, getCode);
            }
        }
    }

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_user_upgrade");
    }

    @Override
    void closeCallback() {
        UserAPI.executeCallback();
    }
}
