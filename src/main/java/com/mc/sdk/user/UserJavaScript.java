/*
 * Exposes methods to JavaScript in an SDK web page so the page can report third-party login
 * results, close the web dialog, log out, open payment URLs, copy text, push updated user data and
 * submit account forms. Most methods post their work to a Handler on the main looper; sdkCopy and
 * sdkUserUpdate instead run on the calling thread. The form methods check their input again with
 * ValidatorUtil before calling UserAPI. sdkUserUpdate writes the user into both AppStaticData and
 * LocalUserManager.
 */
package com.mc.sdk.user;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.user.utils.ValidatorUtil;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;

public class UserJavaScript {

    /**
     * Type codes for sdkUserUpdate; only REALNAME_AUTH is compared in this class, so every other
     * value takes the JSON path.
     */
    public static final int UPGRADE_PHONE = 1;
    public static final int UPGRADE_ACCOUNT = 2;
    public static final int BIND_PHONE = 3;
    public static final int REALNAME_AUTH = 4;

    private Activity activity;
    private WebView webView;
    private Handler handler;
    private String url;

    public UserJavaScript(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
        // Bound to the main looper, so the posted runnables run on the UI thread whichever thread
        // invokes the bridge.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public void thirdLoginSuccess(final String token, final String isNew, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("thirdLoginSuccess --> isNew:" + isNew + ",type:" + type);
                // Login is forwarded only when the host view is an MCWebView, with the view's own
                // callback running before UserAPI.thirdLogin; any other WebView leaves only the
                // log line.
                if (webView != null && webView instanceof MCWebView) {
                    ((MCWebView) webView).onLoginSuccess(token, isNew, type);
                    UserAPI.thirdLogin(activity, type, token, isNew);
                }
            }
        });
    }

    @JavascriptInterface
    public void thirdLoginFail(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toast(activity, "msg:" + msg);
            }
        });
    }

    @JavascriptInterface
    public void sdkClose() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("close --> from JS");
                DialogUtil.dismissWebDialog();
            }
        });
    }

    @JavascriptInterface
    public void sdkLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("sdkLogout --> from JS");
                DialogUtil.dismissWebDialog();
                // The web dialog is dismissed before the SDK logout runs.
                MCAPI.getInstance().logout();
            }
        });
    }

    @JavascriptInterface
    public void sdkH5Pay(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("sdkH5Pay --> from JS");
                // The URL is opened as an ACTION_VIEW intent for another app to handle; if
                // starting it throws, a toast is shown instead of crashing.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.toast(activity, "微信未安装或存在异常");
                }
            }
        });
    }

    @JavascriptInterface
    public void sdkCopy(final String content) {
        Logger.i("sdkCopy --> from JS");
        // Null or empty content is ignored, and the text is trimmed first, so "  abc " is stored
        // as "abc"; only the toast is moved to the UI thread.
        if (activity != null && !TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setText(content.trim());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toast(activity, "已复制到剪贴板");
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void sdkUserUpdate(int type, String userJsonData) {
        Logger.i("sdkUserUpdate --> from JS,type:" + type + ",data:" + userJsonData);
        // For REALNAME_AUTH the JSON is only checked for emptiness, not parsed: the in-memory user
        // is marked as real-name authenticated and stored again. Any other type replaces the user
        // with the one parsed from the JSON.
        if (activity != null && !TextUtils.isEmpty(userJsonData)) {
            User user;
            if (type == REALNAME_AUTH) {
                user = AppStaticData.getInstance().getUser();
                user.setIsRealNameAuth("1");
            } else {
                user = JSON.parseObject(userJsonData, User.class);
            }
            Logger.i("user info,id:" + user.getOpenId() + ",nickname:" + user.getNickname());
            // The same User goes to three places: memory, the stored current-user JSON, and the
            // front of the local history list.
            AppStaticData.getInstance().setUser(user);
            LocalUserManager.setCurUser(user);
            // 更新用户列表
            LocalUserManager.addUser2List(user);
        }
    }

    @JavascriptInterface
    public void resetPassword(final String phone, final String verifyCode, final String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // && stops at the first failing validator, so the password is checked before the
                // phone and then the code.
                if (ValidatorUtil.validPassword(activity, password) && ValidatorUtil.validPhoneNum(activity, phone)
                        && ValidatorUtil.validPhoneCode(activity, verifyCode)) {
                    UserAPI.resetPwdByPhone(activity, phone, verifyCode, password);
                }
            }
        });
    }

    @JavascriptInterface
    public void bindPhone(final String phone, final String verifyCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ValidatorUtil.validPhoneNum(activity, phone) && ValidatorUtil.validPhoneCode(activity, verifyCode)) {
                    UserAPI.bindPhone(activity, phone, verifyCode);
                }
            }
        });
    }

    @JavascriptInterface
    public void upgrade2Account(final String account, final String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ValidatorUtil.validAccount(activity, account) && ValidatorUtil.validPassword(activity, password)) {
                    UserAPI.upgrade2Account(activity, account, password);
                }
            }
        });
    }

    @JavascriptInterface
    public void upgrade2Phone(final String phone, final String verifyCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ValidatorUtil.validPhoneNum(activity, phone) && ValidatorUtil.validPhoneCode(activity, verifyCode)) {
                    UserAPI.upgrade2Phone(activity, phone, verifyCode);
                }
            }
        });
    }
}
