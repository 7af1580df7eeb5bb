/*
 * Builds the SDK's endpoint URLs and turns parameter objects into string maps. Each URL getter
 * joins a base picked by getDomain with a fixed path that has VERSION spliced in. The base
 * switches between sandbox and release hosts on MCCheckList.isSandbox, which is read on each call.
 * The two reflection helpers copy an object's field names and values into a HashMap. builderParams
 * reads the class and its direct superclass and drops sign fields, while builderLogParams reads
 * one class only.
 */
package com.mc.sdk.xutils.http.utils;

import com.mc.sdk.MCCheckList;
import com.mc.sdk.xutils.http.request.BaseParams;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * it is package for building params&url
 */
public class RequestBuilder {

    //请求端口版本
    private static final String VERSION = "v2";

    private static final String BASE_SANDBOX_GAME_DOMAIN = "http://test.gamecenter.sdkstudio.example";

    private static final String BASE_SANDBOX_PAY_DOMAIN = "http://testhd.pay.sdkplatform.example";
    private static final String BASE_SANDBOX_USER_DOMAIN = "http://testhd.my.sdkplatform.example";
    /**
     * Same host as the sandbox user base, so in sandbox the USRE and WEB getters reach one server,
     * while release keeps them apart.
     */
    private static final String BASE_SANDBOX_WEB_DOMAIN = "http://testhd.my.sdkplatform.example";
    /**
     * Public so NetRequestWrapper can put it in place of a sandbox URL's scheme and host during
     * local debugging; it carries no path, so the endpoint path after the host is kept.
     */
    public static final String BASE_SANDBOX_DEBUG_LOCAL_DOMAIN = "http://192.168.15.55";

    /**
     * Release bases, chosen whenever MCCheckList.isSandbox is false.
     */
    private static final String BASE_RELEASE_GAME_DOMAIN = "https://api-game.sdkplatform.example";
    private static final String BASE_RELEASE_PAY_DOMAIN = "https://api-pay.sdkplatform.example";
    private static final String BASE_RELEASE_USER_DOMAIN = "https://api-my.sdkplatform.example";
    private static final String BASE_RELEASE_WEB_DOMAIN = "https://my.sdkplatform.example";

    //日志服务器(沙盒)
    private static final String SANDBOX_LOG_URL = "http://cdh-log.sdkstudio.example/metl/v1";

    //日志服务器(正式)
    private static final String RELEASE_LOG_URL = "https://cdh-log.sdkgames.example/metl/v1";

    //游戏配置URL
    private static final String CONFIG = "/sdk/" + VERSION + "/game/ctrl";

    //登录url
    private static final String LOGIN = "/sdk/" + VERSION + "/user/login";

    //注册url
    private static final String REGISTER = "/sdk/" + VERSION + "/user/register";

    // 游客用户
    private static final String GUEST_USER = "/sdk/" + VERSION + "/user/visitorIn";

    //重设密码url
    private static final String RESET_PWD = "/sdk/" + VERSION + "/user/resetPwdByPhone";

    //找回密码url
    private static final String FIND_PWD = "/sdk/" + VERSION + "/user/findPwdByPhone";

    //第三方用户
    private static final String THIRD_USER = "/sdk/" + VERSION + "/user/thirdIn";

    //检查登录状态
    private static final String CHECK_LOGIN_STATUS = "/sdk/" + VERSION + "/user/checkLoginStatus";
    // 进入微页面
    private static final String GO_USER_CENTER = "/sdk/" + VERSION + "/web/userCenter";
    private static final String GO_NEWS_CENTER = "/sdk/" + VERSION + "/web/newsCenter";
    private static final String GO_GIFT_CENTER = "/sdk/" + VERSION + "/web/giftCenter";
    private static final String GO_KEFU_CENTER = "/sdk/" + VERSION + "/web/kefuCenter";

    //手机用户
    private static final String PHONE_USER = "/sdk/" + VERSION + "/user/phoneIn";

    /**
     * VERSION is joined into every path when the class loads, so this one reads
     * /sdk/v2/user/sendCode; changing VERSION moves every path at once.
     */
    private static final String SEND_CODE = "/sdk/" + VERSION + "/user/sendCode";

    //游客升级账号
    private static final String UPGRADE_ACCOUNT = "/sdk/" + VERSION + "/user/upgradeAccount";

    //游客升级手机
    private static final String UPGRADE_PHONE = "/sdk/" + VERSION + "/user/upgradePhone";

