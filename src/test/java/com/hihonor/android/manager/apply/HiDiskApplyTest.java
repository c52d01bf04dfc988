/*
 * Checks that HiDiskApply grants its check only once until resetData, while BaseApply refuses.
 */
package com.hihonor.android.manager.apply;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiDiskApplyTest {
    @Test
    public void grantsOnceAfterEachResetWhileBaseRefuses() {
        Context context = RuntimeEnvironment.getApplication();
        HiDiskApply apply = new HiDiskApply();
        // The first check grants and the second refuses; after resetData the check grants again.
        assertTrue(apply.applyCheck(context));
        assertFalse(apply.applyCheck(context));
        apply.resetData();
        assertTrue(apply.applyCheck(context));
        // A plain BaseApply refuses its first check.
        assertFalse(new BaseApply().applyCheck(context));
    }
}
