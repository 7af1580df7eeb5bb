/*
 * Common header for analysis log batches, whose public fields start with preset values that
 * callers may overwrite.
 */
package com.mc.sdk.analysis.bean;

import java.io.Serializable;

/**
 * 分析SDK日志公共头数据
 */
public class LogCommonHeader implements Serializable {

    public int app_id = 10002;//应用标识
    public String log_type = "";//日志类型
    public String app_key = "YOUR_APP_KEY";//用户绑定应用标识（游戏标识）
    public String v = "v1";//版本号
}
