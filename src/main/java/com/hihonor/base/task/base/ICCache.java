package com.hihonor.base.task.base;

import com.hihonor.base.exception.CException;

/**
 * A unit of background work that CloudTaskManager runs off the main thread.
 */
public abstract class ICCache {
    public abstract void call() throws CException;
}
