/*
 * Order request carrying user, server, role, product, notify and payment fields beside the base
 * fields.
 */
package com.mc.sdk.xutils.http.request;

//下订单请求参数
public class PingReq extends BaseParams {

    private String openId;
    private String serverId;
    private String notifyUrl;
    private String openKey;
    private String roleName;
    private String roleId;
    private String productId;
    private String payType;
    private String payName;

    /**
     * All nine arguments are strings, in an order unlike the fields', so a swapped serverId,
     * roleId or notifyUrl still compiles.
     */
    public PingReq(String openId, String openKey, String serverId, String roleName, String roleId, String notifyUrl, String productId, String payType, String payName) {
        this.openId = openId;
        this.openKey = openKey;
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleId = roleId;
        this.notifyUrl = notifyUrl;
        this.productId = productId;
        this.payType = payType;
        this.payName = payName;
    }

}
