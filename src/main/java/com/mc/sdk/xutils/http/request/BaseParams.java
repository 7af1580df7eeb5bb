/*
 * Collects the device, app and session fields shared by the SDK's request classes from the
 * AppStaticData singleton and the platform, then signs them. Each request class extends it and
 * adds its own fields. Construction needs AppStaticData to already hold a context, since its
 * package name and version are read from it.
 */
package com.mc.sdk.xutils.http.request;

import android.content.Context;
import android.os.Build;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.xutils.tools.utils.DigestUtil;
import com.mc.sdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

public class BaseParams {
    protected String game_id;
    protected String sdk_sign;
    protected String network;
    protected String package_version;
    protected String ip;
    protected String device_id;
    protected String timestamp;
    protected String package_id;
    protected String device_name = Build.MODEL;//设备型号
    protected String device_sdk = Build.VERSION.SDK_INT + ""; //api level
    protected String device_release = Build.VERSION.RELEASE; //系统版本
    protected String device_type = "1"; //设备类型
    protected String dataeye; //dataeye uid
    private String api_version;
    private String channel_id;

    public BaseParams() {
        Context c = AppStaticData.getInstance().getContext();
        this.device_id = AppStaticData.getInstance().getDeviceId();
        this.network = AppStaticData.getInstance().getNetworkType();
        // Integer division gives whole seconds: 12345678 ms becomes "12345".
        this.timestamp = (new Date().getTime()) / 1000 + "";
        this.ip = AppStaticData.getInstance().getIp();
        this.package_id = c.getPackageName();
        this.package_version = LocalUtil.getPackageVersion(c);
        this.game_id = AppStaticData.getInstance().getGameId();
        this.channel_id = AppStaticData.getInstance().getChannelId();
        this.api_version = MCAPI.getSDKVersion();
        // The pieces are joined with no separator, and a null piece becomes the text null; with
        // device_id d, ip i, package_id p, game_id g, api_version v and game key k, the input is
        // dipgvk.
        String originSign = device_id + ip + package_id + game_id + api_version + AppStaticData.getInstance().getGameKey();
        this.sdk_sign = DigestUtil.md5(originSign);
        //dataeye
        this.dataeye = DCTrackingAgent.getUID(c);
    }

}
