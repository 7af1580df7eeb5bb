/*
 * Password reset by phone carrying account and token; the new password is stored as
 * RSAUtil.getEncryptContent returns it.
 */
package com.mc.sdk.xutils.http.request;

import com.mc.sdk.xutils.tools.utils.RSAUtil;

//使用手机号重置密码
public class ResetPwdByPhoneReq extends BaseParams {
    private String account;
    private String token;
    private String password;

    public ResetPwdByPhoneReq(String account, String token, String pass) {
        this.account = account;
        this.token = token;
        this.password = RSAUtil.getEncryptContent(pass);
    }

}