    //账号绑定
    private static final String ACCOUNT_BIND = "/sdk/" + VERSION + "/user/bindPhone";

    private static final String REAL_NAME_AUTH = "/sdk/" + VERSION + "/user/realNameAuth";

    //获取红点
    private static final String REDPOINT_TIPS = "/sdk/" + VERSION + "/user/getTips";

    //查询商品详情
    private static final String QUERY_GOODS = "/sdk/" + VERSION + "/pay/goodsDetail";

    //生成订单
    private static final String CREATE_ORDER = "/sdk/" + VERSION + "/pay/createOrder";

    // 接口错误码
    public final static int RET_OK = 0;
    /**
     * RET_OK and RESULT_OK are both 0, so checks against either name agree.
     */
    public final static int RESULT_OK = 0;
    public final static int RET_ERROR_PWD = 2008;
    public final static int RET_USER_UN_VALID = 1010;

    /**
     * Not built through getDomain, so it stays the same in sandbox; its two %s slots are filled by
     * String.format with the type first and the channel second.
     */
    public static final String URL_THIRD_LOGIN_BASE = "https://my.sdkplatform.example/crossapi/v1/user/thirdLogin?type=%s&referer=sdk&channel=%s";

    // 平台礼包
    public final static String PLATFORM_GIFT_URL = "http://m.sdkplatform.example/gift/list.html";
    // 平台条款
    public final static String PLATFORM_PROTOCOL_URL = "http://m.sdkplatform.example/news/article/291.html";

    /**
     * Returns the same VERSION that is built into every path, so a version sent separately matches
     * the URLs.
     */
    public static String getApiVersion() {
        return VERSION;
    }

    // 游戏配置URL
    public static String getConfigURL() {
        // Example: with the sandbox flag off, this is the release game base followed by
        // /sdk/v2/game/ctrl.
        return getDomain(PLATFORM.GAME) + CONFIG;
    }

    //登录url
    public static String getLoginURL() {
        // USRE selects the user base in getDomain, as it does for the other account getters.
        return getDomain(PLATFORM.USRE) + LOGIN;
    }

    public static String getRegisterURL() {
        return getDomain(PLATFORM.USRE) + REGISTER;
    }

    public static String getGuestUserURL() {
        return getDomain(PLATFORM.USRE) + GUEST_USER;
    }

    public static String getThirdURL() {
        return getDomain(PLATFORM.USRE) + THIRD_USER;
    }

    public static String getGoUserCenterURL() {
        return getDomain(PLATFORM.WEB) + GO_USER_CENTER;
    }

    public static String getGoNewsCenterURL() {
        return getDomain(PLATFORM.WEB) + GO_NEWS_CENTER;
    }

    public static String getGoGiftCenterURL() {
        return getDomain(PLATFORM.WEB) + GO_GIFT_CENTER;
    }

    public static String getGoKefuCenterURL() {
        return getDomain(PLATFORM.WEB) + GO_KEFU_CENTER;
    }

    public static String getSendCodeURL() {
        return getDomain(PLATFORM.USRE) + SEND_CODE;
    }

    public static String getPhoneUserURL() {
        return getDomain(PLATFORM.USRE) + PHONE_USER;
    }

    //游客升级账号
    public static String getUpgradeAccountURL() {
        return getDomain(PLATFORM.USRE) + UPGRADE_ACCOUNT;
    }

    //游客升级手机
    public static String getUpgradePhoneURL() {
        return getDomain(PLATFORM.USRE) + UPGRADE_PHONE;
    }

    //账号绑定
    public static String getAccountBindURL() {
        return getDomain(PLATFORM.USRE) + ACCOUNT_BIND;
    }

    //实名认证
    public static String getRealNameAuthURL() {
        return getDomain(PLATFORM.USRE) + REAL_NAME_AUTH;
    }

    //获取红点提示
    public static String getRedPointTipsURL() {
        // Uses the WEB base, not the USRE one; in sandbox both resolve to the same host.
        return getDomain(PLATFORM.WEB) + REDPOINT_TIPS;
    }

    //重设密码url
    public static String getResetPwdURL() {
        return getDomain(PLATFORM.USRE) + RESET_PWD;
    }

    //找回密码url
    public static String getFindPwdURL() {
        return getDomain(PLATFORM.USRE) + FIND_PWD;
    }

    //检查登录状态url
    public static String getCheckLoginStatusURL() {
        return getDomain(PLATFORM.USRE) + CHECK_LOGIN_STATUS;
    }

