/*
 * Caches and persists the signed-in account's data in a private preferences file named
 * "account_info", through one lazily created shared instance. Getters return the in-memory field
 * and read the file only when that field is null or empty, so the first read after a clear or
 * restart loads from disk. Setters write with a synchronous commit and then update the field.
 * Account name, device id, user id, service token and login user name are encrypted with STUtils
 * keystore calls before they are written and decrypted on read. saveAccountSP and saveAccountSp
 * pass a Bundle or CloudAccount field by field to those setters, and clearAccountSP empties the
 * file and resets the cached fields.
 */
package com.hihonor.account.hwid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.account.AccountApplication;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.SPTransUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.security.hash.STUtils;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.secure.android.common.intent.SafeBundle;

/**
 * Every write below uses commit, so each setter blocks until the value is on disk before it
 * updates the in-memory copy.
 */
@SuppressLint("ApplySharedPref")
public class AccountSetting {
    /**
     * getSiteID returns this in TV mode without looking at the stored site id.
     */
    private static final int TV_DEFAULT_SITE_ID = 1;

    /**
     * getDeviceType returns this as the string "9" in TV mode, ignoring the stored device type.
     */
    private static final int TV_DEFAULT_DEVICE_TYPE = 9;

    public static final String DEVICE_TYPE_IMEI_STR = "0";

    public static final String DEVICE_TYPE_UDID_STR = "9";

    public static final int DEVICE_TYPE_IMEI = 0;

    private static final String TAG = "AccountSetting";

    /**
     * Bundle key used by saveAccountSp; it matches the literal key saveAccountSP reads, so a
     * CloudAccount's access token reaches setAccessToken.
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * Shared instance created by getInstance; every read and replacement happens while holding
     * LOCK.
     */
    @SuppressLint("StaticFieldLeak")
    private static AccountSetting setting;

    private static final Object LOCK = new Object();

    /**
     * Backing store for every getter and setter; getUserID reopens it if it is null.
     */
    private SharedPreferences accountSp;

    /**
     * Set by setAccountName to the ciphertext it just wrote, and reset to null by clearAccountSP.
     */
    private String enCryptAccountName;

    private String accountName = null;

    private String contryCode = null;

    private String deviceType = null;

    private String deviceId = null;

    private String userId = null;

    private String serviceCountryCode;

    private String accountType = null;

    private String deviceTicket = null;

    private String serviceToken = null;

    private String loginUserName = null;

    private long queryNoProviderErrTime;

    private String accountBrand;

    private long serviceCountryUpdateTime;

    private String siteMatchStatus;

    /**
     * Kept in memory only: never written to the preferences file, so it does not survive a
     * restart; clearAccountSP resets it.
     */
    private String userIdForLogin;

    private Context mContext;

    /**
     * 0 doubles as "not loaded yet", so getSiteID rereads the file on every call while the stored
     * site id is 0.
     */
    private int siteId = 0;

    private String userType = "";

    /**
     * When false, getAccountName, getDeviceID and getServiceToken skip decryption and return their
     * cached field; setters still encrypt, and getUserID decrypts regardless of this flag.
     */
    private boolean isKeyStoreAvailable = true;

    private AccountSetting(Context context) {
        this.mContext = context;
        accountSp = SPTransUtil.getSharedPreferences(context, "account_info", Context.MODE_PRIVATE);
    }

    /**
     * Rebuilds the instance when it is missing or lost its context or preferences, using the
     * application context; holding LOCK keeps two threads from each creating a copy.
     */
    public static AccountSetting getInstance() {
        synchronized (LOCK) {
            if (setting == null || setting.mContext == null || setting.accountSp == null) {
                setting = new AccountSetting(AccountApplication.getInstance().getContext());
            }
            return setting;
        }
    }

    /**
     * 清空account的sp文件
     */
    public void clearAccountSP() {
        // Without a preferences file there is nothing to clear, and the cached fields are left as
        // they are.
        if (accountSp == null) {
            return;
        }
        FinderLogger.i(TAG, "clearAccountSP");
        userIdForLogin = null;
        // Clears the file before the fields are reset, so a getter that runs afterwards finds
        // nothing on disk to reload.
        accountSp.edit().clear().commit();
        userId = null;
        serviceToken = null;
        deviceId = null;
        accountName = null;
        enCryptAccountName = null;
        accountType = null;
        siteId = 0;
        deviceType = null;
        loginUserName = null;
        contryCode = null;
        serviceCountryCode = null;
        siteMatchStatus = null;
        // Leaves a boot-status marker "account_sp_clear" with value 1, so a clear can be seen
        // later.
        BaseCommonUtil.recordBootStatus(ContextHolder.getContext(), "account_sp_clear", 1);
    }

