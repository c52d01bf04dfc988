/*
 * Stand-in for the phone finder server: a JDK HttpServer on this machine that answers the
 * ControlConstants.Url paths the own code posts to, from the JSON it is sent, and keeps what it
 * received. Each path has one entry in HANDLERS; unknown paths answer 404.
 */
package com.hihonor.findmydevice.standin;

import com.hihonor.android.constant.ControlConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PhoneFinderServer {
    /**
     * Answers one request on its path; may change the server state.
     */
    private interface PathHandler {
        JSONObject answer(JSONObject request, PhoneFinderServer server) throws JSONException;
    }

    private static final Map<String, PathHandler> HANDLERS = new HashMap<>();

    static {
        // activation and deactivation: the device and user ID, then the account's service token
        HANDLERS.put(ControlConstants.Url.URL_REGISTRATION_PREFIX, (request, server) -> {
            String deviceId = request.optString(ControlConstants.Json.KEY_DEVICEID);
            if (deviceId.isEmpty() || request.optString(ControlConstants.Json.KEY_USER_ID).isEmpty()) {
                return result(ControlConstants.RESULT_CODE_INVALIDPAR);
            }
            if (request.optString(ControlConstants.Json.KEY_SERVICETOKEN).isEmpty()) {
                return result(ControlConstants.RESULT_CODE_AUTH_FAIL);
            }
            boolean isActivation = request.optInt(ControlConstants.Json.KEY_ACTIVE) == ControlConstants.Json.VALUE_ACTIVE;
            server.mActive.put(deviceId, isActivation);
            // an activation is answered with the device's SMS UID
            return isActivation ? result(ControlConstants.RESULT_CODE_SUCCESS)
                    .put(ControlConstants.STR_RESULT_SMS_UID, smsUid(deviceId))
                    : result(ControlConstants.RESULT_CODE_SUCCESS);
        });
        HANDLERS.put(ControlConstants.Url.URL_RETURN_RESULT_PREFIX, (request, server) ->
                result(request.has(ControlConstants.Json.KEY_CMD) && request.has(ControlConstants.Json.KEY_RESULT)
                        ? ControlConstants.RESULT_CODE_SUCCESS : ControlConstants.RESULT_CODE_INVALIDPAR));
        // the device's push token (registration and token refresh)
        HANDLERS.put(ControlConstants.Url.URL_CLIENT_REFRESH_DT, (request, server) ->
                result(request.has(ControlConstants.Json.KEY_DEVICEID) && request.has(ControlConstants.Json.KEY_PUSHTOKEN)
                        ? ControlConstants.RESULT_CODE_SUCCESS : ControlConstants.RESULT_CODE_INVALIDPAR));
        // the device's app and ROM versions
        HANDLERS.put(ControlConstants.Url.URL_CLIENT_UPDATE, (request, server) ->
                result(request.has(ControlConstants.Json.KEY_DEVICEID)
                        ? ControlConstants.RESULT_CODE_SUCCESS : ControlConstants.RESULT_CODE_INVALIDPAR));
        // the wearables' disconnect records (Bluetooth address and time each)
        HANDLERS.put(ControlConstants.Url.URL_CLIENT_ANCILLARY_DEVICE_LOCATION_REPORT, (request, server) -> {
            JSONArray records = request.optJSONArray(ControlConstants.Json.KEY_INFO);
            return result(request.has(ControlConstants.Json.KEY_DEVICEID) && records != null && records.length() > 0
                    ? ControlConstants.RESULT_CODE_SUCCESS : ControlConstants.RESULT_CODE_INVALIDPAR);
        });
        // the device's unbind code, derived from its ID
        HANDLERS.put(ControlConstants.Url.URL_QUERY_DEVICE_STATUS, (request, server) -> {
            String deviceId = request.optString(ControlConstants.Json.KEY_DEVICEID);
            return deviceId.isEmpty() ? result(ControlConstants.RESULT_CODE_INVALIDPAR)
                    : result(ControlConstants.RESULT_CODE_SUCCESS).put(ControlConstants.PARAM_UNBANDING_CODE,
                            unbindCode(deviceId));
        });
        // the SIM cards now in the device (at least one)
        HANDLERS.put(ControlConstants.Url.URL_CLIENT_SIM_UPDATE, (request, server) -> {
            JSONArray sims = request.optJSONArray(ControlConstants.Json.KEY_SIM_INFO);
            return result(request.has(ControlConstants.Json.KEY_DEVICEID) && sims != null && sims.length() > 0
                    ? ControlConstants.RESULT_CODE_SUCCESS : ControlConstants.RESULT_CODE_INVALIDPAR);
        });
    }

    private static PhoneFinderServer sRunning;

    private final HttpServer mHttpServer;

    private final Map<String, List<JSONObject>> mReceived = new ConcurrentHashMap<>();

    private final Map<String, Boolean> mActive = new ConcurrentHashMap<>();

    private PhoneFinderServer(HttpServer httpServer) {
        mHttpServer = httpServer;
        mHttpServer.createContext("/", this::handle);
    }

    /**
     * Binds to the host and port of baseUrl (e.g. http://127.0.0.1:18765), or returns the server
     * already running.
     */
    public static synchronized PhoneFinderServer start(String baseUrl) {
        if (sRunning == null) {
            URI uri = URI.create(baseUrl);
            try {
                sRunning = new PhoneFinderServer(
                        HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0));
            } catch (IOException e) {
                throw new IllegalStateException("cannot bind " + baseUrl, e);
            }
            sRunning.mHttpServer.start();
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mHttpServer.stop(0);
            sRunning = null;
        }
    }

    /**
     * The request bodies received on path, in order.
     */
    public List<JSONObject> received(String path) {
        List<JSONObject> bodies = mReceived.get(path);
        return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
    }

    public void reset() {
        mReceived.clear();
        mActive.clear();
    }

    public boolean isActive(String deviceId) {
        return Boolean.TRUE.equals(mActive.get(deviceId));
    }

    /**
     * The unbind code this server gives the device: eight digits from the SHA-256 of its ID.
     */
    public static String unbindCode(String deviceId) {
        byte[] digest = digest(deviceId);
        long value = ((digest[0] & 0xFFL) << 24) | ((digest[1] & 0xFFL) << 16) | ((digest[2] & 0xFFL) << 8)
                | (digest[3] & 0xFFL);
        return String.format(Locale.ROOT, "%08d", value % 100_000_000L);
    }

    /**
     * The SMS UID this server gives the device on activation: the hex of bytes 4 to 11 of the
     * SHA-256 of its ID.
     */
    public static String smsUid(String deviceId) {
        StringBuilder hex = new StringBuilder();
        byte[] digest = digest(deviceId);
        for (int i = 4; i < 12; i++) {
            hex.append(String.format(Locale.ROOT, "%02x", digest[i]));
        }
        return hex.toString();
    }

    private static byte[] digest(String deviceId) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(int code) throws JSONException {
        return new JSONObject().put(ControlConstants.STR_RESULT_CODE, code);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        PathHandler handler = HANDLERS.get(path);
        int status = 404;
        String answer = "";
        if (handler != null) {
            try (InputStream in = exchange.getRequestBody()) {
                JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                mReceived.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(request);
                answer = handler.answer(request, this).toString();
                status = 200;
            } catch (JSONException e) {
                status = 400;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
