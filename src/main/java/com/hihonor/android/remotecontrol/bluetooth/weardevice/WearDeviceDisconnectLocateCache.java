/*
 * Keeps Bluetooth disconnect records (device address and time) as one encrypted JSON array in the
 * settings file. addDisconnectRecord appends and trims; reportAllDisHisList posts the list from a
 * background task and, on success, removeReported drops only what was sent. Every
 * read-modify-write of the list holds the singleton's monitor, so an add during a post is not
 * lost.
 */
package com.hihonor.android.remotecontrol.bluetooth.weardevice;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.util.EncryptionUtils;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The disconnects of Bluetooth devices (wearables) seen while the phone finder is on, kept
 * encrypted in the settings file until they are reported to the server.
 */
public final class WearDeviceDisconnectLocateCache {
    private static final String TAG = "WearDeviceDisconnectLocateCache";

    private static final String KEY_DIS_HIS_LIST = "wear_device_dis_his_list";

    /**
     * Only the latest records are kept while none can be reported.
     */
    private static final int MAX_RECORDS = 20;

    /**
     * Besides being the shared instance, this object is the monitor that the background report
     * locks, matching the synchronized methods.
     */
    private static final WearDeviceDisconnectLocateCache INSTANCE = new WearDeviceDisconnectLocateCache();

    private WearDeviceDisconnectLocateCache() {
    }

    public static WearDeviceDisconnectLocateCache getInstance() {
        return INSTANCE;
    }

    /**
     * Records that the device with the Bluetooth address btMac disconnected now.
     */
    public synchronized void addDisconnectRecord(Context context, String btMac) {
        // An absent or unreadable stored value reads as an empty array, so the new record then
        // replaces it.
        JSONArray records = read(context);
        try {
            records.put(new JSONObject().put(ControlConstants.Json.KEY_DEVICE_BT_MAC, btMac)
                    .put(ControlConstants.Json.KEY_LOCATION_TIME, System.currentTimeMillis()));
        } catch (JSONException e) {
            FinderLogger.e(TAG, "addDisconnectRecord JSONException");
            return;
        }
        // Oldest records sit first: with 20 kept and one added, the length is 21 and index 0 is
        // removed, leaving the newest 20.
        while (records.length() > MAX_RECORDS) {
            records.remove(0);
        }
        write(context, records);
    }

    /**
     * In the background: reports every kept record to the server and removes them once it
     * accepted them. With the phone finder off they are dropped unreported.
     */
    public void reportAllDisHisList() {
        final Context context = ContextHolder.getContext();
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() throws CException {
                JSONArray records;
                // Reading and the possible clear happen under the same lock as add and remove, so
                // they see a consistent list.
                synchronized (INSTANCE) {
                    records = read(context);
                    // With the switch off, the stored list is emptied and the report is skipped.
                    if (records.length() > 0 && !AntiTheftDataManager.getPhoneFinderSwitch(context)) {
                        write(context, new JSONArray());
                        records = new JSONArray();
                    }
                }
                FinderLogger.i(TAG, "reportAllDisHisList records " + records.length());
                if (records.length() == 0) {
                    return;
                }
                // The post runs outside the lock, so new disconnects can be recorded while it
                // waits on the network.
                int resultCode;
                try {
                    JSONObject body = new JSONObject()
                            .put(ControlConstants.Json.KEY_DEVICEID, AccountHelper.getAccountInfo(context).getDeviceID())
                            .put(ControlConstants.Json.KEY_INFO, records);
                    resultCode = PhoneFinderServerClient.resultCode(PhoneFinderServerClient.post(context,
                            ControlConstants.Url.URL_CLIENT_ANCILLARY_DEVICE_LOCATION_REPORT, body));
                } catch (JSONException e) {
                    throw new CException("reportAllDisHisList JSONException");
                }
                FinderLogger.i(TAG, "reportAllDisHisList resultCode " + resultCode);
                // Any other result code leaves every record for a later report.
                if (resultCode == ControlConstants.RESULT_CODE_SUCCESS) {
                    removeReported(context, records);
                }
            }
        });
    }

    /**
     * Records added while the report was under way stay.
     */
    private synchronized void removeReported(Context context, JSONArray reported) {
        // Records are matched by their JSON text; identical texts count as one, so every stored
        // copy of a sent record goes.
        Set<String> done = new HashSet<>();
        for (int i = 0; i < reported.length(); i++) {
            done.add(reported.optString(i));
        }
        JSONArray left = new JSONArray();
        JSONArray records = read(context);
        for (int i = 0; i < records.length(); i++) {
            // Example: with A and B sent and the store now holding A, B and a C added meanwhile,
            // only C is left.
            if (!done.contains(records.optString(i))) {
                left.put(records.opt(i));
            }
        }
        write(context, left);
    }

    private static JSONArray read(Context context) {
        String stored = EncryptionUtils.decrypt(context, SharedPreferenceUtil.getStringFromSp(context, KEY_DIS_HIS_LIST, ""));
        try {
            // An empty decrypted value and text that is not a JSON array both give an empty list.
            return stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            FinderLogger.e(TAG, "stored records unreadable");
            return new JSONArray();
        }
    }

    private static void write(Context context, JSONArray records) {
        // An empty list is stored as null rather than as an encrypted empty array.
        SharedPreferenceUtil.setStringFromSp(context, KEY_DIS_HIS_LIST,
                records.length() == 0 ? null : EncryptionUtils.encrypt(records.toString()));
    }
}
