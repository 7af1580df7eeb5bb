package com.mc.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mc.platform.PlatformServer;
import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.floatview.FloatViewManager;
import com.mc.sdk.user.MCActivity;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.ImageDownLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh Robolectric activity with the SDK's singletons cleared, against one
 * platform server stand-in shared by the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final String GAME_ID = "100001";
    protected static final String GAME_KEY = "game-key-1";
    protected static PlatformServer server;

    /** What the game's listener heard, one line per call. */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected Activity activity;

    protected final MCListener listener = new MCListener() {
        public void init(int code, String error) { heard.add("init " + code + " " + error); }
        public void login(String openId, String openKey) { heard.add("login " + openId + " " + openKey); }
        public void logout() { heard.add("logout"); }
        public void payPageClose() { heard.add("payPageClose"); }
        public void exit() { heard.add("exit"); }
    };

    @Before
    public void freshSdk() throws Exception {
        if (server == null) {
            server = new PlatformServer();
            server.pointAt();
        }
        server.addGame(GAME_ID, GAME_KEY, config(1, 1));
        server.refuseLogs = false;
        server.logs.clear();
        MCCheckList.isSandbox = true;
        clear(MCAPI.class, "mcAPI");
        clear(Analysis.class, "ourInstance");
        clear(ConfigManager.class, "instance");
        clear(FloatViewManager.class, "instance");
        clear(ImageDownLoader.class, "instance");
        clear(ActivityResultManager.class, "instance");
        Constructor<AppStaticData> fresh = AppStaticData.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        set(AppStaticData.class, "ourInstance", fresh.newInstance());
        AppStaticData.analyseKey = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MCAPI.getInstance().addCallback(listener);
    }

    /** The game config the stand-in answers with: float button and pay real-name switches. */
    protected static Map<String, Object> config(int floatButton, int realAuthPay) {
        Map<String, Object> config = new HashMap<>();
        config.put("float_button", floatButton);
        config.put("real_auth_login", 0);
        config.put("real_auth_pay", realAuthPay);
        config.put("bbs_menu", 1);
        config.put("news_menu", 1);
        config.put("bbs_url", "http://test.gamecenter.sdkstudio.example/sdk/v2/web/bbsCenter");
        config.put("exit_img", PlatformServer.EXIT_IMAGE);
        return config;
    }

    /** MCAPI.init as a game calls it, waiting until the config has been applied. */
    protected void initSdk() {
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        await("config applied", () -> ConfigManager.getInstance().getExitImgUrl().length() > 0);
    }

    protected void setAndroidId(String id) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** MCAPI.login, and the login screen it opens (MCActivity) with its first page shown. */
    protected MCActivity openLogin() {
        MCAPI.getInstance().login();
        return startNext(MCActivity.class);
    }

    /** A screen of the SDK's own to call UserAPI from, which it finishes after signing in. */
    protected static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity that the game activity asked for last. */
    protected <T extends Activity> T startNext(Class<T> type) {
        return startNext(activity, type);
    }

    /** Starts the activity that from asked for last. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    protected static View view(Activity screen, String id) {
        return screen.findViewById(ResUtil.view(screen, id));
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.view(dialog.getContext(), id));
    }

    protected static void click(Activity screen, String id) {
        view(screen, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    protected static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    protected static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    protected static String uniquePhone() {
        return "138" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Registers an account and waits for the game to hear its login. */
    protected String registerAccount(String name) {
        UserAPI.signInGameByAccount(screen(), true, name, "secret1");
        return awaitLogin();
    }

    /** Has the stand-in send a new code to phone, and gives it. */
    protected String codeFor(String phone) {
        String before = server.code(phone);
        UserAPI.sendVerifyCode(activity, "3", phone, false, new TextView(activity));
        await("new code for " + phone, () -> server.code(phone) != null && server.code(phone) != before);
        return server.code(phone);
    }

    /** Waits for a showing dialog that holds the view id, and gives the newest such. */
    protected static Dialog awaitDialog(String id) {
        await("dialog with " + id, () -> showingWith(id) != null);
        return showingWith(id);
    }

    private static Dialog showingWith(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && view(shown.get(i), id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Fails unless the dialog's content is laid out at least dimen_sdk_main_width wide. */
    protected static void assertMainWidth(Dialog dialog) {
        ShadowLooper.idleMainLooper();
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        int main = content.getResources().getDimensionPixelSize(
                ResUtil.dimen(dialog.getContext(), "dimen_sdk_main_width"));
        assertTrue(content.getWidth() + " px wide, not " + main, content.getWidth() >= main);
    }

    /** Waits for the game to hear login, and gives the line. */
    protected String awaitLogin() {
        await("login", () -> heard.stream().anyMatch(line -> line.startsWith("login ")));
        String line = heard.stream().filter(l -> l.startsWith("login ")).findFirst().get();
        heard.clear();
        return line;
    }

    /**
     * Runs the main looper, with the clock going 50 ms a round, until cond holds; at most ten
     * seconds of real time.
     */
    protected static void await(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        set(type, field, null);
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
