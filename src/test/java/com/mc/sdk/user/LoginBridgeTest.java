/*
 * Tests the login_api JavaScript interface that the SDK's web dialog gives its pages. Setup opens
 * the web dialog and takes the interface object from the shadow of the inner WebView. The tests
 * then call its methods directly, as page script would: copying text, opening a pay link, updating
 * the user, closing, logging out, resetting a password, binding a phone and upgrading a guest.
 * Calls whose effects are posted to the main thread are followed by an idle of the main looper
 * before any assertion.
 */
package com.mc.sdk.user;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.user.utils.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls login_api as a page in the SDK's web dialog does.
 */
public class LoginBridgeTest extends SdkTestBase {

    /**
     * The dialog, bridge and inner WebView are set up again before each test by openPage.
     */
    private Dialog page;
    private UserJavaScript bridge;
    private android.webkit.WebView inner;

    @Before
    public void openPage() {
        initSdk();
        DialogUtil.showWebDialog(activity, "http://testhd.my.sdkplatform.example/sdk/v2/web/userCenter", "用户中心");
        page = awaitDialog("mc_webview");
        inner = (android.webkit.WebView) ((MCWebView) view(page, "mc_webview")).getChildAt(0);
        bridge = (UserJavaScript) shadowOf(inner).getJavascriptInterface("login_api");
    }

    @Test
    public void pageCommandsCloseLogOutPayCopyAndUpdateTheUser() {
        // The page's WebView settings must not allow file URLs to read other files.
        assertFalse("file pages read no other files", inner.getSettings().getAllowFileAccessFromFileURLs());
        registerAccount(unique("bridge"));

        // The copied text is expected on the clipboard with its surrounding spaces trimmed.
        bridge.sdkCopy("  gift-code-42 ");
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code-42", clipboard.getText().toString());

        // A pay link must start an ACTION_VIEW activity with the link unchanged as its data.
        bridge.sdkH5Pay("weixin://pay/order-1");
        ShadowLooper.idleMainLooper();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://pay/order-1", pay.getDataString());

        // With an empty JSON object REALNAME_AUTH still marks the current user as authenticated,
        // while BIND_PHONE takes user fields from its JSON, so the nickname becomes "renamed".
        bridge.sdkUserUpdate(UserJavaScript.REALNAME_AUTH, "{}");
        assertEquals("1", AppStaticData.getInstance().getUser().getIsRealNameAuth());
        bridge.sdkUserUpdate(UserJavaScript.BIND_PHONE, "{\"openId\":\"77\",\"openKey\":\"k\",\"nickname\":\"renamed\",\"type\":\"1\"}");
        assertEquals("renamed", AppStaticData.getInstance().getUser().getNickname());

        bridge.sdkClose();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isShowing());

        // Logout through the bridge must tell the game "logout" and leave the SDK logged out.
        bridge.sdkLogout();
        ShadowLooper.idleMainLooper();
        assertTrue(heard.contains("logout"));
        assertFalse(MCAPI.getInstance().isLogin());
    }

    @Test
    public void pageAccountFormsResetBindAndUpgrade() {
        String name = unique("reset");
        registerAccount(name);
        String phone = uniquePhone();
        // Binding acts on the account signed in by registerAccount, and the bound phone must show
        // up on that server account.
        bridge.bindPhone(phone, codeFor(phone));
        awaitLogin();
        assertEquals(phone, server.account(name).phone);

        // A reset by phone code must show the "密码已重置" toast, after which the changed password
        // signs in.
        bridge.resetPassword(phone, codeFor(phone), "changed1");
        await("reset", () -> "密码已重置".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        UserAPI.signInGameByAccount(screen(), false, name, "changed1");
        awaitLogin();

        UserAPI.visitorLogin(screen(), unique("guest"), "1");
        String guest = awaitLogin().split(" ")[1];
        String upgraded = unique("up");
        // Upgrading a guest by account keeps the guest's open id and creates a server account of
        // type "1" under the new name.
        bridge.upgrade2Account(upgraded, "secret1");
        assertEquals(guest, awaitLogin().split(" ")[1]);
        assertEquals("1", server.account(upgraded).type);

        UserAPI.visitorLogin(screen(), unique("guest"), "1");
        String guest2 = awaitLogin().split(" ")[1];
        String phone2 = uniquePhone();
        // Upgrading by phone keeps the guest's open id, and the server account found by that phone
        // has type "2".
        bridge.upgrade2Phone(phone2, codeFor(phone2));
        assertEquals(guest2, awaitLogin().split(" ")[1]);
        assertEquals("2", server.account(phone2).type);
    }
}
