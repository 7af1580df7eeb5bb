package com.mc.sdk.analysis.bean;

import java.io.Serializable;

/**
 * 充值日志
 */
public class LogSdkPayModule extends LogSdkStepBodyBase implements Serializable {
    /**
     * pay_money and pay_result are kept as strings; time, device and channel fields come from
     * LogSdkStepBodyBase.
     */
    public String order_id;         //订单id
    public String pay_channel;      //支付渠道
    public String pay_money;        //支付金额
    public String product_id;       //产品id
    public String product_name;     //产品名称
    public String server_id;        //服务器id
    public String role_id;          //角色id
    public String role_name;        //角色名称
    public String pay_result;       //支付结果
    public String remark;           //备注
}
