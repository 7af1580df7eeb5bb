/*
 * Phone login and registration request holding action, phone and verification code beside the base
 * fields.
 */
package com.mc.sdk.xutils.http.request;

//手机号登录，注册
public class PhoneLoginReq extends BaseParams {
    private String action;
    private String phone;
    private String code;

    public PhoneLoginReq(String action, String phone, String code) {
        this.action = action;
        this.phone = phone;
        this.code = code;
    }

}
