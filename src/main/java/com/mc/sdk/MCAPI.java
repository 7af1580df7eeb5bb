/*
 * Public SDK entry point that implements IApi and delegates each call to the shared state and
 * manager classes. init stores state in AppStaticData first, runs analysis, config and dependency
 * setup, then reports success or failure through the listener. addCallback must therefore be
 * called before init, or getListener returns null. initThirdAnalyse must also come before init for
 * tracking to start. The lifecycle methods pause and resume tracking, and show or hide the float
 * view only when config enables it.
 */
package com.mc.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.analysis.bean.MCGameData;
import com.mc.sdk.config.ConfigApi;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.depends.DependsApi;
import com.mc.sdk.floatview.FloatViewManager;
import com.mc.sdk.iap.IapApi;
import com.mc.sdk.iap.bean.MCOrder;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.ui.RealNameAuthView;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ToastUtil;
import com.tencent.smtt.sdk.QbSdk;

/**
 * SDK的入口类
 */

public class MCAPI implements IApi {

    /**
     * Created on the first getInstance call; getInstance has no locking.
     */
    private static MCAPI mcAPI = null;

    /**
     * Copied from MCCheckList.SDK_VERSION when the class loads.
     */
    private static String SDK_VERSION = MCCheckList.SDK_VERSION;

    private MCAPI() {
    }

    /**
     * 获取MCAPI实例
     *
     * @return MCAPI
     */
    public static MCAPI getInstance() {
        if (mcAPI == null) {
            mcAPI = new MCAPI();
        }
        return mcAPI;
    }

