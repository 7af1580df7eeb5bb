/*
 * Checks that MCAPI.init applies the game config the test server returns, and that a wrong game
 * key leaves the defaults in place. The first test expects the exit image to be downloaded into
 * the cache, under the MD5 of its URL.
 */
package com.mc.sdk;

import com.mc.platform.PlatformServer;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.xutils.ImageDownLoader;
import com.mc.sdk.xutils.tools.utils.DigestUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ConfigTest extends SdkTestBase {

    @Test
    public void initAppliesTheServersConfigAndCachesTheExitImage() {
        // config(0, 1) turns the float button off and the pay real-name check on, so each
        // assertion below differs from a default.
        server.addGame(GAME_ID, GAME_KEY, config(0, 1));
        initSdk();

        assertFalse(ConfigManager.getInstance().isShowFloat());
        assertTrue(ConfigManager.getInstance().isShowPayRealNameAuth());
        assertFalse(ConfigManager.getInstance().isShowLoginRealNameAuth());
        assertTrue(ConfigManager.getInstance().isNewsOn());
        File cached = new File(activity.getCacheDir(), "mcsdk/" + DigestUtil.md5(PlatformServer.EXIT_IMAGE));
        // The image downloads in the background, so the test waits for the file rather than
        // checking at once.
        await("exit image cached", cached::isFile);
        ImageDownLoader loader = ImageDownLoader.getInstance(activity);
        assertSame("one download pool", loader.getThreadPool(), loader.getThreadPool());
    }

    @Test
    public void aWrongGameKeyIsRefusedAndTheDefaultsStay() {
        MCAPI.getInstance().init(activity, GAME_ID, "not-the-key");
        // The test waits for the refusal toast; once it has shown, init is finished and no config
        // can still arrive.
        await("refusal toast", () -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));

        // The defaults stay: float button on, exit image URL empty.
        assertTrue(ConfigManager.getInstance().isShowFloat());
        assertEquals("", ConfigManager.getInstance().getExitImgUrl());
    }
}
