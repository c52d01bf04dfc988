package com.hihonor.android.remotecontrol.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.cloudservice.common.handler.CloudRequestHandler;

import java.util.Calendar;

/**
 * The reminder to turn the phone finder on, posted through the system's notification service
 * (ACTION_PHONEFINDER_NOTIFICATION_SEND) once the OOBE has ended, during the day and while the
 * switch is off. The handler's onFinish gets the reminder bundle (empty when none was posted).
 */
public class PhoneFinderNotifyTask extends PhoneFinderTask {
    private static final String TAG = "PhoneFinderNotifyTask";

    private static final String KEY_NOTIFY_TITLE = "notifyTitle";

    private static final String KEY_NOTIFY_CONTENT = "notifyContent";

    private static final int NOTIFY_START_HOUR = 8;

    private static final int NOTIFY_END_HOUR = 22;

    private final Context mContext;

    private final boolean mIsOOBEEnd;

    private final CloudRequestHandler mHandler;

    public PhoneFinderNotifyTask(Context context, boolean isOOBEEnd, CloudRequestHandler handler) {
        mContext = context;
        mIsOOBEEnd = isOOBEEnd;
        mHandler = handler;
    }

    /**
     * Whether the device has been provisioned, i.e. the OOBE is over.
     */
    public static boolean isOOBEEnd(Context context) {
        return !BaseCommonUtil.getMainOOBEStatusByProvisioned(context);
    }

    /**
     * Whether reminders may be posted now: from 8:00 to before 22:00 local time.
     */
    public static boolean isBetweenNotifyTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= NOTIFY_START_HOUR && hour < NOTIFY_END_HOUR;
    }

    /**
     * Puts the reminder's title and text into bundle while the phone finder switch is off.
     */
    public static void setNotifyBundle(Bundle bundle, Context context) {
        if (AntiTheftDataManager.getPhoneFinderSwitch(context)) {
            return;
        }
        bundle.putString(KEY_NOTIFY_TITLE, context.getString(R.string.setting_enable_finddevice));
        bundle.putString(KEY_NOTIFY_CONTENT, context.getString(R.string.open_cloud_tips));
    }

    @Override
    public void call() {
        Bundle bundle = new Bundle();
        if (mIsOOBEEnd && isBetweenNotifyTime()) {
            setNotifyBundle(bundle, mContext);
        }
        if (!bundle.isEmpty()) {
            FinderLogger.i(TAG, "post reminder");
            Intent intent = new Intent(ControlConstants.Action.ACTION_PHONEFINDER_NOTIFICATION_SEND);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent, ControlConstants.PERMISSION_PHONEFINDER_NOTIFICATION_SEND);
        }
        mHandler.onFinish(bundle);
    }
}
