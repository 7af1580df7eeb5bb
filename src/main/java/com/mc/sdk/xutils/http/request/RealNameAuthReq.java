/*
 * Real-name verification request holding a name, an ID card number and the current user's openId
 * and openKey.
 */
package com.mc.sdk.xutils.http.request;

import com.mc.sdk.AppStaticData;

//实名认证
public class RealNameAuthReq extends BaseParams {
    private String realName;
    private String idCard;
    private String openId;
    private String openKey;

    public RealNameAuthReq(String realName, String idCard) {
        this.realName = realName;
        this.idCard = idCard;
        // getUser() is dereferenced, so a user must be stored first.
        this.openId = AppStaticData.getInstance().getUser().getOpenId();
        this.openKey = AppStaticData.getInstance().getUser().getOpenKey();
    }

}
