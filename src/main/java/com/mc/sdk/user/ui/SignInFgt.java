/*
 * Sign-in screen with two modes, phone number plus verification code or account plus password,
 * sharing one login button. The field isLoginByPhone decides which pair of inputs onClick reads,
 * and changeLoginState is where that flag, the radio buttons and the visible layouts are set
 * together. Input goes through ValidatorUtil before any UserAPI call. The register and
 * forgot-password links hand off to SignUpFgt and to UserAPI.showFindPassword.
 */
package com.mc.sdk.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.UserConst;
import com.mc.sdk.user.utils.ValidatorUtil;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ResUtil;

public class SignInFgt extends BaseFragment {

    private View phoneLayout;
    private View accountLayout;

    private RadioButton changePhone;
    private RadioButton changeAccount;

    /**
     * 注册、登录、忘记密码前往
     */
    private View register;
    private View login;
    private View forgetPwd;

    /**
     * 手机号登录
     */
    private EditText inputPhone;
    private EditText inputCode;
    private TextView getCode;

    /**
     * 账号登录
     */
    private EditText inputAccount;
    private EditText inputPassword;

    /**
     * 是否通过手机登录
     */
    private boolean isLoginByPhone = true;

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_login");
    }

    @Override
    protected void initView() {
        // initView has to run before initData and listener, which both use these views.
        phoneLayout = findView("mc_layout_phone");
        accountLayout = findView("mc_layout_account");
        changePhone = (RadioButton) findView("mc_change_phone");
        changeAccount = (RadioButton) findView("mc_change_account");
        register = findView("mc_register");
        login = findView("mc_login");
        forgetPwd = findView("mc_forget_password");

        inputPhone = (EditText) findView("mc_input_phone");
        inputCode = (EditText) findView("mc_input_code");
        getCode = (TextView) findView("mc_get_code");

        inputAccount = (EditText) findView("mc_input_account");
        inputPassword = (EditText) findView("mc_input_password");

    }

    @Override
    protected void initData() {
        // Only set when opened from SelectLoginFgt. UserConst.USER_TYPE_PHONE selects phone
        // mode; any other type selects account mode.
        if (getArguments() != null) {
            String loginType = getArguments().getString(SelectLoginFgt.BUNDLE_KEY_LOGIN_TYPE);
            Logger.d("signInFgt --> loginType:"+loginType);
            changeLoginState(UserConst.USER_TYPE_PHONE.equals(loginType));
        }
    }

    @Override
    protected void listener() {
        changePhone.setOnClickListener(this);
        changeAccount.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == changePhone) {
            changeLoginState(true);
        } else if (v == changeAccount) {
            changeLoginState(false);
        } else if (v == register) {
            addFragment(new SignUpFgt(), SignUpFgt.class.getSimpleName());
        } else if (v == forgetPwd) {
            UserAPI.showFindPassword(activity);
        } else if (v == this.getCode) {//获取验证码
            // Only the phone number is needed to request a code; getCode is passed along to
            // sendVerifyCode with it.
            String phoneNum = inputPhone.getText().toString().trim();
            if (ValidatorUtil.validPhoneNum(activity, phoneNum)) {
                // PHONE_ACTION_LOGIN is sent for sign-in codes; SignUpFgt sends
                // PHONE_ACTION_REGISTER through the same call.
                UserAPI.sendVerifyCode(activity, UserConst.PHONE_ACTION_LOGIN, phoneNum, false, getCode);
            }
        } else if (v == this.login) {//登录
            if (isLoginByPhone) {
                String phoneNum = inputPhone.getText().toString().trim();
                String code = inputCode.getText().toString().trim();
                // && short-circuits, so the code is checked only after the number passes, and any
                // failed check stops the login call.
                if (ValidatorUtil.validPhoneNum(activity, phoneNum) && ValidatorUtil.validPhoneCode(activity, code)) {
                    // The final false marks a sign-in; SignUpFgt makes the same call with true.
                    UserAPI.signInGameByPhone(activity, phoneNum, code, false);
                }
            } else {
                String account = inputAccount.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                if (ValidatorUtil.validAccount(activity, account) && ValidatorUtil.validPassword(activity, password)) {
                    // Same sign-in versus registration flag as the phone branch: false here, true
                    // in SignUpFgt.
                    UserAPI.signInGameByAccount(activity, false, account, password);
                }
            }
        }
    }

    /**
     * The two layouts use GONE and take each other's place, while forgetPwd uses INVISIBLE in
     * phone mode, so it keeps its space while hidden.
     */
    private void changeLoginState(boolean isLoginByPhone) {
        this.isLoginByPhone = isLoginByPhone;
        changeAccount.setChecked(!isLoginByPhone);
        changePhone.setChecked(isLoginByPhone);
        phoneLayout.setVisibility(isLoginByPhone ? View.VISIBLE : View.GONE);
        accountLayout.setVisibility(!isLoginByPhone ? View.VISIBLE : View.GONE);
        forgetPwd.setVisibility(isLoginByPhone ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the password field each time the fragment resumes, so a typed password is not
        // kept in the field.
        inputPassword.setText("");
    }
}
