/*
 * Checks SharedPreferenceUtil round trips on the Robolectric application: switch flags, lock info,
 * encrypted values, the push token and the wipe of its preference files. Each test writes through
 * the utility and reads back through it. Two tests also open the preference files by name to check
 * what is stored there directly.
 */
package com.hihonor.android.remotecontrol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.base.common.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
    }

    @Test
    public void switchStatesReadBackAsWritten() {
        SharedPreferenceUtil.SwitchHelperUtil.writeSwitchToFile(true, context);
        assertTrue(SharedPreferenceUtil.SwitchHelperUtil.readSwitchFromFile(context));
        // writeUISwitchToFile takes no value: afterwards the UI switch reads -1 and the switch
        // written as true reads false, so this call also turns that switch off.
        SharedPreferenceUtil.writeUISwitchToFile(context);
        assertEquals(-1, SharedPreferenceUtil.getUISwitchToFile(context));
        assertFalse(SharedPreferenceUtil.SwitchHelperUtil.readSwitchFromFile(context));
    }

    @Test
    public void lockInfoWritesReadsAndClears() {
        SharedPreferenceUtil.writeLockInfoToFile(context, "13800000000", SharedPreferenceUtil.USER_LOCK_PHONE);
        assertEquals("13800000000", SharedPreferenceUtil.readLockInfoToFile(context, SharedPreferenceUtil.USER_LOCK_PHONE));
        SharedPreferenceUtil.clearLockInfoToFile(context, SharedPreferenceUtil.USER_LOCK_PHONE);
        // After clearing, the key reads null rather than an empty string.
        assertNull(SharedPreferenceUtil.readLockInfoToFile(context, SharedPreferenceUtil.USER_LOCK_PHONE));
    }

    @Test
    public void encryptedValuesReadBackAndAreNotStoredPlain() {
        SharedPreferenceUtil.writeParamConfig(context, "{\"upNumber\":\"10690000\"}");
        SharedPreferenceUtil.writeClearCmdData(context, "clear-cmd-data");
        assertEquals("{\"upNumber\":\"10690000\"}", SharedPreferenceUtil.readParamConfig(context));
        assertEquals("clear-cmd-data", SharedPreferenceUtil.readClearCmdData(context));
        // The raw file is read directly; no stored value may contain either plain text, so both
        // values are kept in transformed form.
        Map<String, ?> stored = context.getSharedPreferences("android.remotecontrol.SETTING", Context.MODE_PRIVATE).getAll();
        for (Object value : stored.values()) {
            assertFalse(String.valueOf(value).contains("10690000"));
            assertFalse(String.valueOf(value).contains("clear-cmd-data"));
        }
    }

    @Test
    public void pushTokenKeepsStoredOneOnEmptyToken() {
        SharedPreferenceUtil.setPushToken(context, "token-1");
        // An empty token is ignored instead of overwriting the stored one.
        SharedPreferenceUtil.setPushToken(context, "");
        assertEquals("token-1", SharedPreferenceUtil.getPushToken(context));
    }

    @Test
    public void clearAllDataEmptiesTheFourFiles() {
        SharedPreferenceUtil.SwitchHelperUtil.writeSwitchToFile(true, context);
        SharedPreferenceUtil.writeBtwlConfig(context, "white");
        SharedPreferenceUtil.setPushToken(context, "token-1");
        // Puts a value straight into push_client_self_info so that this file is not empty before
        // clearAllData runs.
        context.getSharedPreferences("push_client_self_info", Context.MODE_PRIVATE).edit().putBoolean("x", true).commit();
        SharedPreferenceUtil.clearAllData(context);
        for (String name : new String[] {"android.remotecontrol.SETTING", "android.remotecontrol.btwl",
            "android.sync_settings_cfg", "push_client_self_info"}) {
            // The file name is the assert message, so a failure names the file left non-empty.
            assertTrue(name, context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }
}
