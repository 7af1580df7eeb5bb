package com.mc.sdk;

import android.content.Intent;

import com.mc.sdk.analysis.MCService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsSuccessAndStartsTheLogService() {
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);

        assertTrue(heard.contains("init 0 success"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MCService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void initWithoutGameIdOrKeyReportsFailure() {
        MCAPI.getInstance().init(activity, GAME_ID, "");
        MCAPI.getInstance().init(activity, "", GAME_KEY);

        assertEquals(2, heard.size());
        assertTrue(heard.get(0).startsWith("init 1 "));
        assertTrue(heard.get(1).startsWith("init 1 "));
    }
}
