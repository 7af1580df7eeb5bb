/*
 * Holds the step names used by the log uploader, maps each to a numeric step code, and picks a log
 * header type from the code's range. Step codes fall into three bands: below 110000 for SDK and
 * account events, 110000–119999 for order and payment events, and 120000 and above for game-data
 * events. The uploader looks up a name with getStep, then passes the code to getLogHeaderType, so
 * a name's entry in step_map decides both its number and its header type.
 */
package com.mc.sdk.analysis;

import java.util.HashMap;
import java.util.Map;

class LogConst {
    public static final String INIT_SDK_STEP_NAME = "初始化SDK";
    public static final String FIRST_INSTALL_STEP_NAME = "首次安装";
    public static final String RETRY_OLD_LOGS_FAILED = "上传之前的日志";

    public static final String SHOW_LOGIN_HOME_PAGE_STEP_NAME = "显示首次登录界面";
    public static final String SHOW_LOGIN_SELECT_PAGE_STEP_NAME = "显示登录选择界面";
    public static final String AUTO_LOGIN_REQUEST_STEP_NAME = "请求自动登录";
    public static final String LOGIN_REQUEST_STEP_NAME = "请求登录";
    public static final String LOGIN_ERROR_STEP_NAME = "登录出错";
    public static final String LOGIN_SUCC_STEP_NAME = "登录成功";
    public static final String LOGIN_NET_ERROR_STEP_NAME = "登录发生网络服务错误";
    public static final String LOGOUT_REQUEST_STEP_NAME = "请求登出";//退登录
    public static final String REGISTER_REQUEST_STEP_NAME = "发起注册账户";
    public static final String REGISTER_ERROR_STEP_NAME = "注册账户失败";
    public static final String REGISTER_SUCC_STEP_NAME = "注册账户成功";
    public static final String REGISTER_NET_ERROR_STEP_NAME = "注册账号时发生服务错误";
    public static final String ACCOUNT_UPDATE_SHOW_STEP_NAME = "拉起账号升级界面";
    public static final String ACCOUNT_UPDATE_REQUEST_STEP_NAME = "发起账号升级";
    public static final String ACCOUNT_UPDATE_SUCCESS_STEP_NAME = "账号升级成功";
    public static final String ACCOUNT_UPDATE_FAIL_STEP_NAME = "账号升级失败";
    public static final String BIND_PHONE_SHOW_STEP_NAME = "拉起手机绑定界面";
    public static final String BIND_PHONE_REQUEST_STEP_NAME = "发起手机绑定";
    public static final String BIND_PHONE_SUCCESS_STEP_NAME = "绑定手机成功";
    public static final String BIND_PHONE_FAIL_STEP_NAME = "绑定手机失败";
    public static final String RESET_PASSWORD_FAIL_STEP_NAME = "重置密码失败";
    public static final String RESET_PASSWORD_SUCCESS_STEP_NAME = "重置密码成功";


    public static final String SHOW_PURCHASE_PAGE_STEP_NAME = "显示充值页面";
    public static final String CREATE_ORDER_REQUEST_STEP_NAME = "请求创建订单";
    public static final String CREATE_ORDER_SUCCESS_STEP_NAME = "创建订单成功";
    public static final String CREATE_ORDER_ERROR_STEP_NAME = "创建订单出错";
    public static final String CREATE_ORDER_NET_ERROR_STEP_NAME = "创建订单时发生服务错误";
    public static final String PAY_REQUEST_STEP_NAME = "请求支付";
    public static final String PAY_SUCCESS_STEP_NAME = "支付成功";
    public static final String PAY_ERROR_STEP_NAME = "支付失败";
    public static final String PAY_RESULT_ERROR_STEP_NAME = "支付时发生服务错误";
    public static final String PAY_CANCEL_STEP_NAME = "支付取消";

    public static final String GAME_DATA_ENTER_GAME = "登录游戏服";
    public static final String GAME_DATA_CREATE_ROLE = "创建角色";
    public static final String GAME_DATA_ROLE_UPDATE = "角色升级";

    public static final String HEADER_LOG_TYPE_USER = "sdk_log_user";
    public static final String HEADER_LOG_TYPE_PAY = "sdk_log_pay";
    public static final String HEADER_LOG_TYPE_GAMEDATA = "sdk_log_gamedata";

