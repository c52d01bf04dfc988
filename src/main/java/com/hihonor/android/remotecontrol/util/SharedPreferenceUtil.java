/*
 * Keeps the remote-control app's settings in Android SharedPreferences files. Most methods open
 * one file by name through SPTransUtil (usually SETTING_SP_NAME, otherwise the sync, push, btwl,
 * guide or note file), then either read a key with a fixed or caller-given default, or write it
 * through an Editor. Most writes use apply(), which changes the in-memory value at once and saves
 * to disk later; clearAllData and setIntFromSP use commit() and get back a success flag. Some
 * values go through EncryptionUtils on write and back on read, so they must be read only through
 * the matching reader. The nested classes work on the same files, for account keys and the finder
 * switch state.
 */
package com.hihonor.android.remotecontrol.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.SPTransUtil;
import com.hihonor.base.log.FinderLogger;

/**
 * All members are static and final, so the class keeps no state of its own; what callers share is
 * only what lives in the preference files.
 */
public class SharedPreferenceUtil {
    /**
     * Public key in SETTING_SP_NAME; its value is stored encrypted by writeClearCmdData and
     * decrypted by readClearCmdData.
     */
    public static final String CLEAR_DATA_CMD = "clear_data_cmd";

    public static final String IS_OWNER_PASSED = "is_owner_passed";

    /**
     * Int key written to both SETTING_SP_NAME and SYNC_SP_NAME, holding one of the
     * PHONEFINDER_SWITCH_* values; an absent key reads as PHONEFINDER_SWITCH_OFF.
     */
    public static final String PHONE_FINDER_SWITCH_STATUS = "phone_finder_switch_status";

    /**
     * Boolean key in SETTING_SP_NAME, read and written only through
     * SPTransUtil.getSharedPreferencesWithMultiProcess; clearAllData also passes this key name to
     * BaseCommonUtil.setSettingsInt.
     */
    public static final String PHONE_FINDER_LASTLOCATION_STATUS = "phone_finder_lastlocation_switch_status";

    /**
     * A file name, not a key: writeNoteConfig and readNoteConfig use it, and clearOtherData
     * empties it.
     */
    public static final String NOTE_FILE_NAME = "com.hihonor.android.remotecontrol.noteConfig";

    public static final String LAST_FIND_LOST_TIME = "last_find_lost_time";

    public static final String LAST_FIND_DOING_TIME = "last_find_doing_time";

    /**
     * Key in the BTWL_SP_NAME file; its value is stored encrypted.
     */
    public static final String PER_DEVICE_WHITE = "perdevice_white_list";

    public static final String PHONE_FINDER_LOGIN_SUCCESS_DIALOG_STATUS = "phone_finder_login_success_dialog_status";

    public static final String PUSH_STATUS = "push_status";

    /**
     * A file name, not a key: it holds the KEY_GUIDE flag and is emptied by clearOtherData, not by
     * clearAllData.
     */
    public static final String PERFERENCE_GUIDE_NAME = "com.hihonor.android.remotecontrol.SETTING";

    public static final String REBOOT_UPDATE_ACCOUNT_SUCCESS = "reboot_update_account_success";

    public static final String REBOOT_DISPLAY_ID = "reboot_display_id";

    public static final String USER_LOCK_PHONE = "user_lock_phone";

    public static final String USER_LOCK_MESSAGE = "user_lock_message";

    public static final String USER_LOCK_EMAIL = "user_lock_email";

    /**
     * getPk returns this value unchanged; no other method in this class reads it.
     */
    public static final String KEY_THR_TWO = "VWyxiybcIuA+vaZr+nb65wWnkFlDzmIWWLCC2n1vfGSZ7HG3xEjbAtruzeHIZq1euU9F/P4lEAMyNCu4rOFOreM+dKxo8WG4OXZE";

    public static final String PARAM_CONFIG = "param_config";

    public static final int STATUS_OWNER_CHECK_DEMO = 3;

    public static final int STATUS_OWNER_CHECK_FIXED = 2;

