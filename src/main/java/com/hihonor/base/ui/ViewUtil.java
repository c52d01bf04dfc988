package com.hihonor.base.ui;

import android.app.Activity;
import android.view.View;

/**
 * View look-ups that tolerate a missing activity.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static View findViewById(Activity activity, int id) {
        return activity == null ? null : activity.findViewById(id);
    }
}
