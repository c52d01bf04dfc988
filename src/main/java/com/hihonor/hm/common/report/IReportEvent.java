package com.hihonor.hm.common.report;

import java.util.Map;

/**
 * An analytics event: its id and its custom data.
 */
public interface IReportEvent {
    String getEventId();

    Map<String, Object> getCustomData();
}
