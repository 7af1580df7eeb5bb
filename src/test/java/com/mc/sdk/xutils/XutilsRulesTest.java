/*
 * Checks, under Robolectric's emulated Android, the rules kept by several xutils helpers: ID card
 * validation, the store's answers for absent keys, how the request wrapper rewrites a URL when the
 * local-debug and sandbox flags are both on, the channel fallback and the network-type codes. Each
 * test stands alone, and the one that changes MCCheckList's static flags sets them back in a
 * finally block so later tests see the usual setting.
 */
package com.mc.sdk.xutils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mc.sdk.MCCheckList;
import com.mc.sdk.xutils.http.utils.NetRequestWrapper;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.IDCardUtils;
import com.mc.sdk.xutils.tools.utils.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XutilsRulesTest {

    /**
     * Robolectric's application is the Context that DBUtil, ChannelUtil and NetWorkUtils read from
     * in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idCardNeedsItsCheckDigitAndARealBirthDate() {
        assertTrue(IDCardUtils.validateCard("11010519491231002X"));
        // A lower-case x as the last character is accepted just as the upper-case X above is.
        assertTrue(IDCardUtils.validateCard("11010519491231002x"));
        assertFalse("wrong check digit", IDCardUtils.validateCard("110105194912310021"));
        assertFalse("30 February", IDCardUtils.validateCard("110105194902300020"));
        assertFalse("born in the future", IDCardUtils.validateCard("110105209912310029"));
        // The shorter fifteen-character form is accepted too, and the next case shows its date is
        // still checked.
        assertTrue("old 15-digit form", IDCardUtils.validateCard("110105491231002"));
        assertFalse("15 digits, bad date", IDCardUtils.validateCard("110105491331002"));
        // Fourteen characters match neither accepted length, so the card is rejected.
        assertFalse(IDCardUtils.validateCard("11010519491231"));
    }

    @Test
    public void missingKeysReadAsNullOrZero() {
        // Absent keys read as null for strings and as zero for the number types, rather than
        // throwing.
        assertNull(DBUtil.getString(app, "test_db", "none"));
        assertEquals(0, DBUtil.getInteger(app, "test_db", "none"));
        assertEquals(0L, DBUtil.getLong(app, "test_db", "none"));
        // After remove, the stored 3 is gone and the read falls back to the same zero that an
        // absent key gives.
        DBUtil.setInteger(app, "test_db", "count", 3);
        DBUtil.remove(app, "test_db", "count");
        assertEquals(0, DBUtil.getInteger(app, "test_db", "count"));
    }

    @Test
    public void localSandboxDebugSwapsSchemeAndHostForTheLocalDomain() {
        // Only isSandbox's old value is saved; isLocalDebug is set back to false whatever it held
        // before.
        boolean sandbox = MCCheckList.isSandbox;
        MCCheckList.isLocalDebug = true;
        MCCheckList.isSandbox = true;
        try {
            String url = new NetRequestWrapper("http://testhd.my.sdkplatform.example/my_67895/login").filterRequestUrl();
            // The path /my_67895/login is kept, while scheme and host are swapped for the local
            // sandbox domain constant.
            assertEquals(RequestBuilder.BASE_SANDBOX_DEBUG_LOCAL_DOMAIN + "/my_67895/login", url);
        } finally {
            MCCheckList.isLocalDebug = false;
            MCCheckList.isSandbox = sandbox;
        }
    }

    @Test
    public void anApkWithoutChannelEntryGetsTheDefaultChannel() {
        // The test APK carries no channel entry, so the default passed in comes back unchanged.
        assertEquals("mc_default", ChannelUtil.getChannel(app, "mc_default"));
    }

    @Test
    public void networkTypesAreWifiAndTheMobileGenerations() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds the connection type, the mobile subtype (0 for Wi-Fi) and the expected
        // code: 1 for Wi-Fi, then 2, 3 and 4 for EDGE, UMTS and LTE.
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, 1},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 2},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, 3},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 4},
        };
        for (int[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    c[0], c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], NetWorkUtils.getAPNType(app));
        }
        // With no active network at all, the code is 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, NetWorkUtils.getAPNType(app));
    }
}
