/*
 * Checks what MCAPI.init reports to the game listener and which events the analysis agent logs.
 * Each report is added to heard as "init <code> <error>": code 0 on success, 1 when the game id or
 * key is missing. The third test runs resume, pause, a registration and a later sign-in, then
 * reads the agent's DCTracking log lines in order.
 */
package com.mc.sdk;

import android.content.Intent;

import com.mc.sdk.analysis.MCService;
import com.mc.sdk.user.UserAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsSuccessAndStartsTheLogService() {
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);

        assertTrue(heard.contains("init 0 success"));
        // A successful init must start MCService, which is read back as the next service the
        // application started.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MCService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void initWithoutGameIdOrKeyReportsFailure() {
        MCAPI.getInstance().init(activity, GAME_ID, "");
        MCAPI.getInstance().init(activity, "", GAME_KEY);

        // Both calls must report once each, before returning, because nothing is awaited.
        assertEquals(2, heard.size());
        assertTrue(heard.get(0).startsWith("init 1 "));
        assertTrue(heard.get(1).startsWith("init 1 "));
    }

    @Test
    public void thirdAnalyseKeyStartsTheAgentWhichHearsLifecycleAndSignIns() {
        // The analyse key is set before init, so init starts the agent with it.
        MCAPI.getInstance().initThirdAnalyse("analyse-key-9");
        initSdk();
        MCAPI.getInstance().onResume();
        MCAPI.getInstance().onPause();
        UserAPI.signInGameByAccount(screen(), true, "tracked" + System.nanoTime(), "secret1");
        String registered = awaitLogin().split(" ")[1];
        // Logging out makes the second sign-in a plain login, which the agent logs as login rather
        // than createAccount.
        MCAPI.getInstance().logout();
        UserAPI.signInGameByAccount(screen(), false, server.account(registered).username, "secret1");
        awaitLogin();

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DCTracking")) {
            // Keeps the first word of each line, plus the appId field for init lines: "init
            // appId=analyse-key-9 ..." becomes "init appId=analyse-key-9".
            events.add(item.msg.split(" ")[0] + (item.msg.startsWith("init") ? " " + item.msg.split(" ")[1] : ""));
        }
        assertEquals("[init appId=analyse-key-9, resume, pause, createAccount, login]", events.toString());
        // The fourth line, createAccount, must end with the open id taken from the first login
        // report.
        assertTrue(ShadowLog.getLogsForTag("DCTracking").get(3).msg.endsWith(registered));
    }
}
