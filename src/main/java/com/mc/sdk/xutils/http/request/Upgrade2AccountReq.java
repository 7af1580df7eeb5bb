/*
 * Request upgrading the current guest to an account, with the password stored as
 * RSAUtil.getEncryptContent returns it and the user's openId and openKey attached.
 */
package com.mc.sdk.xutils.http.request;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.xutils.tools.utils.RSAUtil;

//游客升级为帐号
public class Upgrade2AccountReq extends BaseParams {

    private String username;
    private String password;
    private String openId;
    private String openKey;

    public Upgrade2AccountReq(String username, String password) {
        this.username = username;
        this.password = RSAUtil.getEncryptContent(password);
        // getUser() is dereferenced, so AppStaticData must hold a user first.
        this.openId = AppStaticData.getInstance().getUser().getOpenId();
        this.openKey = AppStaticData.getInstance().getUser().getOpenKey();
    }

}
