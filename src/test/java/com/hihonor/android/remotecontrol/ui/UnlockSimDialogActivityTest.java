/*
 * Opens UnlockSimDialogActivity and presses one of its dialog's buttons. The positive button
 * starts the SIM lock settings screen, and either button finishes the activity.
 */
package com.hihonor.android.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnlockSimDialogActivityTest {
    /**
     * Builds a fresh activity on each call and drains the looper before the click, so that the
     * dialog shown during setup is the latest one, and again after, so that the click's start and
     * finish are recorded.
     */
    private static UnlockSimDialogActivity clickOnDialog(int button) {
        UnlockSimDialogActivity activity = Robolectric.setupActivity(UnlockSimDialogActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void goCloseOpensSimLockSettingsAndCancelFinishes() {
        UnlockSimDialogActivity activity = clickOnDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings.MSimIccLockSettings", settings.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = clickOnDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button starts nothing before finishing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
