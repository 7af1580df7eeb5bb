/*
 * Holds the SDK feature switches parsed from the init config and decides whether the upgrade and
 * bind notices should show. initConfig saves the raw JSON under config_init, parses it into
 * InitConfig and copies its switches into this singleton, whose getters return them; before that
 * call, the field defaults apply. setConfig and getConfig keep a separate config string, which
 * showUpgrade and showBind parse into Config before passing the matching NotifyContent rule to
 * adjust. The day, login and start state that adjust keeps in storage is shared by both notices.
 */
package com.mc.sdk.config.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.config.ConfigConst;
import com.mc.sdk.xutils.ImageDownLoader;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.DBUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 配置数据管理类
 */
public class ConfigManager {
    private static final String DB_CONFIG = "config_db";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_INIT = "config_init";

    /**
     * These keys hold adjust's saved rule state: the first-seen time for the day rule and the
     * login and start counters. Upgrade and bind checks use the same keys.
     */
    private static final String KEY_DAY = "day";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_START = "start";

    /**
     * The singleton is created on the first getInstance call and reused after that.
     */
    private static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }


    /**
     * These defaults hold only until initConfig runs, and they differ from InitConfig's defaults.
     * For example, an empty config turns the float button from true to false.
     */
    private boolean isShowRealNameAuthWithLogin = true;  //是否显示实名认证
    private boolean isShowRealNameAuthWithPay = true;  //是否显示实名认证
    private boolean isShowFloat = true;  //是否显示悬浮框
    private boolean isDiscussOn = false;  //论坛
    private boolean isNewsOn = false; //新闻
    private String discussUrl = "";
    private String exitImgUrl = "";

    private ConfigManager() {
    }


    /**
     * 保存config配置信息
     *
     * @param config config配置信息
     */
    public static void setConfig(String config) {
        Context context = AppStaticData.getInstance().getContext();
        // This value is stored under "config", a separate key from initConfig's "config_init"; in
        // this class, only getConfig and the notice checks read it back.
        DBUtil.setString(context, DB_CONFIG, KEY_CONFIG, config);
    }

    /**
     * 初始化配置信息
     */
    public void initConfig(String config) {
        Context context = AppStaticData.getInstance().getContext();
        // The raw string is saved before parsing, even when it is empty.
        DBUtil.setString(context, DB_CONFIG, KEY_CONFIG_INIT, config);

        InitConfig data = new InitConfig();
        // For an empty or null string, parsing is skipped and InitConfig's field defaults are used
        // instead.
        if (!TextUtils.isEmpty(config)) {
            data = JSON.parseObject(config, InitConfig.class);
        } else {
            Logger.e("Config Info is NULL!");
        }

        // parseObject returns null for the JSON text "null", and then every switch keeps its
        // previous value. Malformed JSON makes it throw after the raw string has already been
        // saved.
        if (data != null) {
            // A switch is on only when its value equals SWITCH_OPEN (1), so any other number, such
            // as 2, turns it off.
            isShowRealNameAuthWithLogin = data.getReal_auth_login() == InitConfig.SWITCH_OPEN;
            isShowRealNameAuthWithPay = data.getReal_auth_pay() == InitConfig.SWITCH_OPEN;
            isShowFloat = data.getFloat_button() == InitConfig.SWITCH_OPEN;
            isDiscussOn = data.getBbs_menu() == InitConfig.SWITCH_OPEN;
            isNewsOn = data.getNews_menu() == InitConfig.SWITCH_OPEN;
            // The exit image URL is copied unchanged and, after logging, passed to ImageDownLoader
            // with the context.
            exitImgUrl = data.getExit_img();
            discussUrl = data.getBbs_url();

            Log.i("MCSDK", "isShowRealNameAuthWithLogin:" + isShowRealNameAuthWithLogin +
                    ",isShowRealNameAuthWithPay:" + isShowRealNameAuthWithPay +
                    ",isShowFloat:" + isShowFloat +
                    ",isDiscussOn:" + isDiscussOn +
                    ",discussUrl:" + discussUrl +
                    ",isNewsOn:" + isNewsOn +
                    ",exitImgUrl:" + exitImgUrl);

            //去下载退出图片
            ImageDownLoader.getInstance(context).load(exitImgUrl);
        }
    }

    /**
     * 返回config配置信息
     *
     * @return String
     */
    public static String getConfig() {
        Context context = AppStaticData.getInstance().getContext();
        return DBUtil.getString(context, DB_CONFIG, KEY_CONFIG);
    }

    /**
     * 是否显示登录后实名认证入口
     */
    public boolean isShowLoginRealNameAuth() {
        return isShowRealNameAuthWithLogin;
    }

    /**
     * 是否显示支付前实名认证入口
     */
    public boolean isShowPayRealNameAuth() {
        return isShowRealNameAuthWithPay;
    }

    /**
     * 返回退出图片地址
     *
     * @return 退出图片地址
     */
    public String getExitImgUrl() {
        return exitImgUrl;
    }

    /**
     * 论坛是否开启
     *
     * @return 是否开启
     */
    public boolean isDiscussOn() {
        return isDiscussOn;
    }

    /**
     * 新闻是否开启
     *
     * @return 是否开启
     */
    public boolean isNewsOn() {
        return isNewsOn;
    }

    /**
     * 获取论坛地址
     *
     * @return 论坛地址
     */
    public String getDiscussUrl() {
        return discussUrl;
    }

    /**
     * 是否显示悬浮框
     *
     * @return 是否显示悬浮框
     */
    public boolean isShowFloat() {
        return isShowFloat;
    }

    /**
     * 是否升级
     *
     * @return true：升级 false：不升级
     */
    public static boolean showUpgrade() {
        // The result starts as true, so a missing or empty config, or one without an upgrade rule,
        // shows the notice. When a rule exists, calling this method may write adjust's counters.
        boolean isUpgrade = true;
        Context context = AppStaticData.getInstance().getContext();
        String configStr = ConfigManager.getConfig();
        if (!StringUtil.isEmpty(configStr)) {
            Config config = JSON.parseObject(configStr, Config.class);
            if (config != null && config.getNotify() != null
                    && config.getNotify().getUpgrade() != null) {
                NotifyContent data = config.getNotify().getUpgrade();
                isUpgrade = adjust(context, data);
            }
        }
        return isUpgrade;
    }

    /**
     * 是否绑定
     *
     * @return true：绑定 false：不绑定
     */
    public static boolean showBind() {
        // This works like showUpgrade but reads the bind rule instead.
        boolean isBind = true;
        Context context = AppStaticData.getInstance().getContext();
        String configStr = ConfigManager.getConfig();
        if (!StringUtil.isEmpty(configStr)) {
            Config config = JSON.parseObject(configStr, Config.class);
            if (config != null && config.getNotify() != null
                    && config.getNotify().getBind() != null) {
                NotifyContent data = config.getNotify().getBind();
                isBind = adjust(context, data);
            }
        }
        return isBind;
    }


    /**
     * 按通知规则（天数、登录次数、启动次数）判断是否显示
     */
    private static boolean adjust(Context context, NotifyContent data) {
        // The rule type chooses which stored state to check, and data.getTime() is the threshold:
        // a number of days for the day rule and a count for the others. Calls have side effects,
        // because they record the first-seen time or increase a counter.
        boolean isShow = true;
        switch (data.getType()) {
            case ConfigConst.RULE_TYPE_DAY: {
                // When no time is stored (zero or less), the notice is hidden and the current time
                // is recorded. Later calls compare calendar days against that time.
                long oldTime = DBUtil.getLong(context, DB_CONFIG, KEY_DAY);
                if (oldTime > 0) {
                    // Both timestamps are cut to local midnight, so the gap counts whole calendar
                    // days whatever the time of day.
                    Calendar cal = Calendar.getInstance();
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DATE), 0, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    Date newCreateDate = cal.getTime();

                    Date oldDate = new Date(oldTime);
                    cal.setTime(oldDate);
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DATE), 0, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    Date oldCreateDate = cal.getTime();

                    long between = (newCreateDate.getTime() - oldCreateDate
                            .getTime());
                    // The notice shows only when the day gap is strictly greater than the
                    // threshold. With a threshold of 3, a record made 3 days ago still hides it
                    // and one made 4 days ago shows it.
                    if (between > 86400000 * data.getTime()) {
                        isShow = true;
                    } else {
                        isShow = false;
                    }

                } else {
                    // In this class the first-seen time is written only here, so later gaps always
                    // count from that first call.
                    isShow = false;
                    DBUtil.setLong(context, DB_CONFIG, KEY_DAY,
                            new Date().getTime());
                }
            }
            break;
            case ConfigConst.RULE_TYPE_LOGIN: {
                // Example with threshold 2 and a counter that starts at 0: the first three calls
                // read 0, 1 and 2, hide the notice and increase the counter, and the fourth reads
                // 3 and shows it.
                int login = DBUtil.getInteger(context, DB_CONFIG, KEY_LOGIN);

                // The counter grows only while the notice is hidden, so once it passes the
                // threshold it stays there. Upgrade and bind checks share it, so calls for either
                // one move the other toward showing.
                if (login > data.getTime()) {
                    isShow = true;
                } else {
                    isShow = false;
                    login += 1;
                    DBUtil.setInteger(context, DB_CONFIG, KEY_LOGIN, login);
                }
            }
            break;
            case ConfigConst.RULE_TYPE_START: {
                int start = DBUtil.getInteger(context, DB_CONFIG, KEY_START);
                // Works like the login rule but on its own start counter.
                if (start > data.getTime()) {
                    isShow = true;
                } else {
                    isShow = false;
                    start += 1;
                    DBUtil.setInteger(context, DB_CONFIG, KEY_START, start);
                }
            }
            break;
            // Unknown rule types always show the notice.
            default:
                isShow = true;
                break;
        }

        return isShow;
    }
}