    public static final int STATUS_OWNER_CHECK_SELF = 1;

    public static final int STATUS_OWNER_CHECK_NOT_HOST = 4;

    public static final int STATUS_OWNER_CHECK_ID_FAIL = -2;

    public static final int STATUS_OWNER_CHECK_ID_OTHER = -1;

    /**
     * OFF is the default when the key is absent. ON is the only value readSwitchFromFile treats as
     * true. ENABLE is written only by writeUISwitchToFile, so after that call getUISwitchToFile
     * returns -1 while readSwitchFromFile returns false.
     */
    public static final int PHONEFINDER_SWITCH_OFF = 0;

    public static final int PHONEFINDER_SWITCH_ON = 1;

    public static final int PHONEFINDER_SWITCH_ENABLE = -1;

    public static final int PUSH_STATUS_FAIL = 0;

    public static final int PUSH_STATUS_OK = 1;

    public static final int PUSH_STATUS_QUERY = 2;

    private static final String TAG = "SharedPreferenceUtil";

    /**
     * The string values of these key constants are what is stored on disk: renaming a constant is
     * harmless, but changing its string leaves the values already saved under the old key
     * unreachable.
     */
    private static final String MASTER_DEVICE_PASSIVE_COUNTS = "master_device_passive_counts";

    private static final String SLAVE_DEVICE_PASSIVE_COUNTS = "slave_device_passive_counts";

    /**
     * Int key read with a default of -2, so a missing value can be told apart from the statuses
     * that callers write.
     */
    private static final String LOCK_SCREEN_ENABLE = "shutdown_verify_enable";

    private static final String CLIENT_CAPABILITY_VAL_LAST_REPORTED = "client_capability_val_last_reported";

    /**
     * Key in SYNC_SP_NAME; its value is encrypted with the aes-package EncryptionUtils, and
     * clearUserInfo removes it.
     */
    private static final String PHONEFINDER_PUSH_TOKEN = "phonefinder_push_token";

    private static final String KEY_GUIDE = "key_guide";

    /**
     * NET_WORK_INFO and SIM_INFO are stored as plain strings and are removed by clearUserInfo.
     */
    private static final String NET_WORK_INFO = "network_info";

    private static final String SIM_INFO = "sim_info";

    /**
     * A file name: clearAllData empties it, and setHasRequestToken writes it through
     * context.getSharedPreferences directly instead of through SPTransUtil.
     */
    private static final String PUSH_SP_FILE_NAME = "push_client_self_info";

    private static final String SETTING_SP_NAME = "android.remotecontrol.SETTING";

    private static final String BTWL_SP_NAME = "android.remotecontrol.btwl";

    private static final String SYNC_SP_NAME = "android.sync_settings_cfg";

    private static final String ALLOW_PRIVATE_OPEN = "allow_private_open";

    private static final String SIM_LOCK_ICCID_LOSS = "sim_lock_iccid_loss";

    private static final String LOSSMODE_CLEARED = "LossMode_has_been_Cleared";

    private static final String REPORTED_APP_VERSION = "reported_app_version";

    private static final String REPORTED_ROM_VERSION = "reported_rom_version";

    private static final String HAS_UI_CHANGED = "has_ui_changed";

    private static final String HAS_HANDLE_SETTINGS_SUGG = "has_handle_settings_sugg";

    private static final String HAS_SET_HN_LOGOUT_INTENT = "has_set_hn_logout_intent";

