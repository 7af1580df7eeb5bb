/*
 * Checks the step logs the SDK sends to the log server during init and reportData. When the server
 * refuses a step, the step is kept in error_db under its name. Each MCService start resends the
 * stored steps and counts failures in error_count_db; after six failed retries the step is
 * dropped. Once an upload of the first-install step is accepted, it is recorded in analysis_db and
 * not sent again.
 */
package com.mc.sdk.analysis;

import com.alibaba.fastjson.JSONObject;
import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.analysis.bean.MCGameData;
import com.mc.sdk.xutils.tools.utils.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StepLogTest extends SdkTestBase {

    private static final String INIT = LogConst.INIT_SDK_STEP_NAME;
    private static final String INSTALL = LogConst.FIRST_INSTALL_STEP_NAME;

    @Test
    public void everyStepReachesTheLogServerWithItsNumber() {
        initSdk();
        // Steps arrive in the background, so the test waits until both init steps have reached the
        // server.
        await("init steps", () -> server.stepNames().containsAll(java.util.Arrays.asList(INIT, INSTALL)));

        JSONObject body = server.logs.get(0).getJSONArray("logs").getJSONObject(0);
        // The numeric step must be the one LogConst gives for the step name.
        assertEquals(LogConst.getStep(body.getString("step_name")), body.getIntValue("step"));
        assertEquals(GAME_ID, body.getString("game_id"));
    }

    @Test
    public void aRefusedStepIsStoredAndRetriedByTheService() {
        server.refuseLogs = true;
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        // With the server refusing, the init step ends up stored for a retry.
        await("stored", () -> stored(INIT) != null);

        server.refuseLogs = false;
        // startCommand(0, 1) runs one service pass, which resends what is stored.
        Robolectric.buildService(MCService.class).create().startCommand(0, 1);
        // An accepted resend removes the stored copy.
        await("retried", () -> stored(INIT) == null);
        assertTrue(server.stepNames().contains(INIT));
    }

    @Test
    public void aStepIsDroppedAfterSixFailedRetries() {
        server.refuseLogs = true;
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        await("stored", () -> stored(INIT) != null);
        // Each pass fails again and adds one to the count. Waiting for the exact count keeps one
        // pass from overlapping the next.
        for (int retry = 1; retry <= 6; retry++) {
            Robolectric.buildService(MCService.class).create().startCommand(0, 1);
            final int failures = retry;
            await("retry " + retry, () -> DBUtil.getInteger(activity, "error_count_db", INIT) == failures);
        }

        // The seventh pass meets six recorded failures and drops the step within the call, since
        // the assertion follows with no wait.
        Robolectric.buildService(MCService.class).create().startCommand(0, 1);
        assertNull(stored(INIT));
    }

    @Test
    public void firstInstallIsSentUntilOneUploadIsAccepted() {
        server.refuseLogs = true;
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        await("stored", () -> stored(INSTALL) != null);
        server.refuseLogs = false;

        // The second init sends the first-install step again because none was accepted yet;
        // acceptance sets logFirstInstall.
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        await("accepted", () -> DBUtil.getString(activity, "analysis_db", "logFirstInstall") != null);
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        // Two received INIT steps show the third init has reported, so it can be checked that it
        // sent no first install.
        await("second init", () -> Collections.frequency(server.stepNames(), INIT) == 2);

        assertEquals(1, Collections.frequency(server.stepNames(), INSTALL));
        assertNull("no stored copy left to resend", stored(INSTALL));
    }

    @Test
    public void reportDataSendsEnterCreateAndLevelUpWithTheRole() {
        initSdk();
        // Data types 1 to 3 give the enter-game, create-role and role-update steps.
        for (int type = 1; type <= 3; type++) {
            MCGameData data = new MCGameData();
            data.setDataType(type);
            data.setRoleId("r7");
            data.setRoleName("Hero");
            data.setRoleLevel(12);
            data.setZoneId("s1");
            data.setZoneName("Server 1");
            MCAPI.getInstance().reportData(data);
        }
        await("game data steps", () -> server.stepNames().containsAll(java.util.Arrays.asList(
                LogConst.GAME_DATA_ENTER_GAME, LogConst.GAME_DATA_CREATE_ROLE, LogConst.GAME_DATA_ROLE_UPDATE)));

        JSONObject levelUp = server.logs.get(server.stepNames().indexOf(LogConst.GAME_DATA_ROLE_UPDATE))
                .getJSONArray("logs").getJSONObject(0);
        assertEquals("Hero", levelUp.getString("role_name"));
        // Role level is sent as text.
        assertEquals("12", levelUp.getString("role_level"));
        assertEquals("s1", levelUp.getString("server_id"));
    }

    /**
     * The step stored for retry, or null when none is held.
     */
    private String stored(String step) {
        return DBUtil.getString(activity, "error_db", step);
    }
}
