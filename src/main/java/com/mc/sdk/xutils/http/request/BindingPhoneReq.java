/*
 * Phone binding request holding the number, its code and the current user's openId and openKey.
 */
package com.mc.sdk.xutils.http.request;

import com.mc.sdk.AppStaticData;

//绑定手机
public class BindingPhoneReq extends BaseParams {
    private String phone;
    private String code;
    private String openId;
    private String openKey;

    public BindingPhoneReq(String phone, String code) {
        this.phone = phone;
        this.code = code;
        // getUser() is dereferenced, so a user must be stored first.
        this.openId = AppStaticData.getInstance().getUser().getOpenId();
        this.openKey = AppStaticData.getInstance().getUser().getOpenKey();
    }

}
