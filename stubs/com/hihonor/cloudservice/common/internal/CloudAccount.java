/*
 * Stand-in for the account SDK's CloudAccount: the signed-in account's values, read from the Bundle
 * it is built from ("userId", "accountName", "serviceToken", "deviceId", "deviceType",
 * "countryCode", "siteId" (int), "accessToken", "accountType", "loginUserName").
 */
package com.hihonor.cloudservice.common.internal;

import android.os.Bundle;

public class CloudAccount {
    private final Bundle values;

    public CloudAccount(Bundle bundle) {
        values = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public String getAccessToken() {
        return values.getString("accessToken");
    }

    public String getAccountName() {
        return values.getString("accountName");
    }

    public String getAccountType() {
        return values.getString("accountType");
    }

    public String getCountryCode() {
        return values.getString("countryCode");
    }

    public String getDeviceId() {
        return values.getString("deviceId");
    }

    public String getDeviceType() {
        return values.getString("deviceType");
    }

    public String getLoginUserName() {
        return values.getString("loginUserName");
    }

    public String getServiceToken() {
        return values.getString("serviceToken");
    }

    public int getSiteId() {
        return values.getInt("siteId");
    }

    public String getUserId() {
        return values.getString("userId");
    }
}
