/*
 * Robolectric tests for the SDK's floating overlay view. Each test initialises the SDK and gets a
 * fresh account name. It finds the float by scanning the views held by the shadow window manager
 * for a FloatSmallView. It then sends hand-built touch events straight to the view's move child to
 * drag it, snap it to an edge and open its menu. The main looper is idled wherever a result
 * depends on posted or delayed work. The tests cover the permission tips shown when overlays are
 * refused, the gift red point, edge snapping, the user-center page hiding the float, pause and
 * resume, and changing account.
 */
package com.mc.sdk.floatview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatTest extends SdkTestBase {

    /**
     * Account name for this test, set anew before each test so server.account(name) finds only
     * this test's account.
     */
    private String name;

    @Before
    public void signedIn() {
        initSdk();
        // Long.toString(nanoTime, 36) gives a short base-36 suffix, so every run and test signs in
        // a different account.
        name = "floater" + Long.toString(System.nanoTime(), 36);
    }

    /**
     * Signs in with the fixed password and blocks until awaitLogin returns; the red-point test
     * inlines these two steps because it must change the server account between them.
     */
    private void signIn() {
        UserAPI.signInGameByAccount(screen(), true, name, "secret1");
        awaitLogin();
    }

    private List<View> overlay() {
        // The shadow window manager lists the views currently added as windows, so a float that
        // was removed no longer appears here.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Returns the first attached FloatSmallView, or null when none is attached; tests compare
     * against null to assert the float is hidden.
     */
    private FloatSmallView floatView() {
        for (View v : overlay()) {
            if (v instanceof FloatSmallView) {
                return (FloatSmallView) v;
            }
        }
        return null;
    }

    /**
     * Builds a single-pointer event with zero down and event times and meta state 0, and
     * dispatches it so the view's own touch handling runs. The event is recycled afterwards
     * because obtain takes it from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void withoutOverlayPermissionTheTipsLeadToTheSetting() {
        // With overlay drawing refused, sign-in shows a tips dialog instead of the float; its OK
        // button must start the overlay-permission settings screen, and no float gets attached.
        ShadowSettings.setCanDrawOverlays(false);
        signIn();
        Dialog tips = awaitDialog("mc_dialog_btn_ok");
        view(tips, "mc_dialog_btn_ok").performClick();

        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals(null, floatView());
    }

    @Test
    public void floatShowsRedPointsDragsSnapsAndOpensItsMenu() {
        ShadowSettings.setCanDrawOverlays(true);
        // The server record exists only once the sign-in request arrives, so the test waits for it
        // and sets giftShow to 1 before awaitLogin; the gift red point is then expected to become
        // visible.
        UserAPI.signInGameByAccount(screen(), true, name, "secret1");
        await("account", () -> server.account(name) != null);
        server.account(name).giftShow = 1;
        awaitLogin();
        await("float shown", () -> floatView() != null);
        FloatSmallView view = floatView();
        await("red point", () -> view.findViewById(ResUtil.view(activity,
                "mc_float_red_point_gift")).getVisibility() == View.VISIBLE);

        // Dropping the float at width - 40 must snap it to the right edge, so params.x ends up at
        // screenWidth itself; for example, with a width of 480 a drop at 440 lands at x 480.
        int width = FloatViewManager.screenWidth;
        touch(view.move, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view.move, MotionEvent.ACTION_MOVE, width - 40, 200);
        touch(view.move, MotionEvent.ACTION_UP, width - 40, 200);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(width, params.x);

        // A down and an up at the same point, with no move between them, count as a tap, and the
        // tap opens the small menu.
        touch(view.move, MotionEvent.ACTION_DOWN, width - 40, 200);
        touch(view.move, MotionEvent.ACTION_UP, width - 40, 200);
        View menu = view.findViewById(ResUtil.view(activity, "mc_float_layout_small"));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(ConfigManager.getInstance().isNewsOn());
        view.findViewById(ResUtil.view(activity, "mc_float_layout_user_center")).performClick();
        Dialog page = awaitDialog("mc_webview");
        // MCWebView holds a platform WebView as its first child; the shadow reports the last URL
        // that child loaded, which must be the user-center URL followed by a query carrying this
        // account's open_id.
        String url = shadowOf((android.webkit.WebView) ((MCWebView) view(page, "mc_webview")).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(RequestBuilder.getGoUserCenterURL() + "?"));
        assertTrue(url, url.contains("open_id=" + server.account(name).openId));
        assertEquals(View.GONE, menu.getVisibility());
        // Opening the page collapses the menu and detaches the float; back plus an idle of the
        // looper must reattach the very same view instance.
        assertEquals("the float hides under the page", null, floatView());
        view(page, "mc_back").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(view, floatView());

        touch(view.move, MotionEvent.ACTION_DOWN, width - 40, 200);
        touch(view.move, MotionEvent.ACTION_UP, width - 40, 200);
        // Idling six seconds of looper time runs delayed messages, and the open menu is expected
        // to close on its own within that time.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("the menu closes by itself", View.GONE, menu.getVisibility());
    }

    @Test
    public void pauseHidesResumeShowsAndChangeAccountLogsOut() {
        ShadowSettings.setCanDrawOverlays(true);
        signIn();
        await("float shown", () -> floatView() != null);
        FloatSmallView view = floatView();

        MCAPI.getInstance().onPause();
        assertEquals(null, floatView());
        MCAPI.getInstance().onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(view, floatView());

        // A tap at (10, 10) opens the menu so the change-account button can be clicked; that click
        // must log out, as seen in the "logout" entry of heard, and remove the float window.
        touch(view.move, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view.move, MotionEvent.ACTION_UP, 10, 10);
        view.findViewById(ResUtil.view(activity, "mc_change_account")).performClick();
        assertTrue(heard.contains("logout"));
        assertEquals(null, floatView());
        assertFalse(FloatViewManager.getInstance().isWindowShowing());
    }
}
