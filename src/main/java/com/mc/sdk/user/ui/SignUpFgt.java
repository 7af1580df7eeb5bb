/*
 * Registration screen offering phone-plus-code or account-plus-password sign-up, gated by a terms
 * checkbox. isLoginByPhone picks which input pair a submit reads, and agree tracks the checkbox;
 * initData sets both to true. A submit validates input with ValidatorUtil and calls the same
 * UserAPI sign-in methods as SignInFgt with the registration flag set to true. The code button
 * requests a registration-type code.
 */
package com.mc.sdk.user.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.UserConst;
import com.mc.sdk.user.utils.ValidatorUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;

public class SignUpFgt extends BaseFragment {

    /**
     * Terms consent; toggled by agreeView and checked again on submit.
     */
    private boolean agree = true;

    private View phoneLayout;
    private View accountLayout;

    private TextView changePhone;
    private TextView changeAccount;

    /**
     * 手机号注册
     */
    private EditText inputPhone;
    private EditText inputCode;
    private TextView getCode;

    /**
     * 账号注册
     */
    private EditText inputAccount;
    private EditText inputPassword;

    private TextView agreeView;
    private TextView protocol;

    private View sure;

    /**
     * Picks which inputs a submit reads; set to true in initData, then changed by the two mode
     * tabs.
     */
    private boolean isLoginByPhone;

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_register");
    }

    @Override
    protected void initView() {
        phoneLayout = findView("mc_layout_phone");
        accountLayout = findView("mc_layout_account");
        changePhone = (TextView) findView("mc_change_phone");
        changeAccount = (TextView) findView("mc_change_account");
        agreeView = (TextView) findView("mc_agree");
        protocol = (TextView) findView("mc_protocol");
        sure = findView("mc_sure");

        inputPhone = (EditText) findView("mc_input_phone");
        inputCode = (EditText) findView("mc_input_code");
        getCode = (TextView) findView("mc_get_code");

        inputAccount = (EditText) findView("mc_input_account");
        inputPassword = (EditText) findView("mc_input_password");


    }

    @Override
    protected void initData() {
        agree = true;
        isLoginByPhone = true;
        // The tab labels are set here to the registration wording.
        changePhone.setText(ResUtil.string(activity, "mc_register_by_phone"));
        changeAccount.setText(ResUtil.string(activity, "mc_register_by_account"));
    }

    @Override
    protected void listener() {
        changePhone.setOnClickListener(this);
        changeAccount.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        protocol.setOnClickListener(this);
        sure.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Unlike SignInFgt's changeLoginState, these tabs only swap the layouts and the flag; no
        // checked state is set.
        if (v == changePhone) {
            isLoginByPhone = true;
            phoneLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
        } else if (v == changeAccount) {
            isLoginByPhone = false;
            phoneLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
        } else if (v == agreeView) {
            agree = !agree;
            // setBounds is needed because setCompoundDrawables draws a drawable only within its
            // bounds, which stay empty until set; the drawable's minimum size is used.
            Drawable drawable = getResources().getDrawable(ResUtil.drawable(activity, agree ? "mc_agree_yes" : "mc_agree_no"));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            agreeView.setCompoundDrawables(drawable, null, null, null);
            // Disables the submit button while consent is withdrawn; the agree check in the submit
            // branch also guards that path.
            sure.setEnabled(agree);
        } else if (v == protocol) {
            //用户协议页面
            Intent intent = new Intent();
            // Opens the user agreement page in an external viewer through ACTION_VIEW.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://m.publisher.example/news/article/291.html"));
            getContext().startActivity(intent);
        } else if (v == sure) {//注册
            // Without consent no registration call is made; a toast asks the user to agree first.
            if (!agree) {
                toast("mc_toast_agree_protocol");
            } else {
                if (isLoginByPhone) {
                    String phoneNum = inputPhone.getText().toString().trim();
                    String code = inputCode.getText().toString().trim();
                    if (ValidatorUtil.validPhoneNum(activity, phoneNum) && ValidatorUtil.validPhoneCode(activity, code)) {
                        // true marks a registration; SignInFgt passes false in the same call.
                        UserAPI.signInGameByPhone(activity, phoneNum, code, true);
                    }
                } else {
                    String account = inputAccount.getText().toString().trim();
                    String password = inputPassword.getText().toString().trim();
                    if (ValidatorUtil.validAccount(activity, account) && ValidatorUtil.validPassword(activity, password)) {
                        // true marks a registration, as in the phone branch; SignInFgt passes
                        // false.
                        UserAPI.signInGameByAccount(activity, true, account, password);
                    }
                }
            }
        } else if (v == this.getCode) {//获取验证码
            String phoneNum = inputPhone.getText().toString().trim();
            if (ValidatorUtil.validPhoneNum(activity, phoneNum)) {
                // PHONE_ACTION_REGISTER is sent for registration codes; SignInFgt sends
                // PHONE_ACTION_LOGIN.
                UserAPI.sendVerifyCode(activity, UserConst.PHONE_ACTION_REGISTER, phoneNum, false, getCode);
            }
        }
    }
}
