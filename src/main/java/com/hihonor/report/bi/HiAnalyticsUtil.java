package com.hihonor.report.bi;

import android.content.Context;

import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.hm.common.report.AnalyticsReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's analytics: starts the analytics SDK and hands BI events on to AnalyticsReport, each
 * with the extended fields set for all events.
 */
public final class HiAnalyticsUtil {
    private static final String TAG = "HiAnalyticsUtil";

    private static final LinkedHashMap<String, String> EXTENDED_FIELDS = new LinkedHashMap<>();

    private static OnHiAnalyticsInitFinishListener sListener;

    private HiAnalyticsUtil() {
    }

    /**
     * Told when the analytics init ends: onFinish first, then onSuccess or onFail.
     */
    public interface OnHiAnalyticsInitFinishListener {
        void onFinish();

        void onSuccess();

        void onFail();
    }

    public static synchronized void setOnFinishListener(OnHiAnalyticsInitFinishListener listener) {
        sListener = listener;
    }

    /**
     * Starts the analytics SDK through AnalyticsReport and tells the listener how it ended.
     */
    public static void init(Context context) {
        boolean isSuccess;
        try {
            AnalyticsReport.getInstance(context);
            isSuccess = true;
        } catch (RuntimeException e) {
            FinderLogger.e(TAG, "init failed", e);
            isSuccess = false;
        }
        OnHiAnalyticsInitFinishListener listener;
        synchronized (HiAnalyticsUtil.class) {
            listener = sListener;
        }
        if (listener == null) {
            return;
        }
        listener.onFinish();
        if (isSuccess) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }

    public static synchronized void setOnEventExtendedField(LinkedHashMap<String, String> fields) {
        EXTENDED_FIELDS.clear();
        if (fields != null) {
            EXTENDED_FIELDS.putAll(fields);
        }
    }

    /**
     * Reports the event with the extended fields, then the event's own values.
     */
    public static void onBIEvent(String eventId, LinkedHashMap<String, String> values) {
        LinkedHashMap<String, String> data;
        synchronized (HiAnalyticsUtil.class) {
            data = new LinkedHashMap<>(EXTENDED_FIELDS);
        }
        if (values != null) {
            data.putAll(values);
        }
        Context context = ContextHolder.getContext();
        if (context == null) {
            FinderLogger.e(TAG, "onBIEvent no context: " + eventId);
            return;
        }
        AnalyticsReport.getInstance(context).onStreamEvent(0, eventId, data);
    }
}
