package com.hihonor.android.remotecontrol.bluetooth.weardevice;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.base.log.FinderLogger;

/**
 * Told of Bluetooth disconnects while the phone finder is on (PhoneFinder.setWearDeviceReceiverState
 * enables it; the manifest declares it disabled). Each disconnect goes into the disconnect-location
 * cache, which the next app start reports.
 */
public class WearDeviceDisconnectReceiver extends BroadcastReceiver {
    private static final String TAG = "WearDeviceDisconnectReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            FinderLogger.i(TAG, "bluetooth device disconnected");
            if (device != null) {
                WearDeviceDisconnectLocateCache.getInstance().addDisconnectRecord(context, device.getAddress());
            }
        }
    }
}
