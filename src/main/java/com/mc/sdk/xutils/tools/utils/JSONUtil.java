/*
 * Turns any object into a JSON string through fastjson.
 */
package com.mc.sdk.xutils.tools.utils;

import com.alibaba.fastjson.JSON;

public class JSONUtil {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
