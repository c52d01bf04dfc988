/*
 * Stand-in for the push SDK's HonorMessageService: the Service an app extends to receive the push
 * channel's data messages (onMessageReceived) and its push token (onNewToken). Here nothing binds
 * to it; tests build the subclass and call the two hooks as the push channel would.
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A data message arrived; the subclass handles it.
     */
    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    /**
     * The push channel issued a (new) token for this app; the subclass registers it.
     */
    public void onNewToken(String token) {
    }
}
