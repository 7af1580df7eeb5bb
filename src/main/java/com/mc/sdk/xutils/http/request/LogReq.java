/*
 * Report entry holding a JSON-encoded ClientData payload, the app id, a log name, a timestamp in
 * seconds and a sign; getKey builds an identifying key from the name, the step and the sign. The
 * no-argument constructor leaves every field unset so that the setters can fill it.
 */
package com.mc.sdk.xutils.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.analysis.bean.ClientData;
import com.mc.sdk.xutils.tools.utils.DigestUtil;
import com.mc.sdk.xutils.tools.utils.JSONUtil;

import java.io.Serializable;

/**数据上报bean*/
public class LogReq implements Serializable {
    private int agent_id;
    private int server_id;
    private String timestamp; //客户端请求的时间
    private String sign;
    private int app_id; //分配的game_id
    private String log_name;
    private String data;

    public LogReq(Context ctx, String logName, String step, int app_id, String openId) {
        this.data = JSONUtil.toJSONString(new ClientData(ctx, app_id, step, openId)); //所有用户相关的参数
        this.app_id = app_id;
        this.log_name = logName;

        this.timestamp = System.currentTimeMillis() / 1000 + "";

        // Only timestamp and app_id feed the sign, plus a fixed suffix: timestamp 100 and app_id 7
        // give timestamp#100#app_id7# and then the suffix, with no # between app_id and its value.
        String signData = "timestamp#" + this.timestamp + "#app_id" + app_id + "#SIGN_SALT_PLACEHOLDER";
        this.sign = DigestUtil.encodeMD5(signData);
    }

    public LogReq() {
    }

    public String getStep() {
        // data is parsed again on every call, so it must hold ClientData JSON.
        return JSON.parseObject(data, ClientData.class).getStep();
    }

    /**构造key*/
    public String getKey() {
        // Name login, step 2 and sign s give login#2#s; reports sharing a name, a step, an app_id
        // and a second share a key.
        return log_name + "#" + getStep() + "#" + sign;
    }

    public int getApp_id() {
        return app_id;
    }

    public String getLog_name() {
        return log_name;
    }

    public String getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setLog_name(String log_name) {
        this.log_name = log_name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
