/*
 * Declares the account operations an implementation supplies: login, an OOBE login variant, login
 * state, service-token status checks and an asynchronous login query.
 */
package com.hihonor.account.hwid;

import android.content.Context;

public interface IAccountHelper {
    void login(Context context, AccountInfoStrategy.AuthAccountCallback callback);

    void loginInOOBE(Context context, AccountInfoStrategy.AuthAccountCallback callback);

    boolean isLogin();

    boolean checkStStatus(Context context);

    void isHwIdLogin(Context context, QueryHwIdLoginCallback queryIsHwIDLoginCallback);
}
