package com.hihonor.report.bi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.hihonor.base.common.HiHonorSafeIntent;

/**
 * Common values of the BI events.
 */
public final class BICommonUtil {
    private BICommonUtil() {
    }

    /**
     * The channel a page was opened from: its "from" extra, else the referrer's authority (the
     * calling app); "" when neither is known or context is not a page.
     */
    public static String getActivityChannel(Context context) {
        if (!(context instanceof Activity)) {
            return "";
        }
        Activity activity = (Activity) context;
        String from = new HiHonorSafeIntent(activity.getIntent()).getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            return from;
        }
        Uri referrer = activity.getReferrer();
        return referrer == null || referrer.getAuthority() == null ? "" : referrer.getAuthority();
    }
}