    //    查询商品详情
    public static String getQueryGoods() {
        // Goods and order calls resolve against the pay base.
        return getDomain(PLATFORM.PAY) + QUERY_GOODS;
    }

    //生成订单
    public static String getCreateOrderURL() {
        return getDomain(PLATFORM.PAY) + CREATE_ORDER;
    }

    //获取日志服务器地址
    public static String getLogURL() {
        // Picked straight from the flag instead of through getDomain; each constant already holds
        // the full log path, so nothing is appended.
        return MCCheckList.isSandbox ? SANDBOX_LOG_URL : RELEASE_LOG_URL;
    }

    /**
     * Package-private selector for getDomain; each constant maps to one sandbox base and one
     * release base.
     */
    enum PLATFORM {
        GAME, USRE, PAY, WEB
    }

    private static String getDomain(PLATFORM platform) {
        // The empty start value is never returned for a non-null platform, since every constant
        // has a case; a null platform throws NullPointerException at the switch.
        String domain = "";
        // Read on every call rather than cached, so a change to the flag shows up in the next URL
        // built.
        boolean isSandbox = MCCheckList.isSandbox;

        switch (platform) {
            case GAME:
                domain = isSandbox ? BASE_SANDBOX_GAME_DOMAIN : BASE_RELEASE_GAME_DOMAIN;
                break;
            case PAY:
                domain = isSandbox ? BASE_SANDBOX_PAY_DOMAIN : BASE_RELEASE_PAY_DOMAIN;
                break;
            case USRE:
                domain = isSandbox ? BASE_SANDBOX_USER_DOMAIN : BASE_RELEASE_USER_DOMAIN;
                break;
            case WEB:
                // The last case needs no break because nothing follows it.
                domain = isSandbox ? BASE_SANDBOX_WEB_DOMAIN : BASE_RELEASE_WEB_DOMAIN;
        }
        return domain;
    }

    /**
     * 反射构建 请求PARAM
     */
    public static HashMap<String, String> builderParams(Object object, Class<? extends BaseParams> classz) {
        // Later puts replace earlier ones, so a superclass field named like a subclass field
        // overwrites the subclass value.
        HashMap<String, String> map = new HashMap<String, String>();

        // Only this class's own fields, static ones included; inherited fields come from the
        // second loop.
        Field[] fields = classz.getDeclaredFields();

        int i = 0;
        while (i < fields.length) {
            Field field = fields[i];
            // 即使是private 也可以获取其值
            field.setAccessible(true);
            String name = field.getName();
            // Fields named sign are kept out of the map, as are names containing $, such as
            // synthetic members.
            if (name.equals("sign") || name.contains("$")) {
                i++;
                continue;
            }
            String value = "";
            try {
                // String.valueOf turns a null field into the text "null" and an int 5 into "5";
                // object must be an instance of classz for instance fields, or Field.get throws
                // IllegalArgumentException, which this catch does not handle.
                value = String.valueOf(field.get(object));
            } catch (IllegalAccessException e) {
                // On this failure the field is still added, with the empty string as its value.
                e.printStackTrace();
            }
            map.put(name, value);
            i++;
        }

        // Only the direct superclass is read, so fields declared two or more levels up never reach
        // the map.
        Field[] superFields = classz.getSuperclass().getDeclaredFields();
        i = 0;
        while (i < superFields.length) {
            Field field = superFields[i];
            // 即使是private 也可以获取其值
            field.setAccessible(true);
            String name = field.getName();

            // Same filter as the first loop, so a sign field declared in the superclass is also
            // left out.
            if (name.equals("sign") || name.contains("$")) {
                i++;
                continue;
            }
            String value = "";
            try {
                value = String.valueOf(field.get(object));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            map.put(name, value);
            i++;
        }
        return map;
    }


    /**
     * 反射构建 LOG 参数
     */
    public static HashMap<String, String> builderLogParams(Object object, Class<?> classz) {
        // Unlike builderParams, this reads only the class's own fields and keeps a field named
        // sign; only names containing $ are skipped, and values follow the same String.valueOf
        // rules.
        HashMap<String, String> map = new HashMap<String, String>();

        Field[] fields = classz.getDeclaredFields();

        int i = 0;
        while (i < fields.length) {
            Field field = fields[i];
            // 即使是private 也可以获取其值
            field.setAccessible(true);
            String name = field.getName();
            if (name.contains("$")) {
                i++;
                continue;
            }
            String value = "";
            try {
                value = String.valueOf(field.get(object));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            map.put(name, value);
            i++;
        }

        return map;
    }

}
