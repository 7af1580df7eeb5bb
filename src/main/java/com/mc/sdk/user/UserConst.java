/*
 * String codes used by UserAPI: login types feed mLoginType and log.login_type, phone actions go
 * into PhoneLoginReq, user types become log.account_type, upgrade types label upgrade events, and
 * URLs travel as the "URL" intent extra.
 */
package com.mc.sdk.user;

public class UserConst {
    /**************登录方式**************/
    public static final String LOGIN_TYPE_GUEST = "1";// 游客登录
    public static final String LOGIN_TYPE_SELECT_FAST = "2";//快速登录
    public static final String LOGIN_TYPE_THIRD = "3";//使用第三方登录
    public static final String LOGIN_TYPE_ACCOUNT = "4";//使用用户名登录
    public static final String LOGIN_TYPE_PHONE = "5";//使用手机号登录
    /***************操作行为*************/
    public static final String PHONE_ACTION_LOGIN = "1";// 通过手机号登录
    /**
     * Same numbering as the action parameter documented on sendVerifyCode.
     */
    public static final String PHONE_ACTION_REGISTER = "2";// 通过手机号注册
    public static final String PHONE_ACTION_BIND = "3";//绑定手机号
    public static final String PHONE_ACTION_UPGRADE = "4";//升级账号
    public static final String PHONE_ACTION_FIND_PWD = "5";//找回密码
    /****************用户类型************/
    public static final String USER_TYPE_ACCOUNT = "1";// 用户名账号
    public static final String USER_TYPE_PHONE = "2";// 手机号账号
    public static final String USER_TYPE_GUEST = "3";//游客
    public static final String USER_TYPE_THIRD = "4";//第三方账号
    /*****************用户登出方式**************/
    public static final String USER_LOGOUT_TYPE_SWITCH = "1";//切换账号
    /*****************需要升级账号的方式（游客升级）**************/
    public static final String UPGRADE_TYPE_PHONE = "1";
    /**
     * Also the initial value of mUpgradeType before any upgrade request.
     */
    public static final String UPGRADE_TYPE_ACCOUNT = "2";
    public static final String UPGRADE_TYPE_THIRD = "3";
    /**
     * 页面url
     */
    public static final String URL_BIND_PHONE = "file:///android_asset/user/bind_phone.html";//绑定手机号页面
    public static final String URL_RESET_PASSWORD = "file:///android_asset/user/reset_password.html";//重置密码页面
    public static final String URL_UPGRADE = "file:///android_asset/user/upgrade_account.html";//升级账号
}
