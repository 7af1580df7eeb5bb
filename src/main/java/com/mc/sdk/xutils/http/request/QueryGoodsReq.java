/*
 * Goods query request holding openId, openKey and goodsId; the constructor takes them in that
 * order.
 */
package com.mc.sdk.xutils.http.request;

//商品查询接口
public class QueryGoodsReq extends BaseParams {
    private String openId;
    private String goodsId;
    private String openKey;


    public QueryGoodsReq(String openId, String openKey, String goodsId) {
        this.openId = openId;
        this.openKey = openKey;
        this.goodsId = goodsId;
    }
}
