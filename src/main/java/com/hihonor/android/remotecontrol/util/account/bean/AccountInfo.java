package com.hihonor.android.remotecontrol.util.account.bean;

import com.hihonor.cloudservice.common.internal.CloudAccount;

/**
 * The account as the phone finder keeps it, with the device's SIM and upload identifiers.
 * userID4RC is the user the device is bound to for remote control (read from the anti-theft
 * store). Unset strings are "".
 */
public class AccountInfo {
    private String userID = "";

    private String userID4RC = "";

    private String deviceID = "";

    private String accountName = "";

    private String accountType = "";

    private int siteID;

    private String snId = "";

    private String smsUid = "";

    private String simCardId = "";

    private String iccId = "";

    /**
     * Takes the user, device, name, type and site of the given account.
     */
    public void setCloudAccountInfo(CloudAccount account) {
        setUserID(account.getUserId());
        setDeviceID(account.getDeviceId());
        setAccountName(account.getAccountName());
        setAccountType(account.getAccountType());
        setSiteID(account.getSiteId());
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = orEmpty(userID);
    }

    public String getUserID4RC() {
        return userID4RC;
    }

    public void setUserID4RC(String userID4RC) {
        this.userID4RC = orEmpty(userID4RC);
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = orEmpty(deviceID);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = orEmpty(accountName);
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = orEmpty(accountType);
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = orEmpty(snId);
    }

    public String getSmsUid() {
        return smsUid;
    }

    public void setSmsUid(String smsUid) {
        this.smsUid = orEmpty(smsUid);
    }

    /**
     * "1" while the SIM card is watched for a change; see AccountHelper.closeSimInfo.
     */
    public String getSimCardId() {
        return simCardId;
    }

    public void setSimCardId(String simCardId) {
        this.simCardId = orEmpty(simCardId);
    }

    /**
     * The ICCID of the SIM card the device was bound with.
     */
    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = orEmpty(iccId);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
