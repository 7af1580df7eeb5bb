package com.mc.sdk;

import android.content.Context;
import android.content.Intent;

import com.mc.sdk.analysis.bean.MCGameData;
import com.mc.sdk.iap.bean.MCOrder;

/**
 * SDK接口层
 */

interface IApi {

    /**
     * SDK初始化
     *
     * @param context Context
     * @param game_id String
     * @param gameKey String
     */
    void init(Context context, String game_id, String gameKey);

    /**
     * 添加回调接口
     *
     * @param listener MCListener
     */
    void addCallback(MCListener listener);

    /**
     * 登录
     */
    void login();

    /**
     * 登录状态
     *
     * @return boolean true为登录状态
     */
    boolean isLogin();

    /**
     * 登出
     */
    void logout();

    /**
     * 支付
     *
     * @param order MCOrder
     */
    void pay(MCOrder order);

    /**
     * 数据上报
     *
     * @param gameData MCGameData
     */
    void reportData(MCGameData gameData);

    /**
     * 退出
     */
    void exit();

    /**
     * 显示浮标
     *
     * @param context Context
     */
    void showFloat(Context context);

    /**
     * 销毁浮标
     */
    void destroyFloat();

    /**
     * onResume
     */
    void onResume();

    /**
     * onPause
     */
    void onPause();

    /**
     * onDestroy
     */
    void onDestroy();

    /**
     * 处理回调
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