    /**
     * Empties four whole files, one after another: setting, btwl, sync and push. The guide and
     * note files are left alone; clearOtherData handles those. Each clear uses commit(), so its
     * result is known right away and logged, and a failure on one file does not stop the others. A
     * null context returns before any file is touched.
     */
    public static void clearAllData(Context context) {
        if (context == null) {
            FinderLogger.e(TAG, "clearAllData context is null");
            return;
        }
        FinderLogger.i(TAG, "sp clearAllData");
        boolean settingSp = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit().clear().commit();
        if (settingSp) {
            // Runs only when the setting file was cleared successfully; it also passes the
            // last-location key to BaseCommonUtil.setSettingsInt with false.
            BaseCommonUtil.setSettingsInt(context, PHONE_FINDER_LASTLOCATION_STATUS,
                    false);
            FinderLogger.i(TAG, "clear settingSp success");
        } else {
            FinderLogger.e(TAG, "clear settingSp failed");
        }
        boolean btSp = SPTransUtil.getSharedPreferences(context, BTWL_SP_NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
        if (btSp) {
            FinderLogger.d(TAG, "clear btSp success");
        } else {
            FinderLogger.e(TAG, "clear btSp failed");
        }
        boolean syncSp = SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME,
                Context.MODE_PRIVATE).edit().clear().commit();
        if (syncSp) {
            FinderLogger.d(TAG, "clear syncSp success");
        } else {
            FinderLogger.e(TAG, "clear syncSp failed");
        }
        boolean pushSp = SPTransUtil.getSharedPreferences(context, PUSH_SP_FILE_NAME,
                Context.MODE_PRIVATE).edit().clear().commit();
        if (pushSp) {
            FinderLogger.d(TAG, "clear pushSp success");
        } else {
            FinderLogger.e(TAG, "clear pushSp failed");
        }
    }

