/*
 * Tests the payment and exit flows, starting each time from a freshly signed-in account whose open
 * id is kept from the login string. The payment tests build an order and pass through the
 * real-name dialog. They then match the pay page URL against the order the server recorded, and
 * they check the toasts for a null order, a missing product id and a dead network. The exit test
 * checks the configured image, that back returns to the game with the float showing, and that
 * confirming tells the game to exit.
 */
package com.mc.sdk.iap;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.platform.PlatformServer;
import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.floatview.FloatViewManager;
import com.mc.sdk.iap.bean.MCOrder;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.ui.MCWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayAndExitTest extends SdkTestBase {

    private String openId;

    @Before
    public void signedIn() {
        initSdk();
        UserAPI.signInGameByAccount(screen(), true, "payer" + Long.toString(System.nanoTime(), 36), "secret1");
        // awaitLogin yields "login <openId> <openKey>", so index 1 after splitting on spaces is
        // the open id that page URLs must carry.
        openId = awaitLogin().split(" ")[1];
    }

    /**
     * Builds a complete order for the given product id; a null product id is used to provoke a
     * server error, and the nanoTime-based cp order id keeps each order distinct.
     */
    private MCOrder order(String productId) {
        MCOrder order = new MCOrder();
        order.setCp_order_id("cp-" + System.nanoTime());
        order.setProduct_id(productId);
        order.setProduct_name("60 gems");
        order.setReal_pay_money(6f);
        order.setServer_id("s1");
        order.setRole_id("r1");
        order.setRole_name("Hero");
        return order;
    }

    private static String loadedUrl(Dialog page) {
        MCWebView web = (MCWebView) view(page, "mc_webview");
        return shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void payCreatesTheOrderAndOpensItsPageAfterTheRealNameDialog() {
        // The server's order count is taken first, so the new order is the entry at that index
        // once the count grows.
        int orders = server.orders.size();
        MCAPI.getInstance().pay(order("p60"));
        Dialog auth = awaitDialog("mc_et_idcard");
        assertMainWidth(auth);
        // Closing the real-name dialog without filling it in must still let payment go on to the
        // pay page.
        view(auth, "mc_close").performClick();

        Dialog page = awaitDialog("mc_webview");
        assertEquals("充值中心", ((TextView) view(page, "mc_web_title")).getText().toString());
        await("order", () -> server.orders.size() > orders);
        String orderId = server.orders.get(orders).get("order_id");
        String url = loadedUrl(page);
        // The page URL must start with the pay page and the order_id the server recorded, followed
        // by "&" and further parameters that include the open id.
        assertTrue(url, url.startsWith(PlatformServer.PAY_PAGE + "?order_id=" + orderId + "&"));
        assertTrue(url, url.contains("open_id=" + openId));
        assertEquals("p60", server.orders.get(orders).get("product_id"));
    }

    @Test
    public void payProblemsEndInAToast() throws Exception {
        MCAPI.getInstance().pay(null);
        assertEquals("订单信息不能为空！", ShadowToast.getTextOfLatestToast());

        // The game is registered again and the SDK is re-initialised with a new sign-in; an order
        // without a product id is then refused by the server, and its error code and message
        // appear in the toast.
        server.addGame(GAME_ID, GAME_KEY, config(0, 0));
        initSdk();
        UserAPI.signInGameByAccount(screen(), true, "payer" + Long.toString(System.nanoTime(), 36), "secret1");
        awaitLogin();
        MCAPI.getInstance().pay(order(null));
        await("error toast", () -> ShadowToast.showedToast("创建订单错误 code:3001, message:商品不存在"));

        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so a proxy pointed at that port makes the order request fail with the "创建订单异常:"
        // toast.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        socket.close();
        try {
            MCAPI.getInstance().pay(order("p60"));
            await("net toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("创建订单异常:"));
        } finally {
            // server.pointAt() sits in finally, so it runs even when the await fails.
            server.pointAt();
        }
    }

    @Test
    public void exitShowsTheConfiguredImageAndTellsTheGame() {
        ShadowSettings.setCanDrawOverlays(true);
        MCAPI.getInstance().exit();
        Dialog exit = awaitDialog("mc_exit_img");
        assertMainWidth(exit);
        await("exit image", () -> ((ImageView) view(exit, "mc_exit_img")).getDrawable() != null);

        // Back dismisses the exit dialog without reporting "exit" to the game, and once the looper
        // is idled the float window is showing again.
        view(exit, "mc_back").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());
        assertFalse(heard.contains("exit"));
        assertTrue("the float comes back", FloatViewManager.getInstance().isWindowShowing());

        // A second exit call shows the dialog again; its exit button closes it and the game hears
        // "exit".
        MCAPI.getInstance().exit();
        Dialog again = awaitDialog("mc_exit");
        assertNotNull(again);
        view(again, "mc_exit").performClick();
        assertFalse(again.isShowing());
        assertTrue(heard.contains("exit"));
    }
}
