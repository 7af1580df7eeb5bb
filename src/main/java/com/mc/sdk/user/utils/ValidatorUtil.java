/*
 * Checks user input for the account, login and registration forms. Each validX method takes the
 * Activity and a string. It returns true when the input passes. On the first failed check it
 * returns false and shows one toast, whose text comes from the string resource named in the call.
 * validPwdSame builds on validPassword, and validIDCard passes the format check to IDCardUtils
 * through isIDCard. The class keeps no state, so its methods can be called in any order.
 */
package com.mc.sdk.user.utils;

import android.app.Activity;

import com.mc.sdk.xutils.tools.IDCardUtils;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述 : 输入合法性 验证 工具类
 */
public class ValidatorUtil {

    /**
     * 验证账号
     *
     * @param activity
     * @param account
     * @return
     */
    public static boolean validAccount(Activity activity, String account) {
        // Stays false on every failing branch. The early returns inside the else block hand back
        // this false value.
        boolean result = false;
        // The checks run in this order: empty, shorter than 4 characters, whitespace, Chinese
        // characters. Only the first failure is toasted. For example, "ab c" passes the length
        // check and then fails the space check.
        if (StringUtil.isEmpty(account)) {
            ValidatorUtil.toast(activity, "mc_toast_account");
        } else if (account.length() < 4) {
            ValidatorUtil.toast(activity, "mc_toast_limit_account");
        } else {
            // Matches only strings with no whitespace character anywhere. An input of only spaces
            // never gets here, because four spaces pass the length check but fail this pattern.
            Pattern p1 = Pattern.compile("^[^\\s]*$"); //不能包含空格
            Matcher m1 = p1.matcher(account);
            if (!m1.matches()) {
                ValidatorUtil.toast(activity, "mc_toast_limit_format_space");
                return result;
            }
            //重新编译正则
            Pattern p2 = Pattern.compile("^[^\\u4e00-\\u9fa5]+$"); //限制中文
            // Fails if any character falls in the CJK range U+4E00–U+9FA5. Other non-ASCII
            // characters still pass.
            Matcher m2 = p2.matcher(account);
            if (!m2.matches()) {
                ValidatorUtil.toast(activity, "mc_toast_limit_format_cn");
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * 验证密码
     *
     * @param activity
     * @param password
     * @return
     */
    public static boolean validPassword(Activity activity, String password) {
        boolean result = false;
        // Same chain as validAccount, except the minimum length is 6. For example, "abc12" (5
        // characters) gets the mc_toast_limit_password toast.
        if (StringUtil.isEmpty(password)) {
            ValidatorUtil.toast(activity, "mc_toast_password");
        } else if (password.length() < 6) {
            ValidatorUtil.toast(activity, "mc_toast_limit_password");
        } else {
            Pattern p1 = Pattern.compile("^[^\\s]*$"); //不能包含空格
            Matcher m1 = p1.matcher(password);
            if (!m1.matches()) {
                ValidatorUtil.toast(activity, "mc_toast_limit_format_space");
                return result;
            }
            //重新编译正则
            Pattern p2 = Pattern.compile("^[^\\u4e00-\\u9fa5]+$"); //限制中文
            Matcher m2 = p2.matcher(password);
            if (!m2.matches()) {
                ValidatorUtil.toast(activity, "mc_toast_limit_format_cn");
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Means exactly eleven ASCII digits with nothing else. Pattern.matches anchors the pattern to
     * the whole input, so "123456789012" (12 digits) or any "+" prefix fails.
     */
    public static final String REGEX_MOBILE = "[0-9]{11}";
    /**
     * 判断是否是手机号码
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        // Pattern.matches throws NullPointerException on a null input. validPhoneNum calls this
        // only after its emptiness check.
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    /**
     * 验证手机号码
     *
     * @param activity
     * @param phone
     * @return
     */
    public static boolean validPhoneNum(Activity activity, String phone) {
        boolean result = false;
        if (StringUtil.isEmpty(phone)) {
            ValidatorUtil.toast(activity, "mc_toast_empty_phone");
        } else if (!isMobile(phone)) {
            ValidatorUtil.toast(activity, "mc_toast_error_phone");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证身份证号码
     *
     * @param activity
     * @param idcard
     * @return
     */
    public static boolean validIDCard(Activity activity, String idcard) {
        boolean result = false;
        if (StringUtil.isEmpty(idcard)) {
            ValidatorUtil.toast(activity, "mc_toast_empty_idcard");
        } else if (!isIDCard(idcard)) {
            ValidatorUtil.toast(activity, "mc_toast_error_idcard");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证真实姓名
     *
     * @param activity
     * @param realname
     * @return
     */
    public static boolean validRealname(Activity activity, String realname) {
        // The only rule for the real name is that it is not empty. Length and characters are not
        // checked.
        boolean result = false;
        if (StringUtil.isEmpty(realname)) {
            ValidatorUtil.toast(activity, "mc_toast_empty_realname");
        }else {
            result=true;
        }
        return result;
    }

    /**
     * 验证是否是一个合法的身份证号码
     * @param idCard
     * @return
     */
    private static boolean isIDCard(String idCard) {
        boolean isIDCardValidate = false;
        // Any exception from IDCardUtils.validateCard is caught and printed, and the number then
        // counts as invalid (false).
        try {
            isIDCardValidate = IDCardUtils.validateCard(idCard);
            Logger.i("idCard isValidate:" + isIDCardValidate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isIDCardValidate;
    }

    /**
     * 验证两次密码输入是否相同
     *
     * @param activity
     * @param pwd
     * @param confirmPwd
     * @return
     */
    public static boolean validPwdSame(Activity activity, String pwd, String confirmPwd) {
        // Only pwd goes through validPassword and its toasts. A mismatch with confirmPwd returns
        // false without any toast. && makes equals run only after validPassword returned true.
        return validPassword(activity, pwd) && pwd.equals(confirmPwd);
    }

    /**
     * 验证手机验证码
     *
     * @param activity
     * @param code
     * @return
     */
    public static boolean validPhoneCode(Activity activity, String code) {
        boolean result = false;
        // A verification code is only checked for emptiness. Its length and whether it is all
        // digits are not checked.
        if (StringUtil.isEmpty(code)) {
            ValidatorUtil.toast(activity, "mc_toast_empty_code");
        }else {
            result=true;
        }
        return result;
    }

    /**
     * 调用系统的toast 显示文本
     *
     * @param context
     * @param res
     */
    private static void toast(Activity context, String res) {
        // Looks up the resource by its name string, so each key passed to toast has to exist as a
        // string resource.
        ToastUtil.toast(context, ResUtil.stringValue(context, res));
    }
}
