/*
 * Holds one HTTP call's outcome (headers, status, error text, body); isSucc is true only for
 * status 200.
 */
package com.mc.sdk.xutils.http.response;

import java.util.HashMap;
import java.util.Map;

public class LogResp {

    public Map<String, String> headers = new HashMap<String, String>();

    public int httpStatus;//http 状态码

    public String error;//错误提示

    public String result;

    public Boolean isSucc() {
        return httpStatus == 200;
    }

}
