package com.hihonor.android.remotecontrol.net;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.hm.networkkit.client.DefaultNetworkKitClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON requests to the phone finder server (base URL from the environment config plus a
 * ControlConstants.Url path) through one NetworkKit client, and hands back the parsed answer,
 * which carries ControlConstants.STR_RESULT_CODE.
 */
public final class PhoneFinderServerClient {
    private static final String TAG = "PhoneFinderServerClient";

    private static final String KEY_SERVER_URL = "phonefinder_server_url";

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private static DefaultNetworkKitClient sClient;

    private PhoneFinderServerClient() {
    }

    private static synchronized DefaultNetworkKitClient getClient(Context context) {
        if (sClient == null) {
            sClient = new DefaultNetworkKitClient.Builder(context.getApplicationContext())
                    .setReportEventListener(report -> FinderLogger.d(TAG, "network report " + report))
                    .build();
        }
        return sClient;
    }

    /**
     * Throws CException on an I/O failure, a non-2xx status or an answer that is not JSON.
     */
    public static JSONObject post(Context context, String path, JSONObject body) throws CException {
        Request request = new Request.Builder()
                .url(EnvConfigManager.getEnvConfig(KEY_SERVER_URL) + path)
                .post(RequestBody.create(body.toString(), JSON_TYPE))
                .build();
        try (Response response = getClient(context).getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new CException("post " + path + " answered HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            FinderLogger.e(TAG, "post " + path + " failed", e);
            throw new CException("post " + path + " failed: " + e.getMessage());
        }
    }

    /**
     * The result code of an answer; RESULT_CODE_UNKNOWNERROR when it carries none.
     */
    public static int resultCode(JSONObject answer) {
        return answer.optInt(ControlConstants.STR_RESULT_CODE, ControlConstants.RESULT_CODE_UNKNOWNERROR);
    }
}
