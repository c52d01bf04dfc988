package com.hihonor.android.remotecontrol.util.account;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/**
 * The handlers waiting for a refreshed account from AccountManager.updateAccountInfo. A handler
 * removed before the account arrives gets nothing.
 */
public final class UpdateAccountHandlerHelper {
    private static final UpdateAccountHandlerHelper INSTANCE = new UpdateAccountHandlerHelper();

    private final Set<Handler> mHandlers = new HashSet<>();

    private UpdateAccountHandlerHelper() {
    }

    public static UpdateAccountHandlerHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void removeHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    synchronized void addHandler(Handler handler) {
        mHandlers.add(handler);
    }

    /**
     * Removes the handler; true if it was still waiting.
     */
    synchronized boolean takeHandler(Handler handler) {
        return mHandlers.remove(handler);
    }
}
