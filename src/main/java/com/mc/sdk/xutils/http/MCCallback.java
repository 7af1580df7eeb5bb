/*
 * Receives a decoded request outcome: success data, server error, or network failure.
 */
package com.mc.sdk.xutils.http;

public interface MCCallback {
    void onSuccess(String data, String msg);

    void onError(int errCode, String errMsg);

    void onNetError(String errMsg);
}
