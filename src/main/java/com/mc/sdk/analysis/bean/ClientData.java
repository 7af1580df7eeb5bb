/*
 * Snapshot of the device and app details attached to one analysis step. The constructor takes the
 * app id, step and open id from the caller, then fills in the current time, OS version, device
 * model, Android id and channel from the platform and SDK helpers. The getters and setters let
 * callers read or override any of these values afterwards, and the class is Serializable so an
 * instance can be passed or stored whole.
 */
package com.mc.sdk.analysis.bean;

import android.content.Context;
import android.os.Build;

import com.mc.sdk.xutils.ChannelUtil;
import com.mc.sdk.xutils.tools.utils.LocalUtil;

import java.io.Serializable;

/**
 * 分析SDK客户端数据
 */
public class ClientData implements Serializable {
    private int agent_id;

    private int app_id;             //游戏id 必传
    private String step;            //步骤id 必传
    private String mtime;           //时间
    private String os;              //操作系统
    private String os_version;      //操作系统版本
    private String device_type;     //设备型号
    private String ip;              //ip地址
    private String device_id;       //设备id
    private String openId;              //用户id
    private String channel_id;      //渠道


    public ClientData(Context context, int app_id, String step, String openId) {
        this.app_id = app_id;
        this.step = step;
        this.openId = openId;

        // The timestamp is whole Unix seconds as a decimal string, because integer division drops
        // the milliseconds: 12345678 ms becomes "12345".
        mtime = (System.currentTimeMillis() / 1000) + "";
        // The OS code is the fixed string "1" on every device, not derived from Build.
        os = "1";// os为terminal！
        os_version = Build.VERSION.RELEASE;
        device_type = Build.MODEL;
        // The IP is not looked up here; it holds this fixed string until setIp changes it.
        ip = "0.0.0.0";
        device_id = LocalUtil.getAndroidId(context);
        // The channel is read through ChannelUtil from the context, with "mc_default" passed as
        // the second argument.
        channel_id= ChannelUtil.getChannel(context, "mc_default");
    }


    public String getStep() {
        return step;
    }

    public int getApp_id() {
        return app_id;
    }

    public String getMtime() {
        return mtime;
    }

    public String getOs() {
        return os;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getIp() {
        return ip;
    }

    public String getopenId() {
        return openId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getChannel_id() {
        return channel_id;
    }


    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setopenId(String openId) {
        this.openId = openId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

}
