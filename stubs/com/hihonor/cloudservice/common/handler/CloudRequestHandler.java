/*
 * Stand-in for the account SDK's CloudRequestHandler: the result of a request such as the password
 * check.
 */
package com.hihonor.cloudservice.common.handler;

import android.os.Bundle;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

public interface CloudRequestHandler {
    void onFinish(Bundle bundle);

    void onError(ErrorStatus errorStatus);
}
