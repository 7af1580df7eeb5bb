package com.mc.sdk.xutils.http.utils;

import android.text.TextUtils;

import com.mc.sdk.MCCheckList;
import com.mc.sdk.xutils.tools.log.Logger;

import java.net.HttpURLConnection;

public class NetRequestWrapper {

    /**
     * Copied once at construction; later MCCheckList changes do not reach this wrapper.
     */
    private boolean isSandBox = MCCheckList.isSandbox;
    private boolean isLocalDebug = MCCheckList.isLocalDebug;

    private String mUrl;
    private String mHost;

    public NetRequestWrapper(String url) {
        this.mUrl = url;

        mHost = parseHost(mUrl);
    }

    private String parseHost(String mUrl) {
        String tempUrl = mUrl.replace("http://", "");

        String host = tempUrl.substring(0, tempUrl.indexOf("/"));

        Logger.i("NetRequestWrapper --> Host:" + host);

        return host;
    }

    /**
     * 修改请求URL地址
     * 本地调试沙盒时使用
     */
    public String filterRequestUrl() {
        // 本地调试 沙盒
        if (isLocalDebug && isSandBox && (!TextUtils.isEmpty(mUrl) && mUrl.contains("my_67895"))) {

            Logger.i("NetRequestWrapper --> original mUrl:" + mUrl);
            // Reached only with local debug and sandbox both on and the marker in the URL; every
            // occurrence of the scheme and host is replaced, since the local domain has its own
            // scheme.
            return mUrl.replace("http://" + mHost, RequestBuilder.BASE_SANDBOX_DEBUG_LOCAL_DOMAIN);
        }

        return mUrl;

    }


    /**
     * 修改header中的的host
     * 本地调试沙盒时使用
     */
    public HttpURLConnection filterHeaderUrl(HttpURLConnection urlConn) {
        // 本地调试 沙盒
        if (isLocalDebug && isSandBox && (!TextUtils.isEmpty(mUrl) && mUrl.contains("my_67895"))) {

            // Same condition as filterRequestUrl, so keep both in step; otherwise the connection
            // comes back unchanged.
            urlConn.setRequestProperty("Host", mHost);
            return urlConn;

        }

        return urlConn;
    }


}
