/*
 * Password recovery by phone, carrying account, phone and code beside the base fields.
 */
package com.mc.sdk.xutils.http.request;

//使用手机号找回密码
public class FindPwdByPhoneReq extends BaseParams {
    private String account;
    private String phone;
    private String code;

    public FindPwdByPhoneReq(String account, String phone, String code) {
        this.account = account;
        this.phone = phone;
        this.code = code;
    }

}
