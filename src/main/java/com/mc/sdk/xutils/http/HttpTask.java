/*
 * Runs HTTP requests on an MCTask, optionally behind a loading dialog that is built once per
 * HttpTask and handed to every task it starts. get and post send a parameter map and decode the
 * reply in two layers. The outer LogResp reports whether the transport succeeded, and its result
 * string holds a NormalResp whose ret code chooses onSuccess or onError on the MCCallback.
 * Transport failures go to onNetError. postJson instead sends a prepared body and passes the raw
 * reply string to a plain Callback without decoding it.
 */
package com.mc.sdk.xutils.http;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mc.sdk.xutils.http.response.LogResp;
import com.mc.sdk.xutils.http.response.NormalResp;
import com.mc.sdk.xutils.http.utils.LoadingBuilder;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.net.HttpUtils;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.util.HashMap;

/**
 * 网络请求方法
 * @param <T>
 */
public class HttpTask<T> {

    private Context context;
    private Dialog dialog;

    /**
     * loading decides whether a dialog is created at all; cancelable is applied only to that
     * dialog, so with loading false it has no effect.
     */
    public HttpTask(Context context, boolean loading, boolean cancelable) {
        // The application context is kept for the later toasts, which may run after the calling
        // screen is gone.
        this.context = context.getApplicationContext();
        if (loading) {
            if (context != null) {
                // The dialog is built from the given context itself, because a Dialog needs a
                // window-bearing context rather than the application context.
                dialog = LoadingBuilder.createDialog(context, "Loading...");
                dialog.setCancelable(cancelable);
            }
        }
    }

    public HttpTask(Context context, boolean cancelable) {
        this(context, true, cancelable);
    }

    public HttpTask(Context context) {
        this(context, true, false);
    }

    /**get*/
    public void get(String url, HashMap<String, String> params, MCCallback mcCallback) {
        request(HttpUtils.METHOD_GET, url, params, mcCallback);
    }

    /**post*/
    public void post(String url, HashMap<String, String> params, MCCallback mcCallback) {
        request(HttpUtils.METHOD_POST, url, params, mcCallback);

    }

    /**post*/
    public void postJson(String url, String post, Callback callback) {
        requestJson(HttpUtils.METHOD_POST, url, post, callback);
    }

    /**
     * The reply reaches the callback exactly as MCTask returns it, with no envelope or ret check.
     */
    private void requestJson(final String type, String url, String post, Callback callback) {
        MCTask task = new MCTask(type, url, post, callback, dialog);
        task.asyncExecute();
    }

    /**请求方法*/
    private void request(final String type, String url, HashMap<String, String> params, final MCCallback mcCallback) {
        MCTask task = new MCTask(type, url, params, new Callback() {
            @Override
            public void callback(String result) {
                // isSucc chooses between decoding result and reporting httpStatus and error as a
                // network failure.
                LogResp logResp = JSON.parseObject(result, LogResp.class);
                if (logResp.isSucc()) {
                    try {
                        NormalResp p = JSON.parseObject(logResp.result, NormalResp.class);
                        // RET_OK is the only success value; data is passed on as its raw JSON
                        // string.
                        if (p.getRet() == RequestBuilder.RET_OK) {
                            // The body is parsed a second time to hand data on as raw text: a body
                            // whose data is {"a":1} passes the string {"a":1} to onSuccess.
                            String data = JSONObject.parseObject(logResp.result).getString("data");
                            mcCallback.onSuccess(data, p.getMsg());
                        } else {
                            mcCallback.onError(p.getRet(), p.getMsg());
                            // RET_ERROR_PWD and RET_USER_UN_VALID still reach onError, but no toast
                            // is shown for them.
                            if (p.getRet() != RequestBuilder.RET_ERROR_PWD && p.getRet() != RequestBuilder.RET_USER_UN_VALID) {
                                ToastUtil.toast(context.getApplicationContext(), p.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mcCallback.onNetError(logResp.error);
                    }
                } else {
                    mcCallback.onNetError("http status:" + logResp.httpStatus + ", error:" + logResp.error);
                }
            }
        }, dialog);
        task.asyncExecute();
    }

}
