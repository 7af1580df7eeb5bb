/*
 * Requests the SDK's init configuration from the server and passes the response text to
 * ConfigManager. Server and network failures are only logged, so the manager keeps its current
 * switch values.
 */
package com.mc.sdk.config;

import android.content.Context;
import android.util.Log;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.xutils.http.HttpTask;
import com.mc.sdk.xutils.http.MCCallback;
import com.mc.sdk.xutils.http.request.ConfigReq;
import com.mc.sdk.xutils.http.utils.RequestBuilder;

public class ConfigApi {

    /**
     * 取配置信息
     */
    public static void getConfig() {
        Context cxt = AppStaticData.getInstance().getContext();
        ConfigReq req = new ConfigReq();
        HttpTask task = new HttpTask(cxt, false, false);
        // The request parameters are built from a new ConfigReq by RequestBuilder, and the outcome
        // is reported through the MCCallback methods below.
        task.post(RequestBuilder.getConfigURL(), RequestBuilder.builderParams(req, req.getClass()), new MCCallback() {
            // On success the raw response string goes to initConfig, which stores it and then
            // parses it.
            @Override
            public void onSuccess(String data, String msg) {
                //保存数据
                ConfigManager.getInstance().initConfig(data);
            }

            // Error codes and network failures are logged under the MCSDK tag; initConfig is not
            // called, so no switch changes.
            @Override
            public void onError(int error, String msg) {
                Log.e("MCSDK", "获取配置项错误,code: " + error + ",message: " + msg);
            }

            @Override
            public void onNetError(String msg) {
                Log.e("MCSDK", "获取配置项错误,errorMsg: " + msg);
            }
        });
    }


}
