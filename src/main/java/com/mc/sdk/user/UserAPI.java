/*
 * Runs the SDK's user account flows. It opens the sign-in, bind, upgrade and password screens
 * through intents, and posts sign-in, registration, upgrade, bind, password, verification-code and
 * real-name requests through HttpTask. Each request and its outcome is recorded with Analysis.
 * Sign-in, upgrade and bind requests share three static callbacks. Before posting, each entry
 * method stores the activity, and sign-ins also store isRegister, isThirdLogin and mLoginType; the
 * callbacks read these later, so they always describe the most recent request. Every successful
 * sign-in, upgrade or bind ends in loginSuccess, which stores the user in AppStaticData and
 * LocalUserManager, closes the activity, then shows a welcome dialog or runs executeCallback.
 */
package com.mc.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.MCListener;
import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.analysis.bean.LogSdkUserModule;
import com.mc.sdk.analysis.bean.MCGameData;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.user.data.LocalUser;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.ui.HomeFgt;
import com.mc.sdk.user.ui.IFragments;
import com.mc.sdk.user.ui.SelectLoginFgt;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.user.utils.TimeUtil;
import com.mc.sdk.xutils.http.HttpTask;
import com.mc.sdk.xutils.http.MCCallback;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.http.request.BindingPhoneReq;
import com.mc.sdk.xutils.http.request.CheckLoginReq;
import com.mc.sdk.xutils.http.request.FindPwdByPhoneReq;
import com.mc.sdk.xutils.http.request.LoginReq;
import com.mc.sdk.xutils.http.request.PhoneLoginReq;
import com.mc.sdk.xutils.http.request.RealNameAuthReq;
import com.mc.sdk.xutils.http.request.ResetPwdByPhoneReq;
import com.mc.sdk.xutils.http.request.SendCodeReq;
import com.mc.sdk.xutils.http.request.ThirdLoginReq;
import com.mc.sdk.xutils.http.request.Upgrade2AccountReq;
import com.mc.sdk.xutils.http.request.Upgrade2PhoneReq;
import com.mc.sdk.xutils.http.request.VisitorLoginReq;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户登录注册管理
 * @ClassName: UserAPI
 */
public class UserAPI {

