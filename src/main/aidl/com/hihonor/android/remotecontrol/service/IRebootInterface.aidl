package com.hihonor.android.remotecontrol.service;

import com.hihonor.android.remotecontrol.service.IRebootCallback;

interface IRebootInterface {
    void rebootApp();
    void registerCallback(IRebootCallback callback);
    void startActivationEnhance();
}
