/*
 * Checks that events given to AnalyticsReport reach the HiAnalyticsInstance that updateCollectUrl
 * last refreshed, each recorded as the event ID followed by its data map. A null value stays in
 * the map as "null", a stream event with an empty map shows as "e2{}", and an empty collect URL
 * leaves the current instance in place.
 */
package com.hihonor.hm.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    @Test
    public void eventsReachTheSdkWithConvertedValuesAndEmptyUrlKeepsTheInstance() {
        AnalyticsReport report = AnalyticsReport.getInstance(RuntimeEnvironment.getApplication());
        report.updateCollectUrl("http://127.0.0.1:18765/analytics/collect");
        HiAnalyticsInstance instance = HiAnalyticsInstance.getLastRefreshed();
        // Insertion order fixes the recorded text as count first, then missing.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", 2);
        data.put("missing", null);
        report.onEvent(new IReportEvent() {
            @Override
            public String getEventId() {
                return "e1";
            }

            @Override
            public Map<String, Object> getCustomData() {
                return data;
            }
        });
        report.onStreamEvent(0, "e2", new HashMap<String, Object>());
        assertEquals(Arrays.asList("e1{count=2, missing=null}", "e2{}"), instance.getEvents());
        report.updateCollectUrl("");
        // The empty URL did not refresh the instance, so the last refreshed one is the same
        // object.
        assertSame(instance, HiAnalyticsInstance.getLastRefreshed());
    }
}
