package com.hihonor.android.remotecontrol.service;

interface IRebootCallback {
    void onComplete(String result);
}
