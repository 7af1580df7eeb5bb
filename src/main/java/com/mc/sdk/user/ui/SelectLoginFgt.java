/*
 * Shows a quick-login screen where the user picks one of the accounts stored on the device and
 * logs back in without typing credentials. initView looks up the views and wires the third-party
 * panel's phone/account entry to SignInFgt. initData, which needs those views, preselects the
 * first stored user and builds the drop-down list, and listener hooks the confirm button and the
 * account row to onClick. The field localUser holds the current choice and is shared by the list
 * callbacks, the login branch and the error handler. Guest records log in with the device ID,
 * other records by quick login with their stored open key, and a rejected or keyless user is sent
 * to SignInFgt.
 */
package com.mc.sdk.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.analysis.bean.LogSdkUserModule;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.UserConst;
import com.mc.sdk.user.data.LocalUser;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.utils.PopUtils;
import com.mc.sdk.user.utils.PopWindow;
import com.mc.sdk.xutils.http.MCCallback;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.utils.LocalUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.util.List;

public class SelectLoginFgt extends BaseFragment {

    /**
     * 登录类型
     */
    public static final String BUNDLE_KEY_LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * view
     */
    private TextView account;
    private TextView sure;
    private View dropDown;
    private ImageView dropDownImg;
    private MCThirdLoginView mThirdLoginView;

    /**
     * Built in initData by PopUtils.createUserList and anchored to the account row; onClick checks
     * it for null before showing it.
     */
    private PopWindow popWindow;

    /**
     * 是否展示用户列表
     */
    private boolean isShowUserList = false;

    /**
     * The stored user the confirm button logs in as: the first stored user at start, then replaced
     * whenever a list item is picked. It stays null when nothing is stored, and the confirm button
     * then does nothing.
     */
    private LocalUser localUser;

    @Override
    protected int layout() {
        return ResUtil.layout(activity, "mc_activity_select_login");
    }

    @Override
    protected void initView() {
        account = (TextView) findView("mc_user_name");
        sure = (TextView) findView("mc_sure");
        dropDown = findView("mc_account_layout");
        dropDownImg = (ImageView) findView("mc_drop_down");
        mThirdLoginView = (MCThirdLoginView)findView("mc_third_login");
        // Makes the panel's phone/account entry visible; its click opens SignInFgt without
        // arguments, so SignInFgt keeps its own starting mode.
        mThirdLoginView.setPhoneOrAccountVisible(true);
        //事件
        mThirdLoginView.setOnPhoneOrAccountClickListener(new MCThirdLoginView.OnPhoneOrAccountClickListener() {
            @Override
            public void onClick(View view) {
                addFragment(new SignInFgt(), SignInFgt.class.getSimpleName());
            }
        });
    }

    @Override
    protected void initData() {
        List<LocalUser> users = LocalUserManager.getLocalUserList();
        // Takes the first stored user as the default selection; with stored users [A, B], A is
        // selected and A's nickname is shown.
        if (users != null && users.size() > 0) {
            localUser = users.get(0);
            account.setText(localUser.getNickname());
        }
        // The arrow shows only when there is another user to switch to: two or more users show it,
        // and a single user hides it with INVISIBLE, so the row keeps its layout.
        dropDownImg.setVisibility(users.size()>1?View.VISIBLE:View.INVISIBLE);

        //添加下拉列表
        popWindow = PopUtils.createUserList(activity, dropDown, new PopUtils.OnPopWindowItemClickListener() {
            @Override
            public void onItemClick(LocalUser user) {
                localUser = user;
                account.setText(localUser.getNickname());
            }
        }, new PopUtils.OnDelUserItemListener() {
            @Override
            public void onUserItemDelete(LocalUser account) {
                changeUserListState(activity,false);
            }
        });
        isShowUserList = false;
        Analysis.getInstance().loginShowSelectPage();
    }