    /**
     * lossModeFlag is a boxed Boolean that is unboxed by putBoolean, so it must be non-null or a
     * NullPointerException is thrown.
     */
    public static void writeLossModeClearFlagToFile(Context context, Boolean lossModeFlag) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(LOSSMODE_CLEARED, lossModeFlag);
        editor.apply();
    }

    /**
     * Returns false when the flag was never written, or after clearAllData has emptied the setting
     * file.
     */
    public static boolean readLossModeClearFlagToFile(Context context) {
        SharedPreferences sharedPreferences = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(LOSSMODE_CLEARED, false);
    }

    /**
     * Returns -2 when nothing has been stored, for example right after clearAllData.
     */
    public static int readShutdownVerify(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getInt(LOCK_SCREEN_ENABLE, -2);
    }

    /**
     * apply() saves asynchronously, so the log line can appear before the value reaches disk;
     * readShutdownVerify already sees the new value.
     */
    public static void writeShutdownVerify(Context context, int status) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(LOCK_SCREEN_ENABLE, status);
        editor.apply();
        FinderLogger.i(TAG, "writeShutdownVerify " + status);
    }

    public static void writeClientCapabilityValLastReported(Context context, int value) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(CLIENT_CAPABILITY_VAL_LAST_REPORTED, value);
        editor.apply();
    }

    /**
     * The caller supplies the value returned when no capability value has been reported yet.
     */
    public static int readClientCapabilityValLastReported(Context context, int defaultValue) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getInt(CLIENT_CAPABILITY_VAL_LAST_REPORTED, defaultValue);
    }

    /**
     * Removing the key makes getUISwitchToFile return PHONEFINDER_SWITCH_OFF (0) and
     * readSwitchFromFile return false.
     */
    public static void clearUISwitchToFile(Context context) {
        FinderLogger.i(TAG, "clearUISwitchToFile");
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(PHONE_FINDER_SWITCH_STATUS);
        editor.apply();
    }

    /**
     * After the removal, readMasterPassiveCounts passes null to EncryptionUtils.decrypt, because
     * null is its read default.
     */
    public static void clearMasterPassiveCounts(Context context) {
        FinderLogger.i(TAG, "clearUISwitchToFile");
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(MASTER_DEVICE_PASSIVE_COUNTS);
        editor.apply();
    }

    /**
     * Same as clearMasterPassiveCounts, but for the slave key; readSlavePassiveCounts then
     * decrypts null.
     */
    public static void clearSlavePassiveCounts(Context context) {
        FinderLogger.i(TAG, "clearUISwitchToFile");
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(SLAVE_DEVICE_PASSIVE_COUNTS);
        editor.apply();
    }

    /**
     * Stores PHONEFINDER_SWITCH_ENABLE (-1), a third state that differs from both ON and OFF; see
     * readSwitchFromFile for how it is read.
     */
    public static void writeUISwitchToFile(Context context) {
        FinderLogger.i(TAG, "writeUISwitchToFile -1");
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_ENABLE);
        editor.apply();
    }

    /**
     * Returns the raw int, so callers can see -1, 0 or 1; 0 when the key is absent.
     */
    public static int getUISwitchToFile(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_OFF);
    }

    /**
     * Uses the multi-process accessor, the same one both readers of this key use; status must be
     * non-null because putBoolean unboxes it.
     */
    public static void writeLastLocSwitchStatusToFile(Context context, Boolean status) {
        Editor editor = SPTransUtil.getSharedPreferencesWithMultiProcess(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(PHONE_FINDER_LASTLOCATION_STATUS, status);
        editor.apply();
    }

    /**
     * Same read as readLastLocSwitchStatusFromFile: the same accessor, key and false default.
     */
    public static boolean isLastLocReportSwitchOpen(Context context) {
        return SPTransUtil.getSharedPreferencesWithMultiProcess(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getBoolean(PHONE_FINDER_LASTLOCATION_STATUS, false);
    }

    public static boolean readLastLocSwitchStatusFromFile(Context context) {
        return SPTransUtil.getSharedPreferencesWithMultiProcess(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getBoolean(PHONE_FINDER_LASTLOCATION_STATUS, false);
    }

    public static void writeLoginSuccessDialogToFile(Context context, Boolean flag) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(PHONE_FINDER_LOGIN_SUCCESS_DIALOG_STATUS, flag);
        editor.apply();
    }

    /**
     * Returns false until writeLoginSuccessDialogToFile stores true.
     */
    public static boolean readLoginSuccessDialogFromFile(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getBoolean(PHONE_FINDER_LOGIN_SUCCESS_DIALOG_STATUS, false);
    }

    /**
     * key is, for example, USER_LOCK_PHONE, USER_LOCK_MESSAGE or USER_LOCK_EMAIL; the value is
     * stored unencrypted.
     */
    public static void writeLockInfoToFile(Context context, String value, String key) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key was never written or was cleared by clearLockInfoToFile.
     */
    public static String readLockInfoToFile(Context context, String key) {
        SharedPreferences sharedPreferences = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * In Android SharedPreferences, putString with a null value removes the key, so afterwards
     * readLockInfoToFile returns null.
     */
    public static void clearLockInfoToFile(Context context, String key) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, null);
        editor.apply();
    }

    /**
     * counts is stored in encrypted form; read it back only through readMasterPassiveCounts, which
     * decrypts it.
     */
    public static void recordMasterPassiveCounts(Context context, String counts) {
        Editor editor =
                SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                        .edit();
        editor.putString(MASTER_DEVICE_PASSIVE_COUNTS, EncryptionUtils.encrypt(counts));
        editor.apply();
    }

    /**
     * Hands the stored ciphertext, or null if absent, to EncryptionUtils.decrypt together with the
     * context.
     */
    public static String readMasterPassiveCounts(Context context) {
        return EncryptionUtils.decrypt(context,
                SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                        .getString(MASTER_DEVICE_PASSIVE_COUNTS, null));
    }

    /**
     * Mirrors recordMasterPassiveCounts, using the slave key.
     */
    public static void recordSlavePassiveCounts(Context context, String counts) {
        Editor editor =
                SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                        .edit();
        editor.putString(SLAVE_DEVICE_PASSIVE_COUNTS, EncryptionUtils.encrypt(counts));
        editor.apply();
    }

    public static String readSlavePassiveCounts(Context context) {
        return EncryptionUtils.decrypt(context,
                SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                        .getString(SLAVE_DEVICE_PASSIVE_COUNTS, null));
    }

    /**
     * Decrypts the stored command data; when nothing is stored, null is passed to decrypt.
     */
    public static String readClearCmdData(Context context) {
        return EncryptionUtils.decrypt(context, SPTransUtil.getSharedPreferences(context,
                SETTING_SP_NAME, Context.MODE_PRIVATE).getString(CLEAR_DATA_CMD, null));
    }

    public static void writeClearCmdData(Context context, String dataToClear) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(CLEAR_DATA_CMD, EncryptionUtils.encrypt(dataToClear));
        editor.apply();
    }

    /**
     * Removes PARAM_CONFIG, NET_WORK_INFO and SIM_INFO from the setting file and the push token
     * from the sync file. The two editors are applied separately, so the two files are not updated
     * as one step. Other keys, including the account keys, are kept.
     */
    public static void clearUserInfo(Context context) {
        if (context == null) {
            FinderLogger.e(TAG, "clearUserInfo context is null");
            return;
        }
        FinderLogger.i(TAG, "clear user info");
        Editor settingEdit = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .edit();
        settingEdit.remove(PARAM_CONFIG);
        settingEdit.remove(NET_WORK_INFO);
        settingEdit.remove(SIM_INFO);
        settingEdit.apply();
        Editor syncEdit = SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME, Context.MODE_PRIVATE)
                .edit();
        syncEdit.remove(PHONEFINDER_PUSH_TOKEN);
        syncEdit.apply();
    }

    /**
     * The log line comes before the null check, so it is written even for a null context. Both
     * files are emptied with apply(), so the clear is not confirmed when the method returns.
     */
    public static void clearOtherData(Context context) {
        FinderLogger.i(TAG, "clearOtherData");
        if (context == null) {
            FinderLogger.e(TAG, "clearOtherData context is null");
            return;
        }
        SPTransUtil.getSharedPreferences(context, PERFERENCE_GUIDE_NAME, Context.MODE_PRIVATE).edit().clear()
                .apply();
        SPTransUtil.getSharedPreferences(context, NOTE_FILE_NAME, Context.MODE_PRIVATE).edit()
                .clear()
                .apply();
    }

    public static void writeGuideState(Context context, boolean state) {
        Editor editor =
                SPTransUtil.getSharedPreferences(context, PERFERENCE_GUIDE_NAME, Context.MODE_PRIVATE)
                        .edit();
        editor.putBoolean(KEY_GUIDE, state);
        editor.apply();
    }

    /**
     * Returns false when the guide flag was never written or clearOtherData has emptied the guide
     * file.
     */
    public static boolean readGuideState(Context context) {
        return SPTransUtil.getSharedPreferences(context, PERFERENCE_GUIDE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_GUIDE, false);
    }

    /**
     * The config is stored encrypted and is removed by clearUserInfo.
     */
    public static void writeParamConfig(Context context, String config) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(PARAM_CONFIG, EncryptionUtils.encrypt(config));
        editor.apply();
    }

    /**
     * Unlike the other encrypted readers, the default is "" rather than null, so decrypt receives
     * an empty string when nothing is stored.
     */
    public static String readParamConfig(Context context) {
        return EncryptionUtils.decrypt(context,
                SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                        Context.MODE_PRIVATE).getString(PARAM_CONFIG, ""));
    }

    /**
     * Stored as plain text, with no encryption.
     */
    public static void writeNetWorkInfo(Context context, String netInfo) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(NET_WORK_INFO, netInfo);
        editor.apply();
    }

    /**
     * The caller's defaultString is returned when no network info is stored or clearUserInfo has
     * removed it.
     */
    public static String readNetWorkInfo(Context context, String defaultString) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getString(NET_WORK_INFO, defaultString);
    }

    public static void writeSimInfo(Context context, String simInfo) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putString(SIM_INFO, simInfo);
        editor.apply();
    }

    /**
     * The caller's defaultString is returned when no SIM info is stored or clearUserInfo has
     * removed it.
     */
    public static String readSimInfo(Context context, String defaultString) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getString(SIM_INFO, defaultString);
    }

    /**
     * Stored as plain text under REPORTED_APP_VERSION; readRepAppVer returns "" until this is
     * called.
     */
    public static void writeRepAppVer(Context context, String appVer) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(REPORTED_APP_VERSION, appVer);
        editor.apply();
    }

    /**
     * Returns "" when no version has been recorded.
     */
    public static String readRepAppVer(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getString(REPORTED_APP_VERSION, "");
    }

    /**
     * Stored as plain text under REPORTED_ROM_VERSION; readRepRomVer returns "" until this is
     * called.
     */
    public static void writeRepRomVer(Context context, String romVer) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(REPORTED_ROM_VERSION, romVer);
        editor.apply();
    }

    /**
     * Returns "" when no version has been recorded.
     */
    public static String readRepRomVer(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getString(REPORTED_ROM_VERSION, "");
    }

    /**
     * A null or empty token is ignored and the stored token stays as it is, so this method cannot
     * clear it; clearUserInfo or clearAllData does.
     */
    public static void setPushToken(Context context, String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        Editor editor = SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME,
                Context.MODE_PRIVATE).edit();
        // The token is encrypted by the aes-package EncryptionUtils, a different class from the
        // one used for the other encrypted keys here, so it must be read back only through
        // getPushToken.
        editor.putString(PHONEFINDER_PUSH_TOKEN, com.hihonor.android.remotecontrol.aes.EncryptionUtils.encrypt(context, pushToken));
        editor.apply();
    }

    /**
     * Returns null when no token is stored or the stored value is empty; only a non-empty value is
     * decrypted.
     */
    public static String getPushToken(Context context) {
        String pushToken =
                SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME, Context.MODE_PRIVATE)
                        .getString(PHONEFINDER_PUSH_TOKEN, null);
        if (!TextUtils.isEmpty(pushToken)) {
            return com.hihonor.android.remotecontrol.aes.EncryptionUtils.decrypt(context, pushToken);
        }
        return null;
    }

    /**
     * Writes the literal key "hasRequestToken" into the push file, which clearAllData later
     * empties; no method in this class reads this key.
     */
    public static void setHasRequestToken(Context context, boolean isRequesting) {
        Editor editor = context.getSharedPreferences(PUSH_SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("hasRequestToken", isRequesting);
        editor.apply();
    }

    /**
     * Writes any key into the setting file, so a caller can overwrite a key that one of the
     * dedicated methods manages.
     */
    public static void setStringFromSp(Context context, String key, String value) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Android throws ClassCastException when a key holds a different type, so read only keys that
     * were stored as strings.
     */
    public static String getStringFromSp(Context context, String key, String defaultValue) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Shares the setting file with every typed helper; the same type rule as getStringFromSp
     * applies.
     */
    public static void setBooleanFromSP(Context context, String key, boolean value) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns false for a missing key.
     */
    public static boolean getBooleanFromSP(Context context, String key) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Uses commit(), so the returned boolean tells whether the write reached disk; the other
     * setters here use apply() and return nothing.
     */
    public static boolean setIntFromSP(Context context, String key, int value) {
        Editor editor =
                SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                        .edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Returns 0 for a missing key, which cannot be told apart from a stored 0.
     */
    public static int getIntFromSP(Context context, String key) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Logs the stored value after the asynchronous apply().
     */
    public static void writeAllowPrivateOpen(Context context, boolean allowPrivateOpen) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(ALLOW_PRIVATE_OPEN, allowPrivateOpen);
        editor.apply();
        FinderLogger.i(TAG, "writeAllowPrivateOpen " + allowPrivateOpen);
    }

    /**
     * Returns false until writeAllowPrivateOpen stores true.
     */
    public static boolean readAllowPrivateOpen(Context context) {
        SharedPreferences sharedPreferences = SPTransUtil.getSharedPreferences(context,
                SETTING_SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(ALLOW_PRIVATE_OPEN, false);
    }

    /**
     * Plain-text write into the note file, under a key chosen by the caller.
     */
    public static void writeNoteConfig(Context context, String key, String value) {
        Editor editor = SPTransUtil.getSharedPreferences(context, NOTE_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key is absent or clearOtherData has emptied the note file.
     */
    public static String readNoteConfig(Context context, String key) {
        return SPTransUtil.getSharedPreferences(context, NOTE_FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * Stores the data encrypted in the btwl file; readBtwlConfig decrypts it.
     */
    public static void writeBtwlConfig(Context context, String data) {
        Editor editor = SPTransUtil.getSharedPreferences(context, BTWL_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(PER_DEVICE_WHITE, EncryptionUtils.encrypt(data));
        editor.apply();
    }

    /**
     * Returns null for a null context or when any exception is thrown while reading or decrypting;
     * a missing key passes "" to decrypt.
     */
    public static String readBtwlConfig(Context context) {
        if (context == null) {
            FinderLogger.e(TAG, "readBtwlConfig context is null");
            return null;
        }
        try {
            SharedPreferences sharedPreferences = SPTransUtil.getSharedPreferences(context, BTWL_SP_NAME,
                    Context.MODE_PRIVATE);
            String encryData = sharedPreferences.getString(PER_DEVICE_WHITE, "");
            return EncryptionUtils.decrypt(context, encryData);
        } catch (Exception e) {
            FinderLogger.e(TAG, "readBtwlConfig error cause:" + e.getMessage());
            return null;
        }
    }

    /**
     * Hands out the constant as it is, with no computation.
     */
    public static String getPk() {
        return KEY_THR_TWO;
    }

    /**
     * The ICCID is stored as plain text in the setting file.
     */
    public static void writeSimIccIdLockedForLoss(Context context, String iccId) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(SIM_LOCK_ICCID_LOSS, iccId);
        editor.apply();
    }

    /**
     * defaultIccId is returned when no ICCID has been stored.
     */
    public static String readSimIccIdLockedForLoss(Context context, String defaultIccId) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getString(SIM_LOCK_ICCID_LOSS, defaultIccId);
    }

    /**
     * Stores the flag that hasUiChanged reads back.
     */
    public static void setUiChanged(Context context, boolean hasUiChanged) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(HAS_UI_CHANGED, hasUiChanged);
        editor.apply();
    }

    /**
     * Returns false until setUiChanged stores true.
     */
    public static boolean hasUiChanged(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(HAS_UI_CHANGED, false);
    }

    /**
     * Reads from the sync file, not the setting file, so clearing the setting file does not reset
     * it.
     */
    public static boolean hasHandleSettingsSugg(Context context) {
        return SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(HAS_HANDLE_SETTINGS_SUGG, false);
    }

    /**
     * Only ever sets true. Nothing here resets it to false; clearAllData wiping the sync file is
     * what makes it read false again.
     */
    public static void markHasHandleSettingsSugg(Context context) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(HAS_HANDLE_SETTINGS_SUGG, true);
        editor.apply();
    }

    /**
     * Only ever sets true in the setting file; hasSetHnLogoutIntent reads false again only after
     * the key is gone, for example after clearAllData.
     */
    public static void setHnLogoutIntent(Context context) {
        Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(HAS_SET_HN_LOGOUT_INTENT, true);
        editor.apply();
    }

    /**
     * Returns false when the flag was never set.
     */
    public static boolean hasSetHnLogoutIntent(Context context) {
        return SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(HAS_SET_HN_LOGOUT_INTENT, false);
    }

    /**
     * Account keys that live in SETTING_SP_NAME, each with a class-name prefix so they do not
     * clash with other keys in the same file.
     */
    public static class AccountInfoUtil {
        public static final String SERVICE_TOKEN_ENCRY_CBC =
                "AccountInfoUtilserviceTokenEncryCBC";

        public static final String SERVICE_TOKEN_ENCRY = "AccountInfoUtilserviceTokenEncry";

        public static final String ACCOUNT_NAME_IMEI_ENTRY =
                "AccountInfoUtilaccountnameImeiEntry";

        private static final String TAG = "AccountInfoUtil";

        private static final String ACCOUNT_NAME = "AccountInfoUtilaccountName";

        private static final String NICK_NAME = "AccountInfoUtilnickName";

        private static final String SERVICE_TOKEN = "AccountInfoUtilserviceToken";

        private static final String USER_ID = "AccountInfoUtiluserID";

        private static final String SITE_ID = "AccountInfoUtilsiteID";

        private static final String DEVICE_ID = "AccountInfoUtildeviceID";

        private static final String DEVICE_ID_TYPE = "AccountInfoUtildeviceIDType";

        private static final String DEVICE_TYPE = "AccountInfoUtildeviceType";

        private static final String ACCOUNT_TYPE = "AccountInfoUtilaccountType";

        private static final String DEVICE_TICKET = "AccountInfoUtildeviceTicket";

        /**
         * Removes all 13 account key constants declared in this nested class in one editor, so
         * they disappear together on a single apply(); other keys in the setting file stay.
         */
        public static void clearAccountDataInFile(Context context) {
            SharedPreferences sharedPreferences = SPTransUtil.getSharedPreferences(context,
                    SETTING_SP_NAME, Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.remove(ACCOUNT_NAME);
            editor.remove(NICK_NAME);
            editor.remove(SERVICE_TOKEN);
            editor.remove(DEVICE_ID);
            editor.remove(DEVICE_ID_TYPE);
            editor.remove(DEVICE_TYPE);
            editor.remove(USER_ID);
            editor.remove(SITE_ID);
            editor.remove(SERVICE_TOKEN_ENCRY);
            editor.remove(SERVICE_TOKEN_ENCRY_CBC);
            editor.remove(ACCOUNT_NAME_IMEI_ENTRY);
            editor.remove(ACCOUNT_TYPE);
            editor.remove(DEVICE_TICKET);
            editor.apply();
        }
    }

    /**
     * Writes and reads PHONE_FINDER_SWITCH_STATUS in either the setting or the sync file, mapping
     * true/false to ON/OFF.
     */
    public static class SwitchHelperUtil {
        /**
         * Stores only ON (1) or OFF (0), never the -1 that writeUISwitchToFile writes.
         */
        public static void writeSwitchToFile(boolean status, Context context) {
            Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                    Context.MODE_PRIVATE).edit();
            if (status) {
                editor.putInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_ON);
            } else {
                editor.putInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_OFF);
            }
            editor.apply();
        }

        /**
         * Same mapping as writeSwitchToFile, but written to the sync file, so the two files can
         * hold different states.
         */
        public static void writeHisyncSwitchToFile(boolean status, Context context) {
            Editor editor = SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME,
                    Context.MODE_PRIVATE).edit();
            if (status) {
                editor.putInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_ON);
            } else {
                editor.putInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_OFF);
            }
            editor.apply();
        }

        /**
         * True only when the stored value is exactly 1. An absent key (0) gives false, and so does
         * the -1 from writeUISwitchToFile.
         */
        public static boolean readSwitchFromFile(Context context) {
            return PHONEFINDER_SWITCH_ON == SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                    Context.MODE_PRIVATE).getInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_OFF);
        }

        /**
         * Same check, against the sync file's copy of the key.
         */
        public static boolean readHisyncSwitchFromFile(Context context) {
            return PHONEFINDER_SWITCH_ON == SPTransUtil.getSharedPreferences(context, SYNC_SP_NAME,
                    Context.MODE_PRIVATE).getInt(PHONE_FINDER_SWITCH_STATUS, PHONEFINDER_SWITCH_OFF);
        }

        /**
         * Removes the same key from the same file as the outer clearUISwitchToFile, but without
         * logging.
         */
        public static void clearUISwitchToFile(Context context) {
            Editor editor = SPTransUtil.getSharedPreferences(context, SETTING_SP_NAME,
                    Context.MODE_PRIVATE).edit();
            editor.remove(PHONE_FINDER_SWITCH_STATUS);
            editor.apply();
        }
    }
}
