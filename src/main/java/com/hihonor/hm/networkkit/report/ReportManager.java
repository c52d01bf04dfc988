package com.hihonor.hm.networkkit.report;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the providers whose maps go into each network report.
 */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private final List<ReportInfoProvider> mProviders = new CopyOnWriteArrayList<>();

    /**
     * Supplies entries added to every report.
     */
    public interface ReportInfoProvider {
        Map<String, String> getReportInfo();
    }

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void addReportInfoProvider(ReportInfoProvider provider) {
        mProviders.add(provider);
    }

    /**
     * The entries of all providers, later providers overwriting equal keys.
     */
    public Map<String, String> getReportInfo() {
        Map<String, String> info = new HashMap<>();
        for (ReportInfoProvider provider : mProviders) {
            info.putAll(provider.getReportInfo());
        }
        return info;
    }
}