    /**
     * Activity of the latest sign-in, upgrade, bind, real-name or red-point request. The shared
     * callbacks toast on it and loginSuccess finishes it. Each new request overwrites it, so a
     * late response acts on whichever activity was stored last.
     */
    private static Activity activity;
    /**
     * Read only by signInCallback's error paths to choose between login and register events.
     * thirdLogin leaves it unchanged, but third-party failures skip analytics anyway.
     */
    private static boolean isRegister;// true注册，false登录
    /**
     * Set only by thirdLogin and cleared by the other sign-ins. signInCallback passes it to
     * loginSuccess as isNotSave2Local, so third-party users are not added to the local account
     * list. It also suppresses failure analytics.
     */
    private static boolean isThirdLogin = false;
    /**
     * Shared by visitorLogin, thirdLogin, signInGameByAccount and signInGameByPhone, which set the
     * static fields this callback reads before posting.
     */
    private static MCCallback signInCallback = new MCCallback() {

        @Override
        public void onSuccess(String data, String message) {
            User user = JSON.parseObject(data, User.class);
            // isUpdate is false here, so loginSuccess shows the welcome dialog instead of calling
            // executeCallback directly.
            loginSuccess(activity, user, isThirdLogin, false);
            LogSdkUserModule log = new LogSdkUserModule();
            log.open_id = user.getOpenId();
            // Read after loginSuccess has stored the new user in AppStaticData.
            log.account = AppStaticData.getInstance().getOpenId();
            log.account_type = user.getType();
            log.login_type = mLoginType;
            // The server's isNew flag picks the event: "0" is reported as a login, and any other
            // value as a registration.
            if(user.getIsNew().equals("0")){
                Analysis.getInstance().loginSuccess(log);
            } else {
                Analysis.getInstance().registerSuccess(log);
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger.d("登录发生错误, code:" + code + ", messsage:" + message);
            ToastUtil.toast(activity, message);
            // Third-party failures are still toasted, but they produce no analytics event.
            if (!isThirdLogin) {
                LogSdkUserModule log = new LogSdkUserModule();
                log.account = AppStaticData.getInstance().getOpenId();
                log.login_type = mLoginType;
                // Error text is code and message in one string, e.g. code 1001 and "bad password"
                // become "[1001]-bad password".
                log.error_info = String.format("[%s]-%s", code, message);
                // isRegister is set by account and phone sign-in, and cleared by guest sign-in.
                if (!isRegister) {
                    Analysis.getInstance().loginError(log);
                } else {
                    Analysis.getInstance().registerError(log);
                }
            }
        }

        @Override
        public void onNetError(String msg) {
            Logger.d("登录发生错误, error" + msg);
            if (!isThirdLogin) {
                LogSdkUserModule log = new LogSdkUserModule();
                log.account = AppStaticData.getInstance().getOpenId();
                log.login_type = mLoginType;
                // Network failures have no code, so "NET" takes its place, e.g. "[NET]-timeout".
                log.error_info = String.format("[%s]-%s", "NET", msg);
                if (!isRegister) {
                    Analysis.getInstance().loginNetError(log);
                } else {
                    Analysis.getInstance().registerNetError(log);
                }

            }
        }
    };
    /**
     * Set by upgrade2Account or upgrade2Phone before posting. upgradeCallback reads it to label
     * every upgrade event, including failures.
     */
    private static String mUpgradeType = UserConst.UPGRADE_TYPE_ACCOUNT;
    /**
     * Shared by upgrade2Account and upgrade2Phone.
     */
    private static MCCallback upgradeCallback = new MCCallback() {

        @Override
        public void onSuccess(String data, String message) {
            User user = JSON.parseObject(data, User.class);
            LogSdkUserModule log = new LogSdkUserModule();
            log.account = user.getNickname();
            log.account_type_upgrade = mUpgradeType;
            log.account_upgrade = user.getNickname();
            Analysis.getInstance().updateAccountSuccess(log);
            // Upgraded users are saved to the local list, and isUpdate true makes loginSuccess
            // call executeCallback, so the game listener gets the upgraded openId and openKey.
            loginSuccess(activity, user, false, true);
        }

        @Override
        public void onError(int code, String msg) {
            LogSdkUserModule log = new LogSdkUserModule();
            log.account_type_upgrade = mUpgradeType;
            log.error_info = String.format("[%s]-%s", code, msg);
            Analysis.getInstance().updateAccountFail(log);
            ToastUtil.toast(activity, msg);
        }

        @Override
        public void onNetError(String msg) {
            LogSdkUserModule log = new LogSdkUserModule();
            log.account_type_upgrade = mUpgradeType;
            log.error_info = String.format("[%s]-%s", "NET", msg);
            Analysis.getInstance().updateAccountFail(log);

            ToastUtil.toast(activity, msg);
        }
    };
    /**
     * Used only by bindPhone. On success it follows the same path as an upgrade.
     */
    private static MCCallback bindPhoneCallback = new MCCallback() {

        @Override
        public void onSuccess(String data, String message) {
            User user = JSON.parseObject(data, User.class);
            LogSdkUserModule log = new LogSdkUserModule();
            log.account = user.getNickname();
            Analysis.getInstance().bindPhoneSuccess(log);
            // Same flags as an upgrade: saved locally, and the listener is notified through
            // executeCallback.
            loginSuccess(activity, user, false, true);

        }

        @Override
        public void onError(int code, String msg) {
            LogSdkUserModule log = new LogSdkUserModule();
            log.error_info = String.format("[%s]-%s", code, msg);
            Analysis.getInstance().bindPhoneFail(log);
            ToastUtil.toast(activity, msg);
        }

        @Override
        public void onNetError(String msg) {
            LogSdkUserModule log = new LogSdkUserModule();
            log.error_info = String.format("[%s]-%s", "NET", msg);
            Analysis.getInstance().bindPhoneFail(log);
            ToastUtil.toast(activity, msg);
        }
    };
    /**
     * Login type reported by the sign-in and logout analytics. visitorLogin, thirdLogin, account
     * sign-in and phone sign-in update it.
     */
    private static String mLoginType = UserConst.LOGIN_TYPE_GUEST;

    // ************************加载视图************************

    /***
     * 展示登录页面
     */
    public static void showLogin(String tag) {
        // The intent is built on the context held by AppStaticData, not on a caller's activity.
        Context context = AppStaticData.getInstance().getContext();
        Intent it = new Intent(context, MCActivity.class);
        // TAG carries the simple class name of the first fragment to show, as showWhichPage passes
        // for SelectLoginFgt or HomeFgt.
        it.putExtra("TAG", tag);
        context.startActivity(it);
    }

    /**
     * 绑定手机号
     */
    public static void showBindPhone() {
        Context context = AppStaticData.getInstance().getContext();
        Intent it = new Intent(context, MCUserActivity.class);
        // URL points to a page bundled in the app's assets.
        it.putExtra("URL", UserConst.URL_BIND_PHONE);
        // MCUserActivity picks the screen from TAG_FRAGMENT_NAME. Each show method passes its own
        // value.
        it.putExtra(IFragments.TAG_FRAGMENT_NAME, IFragments.TAG_FRAGMENT_BINDE_PHONE);
        context.startActivity(it);
    }

    /***
     * 展示重置密码界面
     */
    public static void showResetPassword(Context activity, String account, String sign) {
        // account and sign come from findPwdByPhone's success handler. sign is the value read from
        // the server's response, and resetPwdByPhone takes the same pair to build its request.
        Intent it = new Intent(activity, MCUserActivity.class);
        it.putExtra("account", account);
        it.putExtra("sign", sign);
        it.putExtra(IFragments.TAG_FRAGMENT_NAME, IFragments.TAG_FRAGMENT_RESET_PWD);
        activity.startActivity(it);
    }

    /**
     * 找回密码
     */
    public static void showFindPassword(Context activity) {
        Intent it = new Intent(activity, MCUserActivity.class);
        it.putExtra(IFragments.TAG_FRAGMENT_NAME, IFragments.TAG_FRAGMENT_FIND_PWD);
        activity.startActivity(it);
    }

    /***
     * 升级账号
     */
    public static void showUpgradeAccount() {
        Context context = AppStaticData.getInstance().getContext();
        Intent it = new Intent(context, MCUserActivity.class);
        it.putExtra("URL", UserConst.URL_UPGRADE);
        it.putExtra(IFragments.TAG_FRAGMENT_NAME, IFragments.TAG_FRAGMENT_UPGRADE);
        context.startActivity(it);
    }

    /***
     * 检测登录状态
     */
    public static void checkLoginStatus() {
        // Only delegates. The page choice depends on whether any local accounts are stored.
        showWhichPage();
    }

    /***
     * 快速登录
     */
    public static void quickLogin(Context context, String openId, String openKey, MCCallback callback) {
        // The result goes to the caller's callback, so this method does not call loginSuccess or
        // update any shared state itself.
        LogSdkUserModule log = new LogSdkUserModule();
        log.open_id = openId;
        List<LocalUser> users = LocalUserManager.getLocalUserList();
        // account_type is taken from the first stored local user and stays unset when no users are
        // stored.
        if (users != null && users.size() > 0) {
            log.account_type = users.get(0).getType();
        }
        Analysis.getInstance().autoLoginRequest(log);

        // Posts the stored openId and openKey to the check-login URL.
        CheckLoginReq req = new CheckLoginReq(openId, openKey);
        HttpTask task = new HttpTask(context);
        task.post(RequestBuilder.getCheckLoginStatusURL(), RequestBuilder.builderParams(req, req.getClass()),
                callback);
    }

    /**
     * ********************用户登出相关******************************
     */

    /**
     * 登出
     */
    public static void logout() {
        // add analysis
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = AppStaticData.getInstance().getOpenId();
        // Must run before the user is replaced below, because it reads the type of the user being
        // logged out.
        log.account_type = AppStaticData.getInstance().getUser().getType();
        log.login_type = mLoginType;
        log.logout_type = UserConst.USER_LOGOUT_TYPE_SWITCH;
        Analysis.getInstance().logoutRequest(log);

        // Clears the current user in local storage first, then replaces the in-memory user with a
        // fresh User object instead of null.
        LocalUserManager.clearCurUser();
        AppStaticData.getInstance().setUser(new User());
        MCListener listener = AppStaticData.getInstance().getListener();
        // The login flag is cleared only when a listener is registered. Without one,
        // setLogin(false) is not called.
        if (listener != null) {
            AppStaticData.getInstance().setLogin(false);
            listener.logout();
        }
    }

    public static boolean isLogined() {
        User user = AppStaticData.getInstance().getUser();
        // Both openId and openKey must be non-empty. A user with only one of them counts as not
        // logged in.
        return user != null && !TextUtils.isEmpty(user.getOpenId()) && !TextUtils.isEmpty(user.getOpenKey());
    }

    /***
     * 用户认证错误需要重新登录
     *
     * @param isCheck
     *            是否需要检查登录
     */
    public static void userInvalid(Context context, int code, String message, boolean isCheck) {
        // Only RET_USER_UN_VALID is handled; every other code is ignored without a toast.
        if (code == RequestBuilder.RET_USER_UN_VALID) {
            ToastUtil.toast(context, message);
            // With isCheck true, the login screen is reopened after the toast.
            if (isCheck) {
                showWhichPage();
            }
        }

    }

    /***
     * 显示正确的页面
     */
    public static void showWhichPage() {
        List<LocalUser> users = LocalUserManager.getLocalUserList();
        // Saved accounts lead to the account picker (SelectLoginFgt), and an empty or missing list
        // leads to HomeFgt.
        if (users != null && users.size() > 0) {
            showLogin(SelectLoginFgt.class.getSimpleName());
        } else {
            showLogin(HomeFgt.class.getSimpleName());
        }
    }

    /**
     * isNotSave2Local true (third-party sign-in) still makes the user current but does not add it
     * to the saved list. isUpdate true notifies the game right away; false shows the welcome
     * dialog.
     */
    public static void loginSuccess(Activity activity, User user, boolean isNotSave2Local , boolean isUpdate) {
        AppStaticData.getInstance().setUser(user);
        LocalUserManager.setCurUser(user);
        if (!isNotSave2Local) {
            LocalUserManager.addUser2List(user);
        }
        if (activity != null) {
            // A null activity is allowed and just skips closing the screen.
            activity.finish();
        }
        if(isUpdate){
            // 需要更新的界面
            executeCallback();
        } else {
            // 欢迎
            DialogUtil.welcome();
        }

    }
    /**
     * Marks the SDK as logged in and hands openId and openKey to the game's listener. Then it may
     * show the real-name dialog, and it always shows the floating view, even when no listener is
     * registered.
     */
    public static void executeCallback(){
        MCListener listener = AppStaticData.getInstance().getListener();
        User user = AppStaticData.getInstance().getUser();
        if (listener != null && user != null) {
            AppStaticData.getInstance().setLogin(true);
            listener.login(user.getOpenId(), user.getOpenKey());
        }
        //判断是否实名
        if (user != null && "0".equals(user.getIsRealNameAuth()) && !TextUtils.isEmpty(user.getIsRealNameAuth()) && ConfigManager.getInstance().isShowLoginRealNameAuth()) {
            DialogUtil.showRealNameAuthDialog(false,null);
        }
        // Shown on AppStaticData's context, whether or not the listener was called.
        MCAPI.getInstance().showFloat(AppStaticData.getInstance().getContext());
    }

    /**
     * *****************************各种登录方式*******************************************
     */

    /**
     * 游客登录
     */
    public static void visitorLogin(Activity activity, String guestId, String loginType) {
        // Both flags are reset because an earlier sign-in may have left them set, and
        // signInCallback reads them when this request completes.
        UserAPI.activity = activity;
        UserAPI.isRegister = false;
        isThirdLogin = false;
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = guestId;
        log.account_type = UserConst.USER_TYPE_GUEST;
        log.login_type = loginType;
        // The caller supplies the login type, so a guest request may be reported under a type
        // other than LOGIN_TYPE_GUEST.
        mLoginType = loginType;
        Analysis.getInstance().loginRequest(log);

        VisitorLoginReq req = new VisitorLoginReq(guestId);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getGuestUserURL(),
                RequestBuilder.builderParams(req, req.getClass()), signInCallback);
    }

