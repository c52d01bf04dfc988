/*
 * Gates the APM agent's tracing behind two flags: init must run before start, start begins tracing
 * at most once, and progress notifications are passed on only after that start.
 */
package com.hihonor.helper;

import android.webkit.WebView;

import com.hihonor.base.log.FinderLogger;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Starts the APM agent and passes it the web pages' loading progress.
 */
public final class NbsAppAgentHelper {
    private static final String TAG = "NbsAppAgentHelper";

    private static final NbsAppAgentHelper INSTANCE = new NbsAppAgentHelper();

    private boolean mInited;

    private boolean mStarted;

    private NbsAppAgentHelper() {
    }

    public static NbsAppAgentHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        mInited = true;
        FinderLogger.i(TAG, "init");
    }

    /**
     * Starts the agent once, after init.
     */
    public synchronized void start() {
        // Calling start before init, or a second time, only logs both flags and returns.
        if (!mInited || mStarted) {
            FinderLogger.w(TAG, "start skipped, inited " + mInited + " started " + mStarted);
            return;
        }
        mStarted = true;
        NBSTraceEngine.startTracing("FindMyDevice");
    }

    public void notifyJsMonitorProgressChanged(WebView webView, int progress) {
        // For progress 50 the trace name is "web ", then the page's url, then " 50%"; a null web
        // view or an unstarted agent sends nothing.
        if (mStarted && webView != null) {
            NBSTraceEngine.startTracing("web " + webView.getUrl() + " " + progress + "%");
        }
    }
}