    public String getAccessToken() {
        // Not cached: each call reads the "accessToken" key and returns "" when it is absent.
        return accountSp.getString("accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        accountSp.edit().putString("accessToken", accessToken).commit();
    }

    /**
     * 获取账号品牌
     */
    public String getAccountBrand() {
        if (accountSp != null) {
            // The file is reread on every call; the field is only returned unchanged when no
            // preferences file exists.
            accountBrand = accountSp.getString("account_brand", "");
        }
        return accountBrand;
    }

    /**
     * 设置账号品牌
     */
    public void setAccountBrand(String brand) {
        accountSp.edit().putString("account_brand", brand).commit();
        accountBrand = brand;
    }

    /**
     * 获取账户名
     *
     * @return 账户名
     */
    public String getAccountName() {
        // Decrypts lazily; if decryption yields an empty result the field stays empty, so the next
        // call tries again.
        if (accountName == null || accountName.isEmpty()) {
            String encryptedAccountName = accountSp.getString("account_name", null);
            if (encryptedAccountName != null && !encryptedAccountName.isEmpty()) {
                if (isKeyStoreAvailable) {
                    accountName = STUtils.decryptByKeyStore(encryptedAccountName);
                    if (TextUtils.isEmpty(accountName)) {
                        FinderLogger.i(TAG, "accountName is old, aild login");
                    }
                } else {
                    FinderLogger.e(TAG, "KeyStore not available");
                }
            }
        }
        return accountName;
    }

    /**
     * 设置账户名
     *
     * @param accountName 账户名
     */
    public void setAccountName(String accountName) {
        // Skips the write only when a non-empty cached name equals the new one; with an empty
        // cache the name is encrypted and committed again even if the file already holds it.
        if (!TextUtils.isEmpty(this.accountName) && this.accountName.equals(accountName)) {
            FinderLogger.i(TAG, "account name is not need update when set account name");
            return;
        }
        String encryptAccountName = STUtils.encryptByKeyStore(accountName);
        setEnCryptAccountName(encryptAccountName);
        // The ciphertext is committed even when encryption returned an empty value.
        accountSp.edit().putString("account_name", encryptAccountName).commit();
        this.accountName = accountName;
    }

    /**
     * 获取账户类型
     *
     * @return 账户类型
     */
    public String getAccountType() {
        if (accountType == null || accountType.isEmpty()) {
            // An absent key leaves the field null, so the lookup repeats on the next call.
            accountType = accountSp.getString("accountType", null);
        }
        return accountType;
    }

    /**
     * 设置账户类型
     *
     * @param accountType 账户类型
     */
    public void setAccountType(String accountType) {
        accountSp.edit().putString("accountType", accountType).commit();
        this.accountType = accountType;
    }

    /**
     * 获取国家码
     *
     * @return 国家码
     */
    public String getContryCode() {
        if (TextUtils.isEmpty(contryCode)) {
            contryCode = accountSp.getString("contry_code", null);
        }
        Log.d(TAG, "country Code--->" + contryCode);
        return contryCode;
    }

    /**
     * 设置国家码
     *
     * @param contryCode 国家码
     */
    public void setContryCode(String contryCode) {
        Log.d(TAG, "set countryCode is " + contryCode);
        accountSp.edit().putString("contry_code", contryCode).commit();
        this.contryCode = contryCode;
    }

    /**
     * 获取登录设备id
     *
     * @return 设备ID
     */
    public String getDeviceID() {
        // Unlike getAccountName, only null skips decryption here; a stored empty string is still
        // passed to decryptByKeyStore.
        if (deviceId == null || deviceId.isEmpty()) {
            String encryptedDeviceId = accountSp.getString("device_id", null);
            if (encryptedDeviceId != null) {
                if (isKeyStoreAvailable) {
                    deviceId = STUtils.decryptByKeyStore(encryptedDeviceId);
                    if (TextUtils.isEmpty(deviceId)) {
                        FinderLogger.i(TAG, "deviceId is old, aild login");
                    }
                } else {
                    FinderLogger.e(TAG, "KeyStore not available");
                }
            }
        }
        return deviceId;
    }

    /**
     * 设置登录设备id
     *
     * @param deviceId 登录设备id
     */
    public void setDeviceID(String deviceId) {
        // Same rule as setAccountName: write only when the cached id is empty or different.
        if (!TextUtils.isEmpty(this.deviceId) && this.deviceId.equals(deviceId)) {
            FinderLogger.i(TAG, "device id is not need update when set device id");
            return;
        }
        String encryptDeviceId = STUtils.encryptByKeyStore(deviceId);
        accountSp.edit().putString("device_id", encryptDeviceId).commit();
        this.deviceId = deviceId;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public String getDeviceType() {
        // TV mode always wins, so in TV mode the stored device type is never read.
        if (BaseCommonUtil.isTVMode()) {
            return String.valueOf(TV_DEFAULT_DEVICE_TYPE);
        }
        if (deviceType == null || deviceType.isEmpty()) {
            deviceType = accountSp.getString("device_type", null);
        }
        return deviceType;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType 设备类型
     */
    public void setDeviceType(String deviceType) {
        accountSp.edit().putString("device_type", deviceType).commit();
        this.deviceType = deviceType;
    }

    /**
     * Persisted under "deviceTicket" and cached; clearAccountSP clears the file but leaves this
     * field set.
     */
    public void setDeviceTicket(String deviceTicket) {
        accountSp.edit().putString("deviceTicket", deviceTicket).commit();
        this.deviceTicket = deviceTicket;
    }

    /**
     * 获取账户登录ID
     *
     * @return 账户登录ID
     */
    public String getUserID() {
        if (userId == null || userId.isEmpty()) {
            // Reopens the preferences file on demand, so this getter still works if the instance
            // lost its file reference.
            if (accountSp == null) {
                accountSp = SPTransUtil.getSharedPreferences(mContext, "account_info", Context.MODE_PRIVATE);
            }
            String encryptedUserId = accountSp.getString("user_id", null);
            if (encryptedUserId != null && !encryptedUserId.isEmpty()) {
                // Decryption is tried even when the keystore flag is false.
                userId = STUtils.decryptByKeyStore(encryptedUserId);
                if (TextUtils.isEmpty(userId)) {
                    // On a failed decryption the stored ciphertext is returned as it is, and the
                    // field stays empty, so the next call decrypts again.
                    return encryptedUserId;
                }
            } else {
                FinderLogger.i(TAG, "getUserID encryptedUserId is empty");
            }
        }
        return userId;
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserID(String userId) {
        if (!TextUtils.isEmpty(this.userId) && this.userId.equals(userId)) {
            FinderLogger.i(TAG, "user id is not need update when set user id");
            return;
        }
        String encryptedUserId = STUtils.encryptByKeyStore(userId);
        // An empty ciphertext is neither stored nor cached, so the previous user id stays in the
        // file and in memory.
        if (!TextUtils.isEmpty(encryptedUserId)) {
            accountSp.edit().putString("user_id", encryptedUserId).commit();
            this.userId = userId;
        } else {
            FinderLogger.i(TAG, "setUserID encryptedUserId is empty");
        }
    }

    /**
     * Value set by setUserIdForLogin, or null after clearAccountSP; it is not read from the file.
     */
    public String getUserIdForLogin() {
        return userIdForLogin;
    }


    public void setUserIdForLogin(String userIdForLogin) {
        this.userIdForLogin = userIdForLogin;
    }

    /**
     * 账号中心获取服务Token
     * @return 服务token
     */
    public String getServiceToken() {
        if (TextUtils.isEmpty(serviceToken)) {
            if (accountSp == null) {
                FinderLogger.i(TAG, "getServiceToken accountSp is null");
                // Returns the cached value, which is empty at this point, without touching disk.
                return serviceToken;
            }
            String encryptedServiceToken = accountSp.getString("service_token", null);
            if (encryptedServiceToken != null) {
                FinderLogger.i(TAG, "getServiceToken ServiceToken sp not null");
                if (isKeyStoreAvailable) {
                    serviceToken = STUtils.decryptByKeyStore(encryptedServiceToken);
                    if (TextUtils.isEmpty(serviceToken)) {
                        FinderLogger.i(TAG, "st is old, aild login");
                        // A stored but undecryptable token is counted under "st_decrypt_error";
                        // isLogin then reports logged out while isLoginWithoutDecrypt still
                        // reports logged in.
                        BaseCommonUtil.recordBootStatus(ContextHolder.getContext(), "st_decrypt_error", 1);
                    }
                } else {
                    FinderLogger.e(TAG, "KeyStore not available");
                    // The token cannot be read without the keystore, so this is also counted as a
                    // decryption error.
                    BaseCommonUtil.recordBootStatus(ContextHolder.getContext(), "st_decrypt_error", 1);
                }
            }
        }
        return serviceToken;
    }

    /**
     * 设置服务token
     *
     * @param serviceToken 服务token
     */
    public void setServiceToken(String serviceToken) {
        // Unchanged non-empty tokens skip encryption and the write.
        if (!TextUtils.isEmpty(this.serviceToken) && this.serviceToken.equals(serviceToken)) {
            FinderLogger.i(TAG, "service token is not need update when set service token");
            return;
        }
        String encryptServiceToken = STUtils.encryptByKeyStore(serviceToken);
        // The result is committed even when encryption failed. Example: an empty ciphertext is
        // stored while the plain token is cached, so isLogin returns true but
        // isLoginWithoutDecrypt returns false.
        accountSp.edit().putString("service_token", encryptServiceToken).commit();
        this.serviceToken = serviceToken;


        // 记录服务token加密失败的情况
        if (TextUtils.isEmpty(encryptServiceToken)) {
            BaseCommonUtil.recordBootStatus(mContext, "st_encrypt_error", 1);
        }
    }

    /**
     * 设置服务国家码
     *
     * @param serviceCountryCode 服务国家码
     */
    public void setServiceCountryCode(String serviceCountryCode) {
        accountSp.edit().putString("SERVICE_COUNTRY_CODE", serviceCountryCode).commit();
        this.serviceCountryCode = serviceCountryCode;
    }

    /**
     * 获取服务国家码
     *
     * @return 服务国家码
     */
    public String getServiceCountryCode() {
        if (TextUtils.isEmpty(serviceCountryCode)) {
            // Defaults to "", so an absent or empty stored code is looked up again on each call.
            serviceCountryCode = accountSp.getString("SERVICE_COUNTRY_CODE", "");
        }
        return serviceCountryCode;

    }

    /**
     * 获取sp中用户的userType
     *
     * @return 用户类型
     */
    public String getUserType() {
        // Always rereads the file; the field is only overwritten and never used as a cache.
        userType = accountSp.getString("user_type", "");
        return userType;
    }

    public long getNoBrandProviderErrTime() {
        if (accountSp != null) {
            // Reread on each call and 0 when never set; the field is returned only when no
            // preferences file exists.
            queryNoProviderErrTime = accountSp.getLong("query_no_provider_err_time", 0);
        }
        return queryNoProviderErrTime;
    }

    public void setNoBrandProviderErrTime(long errTime) {
        accountSp.edit().putLong("query_no_provider_err_time", errTime).commit();
        queryNoProviderErrTime = errTime;
    }


    /**
     * 功能描述 设置登录用户名
     *
     * @param loginUserName 登录用户名
     */
    public void setLoginUserName(String loginUserName) {
        if (!TextUtils.isEmpty(this.loginUserName) && this.loginUserName.equals(loginUserName)) {
            FinderLogger.i(TAG, "login user name is not need update when set login user name");
            return;
        }
        String encryptName = STUtils.encryptByKeyStore(loginUserName);
        // An empty ciphertext leaves both the stored and the cached name untouched.
        if (!TextUtils.isEmpty(encryptName)) {
            accountSp.edit().putString("login_user_name", encryptName).commit();
            this.loginUserName = loginUserName;
        }
    }

    public long getServiceCountryUpdateTime() {
        if (accountSp != null) {
            serviceCountryUpdateTime = accountSp.getLong("SERVICE_COUNTRY_UPDATE_TIME", 0);
        }
        return serviceCountryUpdateTime;
    }

    public void setServiceCountryUpdateTime(long updateTime) {
        // The field is updated even without a preferences file, but getServiceCountryUpdateTime
        // returns it only in that case.
        if (accountSp != null) {
            accountSp.edit().putLong("SERVICE_COUNTRY_UPDATE_TIME", updateTime).commit();
        }
        this.serviceCountryUpdateTime = updateTime;
    }

    /**
     * Called by setAccountName with the ciphertext it is about to store.
     */
    public void setEnCryptAccountName(String enCryptAccountName) {
        this.enCryptAccountName = enCryptAccountName;
    }

    public void setKeyStoreAvailable(boolean isKeyStoreAvailable) {
        // Read by getAccountName, getDeviceID and getServiceToken before they decrypt.
        this.isKeyStoreAvailable = isKeyStoreAvailable;
    }

    /**
     * 功能描述 不解密，仅根据sp中的加密token获取登录状态
     *
     * @return true为已登录，false为未登录
     */
    public boolean isLoginWithoutDecrypt() {
        // Checks only that a ciphertext exists, without calling the keystore, so it stays true
        // even when that ciphertext cannot be decrypted.
        if (TextUtils.isEmpty(accountSp.getString("service_token", null))) {
            return false;
        }
        return true;
    }

    /**
     * 功能描述 获取登录状态
     *
     * @return true为已登录，false为未登录
     */
    public boolean isLogin() {
        // Goes through getServiceToken, so this may decrypt the stored token and record a
        // decryption error.
        String serviceToken = getServiceToken();
        FinderLogger.d(TAG, "isLogin " + !TextUtils.isEmpty(serviceToken));
        return !TextUtils.isEmpty(serviceToken);
    }

    /**
     * 判断并国家是否为中国
     *
     * @return false 不为中国 true 为中国
     */
    public Boolean isChinaRegion() {
        // Returns true whatever country code is stored.
        return true;
    }

    /**
     * 获取站点
     *
     * @return 站点
     */
    public int getSiteID() {
        if (BaseCommonUtil.isTVMode()) {
            return TV_DEFAULT_SITE_ID;
        }
        // A stored 0 is indistinguishable from "not loaded", so the file is read again next time.
        if (siteId == 0) {
            siteId = accountSp.getInt("site_id", 0);
        }
        return siteId;
    }

    /**
     * 设置站点 ID
     *
     * @param siteId 站点 ID
     */
    public void setSiteID(int siteId) {
        accountSp.edit().putInt("site_id", siteId).commit();
        this.siteId = siteId;
    }

    public String getSiteMatchStatus() {
        // An absent status is read as "", which keeps this lookup repeating on later calls.
        if (TextUtils.isEmpty(siteMatchStatus)) {
            siteMatchStatus = accountSp.getString("siteMatchStatus", "");
        }
        return siteMatchStatus;
    }


    /**
     * 功能描述 站点不匹配的情况
     *
     * @return true: 登录站点不匹配
     */
    public boolean isSiteNotMatch() {
        // Any non-empty stored status counts as a mismatch; what the status says is not checked.
        return accountSp != null && !TextUtils.isEmpty(getSiteMatchStatus());
    }

    /**
     * 获取风控标识
     */
    public String getSyncRiskType() {
        if (accountSp != null) {
            // No caching here: the "sync_risk_effective" key is read on every call.
            return accountSp.getString("sync_risk_effective", "");
        }
        return "";
    }

    /**
     * 获取是否完成风控校验
     *
     * @return true: 已完成风控校验
     */
    public boolean isSyncRiskEffective() {
        // Any non-empty risk type counts as a finished risk check.
        return accountSp != null && !TextUtils.isEmpty(getSyncRiskType());
    }

    /**
     * 保存AccountSettingSp文件
     *
     * @param bundle 账号信息，为null时不保存
     */
    public void saveAccountSP(Bundle bundle) {
        FinderLogger.i(TAG, "saveAccountSP bundle start");

        if (bundle == null) {
            FinderLogger.i(TAG, "saveAccountSP bundle is null");
            return;
        }

        // Each setter below commits separately, in this order, so the file is updated one field at
        // a time rather than in one transaction.
        SafeBundle safeBundle = new SafeBundle(bundle);
        // 保存deviceType
        setDeviceType(safeBundle.getString("deviceType"));
        // 保存userId
        setUserID(safeBundle.getString("userId"));

        // 保存DeciceId
        String spDeviceId = safeBundle.getString("deviceId");
        if (TextUtils.isEmpty(spDeviceId)) {
            // An empty device id is only logged and is still passed on to setDeviceID.
            FinderLogger.e(TAG, "spDeviceId is empty");
        }
        setDeviceID(spDeviceId);

        // 保存ServiceToken
        setServiceToken(safeBundle.getString("serviceToken"));

        // 保存AccountName
        setAccountName(safeBundle.getString("accountName"));

        // setLoginUserName stores nothing when encryption gives an empty result.
        setLoginUserName(safeBundle.getString("loginUserName"));

        // 保存CountryCode
        setContryCode(safeBundle.getString("countryIsoCode"));

        // 保存AccountType
        setAccountType(safeBundle.getString("accountType"));
        // 设置站点Id
        setSiteID(safeBundle.getInt("siteId"));
        // 保存AccessToken
        setAccessToken(safeBundle.getString("access_token"));
        FinderLogger.i(TAG, "saveAccountSP bundle end");
    }


    /**
     * Copies a CloudAccount into the same Bundle keys saveAccountSP reads, for example the country
     * code under "countryIsoCode", so both routes store identical values.
     */
    public void saveAccountSp(CloudAccount cloudAccount) {
        Bundle bundle = new Bundle();
        // 保存deviceType
        bundle.putString("deviceType", cloudAccount.getDeviceType());
        // 保存userId
        bundle.putString("userId", cloudAccount.getUserId());
        // 保存DeciceId
        bundle.putString("deviceId", cloudAccount.getDeviceId());
        // 保存ServiceToken
        bundle.putString("serviceToken", cloudAccount.getServiceToken());
        // 保存AccountName
        bundle.putString("accountName", cloudAccount.getAccountName());
        // 保存LoginUserName
        bundle.putString("loginUserName", cloudAccount.getLoginUserName());
        // 保存CountryCode
        bundle.putString("countryIsoCode", cloudAccount.getCountryCode());
        // 保存AccountType
        bundle.putString("accountType", cloudAccount.getAccountType());
        // 保存SiteId
        bundle.putInt("siteId", cloudAccount.getSiteId());
        // 保存AccessToken
        bundle.putString(ACCESS_TOKEN, cloudAccount.getAccessToken());
        this.saveAccountSP(bundle);
    }

    /**
     * 功能描述 是否已使用加密编码
     */
    public boolean hasUseEncryptCoding() {
        // false when the key is absent or when there is no preferences file.
        return accountSp != null && accountSp.getBoolean("has_use_gcm_coding", false);
    }

    /**
     * 记录是否已使用加密编码
     */
    public void writeUseEncryptCoding(boolean flag) {
        if (accountSp != null) {
            accountSp.edit().putBoolean("has_use_gcm_coding", flag).commit();
        }
    }

    /**
     * 老标记,记录是st是否过期了
     */
    @Deprecated
    public boolean isStInvalidOldFlag() {
        // Reads the older "st_invalid_flag" key; the newer flag is kept separately under
        // "st_invalid_by_server".
        return accountSp != null
                && accountSp.getBoolean("st_invalid_flag", false);
    }

    /**
     * 老标记,记录是st是否过期了
     */
    @Deprecated
    public void writeStInvalidOldFlag(boolean flag) {
        if (accountSp != null) {
            accountSp.edit().putBoolean("st_invalid_flag", flag).commit();
        }
    }

    /**
     * 功能描述 记录是st是否过期了
     */
    public boolean isStInvalidByServer() {
        // false when the key is absent or when there is no preferences file.
        return accountSp != null
                && accountSp.getBoolean("st_invalid_by_server", false);
    }

    /**
     * 功能描述 记录st是否过期
     */
    public void writeStInvalidByServer(boolean flag) {
        if (accountSp != null) {
            accountSp.edit().putBoolean("st_invalid_by_server", flag).commit();
        }
    }

    /**
     * 功能描述 同时写入新老两个st过期标记
     */
    public void writeStInvalidByServerFlagSp(boolean flag) {
        // Writes the old key and then the new one with the same value, so code reading either key
        // gets the same answer.
        writeStInvalidOldFlag(flag);
        writeStInvalidByServer(flag);
    }

}
