/*
 * A content provider that does its real work through call(). call() maps a method name to a
 * handler that fills a new Bundle, and that Bundle is returned to the remote caller. The query,
 * insert, update, delete and getType methods return null or zero. Every handler relies on
 * mContext, which onCreate sets. The owner-check handler writes and reads the "is_owner_passed"
 * preference, and it may queue a notify task that exits the app when it finishes.
 */
package com.hihonor.android.remotecontrol.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.controller.ExitAppHelper;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.task.PhoneFinderNotifyTask;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;
import com.hihonor.cloudservice.common.handler.CloudRequestHandler;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

public class FindDeviceProvider extends ContentProvider {
    private static final String ACTIVATION_ENHANCE_CHECK_OWNER = "activationEnhanceCheckOwner";

    private static final String GET_PHONE_NUMBER = "getPhoneNumber";

    private static final String IS_SHOW_PHONE_FINDER = "showPhoneFinder";

    private static final String OPEN_PHONE_FINDER = "openPhoneFinder";

    private static final String QUERY_ENABLE_STATUS = "queryEnableStatus";

    private static final String QUERY_RECOMMEND_INFO = "queryRecommendInfo";

    private static final String SUPPORT_FIND_DEVICE = "supportFinddevice";

    private static final String TAG = "FindDeviceProvider";

    /**
     * Set once in onCreate. queryRecommendInfo is the only handler that checks it for null; the
     * others dereference it directly.
     */
    private Context mContext;

    /**
     * Writes an owner-check status only for demo builds or non-zero users. It then reads the
     * stored value back into the bundle. For user 0 on a non-demo build nothing is written, so the
     * value returned is whatever an earlier call stored.
     */
    private void activationEnhanceCheckOwner(Bundle bundle) {
        if (MAGICVersionHelper.isDemoVersion()) {
            boolean writeResult = SharedPreferenceUtil
                    .setIntFromSP(mContext.getApplicationContext(), "is_owner_passed",
                            SharedPreferenceUtil.STATUS_OWNER_CHECK_DEMO);
            FinderLogger.i(TAG, "demoVersion " + writeResult);
        } else if (SystemUtil.getCurrentUser() != 0) {
            boolean writeResult = SharedPreferenceUtil
                    .setIntFromSP(mContext.getApplicationContext(), "is_owner_passed",
                            SharedPreferenceUtil.STATUS_OWNER_CHECK_NOT_HOST);
            FinderLogger.i(TAG, "commitResult " + writeResult);
        }
        int auth = SharedPreferenceUtil.getIntFromSP(mContext.getApplicationContext(), "is_owner_passed");
        FinderLogger.i(TAG, "activationEnhanceCheckOwner " + auth);
        bundle.putInt("is_owner_passed", auth);
        // This is the broader check below, not only the demo-build flag. A non-CN user or a device
        // without anti-theft support also makes the app exit here, after the status has already
        // been put into the bundle.
        if (isDemoVersion()) {
            FinderLogger.i(TAG, "demoVersion return.");
            ExitAppHelper.exitApplication(mContext.getApplicationContext());
            return;
        }
        // A status of zero or below stops here, so no notify task is queued and the app keeps
        // running.
        if (auth <= 0) {
            return;
        }

        boolean isOOBEEnd = PhoneFinderNotifyTask.isOOBEEnd(mContext.getApplicationContext());

        // Notify data is added to the returned bundle only when the current time is outside the
        // notify window.
        if (!PhoneFinderNotifyTask.isBetweenNotifyTime()) {
            PhoneFinderNotifyTask.setNotifyBundle(bundle, mContext.getApplicationContext());
        }
        // The handler exits the whole application once the task finishes. Its error callback is
        // empty, so on failure the app keeps running.
        PhoneFinderNotifyTask task = new PhoneFinderNotifyTask(mContext.getApplicationContext(), isOOBEEnd,
                new CloudRequestHandler() {
                    @Override
                    public void onFinish(Bundle bundle) {
                        ExitAppHelper.exitApplication(mContext.getApplicationContext());
                    }

                    @Override
                    public void onError(ErrorStatus errorStatus) {
                        // 错误回调
                    }
                });
        CloudTaskManager.getInstance().execute(task);
    }

