package com.hihonor.android.remotecontrol.task;

import com.hihonor.base.task.base.ICCache;

/**
 * A phone finder job for CloudTaskManager; each subclass gives its work in call().
 */
public abstract class PhoneFinderTask extends ICCache {
}
