/*
 * Records SDK lifecycle, account, payment and game-data events as step logs and posts them as JSON
 * to the log URL from RequestBuilder. Every public event method funnels into upload, which fills
 * in the step number and header type from LogConst, serializes a LogSdkStep and sends it
 * asynchronously; onLogUploadReturn then handles the reply. Failed uploads are kept in shared
 * preference stores keyed by step name, together with a retry count, and uploadOldLogs resends
 * them later. The first-install flag is also written only from that reply handler, so it persists
 * across launches only after the server accepts the log.
 */
package com.mc.sdk.analysis;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.MCCheckList;
import com.mc.sdk.analysis.bean.LogSdkGameDataModule;
import com.mc.sdk.analysis.bean.LogSdkStep;
import com.mc.sdk.analysis.bean.LogSdkStepBodyBase;
import com.mc.sdk.analysis.bean.MCGameData;
import com.mc.sdk.xutils.http.Callback;
import com.mc.sdk.xutils.http.HttpTask;
import com.mc.sdk.xutils.http.response.LogResp;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.DBUtil;
import com.mc.sdk.xutils.tools.utils.JSONUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;

import java.util.Map;

public class Analysis {
    private static Analysis ourInstance;
    private static final String KEY_INSTALL = "logFirstInstall";
    /**
     * Three preference stores: DB_ANALYSIS holds the first-install flag, DB_ERROR maps a step name
     * to the JSON of its failed log, and DB_ERROR_COUNT maps the same step name to how many
     * retries of it have failed.
     */
    private final String DB_ANALYSIS = "analysis_db";
    private final String DB_ERROR = "error_db";
    private final String DB_ERROR_COUNT = "error_count_db";
    private Context context;
    private HttpTask task;

    /**
     * The application context is captured once here; if AppStaticData has no context yet, context
     * and task stay null and every upload from this instance does nothing.
     */
    private Analysis() {
        context = AppStaticData.getInstance().getContext();
        if (context != null) {
            context = context.getApplicationContext();
            task = new HttpTask(context, false, false);
        }
    }

    /**
     * Lazily creates the single instance on first call, so whatever context exists at that moment
     * is the one used from then on.
     */
    public static Analysis getInstance() {
        if (ourInstance == null) {
            ourInstance = new Analysis();
        }
        return ourInstance;
    }

    public void init() {
        if (context != null) {
            Intent intent = new Intent(context, MCService.class);
            context.startService(intent);
        }
    }

    public void logSdkInit() {
        if (context != null) {
            upload(LogConst.INIT_SDK_STEP_NAME);
        }
    }

    /**
     * The flag is empty until onLogUploadReturn sees a successful reply, so calls made before that
     * reply arrives each send another first-install log.
     */
    public synchronized void logFirstInstall() {
        if (context != null) {
            String flag = DBUtil.getString(context, DB_ANALYSIS, KEY_INSTALL);
            if (StringUtil.isEmpty(flag)) {
                upload(LogConst.FIRST_INSTALL_STEP_NAME);
            }
        }
    }

    public void loginShowHomePage() {
        upload(LogConst.SHOW_LOGIN_HOME_PAGE_STEP_NAME);
    }

    public void loginShowSelectPage() {
        upload(LogConst.SHOW_LOGIN_SELECT_PAGE_STEP_NAME);
    }

    public void autoLoginRequest(LogSdkStepBodyBase log) {
        upload(LogConst.AUTO_LOGIN_REQUEST_STEP_NAME, log);
    }

    public void loginRequest(LogSdkStepBodyBase log) {
        upload(LogConst.LOGIN_REQUEST_STEP_NAME, log);
    }

    public void loginError(LogSdkStepBodyBase log) {
        upload(LogConst.LOGIN_ERROR_STEP_NAME, log);
    }

    public void loginSuccess(LogSdkStepBodyBase log) {
        // The third-party tracking call runs only when enabled and happens before, and
        // independently of, the SDK's own upload.
        if (MCAPI.getInstance().isOpenThirdAnalyse()) {
            DCTrackingPoint.login(log.open_id);
        }
        upload(LogConst.LOGIN_SUCC_STEP_NAME, log);
    }

    public void loginNetError(LogSdkStepBodyBase log) {
        upload(LogConst.LOGIN_NET_ERROR_STEP_NAME, log);
    }

    public void logoutRequest(LogSdkStepBodyBase log) {
        upload(LogConst.LOGOUT_REQUEST_STEP_NAME, log);
    }

    public void registerRequest(LogSdkStepBodyBase log) {
        upload(LogConst.REGISTER_REQUEST_STEP_NAME, log);
    }

