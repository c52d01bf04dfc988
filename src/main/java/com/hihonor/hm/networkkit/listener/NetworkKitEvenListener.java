package com.hihonor.hm.networkkit.listener;

import android.content.Context;

import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.hm.networkkit.report.ReportManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The NetworkKit listener of one call: notes when each phase of the call ends and, when the call
 * ends or fails, hands one report to the report listener set on its factory (none: no report).
 * A report holds the ReportManager providers' entries, the phase times in ms from the call's
 * start, url, method, result and whether the device was connected.
 */
public class NetworkKitEvenListener extends EventListener {
    private final Context mContext;

    private final IEventReportListener mReportListener;

    private final Map<String, String> mPhases = new LinkedHashMap<>();

    private long mStartNanos;

    NetworkKitEvenListener(Context context, IEventReportListener reportListener) {
        mContext = context;
        mReportListener = reportListener;
    }

    /**
     * Creates one listener per call, reporting to the listener set at that time.
     */
    public static class Factory implements EventListener.Factory {
        private final Context mContext;

        private volatile IEventReportListener mReportListener;

        public Factory(Context context) {
            mContext = context;
        }

        public void setReportEventListener(IEventReportListener reportListener) {
            mReportListener = reportListener;
        }

        @Override
        public EventListener create(Call call) {
            return new NetworkKitEvenListener(mContext, mReportListener);
        }
    }

    @Override
    public synchronized void callStart(Call call) {
        mStartNanos = System.nanoTime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        record("dnsEnd");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        record("connectEnd");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        record("requestHeadersEnd");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        record("responseHeadersEnd");
        record("httpCode", String.valueOf(response.code()));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        record("responseBodyEnd");
    }

    @Override
    public void callEnd(Call call) {
        report(call, "success");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        report(call, ioe.getClass().getSimpleName());
    }

    private void record(String phase) {
        record(phase, String.valueOf(elapsedMillis()));
    }

    private synchronized void record(String key, String value) {
        mPhases.put(key, value);
    }

    private synchronized long elapsedMillis() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mStartNanos);
    }

    private void report(Call call, String result) {
        if (mReportListener == null) {
            return;
        }
        Map<String, String> report = ReportManager.getInstance().getReportInfo();
        synchronized (this) {
            report.putAll(mPhases);
        }
        report.put("url", call.request().url().toString());
        report.put("method", call.request().method());
        report.put("totalTime", String.valueOf(elapsedMillis()));
        report.put("result", result);
        report.put("networkConnected", String.valueOf(BaseCommonUtil.isNetWorkConnected(mContext)));
        mReportListener.onEventReport(report);
    }
}
