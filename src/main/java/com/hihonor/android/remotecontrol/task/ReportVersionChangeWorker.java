/*
 * Reads the app version name and the ROM build display string and compares them with the pair last
 * stored in shared preferences. It posts both with the device ID only when either one differs. The
 * stored pair is rewritten only on a success code, so a rejected post leaves the old pair in place
 * and a later run reports again. A CException from the post reaches the caller.
 */
package com.hihonor.android.remotecontrol.task;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.findmydevice.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * While the phone finder switch is on, tells the server (ClientUpdate) the app and ROM versions of
 * this device when either differs from the one last reported; the reported pair is stored once the
 * server accepted it.
 */
public class ReportVersionChangeWorker extends PhoneFinderTask {
    private static final String TAG = "ReportVersionChangeWorker";

    private static final String KEY_ROM_VERSION = "romVersion";

    /**
     * Static, so every instance shares it: the check, the post and the write run as one step, and
     * two runs that see the same change report it once.
     */
    private static final Object LOCK = new Object();

    private final Context mContext = ContextHolder.getContext();

    @Override
    public void call() throws CException {
        if (!AntiTheftDataManager.getPhoneFinderSwitch(mContext)) {
            FinderLogger.i(TAG, "switch off");
            return;
        }
        String appVersion = BuildConfig.VERSION_NAME;
        String romVersion = BaseCommonUtil.getBuildDisplay();
        // The lock is held across the network post, so a waiting run then finds the new pair
        // stored, if that post succeeded, and stops.
        synchronized (LOCK) {
            // For example, the stored app version matches but the ROM string changed after an
            // update: the condition fails and both values are sent.
            if (appVersion.equals(SharedPreferenceUtil.readRepAppVer(mContext))
                    && romVersion.equals(SharedPreferenceUtil.readRepRomVer(mContext))) {
                FinderLogger.i(TAG, "version unchanged");
                return;
            }
            int resultCode;
            try {
                JSONObject body = new JSONObject()
                        .put(ControlConstants.Json.KEY_DEVICEID, AccountHelper.getAccountInfo(mContext).getDeviceID())
                        .put(ControlConstants.Json.KEY_VERSION, appVersion)
                        .put(KEY_ROM_VERSION, romVersion);
                resultCode = PhoneFinderServerClient.resultCode(
                        PhoneFinderServerClient.post(mContext, ControlConstants.Url.URL_CLIENT_UPDATE, body));
            } catch (JSONException e) {
                // The JSON detail is dropped; the caller sees only this message.
                throw new CException("version report JSONException");
            }
            FinderLogger.i(TAG, "version report resultCode " + resultCode);
            if (resultCode == ControlConstants.RESULT_CODE_SUCCESS) {
                SharedPreferenceUtil.writeRepAppVer(mContext, appVersion);
                SharedPreferenceUtil.writeRepRomVer(mContext, romVersion);
            }
        }
    }
}
