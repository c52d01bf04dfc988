package com.hihonor.android.commonlib.util;

import android.app.Activity;
import android.content.Context;

import com.hihonor.base.log.FinderLogger;

/**
 * Overrides the window transition of an activity that starts or finishes: 1 for a page that opens
 * (it slides in from the left), 2 for a page that closes back to the one below (it slides out to
 * the right).
 */
public class HwAnimationReflection {
    private static final String TAG = "HwAnimationReflection";

    private static final int TRANSITION_OPEN = 1;

    private static final int TRANSITION_CLOSE = 2;

    private final Context mContext;

    public HwAnimationReflection(Context context) {
        mContext = context;
    }

    /**
     * Applies the transition of the given type; call right after startActivity or finish.
     */
    public void overrideTransition(int type) {
        if (!(mContext instanceof Activity)) {
            FinderLogger.w(TAG, "overrideTransition: not an activity");
            return;
        }
        Activity activity = (Activity) mContext;
        if (type == TRANSITION_OPEN) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else if (type == TRANSITION_CLOSE) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        } else {
            FinderLogger.w(TAG, "overrideTransition: unknown type " + type);
        }
    }
}
