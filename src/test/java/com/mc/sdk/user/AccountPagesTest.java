/*
 * Tests the account pages reached from MCActivity and MCUserActivity: recovering a password by
 * phone, upgrading a guest by phone and by account, binding a phone, and the real-name dialog
 * shown after login. Base-class helpers type into and click views by resource name. enterPhone
 * fetches each verification code from the server's record. Where shown, results are checked in
 * three places: the SDK's current user in AppStaticData, the saved list in LocalUserManager, and
 * the server's account.
 */
package com.mc.sdk.user;

import android.app.Dialog;
import android.widget.TextView;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.MCCheckList;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.user.utils.DialogUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountPagesTest extends SdkTestBase {

    /** Fills in phone and the code it gets on a page with the phone block. */
    void enterPhone(MCUserActivity page, String phone) {
        type(page, "mc_input_phone", phone);
        ShadowToast.reset();
        click(page, "mc_get_code");
        await("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(page, "mc_input_code", server.code(phone));
    }

    @Test
    public void forgottenPasswordIsFoundByPhoneAndReset() {
        initSdk();
        String name = unique("forget");
        registerAccount(name);
        String phone = uniquePhone();
        // A phone is bound first so that recovery has a phone to match, and logging out afterwards
        // lets the test start from the login screen.
        UserAPI.bindPhone(screen(), phone, codeFor(phone));
        awaitLogin();
        MCAPI.getInstance().logout();

        MCActivity login = openLogin();
        click(login, "login_by_account");
        click(login, "mc_change_account");
        click(login, "mc_forget_password");
        MCUserActivity find = startNext(login, MCUserActivity.class);
        type(find, "mc_et_account_be_find", name);
        enterPhone(find, phone);
        click(find, "mc_sure");
        // On success the find page finishes itself and starts the reset page, which arrives with
        // the account name already filled in.
        await("find page done", find::isFinishing);

        MCUserActivity reset = startNext(find, MCUserActivity.class);
        assertEquals(name, text(reset, "mc_et_account_be_find"));
        // Passwords that don't match must be refused on the device: no resetPwdByPhone request may
        // appear among the requests made since this count was taken.
        int requests = server.paths.size();
        type(reset, "mc_et_new_pwd", "newpass1");
        type(reset, "mc_et_new_pwd_confirm", "newpass2");
        click(reset, "mc_sure");
        assertFalse(server.paths.subList(requests, server.paths.size()).contains("/sdk/v2/user/resetPwdByPhone"));
        type(reset, "mc_et_new_pwd_confirm", "newpass1");
        click(reset, "mc_sure");
        await("reset", reset::isFinishing);

        // Signing in with the new password must reach the same account, as the open id in the
        // login string shows.
        UserAPI.signInGameByAccount(screen(), false, name, "newpass1");
        assertTrue(awaitLogin().startsWith("login " + server.account(name).openId));
    }

    @Test
    public void guestUpgradesByPhoneAndByAccount() {
        initSdk();
        UserAPI.visitorLogin(screen(), unique("guest"), "1");
        String guest = awaitLogin().split(" ")[1];

        // upgradeVisitor shows a notify dialog whose right button opens the upgrade page.
        DialogUtil.upgradeVisitor();
        click(awaitDialog("mc_notify_right_button"));
        MCUserActivity page = startNext(MCUserActivity.class);
        String phone = uniquePhone();
        enterPhone(page, phone);
        click(page, "mc_sure");
        // The upgrade keeps the guest's open id, and both the current user and the first saved
        // user change their type to "2".
        assertEquals(guest, awaitLogin().split(" ")[1]);
        assertEquals("2", AppStaticData.getInstance().getUser().getType());
        assertEquals("2", LocalUserManager.getLocalUserList().get(0).getType());

        UserAPI.visitorLogin(screen(), unique("guest"), "1");
        String second = awaitLogin().split(" ")[1];
        // showUpgradeAccount opens the upgrade page directly, and mc_change_account switches it to
        // the account-and-password form.
        UserAPI.showUpgradeAccount();
        page = startNext(MCUserActivity.class);
        click(page, "mc_change_account");
        String name = unique("upgraded");
        type(page, "mc_input_account", name);
        type(page, "mc_input_password", "secret1");
        click(page, "mc_sure");
        // The upgraded user keeps the second guest's open id and takes the new name as nickname,
        // while the server account gets type "1".
        assertEquals(second, awaitLogin().split(" ")[1]);
        assertEquals(name, AppStaticData.getInstance().getUser().getNickname());
        assertEquals("1", server.account(name).type);
    }

    /**
     * Presses the right button of a notify dialog, which these tests use to go on to the next
     * page.
     */
    private static void click(Dialog dialog) {
        view(dialog, "mc_notify_right_button").performClick();
    }

    @Test
    public void bindPhonePageBindsThePhone() {
        initSdk();
        String name = unique("binder");
        registerAccount(name);

        DialogUtil.bindPhone();
        click(awaitDialog("mc_notify_right_button"));
        MCUserActivity page = startNext(MCUserActivity.class);
        // The bind page shows the signed-in account's name before any phone is entered.
        assertEquals(name, text(page, "mc_et_account_guest"));
        String phone = uniquePhone();
        enterPhone(page, phone);
        click(page, "mc_sure");

        awaitLogin();
        // Binding must store the phone on the server account and set the current user's isSecure
        // to "1".
        assertEquals(phone, server.account(name).phone);
        assertEquals("1", AppStaticData.getInstance().getUser().getIsSecure());
    }

    @Test
    public void realNameDialogAfterLoginChecksTheIdCard() {
        // Setting real_auth_login to 1 in the game config makes the real-name dialog appear right
        // after registration.
        Map<String, Object> config = config(0, 0);
        config.put("real_auth_login", 1);
        server.addGame(GAME_ID, GAME_KEY, config);
        initSdk();
        String name = unique("real");
        registerAccount(name);

        Dialog auth = awaitDialog("mc_et_idcard");
        assertMainWidth(auth);
        ((TextView) view(auth, "mc_et_realname")).setText("张三");
        ((TextView) view(auth, "mc_et_idcard")).setText("110105194912310021");
        view(auth, "mc_sure").performClick();
        // The first number is refused on the device with a toast, and the dialog stays open for
        // another try.
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());

        // Debug mode is on during the accepted submission so debug logging runs; every log line is
        // then checked not to contain the ID number, and the flag is reset so later tests are
        // unaffected.
        MCCheckList.isDebug = true;
        ((TextView) view(auth, "mc_et_idcard")).setText("11010519491231002X");
        view(auth, "mc_sure").performClick();
        await("auth done", () -> !auth.isShowing());
        MCCheckList.isDebug = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the ID number stays out of the log: " + item.msg, item.msg.contains("11010519491231002X"));
        }
        // Success must mark the user as real-name authenticated in memory, in the saved list and
        // on the server.
        assertEquals("1", AppStaticData.getInstance().getUser().getIsRealNameAuth());
        assertEquals("1", LocalUserManager.getLocalUserList().get(0).getIsRealNameAuth());
        assertEquals("1", server.account(name).isRealNameAuth);
    }
}