    /**
     * 第三方登录
     */
    public static void thirdLogin(Activity activity, String loginType, String token, String isNew) {
        UserAPI.activity = activity;
        // isRegister is left as it was; only isThirdLogin and mLoginType change for this flow.
        isThirdLogin = true;
        LogSdkUserModule log = new LogSdkUserModule();
        log.account_type = UserConst.USER_TYPE_THIRD;
        log.login_type = loginType;
        mLoginType = loginType;
        Analysis.getInstance().loginRequest(log);

        // isNew is passed through to the server unchanged. signInCallback later uses the server's
        // own isNew to pick the event.
        ThirdLoginReq thirdLoginReq = new ThirdLoginReq(token, loginType, isNew);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getThirdURL(), RequestBuilder.builderParams(thirdLoginReq, thirdLoginReq.getClass()),
                signInCallback);
    }

    /**
     * 用户名登录
     */
    public static void signInGameByAccount(Activity activity, boolean isRegister, String username, String password) {
        UserAPI.activity = activity;
        // Stored for signInCallback's error paths, which choose between register and login events
        // from it.
        UserAPI.isRegister = isRegister;
        isThirdLogin = false;
        // 注册登录
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = username;
        log.account_type = UserConst.USER_TYPE_ACCOUNT;
        log.login_type = UserConst.LOGIN_TYPE_ACCOUNT;
        mLoginType = UserConst.LOGIN_TYPE_ACCOUNT;

        String url;
        // Registration and login send the same LoginReq body and differ only in the URL and the
        // analytics event.
        if (isRegister) {
            url = RequestBuilder.getRegisterURL();
            Analysis.getInstance().registerRequest(log);
        } else {
            url = RequestBuilder.getLoginURL();
            Analysis.getInstance().loginRequest(log);
        }

        LoginReq request = new LoginReq(username, password);
        HttpTask task = new HttpTask(activity);
        task.post(url, RequestBuilder.builderParams(request, request.getClass()), signInCallback);
    }

    /**
     * 手机号登录
     */
    public static void signInGameByPhone(Activity activity, String phone, String code, boolean isRegister) {
        UserAPI.activity = activity;
        UserAPI.isRegister = isRegister;
        isThirdLogin = false;
        // 注册登录
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = phone;
        log.phone = phone;
        log.account_type = UserConst.USER_TYPE_PHONE;
        log.login_type = UserConst.LOGIN_TYPE_PHONE;
        mLoginType = UserConst.LOGIN_TYPE_PHONE;

        String action;
        // Both cases post to the same phone URL, and the action code tells them apart:
        // PHONE_ACTION_REGISTER "2" or PHONE_ACTION_LOGIN "1".
        if (isRegister) {
            action = UserConst.PHONE_ACTION_REGISTER;
            Analysis.getInstance().registerRequest(log);
        } else {
            action = UserConst.PHONE_ACTION_LOGIN;
            Analysis.getInstance().loginRequest(log);
        }

        PhoneLoginReq req = new PhoneLoginReq(action, phone, code);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getPhoneUserURL(), RequestBuilder.builderParams(req, req.getClass()), signInCallback);
    }

    /**
     * ********************用户升级***********************************
     */

    /**
     * 升级-用户名
     */
    public static void upgrade2Account(Activity activity, String account, String password) {
        UserAPI.activity = activity;
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = account;
        log.account_type_upgrade = UserConst.UPGRADE_TYPE_ACCOUNT;
        // Must be set before posting, because upgradeCallback reads it when the response arrives.
        mUpgradeType = UserConst.UPGRADE_TYPE_ACCOUNT;
        Analysis.getInstance().updateAccountRequest(log);

        Upgrade2AccountReq req = new Upgrade2AccountReq(account, password);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getUpgradeAccountURL(), RequestBuilder.builderParams(req, req.getClass()),
                upgradeCallback);
    }

    /**
     * 升级-手机号
     */
    public static void upgrade2Phone(Activity activity, String phone, String verifyCode) {
        UserAPI.activity = activity;
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = phone;
        log.account_type_upgrade = UserConst.UPGRADE_TYPE_PHONE;
        // Set before posting, like in upgrade2Account, so the response is labelled as a phone
        // upgrade.
        mUpgradeType = UserConst.UPGRADE_TYPE_PHONE;
        Analysis.getInstance().updateAccountRequest(log);

        Upgrade2PhoneReq req = new Upgrade2PhoneReq(phone, verifyCode);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getUpgradePhoneURL(), RequestBuilder.builderParams(req, req.getClass()),
                upgradeCallback);

    }

    /**
     * 发送短信验证码
     *
     * @param action
     *            操作类型(1:登录；2：注册；3：绑定；4：升级；5：找回密码)
     * @param isWeb
     *            发送验证码的按钮是否是web页面。false为原生页面。
     */
    public static void sendVerifyCode(Activity activity, String action, String phone, boolean isWeb, Object object) {
        // action takes the PHONE_ACTION_* codes listed above. object must be a WebView when isWeb
        // is true and a TextView otherwise, or the cast in onSuccess fails.
        SendCodeReq req = new SendCodeReq(action, phone);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getSendCodeURL(), RequestBuilder.builderParams(req, req.getClass()),
                new MCCallback() {

                    @Override
                    public void onSuccess(String data, String message) {
                        ToastUtil.toast(activity, message);
                        // runTime
                        if (isWeb) {
                            WebView webView = (WebView) object;
                            // Calls runTime in the page's JavaScript, so the web page runs its own
                            // countdown.
                            webView.loadUrl("javascript:runTime()");
                        } else {
                            TextView sendCodeView = (TextView) object;
                            // The native button's countdown gets the button's current label text.
                            TimeUtil timeUtil = new TimeUtil(activity, sendCodeView, sendCodeView.getText().toString());
                            timeUtil.runTimer();
                        }
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // Only this handler posts its toast to the UI thread. A null activity
                        // skips the toast.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.toast(activity, message);
                                }
                            });

                        }

                    }

                    @Override
                    public void onNetError(String msg) {
                        // A fixed network message is shown, and the library's msg is ignored.
                        ToastUtil.toast(activity, "网络异常，请检查");
                    }
                });
    }

    /**
     * ****************************找回密码*******************************
     */

    /**
     * 依据手机号找回密码
     */
    public static void findPwdByPhone(final Activity activity, final String account, final String phone,
                                      String verifyCode) {
        // On success, this flow closes the current screen and opens the reset screen, carrying
        // account and the server's sign.
        FindPwdByPhoneReq req = new FindPwdByPhoneReq(account, phone, verifyCode);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getFindPwdURL(), RequestBuilder.builderParams(req, req.getClass()),
                new MCCallback() {

                    @Override
                    public void onSuccess(String data, String message) {
                        Logger.d("findPwdByPhone --> onSuccess,data：" + data + "," + message);
                        // sign stays empty when data is not valid JSON. optString also returns an
                        // empty string when the key is absent.
                        String sign = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            sign = jsonObject.optString("sign");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 跳转到新的页面
                        if(activity!=null) {
                            activity.finish();
                        }
                        // activity is still used as the Context after finish() to start the reset
                        // screen.
                        showResetPassword(activity, account, sign);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger.d("findPwdByPhone --> onError,message:" + msg);
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.phone = phone;
                        log.account = account;
                        log.error_info = String.format("[%s]-%s", code, msg);
                        Analysis.getInstance().resetPwdFail(log);

                        ToastUtil.toast(activity, msg);

                    }

                    @Override
                    public void onNetError(String msg) {
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.phone = phone;
                        log.account = account;
                        log.error_info = String.format("[%s]-%s", "NET", msg);
                        Analysis.getInstance().resetPwdFail(log);
                        ToastUtil.toast(activity, msg);

                    }
                });

    }

    /**
     * 重置密码
     */
    public static void resetPwdByPhone(final Activity activity, final String account, String sign, String pwd) {
        // Sends account, sign and the new password. On success it closes the screen and records
        // resetPwdSuccess.
        ResetPwdByPhoneReq req = new ResetPwdByPhoneReq(account, sign, pwd);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getResetPwdURL(), RequestBuilder.builderParams(req, req.getClass()),
                new MCCallback() {

                    @Override
                    public void onSuccess(String data, String message) {
                        ToastUtil.toast(activity, message);
                        // This handler does not check activity for null, unlike findPwdByPhone's.
                        activity.finish();
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.account = account;
                        Analysis.getInstance().resetPwdSuccess(log);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.account = account;
                        log.error_info = String.format("[%s]-%s", code, msg);
                        Analysis.getInstance().resetPwdFail(log);
                        ToastUtil.toast(activity, msg);

                    }

                    @Override
                    public void onNetError(String msg) {
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.account = account;
                        log.error_info = String.format("[%s]-%s", "NET", msg);
                        Analysis.getInstance().resetPwdFail(log);
                        ToastUtil.toast(activity, msg);

                    }
                });

    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(Activity activity, String phone, String verifyCode) {
        // The request event is logged before the activity is stored. Either order works, because
        // bindPhoneCallback runs only after the post.
        LogSdkUserModule log = new LogSdkUserModule();
        log.account = phone;
        log.phone = phone;
        Analysis.getInstance().bindPhoneRequest(log);

        UserAPI.activity = activity;
        BindingPhoneReq req = new BindingPhoneReq(phone, verifyCode);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getAccountBindURL(), RequestBuilder.builderParams(req, req.getClass()),
                bindPhoneCallback);
    }

    /**
     * The caller's callback handles the result. Only the shared activity is updated.
     */
    public static void realNameAuth(Activity activity,String realname, String idcard,MCCallback realNameAuthCallback) {
        UserAPI.activity = activity;
        RealNameAuthReq req = new RealNameAuthReq(realname, idcard);
        HttpTask task = new HttpTask(activity);
        task.post(RequestBuilder.getRealNameAuthURL(), RequestBuilder.builderParams(req, req.getClass()),
                realNameAuthCallback);
    }

    /**
     * Sends the current openId and openKey from AppStaticData in a CheckLoginReq to the red-point
     * URL. The result goes to the caller's callback.
     */
    public static void getRedPointTips(Activity activity,MCCallback tipsCallback){
        UserAPI.activity = activity;
        CheckLoginReq req = new CheckLoginReq(AppStaticData.getInstance().getOpenId(), AppStaticData.getInstance().getOpenKey());
        HttpTask task = new HttpTask(activity,false,true);
        task.post(RequestBuilder.getRedPointTipsURL(), RequestBuilder.builderParams(req, req.getClass()),
                tipsCallback);
    }

    /**
     * Forwards game data to Analysis with no user-state changes.
     */
    public static void reportGameData(MCGameData gameData) {
        Analysis.getInstance().reportData(gameData);
    }
}
