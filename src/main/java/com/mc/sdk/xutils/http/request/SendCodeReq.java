/*
 * Verification code request; the constructor takes action before phone, and both are strings.
 */
package com.mc.sdk.xutils.http.request;

//发送验证码
public class SendCodeReq extends BaseParams {
    private String phone;
    private String action;

    public SendCodeReq(String action, String phone) {
        this.action = action;
        this.phone = phone;
    }

}
