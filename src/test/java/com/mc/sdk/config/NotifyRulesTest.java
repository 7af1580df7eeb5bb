/*
 * Checks ConfigManager's rules for when the upgrade and bind prompts show. A rule gives a type
 * (per login, per start or per day) and a time. showUpgrade and showBind count their calls, or
 * compare today with a start day kept in config_db. With no rule for a prompt, or with an unknown
 * type, the prompt shows.
 */
package com.mc.sdk.config;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.xutils.tools.utils.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotifyRulesTest {

    @Before
    public void context() {
        // The rules keep their counts and start day in stored values, which need the app context
        // set first.
        AppStaticData.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static String rule(String which, int type, int time) {
        // rule("bind", 3, 2) gives {"notify":{"bind":{"type":3,"time":2}}}.
        return "{\"notify\":{\"" + which + "\":{\"type\":" + type + ",\"time\":" + time + "}}}";
    }

    @Test
    public void withoutARuleBothPromptsShow() {
        assertTrue(ConfigManager.showUpgrade());
        // An upgrade rule leaves bind without a rule, so bind still shows.
        ConfigManager.setConfig(rule("upgrade", ConfigConst.RULE_TYPE_LOGIN, 1));
        assertTrue(ConfigManager.showBind());
        // Type 9 matches no rule type.
        ConfigManager.setConfig(rule("bind", 9, 1));
        assertTrue("unknown rule type", ConfigManager.showBind());
    }

    @Test
    public void loginAndStartRulesWaitThatManyCounts() {
        ConfigManager.setConfig(rule("upgrade", ConfigConst.RULE_TYPE_LOGIN, 2));
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            answers.append(ConfigManager.showUpgrade() ? 'Y' : 'n');
        }
        // With time 2, the first three calls refuse and every call after shows.
        assertEquals("nnnYY", answers.toString());

        ConfigManager.setConfig(rule("bind", ConfigConst.RULE_TYPE_START, 0));
        // Even time 0 refuses the first call, then shows.
        assertFalse(ConfigManager.showBind());
        assertTrue(ConfigManager.showBind());
    }

    @Test
    public void dayRuleCountsWholeDaysFromTheFirstCheck() {
        ConfigManager.setConfig(rule("bind", ConfigConst.RULE_TYPE_DAY, 2));
        // The first check stores the start day and refuses.
        assertFalse("first check starts the count", ConfigManager.showBind());
        assertFalse(ConfigManager.showBind());

        long day = 24L * 60 * 60 * 1000;
        // Moving the stored start day back two days still refuses a 2-day rule; three days back
        // shows.
        DBUtil.setLong(RuntimeEnvironment.getApplication(), "config_db", "day", new java.util.Date().getTime() - 2 * day);
        assertFalse("two days are not more than two", ConfigManager.showBind());
        DBUtil.setLong(RuntimeEnvironment.getApplication(), "config_db", "day", new java.util.Date().getTime() - 3 * day);
        assertTrue(ConfigManager.showBind());

        ConfigManager.setConfig(rule("bind", ConfigConst.RULE_TYPE_DAY, 30));
        for (int days : new int[]{1, 30, 31}) {
            DBUtil.setLong(RuntimeEnvironment.getApplication(), "config_db", "day", new java.util.Date().getTime() - days * day);
            // Only more days than the rule's time show the prompt: 1 and 30 refuse, 31 shows.
            assertEquals(days + " days into a 30-day rule", days > 30, ConfigManager.showBind());
        }
    }
}
