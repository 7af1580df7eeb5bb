/*
 * Guest login request carrying only a guestId beside the base fields.
 */
package com.mc.sdk.xutils.http.request;

//游客登录
public class VisitorLoginReq extends BaseParams {
    private String guestId;

    public VisitorLoginReq(String guestId) {
        this.guestId = guestId;
    }

}