    private void getPhoneNumber(Bundle bundle) {
        // The stored lock phone value is read from file and returned under the "number" key.
        bundle.putString("number", SharedPreferenceUtil.readLockInfoToFile(mContext, "user_lock_phone"));
    }

    private void queryRecommendInfo(Bundle bundle) {
        FinderLogger.i(TAG, "queryRecommendInfo");
        if (mContext == null) {
            FinderLogger.e(TAG, "queryRecommendInfo null context");
            return;
        }
        // "enableStatus" carries the current phone finder switch. The title and description come
        // from localized resources.
        bundle.putBoolean("enableStatus", AntiTheftDataManager.getPhoneFinderSwitch(mContext));
        bundle.putString("bussinessDescription",
                mContext.getResources().getString(R.string.setting_enable_finddevice_desc));
        bundle.putString("title", mContext.getResources().getString(R.string.setting_enable_finddevice));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The context must be stored before the config load, because every call() handler uses it.
        // Returning true marks the provider as loaded.
        mContext = getContext();
        EnvConfigManager.loadFromAssets(mContext);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    // the method is called by remote apps.
    public Bundle call(String method, String arg, Bundle extras) {
        // A fresh bundle on every call. Unknown method names get it back empty. So does
        // OPEN_PHONE_FINDER, which never writes to it.
        Bundle bundle = new Bundle();
        switch (method) {
            case IS_SHOW_PHONE_FINDER:
                isShow(bundle);
                break;
            case GET_PHONE_NUMBER:
                getPhoneNumber(bundle);
                break;
            case OPEN_PHONE_FINDER:
                // Phone finder is opened only when an account is logged in and arg equals that
                // account's user ID. Otherwise the call does nothing and still returns an empty
                // bundle.
                if (AccountSetting.getInstance().isLogin() && AccountSetting.getInstance().getUserID().equals(arg)) {
                    PhoneFinder.openPhoneFinderInBack(mContext, false, false);
                }
                break;
            case ACTIVATION_ENHANCE_CHECK_OWNER:
                activationEnhanceCheckOwner(bundle);
                break;
            case SUPPORT_FIND_DEVICE:
                boolean isDemoVersion = isDemoVersion();
                FinderLogger.i(TAG, "isDemoVersion " + isDemoVersion);
                // The value stored under this key is the isDemoVersion result, so it is true
                // whenever any condition checked by that method holds.
                bundle.putBoolean(SUPPORT_FIND_DEVICE, isDemoVersion);
                break;
            case QUERY_RECOMMEND_INFO:
                queryRecommendInfo(bundle);
                break;
            case QUERY_ENABLE_STATUS:
                PhoneFinder.queryEnableStatus(mContext, bundle);
                break;
            default:
                FinderLogger.i(TAG, "method: " + method);
                break;
        }
        return bundle;
    }

    /**
     * 判断是否为不支持手机查找的版本
     *
     * @return 结果
     */
    public boolean isDemoVersion() {
        FinderLogger.i(TAG, "isDemoVersion");
        boolean isDemoVersion = MAGICVersionHelper.isDemoVersion();
        boolean isCnUser = SystemUtil.isCnUser();
        boolean isNotOwnerUser = SystemUtil.getCurrentUser() != 0;
        boolean isAntiTheftSupported = AntiTheftInf.isSupportAntiTheft();
        FinderLogger.i(TAG, "isDemoVersion():" + isDemoVersion + "，isCnUser():" + isCnUser
                + "，isUserOwner():" + isNotOwnerUser + "，isAntiTheftSupported():" + isAntiTheftSupported);
        // Returns true if any single condition holds: demo build, non-CN user, a current user
        // other than 0, or no anti-theft support. Example: a CN user 0 on a non-demo build with
        // anti-theft support makes all four parts false, so the result is false.
        return isDemoVersion || !isCnUser || isNotOwnerUser || !isAntiTheftSupported;
    }

    public void isShow(Bundle bundle) {
        boolean isOpen = AntiTheftDataManager.getPhoneFinderSwitch(mContext);
        // "isShow" is the inverse of the switch. It is true when phone finder is off and false
        // when it is on.
        bundle.putBoolean("isShow", !isOpen);
    }
}
