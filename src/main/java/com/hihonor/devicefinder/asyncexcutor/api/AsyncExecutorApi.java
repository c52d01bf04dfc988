package com.hihonor.devicefinder.asyncexcutor.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor the app's background work runs on; its threads carry the name given to init.
 */
public final class AsyncExecutorApi {
    private static final AsyncExecutorApi INSTANCE = new AsyncExecutorApi();

    private ExecutorService executor;

    private AsyncExecutorApi() {
    }

    public static AsyncExecutorApi getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String name) {
        if (executor != null) {
            return;
        }
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(runnable -> new Thread(runnable, name + "-" + count.incrementAndGet()));
    }

    /**
     * The executor; made with a default name when init was not called.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            init("AsyncExecutor");
        }
        return executor;
    }
}
