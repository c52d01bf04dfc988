package com.hihonor.hm.networkkit.listener;

import java.util.Map;

/**
 * Receives one report per finished or failed call.
 */
public interface IEventReportListener {
    void onEventReport(Map<String, String> report);
}
