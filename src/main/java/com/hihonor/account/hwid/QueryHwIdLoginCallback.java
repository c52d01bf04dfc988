/*
 * Receives the boolean result of an asynchronous login query such as isHwIdLogin.
 */
package com.hihonor.account.hwid;

public interface QueryHwIdLoginCallback {
    void loginResult(boolean isHwIdLogin);
}