    public void registerError(LogSdkStepBodyBase log) {
        upload(LogConst.REGISTER_ERROR_STEP_NAME, log);
    }

    public void registerSuccess(LogSdkStepBodyBase log) {
        if (MCAPI.getInstance().isOpenThirdAnalyse()) {
            DCTrackingPoint.createAccount(log.open_id);
        }
        upload(LogConst.REGISTER_SUCC_STEP_NAME, log);
    }

    public void registerNetError(LogSdkStepBodyBase log) {
        upload(LogConst.REGISTER_NET_ERROR_STEP_NAME, log);
    }

    public void updateAccountShowPage() {
        upload(LogConst.ACCOUNT_UPDATE_SHOW_STEP_NAME);
    }

    public void updateAccountRequest(LogSdkStepBodyBase log) {
        upload(LogConst.ACCOUNT_UPDATE_REQUEST_STEP_NAME);
    }

    public void updateAccountSuccess(LogSdkStepBodyBase log) {
        upload(LogConst.ACCOUNT_UPDATE_SUCCESS_STEP_NAME);
    }


    public void updateAccountFail(LogSdkStepBodyBase log) {
        upload(LogConst.ACCOUNT_UPDATE_FAIL_STEP_NAME);
    }

    public void resetPwdSuccess(LogSdkStepBodyBase log) {
        upload(LogConst.RESET_PASSWORD_SUCCESS_STEP_NAME);
    }

    public void resetPwdFail(LogSdkStepBodyBase log) {
        upload(LogConst.RESET_PASSWORD_FAIL_STEP_NAME);
    }

    public void bindPhoneShowPage() {
        upload(LogConst.BIND_PHONE_SHOW_STEP_NAME);
    }

    public void bindPhoneRequest(LogSdkStepBodyBase log) {
        upload(LogConst.BIND_PHONE_REQUEST_STEP_NAME);
    }

    public void bindPhoneSuccess(LogSdkStepBodyBase log) {
        upload(LogConst.BIND_PHONE_SUCCESS_STEP_NAME);
    }

    public void bindPhoneFail(LogSdkStepBodyBase log) {
        upload(LogConst.BIND_PHONE_FAIL_STEP_NAME);
    }

    public void showPurchasePage() {
        upload(LogConst.SHOW_PURCHASE_PAGE_STEP_NAME);
    }

    public void createOrderRequest(LogSdkStepBodyBase log) {
        upload(LogConst.CREATE_ORDER_REQUEST_STEP_NAME, log);
    }

    public void createOrderSuccess(LogSdkStepBodyBase log) {
        upload(LogConst.CREATE_ORDER_SUCCESS_STEP_NAME, log);
    }

    public void createOrderError(LogSdkStepBodyBase log) {
        upload(LogConst.CREATE_ORDER_ERROR_STEP_NAME, log);
    }

    public void createOrderNetError(LogSdkStepBodyBase log) {
        upload(LogConst.CREATE_ORDER_NET_ERROR_STEP_NAME, log);
    }

    public void payRequest(LogSdkStepBodyBase log) {
        upload(LogConst.PAY_REQUEST_STEP_NAME, log);
    }

    public void paySuccess(LogSdkStepBodyBase log) {
        upload(LogConst.PAY_SUCCESS_STEP_NAME, log);
    }

    public void payError(LogSdkStepBodyBase log) {
        upload(LogConst.PAY_ERROR_STEP_NAME, log);
    }

    public void payResultError(LogSdkStepBodyBase log) {
        upload(LogConst.PAY_RESULT_ERROR_STEP_NAME, log);
    }

    public void payCancel(LogSdkStepBodyBase log) {
        upload(LogConst.PAY_CANCEL_STEP_NAME, log);
    }

    /**
     * Data type 1 maps to entering the game, 2 to role creation and 3 to role update; any other
     * value keeps the enter-game default. Step 120000 and up makes upload tag it as game data.
     */
    public void reportData(MCGameData gameData) {
        LogSdkGameDataModule log = new LogSdkGameDataModule();
        String step_name = LogConst.GAME_DATA_ENTER_GAME;
        if (1 == gameData.getDataType()) {
            step_name = LogConst.GAME_DATA_ENTER_GAME;
        } else if (2 == gameData.getDataType()) {
            step_name = LogConst.GAME_DATA_CREATE_ROLE;
        } else if (3 == gameData.getDataType()) {
            step_name = LogConst.GAME_DATA_ROLE_UPDATE;
        }
        log.role_id = gameData.getRoleId();
        log.role_name = gameData.getRoleName();
        log.role_level = gameData.getRoleLevel() + "";
        log.server_id = gameData.getZoneId();
        log.server_name = gameData.getZoneName();
        upload(step_name, log);
    }

