package com.hihonor.android.remotecontrol.util;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.hihonor.base.log.FinderLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SIM cards in the device as the system's subscription service reports them. Without the
 * phone state permission nothing is readable, which counts as no SIM card.
 */
public final class TelephonyUtils {
    private static final String TAG = "TelephonyUtils";

    private TelephonyUtils() {
    }

    /**
     * The active SIM cards (subscriptions), ordered by slot; empty when none is readable.
     */
    public static List<SubscriptionInfo> getSubscriptions(Context context) {
        List<SubscriptionInfo> subscriptions = null;
        SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
        try {
            subscriptions = manager == null ? null : manager.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            FinderLogger.e(TAG, "getSubscriptions no permission: " + e.getMessage());
        }
        return subscriptions == null ? new ArrayList<>() : subscriptions;
    }

    /**
     * The ICC ID of each SIM card by slot index, lowest slot first; cards whose ICC ID cannot be
     * read are left out.
     */
    public static Map<Integer, String> getIccIds(Context context) {
        Map<Integer, String> iccIds = new TreeMap<>();
        for (SubscriptionInfo info : getSubscriptions(context)) {
            if (!TextUtils.isEmpty(info.getIccId())) {
                iccIds.put(info.getSimSlotIndex(), info.getIccId());
            }
        }
        FinderLogger.i(TAG, "getIccIds count " + iccIds.size());
        return iccIds;
    }

    /**
     * True when there is a SIM card and every SIM card's phone number can be read already.
     */
    public static boolean canGetNumbers(Context context) {
        List<SubscriptionInfo> subscriptions = getSubscriptions(context);
        for (SubscriptionInfo info : subscriptions) {
            if (TextUtils.isEmpty(info.getNumber())) {
                return false;
            }
        }
        return !subscriptions.isEmpty();
    }
}
