/*
 * Wraps one analytics SDK instance for the app. getInstance creates a single AnalyticsReport on
 * its first call: it resolves the Application from the given context and reads the collect URL
 * from resources, then initReport builds the SDK instance with a fixed service tag and app id.
 * onEvent, onStreamEvent and onReport forward to that instance, converting custom data to string
 * maps first, and they catch and log any exception. updateCollectUrl swaps the URL and rebuilds
 * the whole instance.
 */
package com.hihonor.hm.common.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.hianalytics.process.HiAnalyticsConfig;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hm.common.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsReport {

    private static final String TAG = "AnalyticsReport";

    public final String DEFAULT_SERVICE_TAG = "default_config_tag";
    private final String DEFAULT_APP_ID = "com.hihonor.hm";
    /**
     * Passed to refresh on every initReport call, so a rebuild after updateCollectUrl uses the
     * same tag.
     */
    private String serviceTag = DEFAULT_SERVICE_TAG;
    private String appId = DEFAULT_APP_ID;
    private String collectUrl;
    private Context appContext;
    private HiAnalyticsInstance analyticsInstance = null;
    /**
     * Lazily created singleton; see getInstance.
     */
    private static AnalyticsReport analyticsReport = null;

    /**
     * Without an Application the constructor returns early, leaving collectUrl and analyticsInstance null;
     * the report calls below then throw inside their try blocks and only log.
     */
    private AnalyticsReport(Context context) {
        appContext = getApplication(context);
        if (appContext == null) {
            Log.d(TAG, "AnalyticsReport: context is null");
            return;
        }
        // Read through the passed context's resources; it must be set before initReport, which
        // hands it to the config builder.
        collectUrl = context.getResources().getString(R.string.collect_url);
        initReport();
    }

    /**
     * Each value becomes its string through String.valueOf, so a null value turns into the text
     * "null". For example, {count=3, x=null} gives {count="3", x="null"}. A null map yields an
     * empty map rather than null.
     */
    private LinkedHashMap<String, String> convertToHaData(Map<String, Object> customData) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        if (customData == null) {
            return dataMap;
        }
        for (Map.Entry<String, Object> entry : customData.entrySet()) {
            dataMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return dataMap;
    }

    /**
     *  Retrieves the Application object from the context.
     *
     * @param context The Context to retrieve the Application from.
     * @return The Application object, or null if it cannot be retrieved.
     */
    private Application getApplication(Context context) {
        if (context == null) {
            return null;
        }
        try {
            if (context instanceof Application) {
                return (Application) context;
            } else if (context instanceof Activity) {
                return ((Activity) context).getApplication();
            } else {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext instanceof Application) {
                    return (Application) applicationContext;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "get Application failed", e);
            return null;
        }
        return null;
    }

    /**
     * The instance is created on the first call only; the context passed to later calls is
     * ignored.
     */
    public static AnalyticsReport getInstance(Context context) {
        if (analyticsReport == null) {
            analyticsReport = new AnalyticsReport(context);
        }
        return analyticsReport;
    }

    /**
     * Builds a config carrying collectUrl, then a fresh SDK instance on appContext through
     * refresh(serviceTag). The field is assigned only after the app id has been set on the new
     * instance.
     */
    private void initReport() {
        HiAnalyticsConfig hiAnalyticsConfig = new HiAnalyticsConfig.Builder()
                .setCollectURL(collectUrl)
                .build();
        HiAnalyticsInstance.Builder builder = new HiAnalyticsInstance.Builder(appContext);
        builder.setOperConf(hiAnalyticsConfig);
        HiAnalyticsInstance instance = builder.refresh(serviceTag);
        instance.setAppid(appId);
        analyticsInstance = instance;
    }

    /**
     * A null event or an instance that was never built throws inside the try, and the error is
     * only logged.
     */
    public void onEvent(IReportEvent event) {
        try {
            LinkedHashMap<String, String> dataMap = convertToHaData(event.getCustomData());
            analyticsInstance.onEvent(0, event.getEventId(), dataMap);
        } catch (Exception e) {
             Log.e(TAG, "onEvent: " + e.getMessage());
        }
    }

    public void onReport(int sendPolicy) {
        try {
            analyticsInstance.onReport(sendPolicy);
        } catch (Exception e) {
            Log.e(TAG, "onReport: " + e.getMessage());
        }
    }

    /**
     * The converted LinkedHashMap<String, String> selects the other overload, because a
     * Map<String, Object> parameter cannot accept it.
     */
    public void onStreamEvent(int sendPolicy, String eventId, Map<String, Object> customData) {
        LinkedHashMap<String, String> dataMap = convertToHaData(customData);
          onStreamEvent(sendPolicy, eventId, dataMap);
    }

    /**
     * A null or empty URL is rejected and the current instance is kept; otherwise the SDK instance
     * is rebuilt with the new URL.
     */
    public void updateCollectUrl(String newCollectUrl) {
        if (TextUtils.isEmpty(newCollectUrl)) {
            Log.e(TAG, "updateCollectUrl: collect url is null");
            return;
        }
        collectUrl = newCollectUrl;
        initReport();
    }

    public void onStreamEvent(int sendPolicy, String eventId, LinkedHashMap<String, String> maps) {
        try {
            analyticsInstance.onStreamEvent(sendPolicy, eventId, maps);
        } catch (Exception e) {
            Log.e(TAG, "onStreamEvent: " + e.getMessage());
        }
    }
}
