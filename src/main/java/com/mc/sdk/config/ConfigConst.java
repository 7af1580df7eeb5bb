package com.mc.sdk.config;

/**
 * 配置常量
 */
public class ConfigConst {
    /**
     * 天
     */
    public static final int RULE_TYPE_DAY = 1;
    /**
     * 登陆次数
     */
    public static final int RULE_TYPE_LOGIN = 2;
    /**
     * 启动次数
     */
    public static final int RULE_TYPE_START = 3;
}
