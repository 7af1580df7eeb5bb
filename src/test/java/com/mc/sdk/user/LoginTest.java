/*
 * Tests signing in through the SDK's login screen and through UserAPI. The cases are guest login
 * by Android id, account registration with on-device checks and a refused password, and phone
 * registration and code login with the resend countdown. They also cover picking and deleting
 * saved accounts, a stale saved key, a saved guest, third-party sign-in through the page bridge,
 * logout, and changing account on the welcome dialog. Each test starts from initSdk in ready().
 * Results are read from the "login <openId> <openKey>" string that awaitLogin returns, from the
 * server's accounts and request paths, and from toasts.
 */
package com.mc.sdk.user;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mc.platform.PlatformServer;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.user.ui.SelectLoginFgt;
import com.mc.sdk.user.ui.SignInFgt;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.tools.utils.LocalUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

    @Before
    public void ready() {
        initSdk();
    }

    /**
     * Only the latest toast is compared, so a test waiting for a text it has seen before must
     * reset toasts first.
     */
    private void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestSignsInThroughTheWelcomeAndIsSaved() {
        // A unique Android id makes the guest login create a new account instead of reusing one
        // from another test.
        setAndroidId(unique("device-"));
        MCActivity home = openLogin();
        click(home, "login_by_visitor");
        // The welcome dialog appears while login is finishing; once the login string arrives, its
        // name label must show the server's nickname for the account.
        Dialog welcome = awaitDialog("mc_change_account");

        String login = awaitLogin();
        User user = AppStaticData.getInstance().getUser();
        assertEquals("login " + user.getOpenId() + " " + user.getOpenKey(), login);
        assertEquals(server.account(user.getOpenId()).nickname, ((android.widget.TextView) view(welcome, "mc_user_name")).getText().toString());
        assertTrue(MCAPI.getInstance().isLogin());
        // The guest is saved locally with type "3", and the login screen finishes.
        assertEquals("3", LocalUserManager.getLocalUserList().get(0).getType());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAndroidIdTheGuestButtonOnlyToasts() {
        // Without an Android id the guest button only shows a toast, and no visitorIn request
        // appears among the requests made after the count.
        setAndroidId(null);
        int requests = server.paths.size();
        MCActivity home = openLogin();
        click(home, "login_by_visitor");

        assertEquals("该设备不支持游客登录", ShadowToast.getTextOfLatestToast());
        assertFalse(server.paths.subList(requests, server.paths.size()).contains("/sdk/v2/user/visitorIn"));
    }

    @Test
    public void accountRegistersAfterValidationAndAWrongPasswordIsRefused() {
        MCActivity screen = openLogin();
        click(screen, "login_by_account");
        click(screen, "mc_register");
        click(screen, "mc_change_account");
        // "abc" is too short and "my 1" contains a space; each must be refused with its own toast
        // before a valid unique name is accepted.
        type(screen, "mc_input_account", "abc");
        type(screen, "mc_input_password", "secret1");
        click(screen, "mc_sure");
        assertEquals("账号至少4位", ShadowToast.getTextOfLatestToast());
        type(screen, "mc_input_account", "my 1");
        click(screen, "mc_sure");
        assertEquals("不能包含空格", ShadowToast.getTextOfLatestToast());
        String name = unique("acct");
        type(screen, "mc_input_account", name);
        click(screen, "mc_sure");
        String registered = awaitLogin();
        assertTrue(registered.startsWith("login " + server.account(name).openId + " "));

        MCAPI.getInstance().logout();
        screen = openLogin();
        click(screen, "login_by_account");
        click(screen, "mc_change_account");
        type(screen, "mc_input_account", name);
        type(screen, "mc_input_password", "wrong-password");
        // A wrong password must be refused with the "密码错误" toast and leave the SDK logged out; the
        // same screen then signs in with the right password.
        click(screen, "mc_login");
        awaitToast("密码错误");
        assertFalse(MCAPI.getInstance().isLogin());

        type(screen, "mc_input_password", "secret1");
        click(screen, "mc_login");
        String login = awaitLogin();
        assertEquals("login " + server.account(name).openId + " " + server.account(name).openKey, login);
    }

    @Test
    public void phoneRegistersAndSignsInWithTheCodeSent() {
        String phone = uniquePhone();
        MCActivity screen = openLogin();
        click(screen, "login_by_account");
        click(screen, "mc_register");
        type(screen, "mc_input_phone", phone);
        click(screen, "mc_get_code");
        awaitToast("验证码已发送");
        // After the code is sent the button reads "60s" and is disabled; idling 61 seconds lets
        // the whole countdown run down, so the label is back to "获取验证码".
        assertEquals("60s", text(screen, "mc_get_code"));
        assertFalse(view(screen, "mc_get_code").isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(screen, "mc_get_code"));
        type(screen, "mc_input_code", server.code(phone));
        click(screen, "mc_sure");
        awaitLogin();
        assertEquals("2", AppStaticData.getInstance().getUser().getType());

        MCAPI.getInstance().logout();
        screen = openLogin();
        click(screen, "login_by_account");
        type(screen, "mc_input_phone", phone);
        // Registration already showed "验证码已发送", so toasts are reset first to make the wait match
        // only this request's toast.
        ShadowToast.reset();
        click(screen, "mc_get_code");
        awaitToast("验证码已发送");
        type(screen, "mc_input_code", server.code(phone));
        click(screen, "mc_login");
        String login = awaitLogin();
        assertEquals("login " + server.account(phone).openId + " " + server.account(phone).openKey, login);
    }

    @Test
    public void savedAccountsSignInQuicklyAndCanBePickedOrDeleted() {
        String first = unique("first");
        String second = unique("second");
        registerAccount(first);
        registerAccount(second);
        MCAPI.getInstance().logout();

        MCActivity select = openLogin();
        // The account registered last is preselected, and the popup lists both saved accounts with
        // the earlier one at row 1.
        assertEquals(second, text(select, "mc_user_name"));
        click(select, "mc_account_layout");
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) pop.getContentView().findViewById(ResUtil.view(select, "mc_game_container"));
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(ResUtil.view(select, "mc_item_user")).performClick();
        assertEquals(first, text(select, "mc_user_name"));

        click(select, "mc_sure");
        String login = awaitLogin();
        assertEquals("login " + server.account(first).openId + " " + server.account(first).openKey, login);

        MCAPI.getInstance().logout();
        select = openLogin();
        click(select, "mc_account_layout");
        pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        rows = (ViewGroup) pop.getContentView().findViewById(ResUtil.view(select, "mc_game_container"));
        // After the first account signs in it is expected at row 0, so deleting row 1 removes the
        // second and leaves only the first saved.
        rows.getChildAt(1).findViewById(ResUtil.view(select, "mc_img_user_del")).performClick();
        assertEquals(1, LocalUserManager.getLocalUserList().size());
        assertEquals(first, LocalUserManager.getLocalUserList().get(0).getNickname());
    }

    @Test
    public void aStaleSavedKeyLeadsToSignIn() {
        String name = unique("stale");
        registerAccount(name);
        MCAPI.getInstance().logout();
        // The saved user is replaced with one whose open key the server never issued; quick login
        // must show the expired-login toast and switch the current fragment to SignInFgt.
        User stale = savedUser(name);
        stale.setOpenKey("not-given-by-the-server");
        LocalUserManager.addUser2List(stale);

        MCActivity select = openLogin();
        click(select, "mc_sure");
        awaitToast("登录已失效，请重新登录");
        ShadowLooper.idleMainLooper();
        assertNotNull(select.getCurrentStackFragment().getChildFragmentManager()
                .findFragmentByTag(SignInFgt.class.getSimpleName()));
        assertNotNull(view(select, "mc_login"));
    }

    /**
     * Builds a saved User from the server's record of the account, copying its open id and key,
     * nickname and type.
     */
    private User savedUser(String name) {
        PlatformServer.Account account = server.account(name);
        User user = new User();
        user.setOpenId(account.openId);
        user.setOpenKey(account.openKey);
        user.setNickname(account.nickname);
        user.setType(account.type);
        return user;
    }

    @Test
    public void aSavedGuestSignsInAsVisitor() {
        setAndroidId(unique("device-"));
        // A guest signed in with this device's Android id is saved; quick login from the saved
        // guest must send visitorIn again and return the same open id.
        UserAPI.visitorLogin(screen(), androidId(), "1");
        String guest = awaitLogin().split(" ")[1];
        MCAPI.getInstance().logout();

        MCActivity select = openLogin();
        int requests = server.paths.size();
        click(select, "mc_sure");
        assertEquals(guest, awaitLogin().split(" ")[1]);
        assertTrue(server.paths.subList(requests, server.paths.size()).contains("/sdk/v2/user/visitorIn"));
    }

    private String androidId() {
        return LocalUtil.getAndroidId(activity);
    }

    @Test
    public void weiboPageSignsInThroughTheLoginBridge() throws Exception {
        MCActivity home = openLogin();
        click(home, "login_by_weibo");
        Dialog page = awaitDialog("mc_webview");
        MCWebView web = (MCWebView) view(page, "mc_webview");
        android.webkit.WebView inner = (android.webkit.WebView) web.getChildAt(0);
        assertTrue(shadowOf(inner).getLastLoadedUrl().contains("type=weibo"));

        // getJavascriptInterface returns a plain Object, so thirdLoginSuccess is looked up by name
        // with three String parameters and invoked by reflection.
        Object bridge = shadowOf(inner).getJavascriptInterface("login_api");
        Method success = bridge.getClass().getMethod("thirdLoginSuccess", String.class, String.class, String.class);
        String token = unique("token");
        success.invoke(bridge, token, "1", "weibo");

        String login = awaitLogin();
        assertFalse(page.isShowing());
        // The server keys the third-party account by type and token, so its open id must match;
        // the last word of the login string, the open key, is cut off before comparing.
        assertEquals("login " + server.account("weibo:" + token).openId, login.substring(0, login.lastIndexOf(' ')));
        assertEquals("4", AppStaticData.getInstance().getUser().getType());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGame() {
        setAndroidId(unique("device-"));
        UserAPI.visitorLogin(screen(), androidId(), "1");
        awaitLogin();

        MCAPI.getInstance().logout();

        assertTrue(heard.contains("logout"));
        assertFalse(MCAPI.getInstance().isLogin());
        // Logout must leave the current user without an open id.
        assertEquals(null, AppStaticData.getInstance().getUser().getOpenId());
    }

    @Test
    public void changeAccountOnTheWelcomeStopsTheLoginAndReopensTheScreen() {
        setAndroidId(unique("device-"));
        UserAPI.visitorLogin(screen(), androidId(), "1");
        Dialog welcome = awaitDialog("mc_change_account");

        // Change account on the welcome dialog must stop the login, so after three seconds of
        // looper time no "login" line was heard and the login activity restarts with TAG set to
        // SelectLoginFgt.
        view(welcome, "mc_change_account").performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertFalse(heard.stream().anyMatch(line -> line.startsWith("login")));
        assertFalse(MCAPI.getInstance().isLogin());
        assertEquals(SelectLoginFgt.class.getSimpleName(), shadowOf(activity).getNextStartedActivity().getStringExtra("TAG"));
    }
}
