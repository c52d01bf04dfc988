package com.hihonor.android.remotecontrol.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.base.log.FinderLogger;

/**
 * Receives the sent and delivery results of the encrypted upload SMS (registered at run time by
 * UploadEncryptData) and logs them.
 */
public class UpMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "UpMessageReceiver";

    private static final UpMessageReceiver INSTANCE = new UpMessageReceiver();

    public static UpMessageReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int resultCode = getResultCode();
        FinderLogger.i(TAG, intent.getAction() + (resultCode == Activity.RESULT_OK ? " ok" : " failed: " + resultCode));
    }
}
