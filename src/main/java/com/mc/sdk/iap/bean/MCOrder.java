/*
 * A plain data holder for one in-app purchase order. It holds the caller's order number, the
 * product, the server and role, the amount paid, the pay channel, the user's id and key, and a
 * free-form extension string. Every field starts as null, or 0.0 for the amount, until its setter
 * is called. The setters store values as given, with no checks. It extends BaseParams and
 * implements Serializable, so it can be written with standard Java serialization.
 */
package com.mc.sdk.iap.bean;

import com.mc.sdk.xutils.http.request.BaseParams;

import java.io.Serializable;

public class MCOrder extends BaseParams implements Serializable {
	/**
	 * 扩展参数
	 */
	private String ext;

    /**
     * cp订单号
     */
    private String cp_order_id;
    /**
     * 商品ID
     */
    private String product_id;
    /**
     * 商品名称
     */
    private String product_name;
    /**
     * 充值服务器ID
     */
    private String server_id;
    /**
     * 角色ID
     */
    private String role_id;
    /**
     * 角色名称
     */
    private String role_name;
    /**
     * 订单真实的支付金额
     */
    private float real_pay_money;
    /**
     * 支付方式
     */
    private String pay_channel_type;
    /**
     * 支付方式描述
     */
    private String pay_channel_name;
    /**
     * 用户ID
     */
    private String open_id;
    /**
     * 用户的open_key
     */
    private String open_key;

    public MCOrder() {
        super();
    }

    /**
     * Returns null until setExt is called, because ext has no default.
     */
    public String getExt()
    {
        return ext;
    }

    public void setExt(String ext)
    {
        this.ext = ext;
    }

    public String getProductName() {
        return product_name;
    }

    /**
     * 商品描述，与商品名称相同
     */
    public String getProductDescription() {
        // There is no separate description field, so this always returns the same value as
        // getProductName, and setProduct_name changes both.
        return product_name;
    }

    /**
     * A float holds only the nearest binary value, so an amount such as 6.99 comes back as the
     * closest float, not exactly 6.99.
     */
    public float getRealPayMoney() {
        return real_pay_money;
    }

    /**
     * 获取用户ID
     */
    public String getOpen_id() {
        return open_id;
    }

    /**
     * 设置用户ID
     *
     * @param open_id 用户ID
     */
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    /**
     * 获取用户的open_key
     */
    public String getOpen_key() {
        return open_key;
    }

    /**
     * 设置用户的open_key
     *
     * @param open_key 用户的open_key
     */
    public void setOpen_key(String open_key) {
        this.open_key = open_key;
    }

    /**
     * 获取商品ID
     */
    public String getProduct_id() {
        return product_id;
    }

    /**
     * 获取充值服务器ID
     */
    public String getServerId() {
        return server_id;
    }

    /**
     * 获取角色ID
     */
    public String getRole_id() {
        return role_id;
    }

    /**
     * 获取角色名称
     */
    public String getRoleName() {
        return role_name;
    }

    /**
     * 获取cp订单号
     */
    public String getCp_order_id() {
        return cp_order_id;
    }

    /**
     * 设置cp订单号
     */
    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    /**
     * 设置商品ID
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Also decides what getProductDescription returns, since both getters read product_name.
     */
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * 设置充值服务器ID
     */
    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    /**
     * 设置角色ID
     */
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * 设置角色名称
     */
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    /**
     * 设置订单真实的支付金额
     */
    public void setReal_pay_money(float real_pay_money) {
        // No range check is made, so zero or negative amounts are stored unchanged.
        this.real_pay_money = real_pay_money;
    }

    public String getPay_channel_type() {
        return pay_channel_type;
    }

    /**
     * 设置支付方式
     *
     * @param pay_channel_type 支付方式
     */
    public void setPayChannel(String pay_channel_type) {
        // Writes pay_channel_type, which is read back through getPay_channel_type even though this
        // setter has a different name.
        this.pay_channel_type = pay_channel_type;
    }

    public String getPay_channel_name() {
        return pay_channel_name;
    }

    /**
     * Pairs with getPay_channel_name and stores the text unchanged.
     */
    public void setPayChannelName(String pay_channel_name) {
        this.pay_channel_name = pay_channel_name;
    }
}