    /**
     * Resends each stored failed log, one upload per distinct step name, or drops entries whose
     * retry count has passed five.
     */
    public void uploadOldLogs() {
        if (context != null) {
            Map<String, ?> errorMap = DBUtil.getExtras(context, DB_ERROR);
            if (errorMap != null && errorMap.size() > 0) {
                for (Map.Entry<String, ?> entry : errorMap.entrySet()) {
                    String key = entry.getKey();
                    String value = (String) entry.getValue();
                    int count = DBUtil.getInteger(context, DB_ERROR_COUNT, key);
                    // A stored log starts at count 0, and each failed retry adds one, so after six
                    // failed retries the count is 6 and the next call removes the entry instead of
                    // sending it.
                    if (count > 5) {
                        DBUtil.remove(context, DB_ERROR, key);
                        DBUtil.remove(context, DB_ERROR_COUNT, key);
                    } else {
                        uploadJsonStr(value);
                    }
                }
            } else {
                Logger.d("Log error size = 0");
            }
        }
    }

    /**
     * The stored JSON is posted unchanged and also parsed back into a LogSdkStep so the reply
     * handler can read its step name; parse or send errors are only printed.
     */
    private synchronized void uploadJsonStr(String jsonStr) {
        try {
            final LogSdkStep log = JSON.parseObject(jsonStr, LogSdkStep.class);
            String url = RequestBuilder.getLogURL();
            task.postJson(url, jsonStr, new Callback() {
                @Override
                public void callback(String result) {
                    onLogUploadReturn(log, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first entry's step name is used as the key, which is how upload builds logs with a
     * single body.
     */
    private void onLogUploadReturn(LogSdkStep log, String result) {
        String key = log.logs[0].step_name;
        String value = DBUtil.getString(context, DB_ERROR, key);
        LogResp resp = JSON.parseObject(result, LogResp.class);
        if (resp.isSucc()) {
            Logger.d("日志上报成功, http status:" + resp.httpStatus + ", step_name:" + key);
            // A successful first-install upload sets the flag that stops logFirstInstall from
            // sending again; any stored copy of the step is removed as well.
            if (key.equals(LogConst.FIRST_INSTALL_STEP_NAME)) {
                DBUtil.setString(context, DB_ANALYSIS, KEY_INSTALL, LogConst.FIRST_INSTALL_STEP_NAME);
            }
            if (StringUtil.isNotEmpty(value)) {
                DBUtil.remove(context, DB_ERROR, key);
                DBUtil.remove(context, DB_ERROR_COUNT, key);
            }
        } else {
            Logger.d("日志上报返回失败, http status:" + resp.httpStatus + ", error:" + resp.headers.get("error"));
            // The first failure for a step stores this log with count 0; later failures for the
            // same step only raise the count and keep the JSON already stored.
            if (StringUtil.isEmpty(value)) {
                DBUtil.setString(context, DB_ERROR, key, JSONUtil.toJSONString(log));
                DBUtil.setInteger(context, DB_ERROR_COUNT, key, 0);
            } else {
                int count = DBUtil.getInteger(context, DB_ERROR_COUNT, key);
                count++;
                DBUtil.setInteger(context, DB_ERROR_COUNT, key, count);
            }
        }
    }

    /**
     * Nothing is sent unless a context and task exist and the MCCheckList upload switch is on;
     * exceptions during building or sending are printed and the event is lost, not stored.
     */
    private synchronized void upload(String step_name, LogSdkStepBodyBase logBodyBase) {
        if (context != null && task != null && MCCheckList.isUploadLog) {
            try {
                int step = LogConst.getStep(step_name);
                if (logBodyBase == null) {
                    logBodyBase = new LogSdkStepBodyBase(step_name, step);
                }
                // Step and step_name are always overwritten, even on a caller's body, so the sent
                // values match the chosen step. For example, a login-success body gets step
                // 100105.
                logBodyBase.step = step;
                logBodyBase.step_name = step_name;
                final LogSdkStep log = new LogSdkStep(new LogSdkStepBodyBase[]{logBodyBase});
                // The header type comes from the step number's range, e.g. 110005 for a pay
                // request gives the pay type.
                log.headers.log_type = LogConst.getLogHeaderType(step);
                String jsonStr = JSONUtil.toJSONString(log);
                String url = RequestBuilder.getLogURL();
                task.postJson(url, jsonStr, new Callback() {
                    @Override
                    public void callback(String result) {
                        onLogUploadReturn(log, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a body holding only the step number and name.
     */
    private synchronized void upload(String step_name) {
        upload(step_name, null);
    }

}