    @Override
    protected void listener() {
        sure.setOnClickListener(this);
        dropDown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == sure) {//登录
            if (localUser != null) {
                // Callback used by the quick-login branch; each outcome gives feedback where
                // needed and sends one analytics log.
                MCCallback callback = new MCCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // data is the JSON body of a successful response, mapped onto User before
                        // it is handed to UserAPI.loginSuccess.
                        User user = JSON.parseObject(data, User.class);
                        UserAPI.loginSuccess(activity, user,false, false);
                        //发送日志
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.open_id = user.getOpenId();
                        // open_id comes from the returned user, while account is read from
                        // AppStaticData's current open id.
                        log.account = AppStaticData.getInstance().getOpenId();
                        log.account_type = user.getType();
                        // All three outcomes of this screen log the same login_type,
                        // LOGIN_TYPE_SELECT_FAST.
                        log.login_type = UserConst.LOGIN_TYPE_SELECT_FAST;
                        Analysis.getInstance().loginSuccess(log);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Context c = AppStaticData.getInstance().getContext();
                        ToastUtil.toast(c, msg);
                        //发送日志
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.account = AppStaticData.getInstance().getOpenId();
                        log.login_type = UserConst.LOGIN_TYPE_SELECT_FAST;
                        // Joins code and message, e.g. code 1001 with msg "bad" gives
                        // "[1001]-bad".
                        log.error_info = String.format("[%s]-%s", code, msg);
                        Analysis.getInstance().loginError(log);

                        //用户无效
                        if (code == RequestBuilder.RET_USER_UN_VALID) {
                            if (localUser != null) {
                                userInvalid(localUser);
                            }
                        }
                    }

                    @Override
                    public void onNetError(String msg) {
                        toast("mc_toast_system_error");
                        //发送日志
                        LogSdkUserModule log = new LogSdkUserModule();
                        log.account = AppStaticData.getInstance().getOpenId();
                        log.login_type = UserConst.LOGIN_TYPE_SELECT_FAST;
                        // Same layout as error_info in onError, with the literal NET in place of a
                        // code, e.g. "[NET]-timeout".
                        log.error_info = String.format("[%s]-%s", "NET", msg);
                        Analysis.getInstance().loginNetError(log);
                    }
                };
                //游客登录-已绑定游客不走账号接口
                if (localUser.getType().equals(UserConst.USER_TYPE_GUEST)) {
                    String guestId = LocalUtil.getAndroidId(activity);
                    // A device that yields no ID cannot use guest login, so only a toast is shown.
                    if(StringUtil.isEmpty(guestId)) {
                        ToastUtil.toast(activity, ResUtil.stringValue(activity,"mc_toast_no_support_visitor"));
                    } else {
                        UserAPI.visitorLogin(activity, guestId, UserConst.LOGIN_TYPE_SELECT_FAST);
                    }
                } else {
                    //是否唯一键已存在
                    if (localUser.getOpenKey() != null && !TextUtils.isEmpty(localUser.getOpenKey())) {
                        UserAPI.quickLogin(activity,localUser.getOpenId(), localUser.getOpenKey(), callback);
                    } else {
                        ToastUtil.toast(activity, "用户已过期，请重新登录");
                        // A record without a key cannot log in, so the user is sent to SignInFgt
                        // preset to that record's type.
                        this.userInvalid(localUser);
                    }
                }

            }
        } else if (v == this.dropDown){
            //展开关闭
            if (popWindow != null && LocalUserManager.getLocalUserList().size() > 1) {
                popWindow.showPopWindow("POP_WINDOW_CODE");
                changeUserListState(activity,true);
                //设置关闭监听
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeUserListState(activity,false);
                    }
                });
            }
        }
    }

    /**
     * Opens SignInFgt with the user's type as its argument. SignInFgt opens phone mode only for
     * USER_TYPE_PHONE and account mode for every other type.
     */
    private void userInvalid(LocalUser user) {
        if (user != null) {
            SignInFgt signInFgt = new SignInFgt();
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_LOGIN_TYPE, user.getType());
            signInFgt.setArguments(bundle);
            addFragment(signInFgt, SignInFgt.class.getSimpleName());
        }
    }

    /**
     * 打开关闭账号列表，更新界面状态
     */
    private void changeUserListState(Context activity, boolean isShow) {
        // Changes three visuals together: up arrow, highlighted background and white text while
        // the list is open; down arrow, plain background and gray text when it is closed.
        dropDownImg.setImageResource(ResUtil.drawable(activity, isShow ? "mc_arrow_up" : "mc_arrow_down"));
        dropDown.setBackgroundResource(ResUtil.drawable(activity, isShow ? "mc_bg_select_user_edit" : "mc_edging_button_bg"));
        account.setTextColor(isShow ? Color.parseColor("#ffffff") : ResUtil.color(activity, "mc_text_gray"));
        // Re-reads the stored list instead of using a cached count, so a deletion made from the
        // popup shows in the arrow's visibility at once.
        List<LocalUser> users = LocalUserManager.getLocalUserList();
        dropDownImg.setVisibility(users.size()>1?View.VISIBLE:View.INVISIBLE);
    }
}
