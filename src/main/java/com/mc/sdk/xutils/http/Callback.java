/*
 * Receives the raw response string of one finished HTTP request.
 */
package com.mc.sdk.xutils.http;

public interface Callback {
    void callback(String result);
}
