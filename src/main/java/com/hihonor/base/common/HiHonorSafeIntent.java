package com.hihonor.base.common;

import android.content.Intent;

import com.hihonor.secure.android.common.intent.SafeIntent;

/**
 * The app's safe intent: a SafeIntent made from an intent or from an action.
 */
public class HiHonorSafeIntent extends SafeIntent {
    public HiHonorSafeIntent(Intent intent) {
        super(intent);
    }

    public HiHonorSafeIntent(String action) {
        super(new Intent(action));
    }
}