    /**
     * 获取sdk版本
     *
     * @return String
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 初始化
     *
     * @param context Context
     * @param game_id String 游戏ID
     * @param gameKey String 游戏秘钥
     */
    @Override
    public void init(Context context, String game_id, String gameKey) {
        // Must run first, because the analysis, config and dependency steps that follow read
        // context and ids from AppStaticData.
        AppStaticData.getInstance().init(context, game_id, gameKey);
        Analysis.getInstance().logSdkInit();
        ConfigApi.getConfig();
        DependsApi.init(context);
        Analysis.getInstance().init();
        Analysis.getInstance().logFirstInstall();

        // The setup calls above run even with an empty id or key. The check only chooses which
        // code the listener receives: both non-empty gives CODE_INIT_SUCCESS, and either empty
        // gives CODE_INIT_FAIL.
        if (!TextUtils.isEmpty(game_id) && !TextUtils.isEmpty(gameKey)) {
            //返回初始化结果
            AppStaticData.getInstance().getListener().init(MCListener.CODE_INIT_SUCCESS, "success");
        } else {
            String msg = "GAME_ID/GAME_KEY 不能为空";
            Log.e("MCSDK", "[init] " + msg);
            AppStaticData.getInstance().getListener().init(MCListener.CODE_INIT_FAIL, msg);
        }

        // Exceptions here are printed and swallowed, so the init result already sent to the
        // listener stands.
        try {
            QbSdk.initX5Environment(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 添加回调接口
     *
     * @param listener MCListener
     */
    @Override
    public void addCallback(final MCListener listener) {
        AppStaticData.getInstance().setListener(listener);
    }

    /**
     * 初始化第三方统计
     *
     * @param analyseKey 融合的第三方统计AppKey
     */
    public void initThirdAnalyse(String analyseKey) {
        Logger.i("SDK setAnalyseKey: " + analyseKey);
        // Static field read only inside AppStaticData.init, so setting it after init has no effect
        // on tracking setup.
        AppStaticData.analyseKey = analyseKey;
    }

    /**
     * 是否开启第三方统计
     *
     * @return true：开启  false：未开启
     */
    public boolean isOpenThirdAnalyse() {
        return !TextUtils.isEmpty(AppStaticData.analyseKey);
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        // Clears the flag first, so isLogin returns false until the login flow calls
        // setLogin(true) again.
        AppStaticData.getInstance().setLogin(false);
        UserAPI.checkLoginStatus();
    }

    /**
     * 登录状态
     *
     * @return true:已经登录，false:未登录
     */
    @Override
    public boolean isLogin() {
        User user = AppStaticData.getInstance().getUser();
        // All three must hold: a user object exists, its open id is non-empty, and the login flag
        // is set.
        return user != null && !TextUtils.isEmpty(user.getOpenId()) && AppStaticData
                .getInstance().isLogin();
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        //移除浮标
        destroyFloat();
        // Runs after the float view is removed.
        UserAPI.logout();
    }

    /**
     * 支付
     *
     * @param order MCOrder
     */
    @Override
    public void pay(MCOrder order) {
        // A null order only shows a toast; nothing is stored and no page opens.
        if (order == null) {
            ToastUtil.toast(AppStaticData.getInstance().getContext(), "订单信息不能为空！");
            return;
        }
        // Copies the current user's open id and key onto the order, then stores it as the current
        // order for the pay page.
        order.setOpen_id(AppStaticData.getInstance().getOpenId());
        order.setOpen_key(AppStaticData.getInstance().getOpenKey());
        AppStaticData.getInstance().setOrder(order);
        User user = AppStaticData.getInstance().getUser();
        // The real-name dialog appears only when isRealNameAuth is exactly "0" and config enables
        // it. For example, "1" or an empty value opens the pay page directly. When the dialog
        // shows, the pay page opens on dismiss, whatever the dialog outcome.
        if (user != null && !TextUtils.isEmpty(user.getIsRealNameAuth()) && "0".equals(user.getIsRealNameAuth())
                && ConfigManager.getInstance().isShowPayRealNameAuth()) {//未实名认证，统一过渡到实名认证页
            DialogUtil.showRealNameAuthDialog(false, new RealNameAuthView.DialogDismissCallback() {
                @Override
                public void onDismiss(Dialog dialog) {
                    IapApi.showH5PayPage();
                }
            });
        } else {
            //显示支付页面
            IapApi.showH5PayPage();
        }
    }

    /**
     * 数据上报
     *
     * @param gameData MCGameData
     */
    @Override
    public void reportData(MCGameData gameData) {
        UserAPI.reportGameData(gameData);
    }

    /**
     * 退出
     */
    @Override
    public void exit() {
        Logger.d("MCAPI" + " exit()");
        DialogUtil.showExitDialog();
    }

    /**
     * 显示浮标
     *
     * @param context Context
     */
    @Override
    public void showFloat(Context context) {
        // With the float switched off in config, this returns before touching FloatViewManager.
        if(!ConfigManager.getInstance().isShowFloat()){
            Log.i("MCSDK","float config -> CLOSED" );
            return;
        }
        FloatViewManager.getInstance().showFloatView(context);
    }

    /**
     * 销毁浮标
     */
    @Override
    public void destroyFloat() {
        if(!ConfigManager.getInstance().isShowFloat()){
            Log.i("MCSDK","float config -> CLOSED" );
            return;
        }
        try {
            // Exceptions from removing the view are printed and swallowed, so logout continues.
            FloatViewManager.getInstance().destroyFloatView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        Logger.i("MCAPI onResume()");
        if (isOpenThirdAnalyse()) {
            // Tracking resume and pause run only when a third-party analytics key was set.
            DCTrackingAgent.resume(AppStaticData.getInstance().getContext());
        }
        // showFloat applies its own config check, so a closed float stays hidden.
        showFloat(AppStaticData.getInstance().getContext());

    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        Logger.i("MCAPI onPause()");
        if (isOpenThirdAnalyse()) {
            DCTrackingAgent.pause(AppStaticData.getInstance().getContext());
        }
        // The tracking pause above runs before this check, so it still happens when the float is
        // closed.
        if(!ConfigManager.getInstance().isShowFloat()){
            Log.i("MCSDK","float config -> CLOSED" );
            return;
        }
        FloatViewManager.getInstance().hideFloatView();
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // Only logs; no resources are released here.
        Logger.i("MCAPI onDestroy()");
    }

    /**
     * 处理回调
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards unchanged, so image picks from the web view need the host Activity to call
        // this.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }
}
