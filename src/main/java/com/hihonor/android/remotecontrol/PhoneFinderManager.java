package com.hihonor.android.remotecontrol;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.controller.PushCmdReceiver;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.base.log.FinderLogger;

/**
 * Holds the application context for the phone finder's components and clears the phone finder
 * from the device when it leaves it.
 */
public final class PhoneFinderManager {
    private static final String TAG = "PhoneFinderManager";

    private static final PhoneFinderManager INSTANCE = new PhoneFinderManager();

    private volatile Context mContext;

    private PhoneFinderManager() {
    }

    public static PhoneFinderManager getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /**
     * Called once, when the app's modules are set up at start: takes the application context again
     * and registers the receiver of the commands the push channel brings.
     */
    public void init(Context context) {
        FinderLogger.i(TAG, "init");
        setApplicationContext(context);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new PushCmdReceiver(),
                new IntentFilter(ControlConstants.Action.PHONE_FINDER_PUSH_MESSAGE_ACTION));
    }

    /**
     * Turns the phone finder off on this device: switch off (which unbinds the anti-theft
     * account), its settings emptied, the wear-device receiver off and, with isClearAccount, the
     * cached account cleared too.
     */
    public void clearPhoneFinder(Context context, boolean isClearAccount) {
        FinderLogger.i(TAG, "clearPhoneFinder " + isClearAccount);
        AntiTheftDataManager.setPhoneFinderSwitch(false, context);
        SharedPreferenceUtil.clearAllData(context);
        SharedPreferenceUtil.clearOtherData(context);
        if (isClearAccount) {
            AccountSetting.getInstance().clearAccountSP();
        }
        PhoneFinder.setWearDeviceReceiverState(context, false);
    }
}
