/*
 * Hands out service addresses by key: each getter reads its entry from the environment config and
 * throws CException when that entry is missing or empty. initGRSParams only records the country
 * code, which appears in the exception's message, and logs the login state; the addresses returned
 * do not depend on either value.
 */
package com.hihonor.common.grs;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;

/**
 * Routes the app to its service addresses for the user's country; the addresses come from the
 * environment config.
 */
public final class GlobalRoutingServiceImpl {
    private static final String TAG = "GlobalRoutingServiceImpl";

    private static final GlobalRoutingServiceImpl INSTANCE = new GlobalRoutingServiceImpl();

    private String mCountryCode;

    private GlobalRoutingServiceImpl() {
    }

    public static GlobalRoutingServiceImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void initGRSParams(Context context, String countryCode, boolean isLogin) {
        mCountryCode = countryCode;
        FinderLogger.i(TAG, "initGRSParams country " + countryCode + " login " + isLogin);
    }

    public String getWapFindPhone() throws CException {
        return getAddress("wap_find_phone");
    }

    public String getOpenSourceUrlV2() throws CException {
        return getAddress("open_source_url");
    }

    public String getHonorUserAgreement() throws CException {
        return getAddress("honor_user_agreement");
    }

    public String getHonorPrivacy() throws CException {
        return getAddress("honor_privacy");
    }

    /**
     * A null and an empty config value both count as missing, so an unset "honor_privacy" makes
     * getHonorPrivacy throw rather than return an empty address.
     */
    private String getAddress(String key) throws CException {
        String address = EnvConfigManager.getEnvConfig(key);
        if (TextUtils.isEmpty(address)) {
            throw new CException("no address for " + key + " (country " + mCountryCode + ")");
        }
        return address;
    }
}
