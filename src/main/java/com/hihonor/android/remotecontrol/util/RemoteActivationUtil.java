package com.hihonor.android.remotecontrol.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.net.PhoneFinderServerClient;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.base.ICCache;
import com.hihonor.base.task.frame.CloudTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the phone finder server for the unbind code of the device bound in the anti-theft store and
 * hands the result to the registered listeners on the main thread.
 */
public final class RemoteActivationUtil {
    private static final String TAG = "RemoteActivationUtil";

    /**
     * Failure code without network; the appeal page shows the network entry for it.
     */
    private static final int CODE_NO_NETWORK = 1;

    private static final String KEY_SITE_ID = "siteId";

    private static final RemoteActivationUtil INSTANCE = new RemoteActivationUtil();

    private final List<IFinishListen> mFinishListens = new CopyOnWriteArrayList<>();

    private final List<IGetCodeListen> mGetCodeListens = new CopyOnWriteArrayList<>();

    private final List<IActivationStateListen> mActivationListens = new CopyOnWriteArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile int mSiteId;

    /**
     * Told when the device is no longer bound, so the page has nothing left to appeal.
     */
    public interface IFinishListen {
        void onFinish();
    }

    public interface IGetCodeListen {
        void onGetCode(String code);

        void onGetCodeFailued(int resultCode);
    }

    /**
     * Told after a query the server answered, whether it carried an unbind code.
     */
    public interface IActivationStateListen {
        void onUnbandCodeState(boolean result);
    }

    private RemoteActivationUtil() {
    }

    public static RemoteActivationUtil getInstance() {
        return INSTANCE;
    }

    public void addFinishListen(IFinishListen listen) {
        mFinishListens.add(listen);
    }

    public void removeFinishListen(IFinishListen listen) {
        mFinishListens.remove(listen);
    }

    public void addGetCodeListen(IGetCodeListen listen) {
        mGetCodeListens.add(listen);
    }

    public void removeGetCodeListen(IGetCodeListen listen) {
        mGetCodeListens.remove(listen);
    }

    public void addActivationListen(IActivationStateListen listen) {
        mActivationListens.add(listen);
    }

    public void removeActivationListen(IActivationStateListen listen) {
        mActivationListens.remove(listen);
    }

    /**
     * Queries the device's unbind code for the account's site. An answer without a code is
     * reported as onUnbandCodeState(false).
     */
    public void startQueryActivationStatus(int siteId) {
        mSiteId = siteId;
        query(false);
    }

    /**
     * Asks again for the code of the last queried site; an answer without a code now counts as a
     * failure, so the asking stops.
     */
    public void startGetUnbindCode() {
        query(true);
    }

    private void query(boolean isRetry) {
        Context context = ContextHolder.getContext();
        if (!BaseCommonUtil.isNetWorkConnected(context)) {
            FinderLogger.w(TAG, "query unbind code: no network");
            mMainHandler.post(() -> notifyFailed(CODE_NO_NETWORK));
            return;
        }
        int siteId = mSiteId;
        CloudTaskManager.getInstance().execute(new ICCache() {
            @Override
            public void call() throws CException {
                handleAnswer(requestCode(context, siteId), isRetry);
            }
        });
    }

    /**
     * The server's answer, or null when it could not be reached.
     */
    private JSONObject requestCode(Context context, int siteId) {
        try {
            JSONObject body = new JSONObject();
            body.put(ControlConstants.Json.KEY_DEVICEID,
                AccountDataWriter.readAccountInfoFromAntiTheft(context).getDeviceID());
            body.put(KEY_SITE_ID, siteId);
            return PhoneFinderServerClient.post(context, ControlConstants.Url.URL_QUERY_DEVICE_STATUS, body);
        } catch (CException | JSONException e) {
            FinderLogger.e(TAG, "query unbind code failed: " + e.getMessage());
            return null;
        }
    }

    private void handleAnswer(JSONObject answer, boolean isRetry) {
        if (answer == null) {
            mMainHandler.post(() -> notifyFailed(ControlConstants.RESULT_CODE_NETWORKERROR));
            return;
        }
        int resultCode = PhoneFinderServerClient.resultCode(answer);
        String code = answer.optString(ControlConstants.PARAM_UNBANDING_CODE);
        FinderLogger.i(TAG, "query unbind code resultCode " + resultCode);
        mMainHandler.post(() -> {
            if (resultCode == ControlConstants.RESULT_CODE_PLATFORMNOTBIND) {
                for (IFinishListen listen : mFinishListens) {
                    listen.onFinish();
                }
            } else if (resultCode != ControlConstants.RESULT_CODE_SUCCESS
                || (isRetry && TextUtils.isEmpty(code))) {
                // The server's own failure codes may overlap CODE_NO_NETWORK, so one code stands
                // for all of them.
                notifyFailed(ControlConstants.RESULT_CODE_UNKNOWNERROR);
            } else {
                boolean hasCode = !TextUtils.isEmpty(code);
                if (hasCode) {
                    for (IGetCodeListen listen : mGetCodeListens) {
                        listen.onGetCode(code);
                    }
                }
                for (IActivationStateListen listen : mActivationListens) {
                    listen.onUnbandCodeState(hasCode);
                }
            }
        });
    }

    private void notifyFailed(int resultCode) {
        for (IGetCodeListen listen : mGetCodeListens) {
            listen.onGetCodeFailued(resultCode);
        }
    }
}