    /**
     * Returns the code mapped to step_name, or -1 when the name is not a key; since the -1 is
     * below 110000, such a step is tagged with the user header type.
     */
    public static int getStep(String step_name) {
        int step = -1;// unknown step names report -1
        if (step_map != null && step_map.containsKey(step_name)) {
            step = step_map.get(step_name);
        }
        return step;
    }

    /**
     * Picks the type by range only. For example, 100105 gives the user type, 110009 gives the pay
     * type and 120001 gives the game-data type; the band edges 110000 and 120000 belong to the pay
     * and game-data types respectively.
     */
    public static String getLogHeaderType(int step) {
        String headerLogType;
        if (step < 110000) {
            headerLogType = HEADER_LOG_TYPE_USER;
        } else if (step < 120000) {
            headerLogType = HEADER_LOG_TYPE_PAY;
        } else {
            headerLogType = HEADER_LOG_TYPE_GAMEDATA;
        }
        return headerLogType;
    }

    /**
     * Built with an anonymous HashMap subclass whose initializer block fills it when the class
     * loads. Codes must stay inside the band of their intended header type, because
     * getLogHeaderType reads only the number. For example, the purchase-page step sits at 110004,
     * so it is sent as a pay log. Adding a step name without an entry here makes getStep return
     * -1.
     */
    public static final Map<String, Integer> step_map = new HashMap<String, Integer>() {
        {
            put(INIT_SDK_STEP_NAME, 100000);
            put(FIRST_INSTALL_STEP_NAME, 100001);
            put(RETRY_OLD_LOGS_FAILED, 100003);

            put(SHOW_LOGIN_HOME_PAGE_STEP_NAME, 100100);
            put(SHOW_LOGIN_SELECT_PAGE_STEP_NAME, 100101);
            put(AUTO_LOGIN_REQUEST_STEP_NAME, 100102);
            put(LOGIN_REQUEST_STEP_NAME, 100103);
            put(LOGIN_ERROR_STEP_NAME, 100104);
            put(LOGIN_SUCC_STEP_NAME, 100105);
            put(LOGIN_NET_ERROR_STEP_NAME, 100106);
            put(LOGOUT_REQUEST_STEP_NAME, 100107);
            put(REGISTER_REQUEST_STEP_NAME, 100120);
            put(REGISTER_ERROR_STEP_NAME, 100121);
            put(REGISTER_SUCC_STEP_NAME, 100122);
            put(REGISTER_NET_ERROR_STEP_NAME, 100123);
            put(ACCOUNT_UPDATE_SHOW_STEP_NAME, 100140);
            put(ACCOUNT_UPDATE_REQUEST_STEP_NAME, 100141);
            put(ACCOUNT_UPDATE_SUCCESS_STEP_NAME, 100142);
            put(ACCOUNT_UPDATE_FAIL_STEP_NAME, 100143);
            put(BIND_PHONE_SHOW_STEP_NAME, 100150);
            put(BIND_PHONE_REQUEST_STEP_NAME, 100151);
            put(BIND_PHONE_SUCCESS_STEP_NAME, 100152);
            put(BIND_PHONE_FAIL_STEP_NAME, 100153);
            put(RESET_PASSWORD_FAIL_STEP_NAME, 100160);
            put(RESET_PASSWORD_SUCCESS_STEP_NAME, 100161);


            put(CREATE_ORDER_REQUEST_STEP_NAME, 110000);
            put(CREATE_ORDER_SUCCESS_STEP_NAME, 110001);
            put(CREATE_ORDER_ERROR_STEP_NAME, 110002);
            put(CREATE_ORDER_NET_ERROR_STEP_NAME, 110003);
            put(SHOW_PURCHASE_PAGE_STEP_NAME, 110004);
            put(PAY_REQUEST_STEP_NAME, 110005);
            put(PAY_SUCCESS_STEP_NAME, 110006);
            put(PAY_ERROR_STEP_NAME, 110007);
            put(PAY_RESULT_ERROR_STEP_NAME, 110008);
            put(PAY_CANCEL_STEP_NAME, 110009);

            put(GAME_DATA_ENTER_GAME, 120000);
            put(GAME_DATA_CREATE_ROLE, 120001);
            put(GAME_DATA_ROLE_UPDATE, 120002);
        }
    };

}
