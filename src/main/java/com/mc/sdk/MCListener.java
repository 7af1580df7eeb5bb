package com.mc.sdk;

/**
 * 回调接口
 */

public interface MCListener {
    /**
     * 初始化成功
     */
    int CODE_INIT_SUCCESS = 0;
    /**
     * 初始化失败
     */
    int CODE_INIT_FAIL = 1;

    /**
     * 初始化回调
     *
     * @param code  初始化结果状态码
     * @param error 初始化结果描述信息
     */
    void init(int code, String error);

    /**
     * 登录
     *
     * @param open_id  String
     * @param open_key String
     */
    void login(String open_id, String open_key);

    /**
     * 登出
     */
    void logout();

    /**
     * 关闭支付页
     */
    void payPageClose();

    /**
     * 退出游戏
     */
    void exit();
}
