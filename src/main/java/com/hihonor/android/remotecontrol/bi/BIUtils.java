package com.hihonor.android.remotecontrol.bi;

import android.content.Context;

import com.hihonor.base.log.FinderLogger;
import com.hihonor.report.bi.HiAnalyticsUtil;

import java.util.LinkedHashMap;

/**
 * Collects the phone finder pages' BI events (a user's choice on a page) through HiAnalyticsUtil.
 */
public final class BIUtils {
    private static final String TAG = "BIUtils";

    private BIUtils() {
    }

    /**
     * Reports event key with its value, the signed-in user and the channel the page was opened
     * from.
     */
    public static void collectEvent(Context context, String key, String value, String userId, String channel) {
        FinderLogger.i(TAG, "collectEvent " + key);
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("value", value);
        values.put("userId", userId);
        values.put("channel", channel);
        values.put("package", context.getPackageName());
        HiAnalyticsUtil.onBIEvent(key, values);
    }
}
