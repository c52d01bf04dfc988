/*
 * Stand-in for the analytics SDK's reporting instance: keeps the events it is given and writes
 * them to the log on onReport (nothing is sent anywhere).
 */
package com.hihonor.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsInstance";

    private static HiAnalyticsInstance sLastRefreshed;

    private final String serviceTag;

    private final HiAnalyticsConfig config;

    private final List<String> events = new ArrayList<>();

    private String appId;

    private HiAnalyticsInstance(String serviceTag, HiAnalyticsConfig config) {
        this.serviceTag = serviceTag;
        this.config = config;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        events.add(eventId + data);
    }

    public synchronized void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        events.add(eventId + data);
    }

    /**
     * Logs the kept events for the collect address and forgets them.
     */
    public synchronized void onReport(int sendPolicy) {
        for (String event : events) {
            Log.i(TAG, serviceTag + "/" + appId + " -> " + config.getCollectUrl() + ": " + event);
        }
        events.clear();
    }

    /**
     * Stand-in only: the events kept since the last report, as "eventId{key=value, ...}".
     */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /**
     * Stand-in only: the instance the last Builder.refresh made.
     */
    public static synchronized HiAnalyticsInstance getLastRefreshed() {
        return sLastRefreshed;
    }

    public static class Builder {
        private HiAnalyticsConfig config;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.config = config;
            return this;
        }

        public HiAnalyticsInstance refresh(String serviceTag) {
            HiAnalyticsInstance instance = new HiAnalyticsInstance(serviceTag, config);
            synchronized (HiAnalyticsInstance.class) {
                sLastRefreshed = instance;
            }
            return instance;
        }
    }
}
