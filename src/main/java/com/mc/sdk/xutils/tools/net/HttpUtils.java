/*
 * Blocking HTTP helpers that must run off the main thread. get, post and postJson all go through
 * request, which opens a connection to the URL after NetRequestWrapper has filtered it. request
 * then writes an optional UTF-8 body and records the status, the first value of each header and
 * the body. Everything is serialized into one JSON string with fastjson. request catches
 * exceptions and stores their text, so callers read the outcome from the JSON and not from a
 * thrown exception.
 */
package com.mc.sdk.xutils.tools.net;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.xutils.http.response.LogResp;
import com.mc.sdk.xutils.http.utils.NetRequestWrapper;
import com.mc.sdk.xutils.tools.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls for MCTask. Each one answers with the JSON of a LogResp: the HTTP status,
 * the body as result, the response headers, and the error text when no answer came (status 0).
 */
public class HttpUtils {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * Used for both the connect and the read timeout, 10 * 1000 = 10000 ms each.
     */
    private static final int TIMEOUT = 10 * 1000;

    public static String get(String url) {
        return request(METHOD_GET, url, null, null);
    }

    /**
     * Sends params as an x-www-form-urlencoded body.
     */
    public static String post(String url, Map<String, String> params) {
        return request(METHOD_POST, url, encode(params), "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /**
     * params as key=value pairs joined by '&', both sides URL-encoded in UTF-8.
     */
    public static String encode(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Puts '&' only between pairs, so no separator comes first. An empty or null
                    // map gives "".
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // String.valueOf turns a null value into the text "null". Spaces become '+':
                    // for example {"a b": "1&2"} encodes to a+b=1%262. If an exception occurs, the
                    // loop stops and the pairs built so far are returned.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public static String postJson(String url, String json) {
        return request(METHOD_POST, url, json, "application/json; charset=UTF-8");
    }

    private static String request(String method, String url, String body, String contentType) {
        LogResp resp = new LogResp();
        HttpURLConnection conn = null;
        try {
            // Both the URL and the connection's headers go through NetRequestWrapper before the
            // method and timeouts are set on the connection.
            NetRequestWrapper wrapper = new NetRequestWrapper(url);
            conn = (HttpURLConnection) new URL(wrapper.filterRequestUrl()).openConnection();
            conn = wrapper.filterHeaderUrl(conn);
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // GET passes a null body, so it opens no output stream and sends no Content-Type.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Reading the response code sends the request if it has not been sent yet, and waits
            // for the answer.
            resp.httpStatus = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The HTTP status line is listed under a null key, so it is skipped. For a header
                // with several values, only the first is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    resp.headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // HttpURLConnection throws from getInputStream for status 400 or above, so those
            // bodies are read from the error stream. That stream can be null when there is no
            // body, which gives "".
            InputStream in = resp.httpStatus < 400 ? conn.getInputStream() : conn.getErrorStream();
            resp.result = in == null ? "" : read(in);
        } catch (Exception e) {
            Logger.e("http " + method + " " + url + " failed: " + e);
            // httpStatus keeps its initial value unless the failure came after the response code
            // was read.
            resp.error = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached on success and on failure alike, so every call returns a LogResp in JSON form.
        return JSON.toJSONString(resp);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4096-byte chunks until read returns -1.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes the whole body at once, so a multi-byte UTF-8 character split across two chunks
        // is still read correctly.
        return out.toString("UTF-8");
    }
}
