/*
 * Process-wide holder for SDK state that the other classes read through getInstance. init stores
 * the game id, key and context, creates an empty User, and reads the device id, channel, IP, OS
 * version, model and app name. It starts the tracking agent only if the static analyseKey was
 * already set, so MCAPI.initThirdAnalyse must run before init. Login flag, listener, user and
 * current order are plain setters filled in later by the login and pay flows.
 */
package com.mc.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.mc.sdk.iap.bean.MCOrder;
import com.mc.sdk.xutils.ChannelUtil;
import com.mc.sdk.xutils.IpUtils;
import com.mc.sdk.xutils.NetWorkUtils;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.LocalUtil;

/**
 * 静态数据管理
 */
public class AppStaticData {

    public static final String TAG = "AppStaticData";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static AppStaticData ourInstance = new AppStaticData();

    public static AppStaticData getInstance() {
        return ourInstance;
    }

    // 游戏ID
    private String gameId = "100000";
    // 游戏秘钥
    private String gameKey ;
    // 游戏名称
    private String gameName;
    // 上下文
    private Context context;
    // 设备ID
    private String device_id;
    // 渠道ID
    private String channel_id;
    // IP
    private String ip;
    // 系统版本
    private String os_version;
    // 设备型号
    private String device_type;
    // 登录用户
    private User user;
    // 是否登录
    private boolean isLogin = false;
    // 监听
    private MCListener listener;
    // 订单
    private MCOrder order;
    // 第三方统计
    public static String analyseKey = "";


    private AppStaticData() {
    }

    public String getOs_version() {
        return os_version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getChannelId() {
        return channel_id;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Dereferences user, so init or setUser must have run first; the same holds for getOpenKey.
     */
    public String getOpenId() {
        return user.getOpenId();
    }

    public String getOpenKey() {
        return user.getOpenKey();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param game_id 游戏ID
     * @param gameKey 游戏key
     */
    public void init(Context context, String game_id, String gameKey) {
        Logger.d("AppStaticData:" + "开始初始化,game_id:" + game_id);
        this.gameId = game_id;
        this.gameKey = gameKey;
        this.context = context;
        // Replaces any existing User with an empty one, so calling init again drops the current
        // user's open id and key.
        user = new User();
        device_id = LocalUtil.getAndroidId(context);
        Logger.d("AppStaticData:" + "开始读取渠道名");
        // The channel read here is also handed to the tracking agent below.
        channel_id = ChannelUtil.getChannel(context, "mc_default");
        Logger.d("AppStaticData:" + "完成读取渠道名");
        ip = IpUtils.getIpAddressString();
        Log.e("MCSDK", "getIpAddress:" + ip);
        os_version = Build.VERSION.RELEASE;
        device_type = Build.MODEL;
        gameName = LocalUtil.getAppName(context);


        // analyseKey is static and set by MCAPI.initThirdAnalyse; an empty key skips tracking
        // setup entirely.
        if (!TextUtils.isEmpty(analyseKey)) {
            Log.e("MCSDK", "AppStaticData:" + "初始化Dataeye统计");
            Log.d("MCSDK", analyseKey);
            DCTrackingAgent.initWithAppIdAndChannelId(context, analyseKey, channel_id);
        }

        Logger.d("AppStaticData:" + "完成初始化");
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the context that ActivityResultManager and MCAPI later read for queries, toasts and
     * tracking.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public MCListener getListener() {
        return listener;
    }

    public void setListener(MCListener listener) {
        this.listener = listener;
    }

    public MCOrder getOrder() {
        return order;
    }

    public void setOrder(MCOrder order) {
        this.order = order;
    }

    /**
     * Maps NetWorkUtils.getAPNType codes to labels: type 3 gives "3G", and 0, 5 or any other
     * unlisted code gives "UNKNOWN". Before init sets a context it returns the failure text
     * instead.
     */
    public String getNetworkType() {
        //1 wifi 2 2g 3 3g 4 4g 其余 unknown
        String network_type;
        if (context == null) {
            network_type = "获取失败";
        } else {
            int type = NetWorkUtils.getAPNType(context);
            switch (type) {
                case 1:
                    network_type = "WIFI";
                    break;
                case 2:
                    network_type = "2G";
                    break;
                case 3:
                    network_type = "3G";
                    break;
                case 4:
                    network_type = "4G";
                    break;
                default:
                    network_type = "UNKNOWN";
                    break;
            }
        }
        return network_type;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameKey() {
        return gameKey;
    }
}
