/*
 * User register or login log body that adds account, upgraded account, phone, login and logout
 * type, and error fields, all initially null, to the inherited device and session fields.
 */
package com.mc.sdk.analysis.bean;

import java.io.Serializable;

/**
 * 用户模块日志（注册或登录）
 */
public class LogSdkUserModule extends LogSdkStepBodyBase implements Serializable {
    public String account;      //帐号
    public String account_type;     //用户账号类型
    public String account_upgrade;      //升级后的账号
    public String account_type_upgrade;      //升级后的账号类型
    public String phone;     //手机号
    public String login_type;      //登录方式
    public String logout_type;      //登出方式
    public String error_info;      //登录注册异常信息
}
