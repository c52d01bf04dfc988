package com.hihonor.android.remotecontrol.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitAppHelperTest {
    @Test
    public void processStaysWhileSimCardChangeIsHandled() {
        ExitAppHelper.setSimcardChange(true);
        ExitAppHelper.exitApplication(RuntimeEnvironment.getApplication());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ExitAppHelper.setSimcardChange(false);
        ExitAppHelper.exitApplication(RuntimeEnvironment.getApplication());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
