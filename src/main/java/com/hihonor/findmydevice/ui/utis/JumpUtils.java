package com.hihonor.findmydevice.ui.utis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;

/**
 * Hands an address to whichever app handles it: a browser for a web address, or the app an app
 * link names.
 */
public final class JumpUtils {
    private static final String TAG = "JumpUtils";

    private JumpUtils() {
    }

    /**
     * Opens the address or app link with an ACTION_VIEW intent.
     */
    public static void jumpThirdApp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            FinderLogger.w(TAG, "jumpThirdApp: no context or address");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        SystemUtil.startActivity(context, intent);
    }
}
