/*
 * Account login request; the password is stored as RSAUtil.getEncryptContent returns it, not as
 * given.
 */
package com.mc.sdk.xutils.http.request;

import com.mc.sdk.xutils.tools.utils.RSAUtil;

//帐号登录
public class LoginReq extends BaseParams {
    private String username;
    private String password;

    public LoginReq(String username, String password) {
        this.username = username;
        this.password = RSAUtil.getEncryptContent(password);
    }

}
