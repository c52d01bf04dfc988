package com.hihonor.devicefinder.account.api;

/**
 * Receives the result of PfAccountManager.asyncCheckLoginStates.
 */
public interface PfSimpleLoginStateCallback {
    void onResult(boolean isLogin);
}
