/*
 * Drives one game session through the SDK under Robolectric: init, guest login, an enter-game
 * report, a payment page, the float button, exit and logout. A game id, key and config are
 * registered with PlatformServer before the SDK is used, and init later gets the same id and key.
 * Callback results are written into one-element arrays, because the anonymous listener can only
 * reach effectively final locals. waitFor polls those arrays, or looks for a dialog, so each step
 * only starts once the one before has answered.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.mc.platform.PlatformServer;
import com.mc.sdk.MCAPI;
import com.mc.sdk.MCCheckList;
import com.mc.sdk.MCListener;
import com.mc.sdk.analysis.bean.MCGameData;
import com.mc.sdk.iap.bean.MCOrder;
import com.mc.sdk.user.MCActivity;
import com.mc.sdk.xutils.tools.utils.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game's part, played on Robolectric against the platform server stand-in:
 * mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    /** Lets the SDK's threads and the main looper run until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds, and each round sleeps 10 ms of real time, so SDK worker threads
        // get about 4 s in all. When the limit is reached the loop just ends without failing.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Also runs the main-thread work that was posted after the condition became true, so
        // callbacks queued in the last round still take effect.
        ShadowLooper.idleMainLooper();
    }

    private static View find(Activity screen, String id) {
        return screen.findViewById(ResUtil.view(screen, id));
    }

    private static Dialog dialogWith(String id) throws InterruptedException {
        // Checks for the view id as well as for a dialog, because an earlier or unrelated dialog
        // can still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(ResUtil.view(ShadowDialog.getLatestDialog().getContext(), id)) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void play() throws Exception {
        // The game id "100001" and key "example-key" here must match the arguments passed to
        // sdk.init below.
        PlatformServer server = new PlatformServer();
        Map<String, Object> config = new HashMap<>();
        config.put("float_button", 1);
        config.put("real_auth_login", 0);
        config.put("real_auth_pay", 0);
        config.put("exit_img", PlatformServer.EXIT_IMAGE);
        server.addGame("100001", "example-key", config);
        server.pointAt();
        MCCheckList.isSandbox = true;
        // Makes Settings.canDrawOverlays report the permission as granted, so the float button can
        // be shown.
        ShadowSettings.setCanDrawOverlays(true);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the device a fixed ANDROID_ID, so every run reads the same device id.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // One-element arrays, so the listener can write results that the waitFor conditions below
        // then read.
        final String[] loggedIn = {null};
        final boolean[] exited = {false};
        MCAPI sdk = MCAPI.getInstance();
        sdk.addCallback(new MCListener() {
            public void init(int code, String msg) { say("SDK answered init: " + code + " " + msg); }
            public void login(String openId, String openKey) { loggedIn[0] = openId; say("SDK answered login: openId " + openId); }
            public void logout() { say("SDK answered logout"); }
            public void payPageClose() { say("SDK answered payPageClose"); }
            public void exit() { exited[0] = true; say("SDK answered exit"); }
        });

        say("initThirdAnalyse");
        sdk.initThirdAnalyse("example-analyse-key");
        say("init");
        sdk.init(game, "100001", "example-key");

        say("login, then tap the guest button");
        sdk.login();
        // Robolectric only records the activity that sdk.login started, so the test takes the
        // recorded intent and builds MCActivity from it itself.
        Intent loginScreen = shadowOf(game).getNextStartedActivity();
        MCActivity screen = Robolectric.buildActivity(MCActivity.class, loginScreen).setup().get();
        // Runs the work the new screen posted during setup, so its views are ready before the
        // click.
        ShadowLooper.idleMainLooper();
        find(screen, "login_by_visitor").performClick();
        // Login is finished only once the listener has received an openId.
        waitFor(() -> loggedIn[0] != null);

        say("reportData: enter game");
        MCGameData data = new MCGameData();
        data.setDataType(1);
        data.setRoleId("r1");
        data.setRoleName("Hero");
        data.setRoleLevel(1);
        data.setZoneId("s1");
        data.setZoneName("Server 1");
        sdk.reportData(data);

        say("pay 6.00 for 60 gems");
        MCOrder order = new MCOrder();
        order.setCp_order_id("cp-1");
        order.setProduct_id("gems60");
        order.setProduct_name("60 gems");
        order.setReal_pay_money(6f);
        order.setServer_id("s1");
        order.setRole_id("r1");
        order.setRole_name("Hero");
        sdk.pay(order);
        Dialog payPage = dialogWith("mc_webview");
        View web = payPage.findViewById(ResUtil.view(game, "mc_webview"));
        // The mc_webview view is a ViewGroup whose first child is the WebView. Its shadow records
        // the requested URL without loading it.
        say("pay page loads " + shadowOf((android.webkit.WebView) ((android.view.ViewGroup) web).getChildAt(0)).getLastLoadedUrl());
        payPage.findViewById(ResUtil.view(game, "mc_back")).performClick();

        say("showFloat");
        sdk.showFloat(game);
        ShadowLooper.idleMainLooper();

        say("exit, then tap exit");
        sdk.exit();
        // The same id, mc_exit, is used both to find the exit dialog and to find the button to tap
        // inside it.
        dialogWith("mc_exit").findViewById(ResUtil.view(game, "mc_exit")).performClick();
        waitFor(() -> exited[0]);

        say("logout");
        sdk.logout();
        server.stop();
    }
}
