package com.hihonor.report.bi;

import com.hihonor.base.log.FinderLogger;

import java.util.LinkedHashMap;

/**
 * Reports to BI why an open of the phone finder through PhoneFinderService (or the push service)
 * did not go ahead: one event, its "msg" naming the step and "detail" what the step gave.
 */
public final class OpenMainServiceAnalyticsReporter {
    private static final String TAG = "OpenMainServiceAnalyticsReporter";

    private static final String EVENT_OPEN_MAIN_SERVICE_FAIL = "881501110";

    private static final OpenMainServiceAnalyticsReporter INSTANCE = new OpenMainServiceAnalyticsReporter();

    private OpenMainServiceAnalyticsReporter() {
    }

    public static OpenMainServiceAnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void onCheckByTAInfoFail(String detail) {
        report("checkByTAInfoFail", detail);
    }

    public void onNotChinaAccount(String reason) {
        report("notChinaAccount", reason);
    }

    public void onAccountSdkResultNull() {
        report("accountSdkResultNull", "");
    }

    public void onAccountNotLogin() {
        report("accountNotLogin", "");
    }

    public void onAccountSdkError(int errorCode, String errorReason) {
        report("accountSdkError", errorCode + ":" + errorReason);
    }

    public void onException(String where, Exception exception) {
        report("exception", where + ":" + exception.getClass().getSimpleName());
    }

    private void report(String msg, String detail) {
        FinderLogger.i(TAG, msg);
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("msg", msg);
        values.put("detail", detail);
        HiAnalyticsUtil.onBIEvent(EVENT_OPEN_MAIN_SERVICE_FAIL, values);
    }
}
