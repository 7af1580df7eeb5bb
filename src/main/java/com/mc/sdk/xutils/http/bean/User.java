/*
 * Serializable bean for one account as the user server returns it. Every field is a String, the
 * yes/no flags included, so callers compare text values such as "0" or "1" rather than booleans.
 * It holds getters and setters only, with no checks, and a field stays null until it is set.
 * LocalUser extends it and adds the time of the last sign-in.
 */
package com.mc.sdk.xutils.http.bean;

import java.io.Serializable;

/**
 * 用户 (the user the user server answers with)
 */
public class User implements Serializable {

    private String openId;  //用户唯一标识
    private String openKey;  //登录凭证
    private String nickname;  //昵称
    private String type;  //用户类型, UserConst.USER_TYPE_*
    private String isNew;  //"0" 老用户, otherwise new
    private String isRealNameAuth;  //"1" 已实名, "0" 未实名
    private String isSecure;  //是否已绑定手机

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(String isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public String getIsSecure() {
        return isSecure;
    }

    public void setIsSecure(String isSecure) {
        this.isSecure = isSecure;
    }
}
