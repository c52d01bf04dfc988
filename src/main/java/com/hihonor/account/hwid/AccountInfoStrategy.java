package com.hihonor.account.hwid;

import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

/**
 * How an account is obtained from the account service; holds the callback of the sign-in entry
 * points of IAccountHelper.
 */
public final class AccountInfoStrategy {
    private AccountInfoStrategy() {
    }

    /**
     * The result of a sign-in: the account, now saved in AccountSetting, or the service's error
     * (null when the service gave no account and no error).
     */
    public interface AuthAccountCallback {
        void onSuccess(CloudAccount account);

        void onFailed(ErrorStatus errorStatus);
    }
}
