package com.hihonor.android.remotecontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.cmd.PushCmdParser;
import com.hihonor.android.remotecontrol.devicedel.DeviceDel;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.log.FinderLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the command that ReceiverPushService forwards as the local
 * PHONE_FINDER_PUSH_MESSAGE_ACTION broadcast (extra msg_data: the command JSON) and runs the
 * command's ControlObject. A command this app does not carry out is reported back as unsupported.
 */
public class PushCmdReceiver extends BroadcastReceiver {
    private static final String TAG = "PushCmdReceiver";

    private static final String EXTRA_MSG_DATA = "msg_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushCmdParser parser;
        try {
            parser = new PushCmdParser(new JSONObject(new HiHonorSafeIntent(intent).getStringExtra(EXTRA_MSG_DATA)));
        } catch (JSONException e) {
            FinderLogger.e(TAG, "push message is not a command: " + e.getMessage());
            return;
        }
        FinderLogger.i(TAG, "push cmd " + parser.getCmd());
        ControlObject command = ControlConstants.BaseEventLogParam.CMD_DEL_DEVICE.equals(parser.getCmd())
                ? new DeviceDel(parser, context) : new UnsupportedCmd(parser, context);
        command.handleControlCmd();
    }

    /**
     * A command this app does not carry out: its result is DEVICE_UNSUPPORT.
     */
    private static final class UnsupportedCmd extends ControlObject {
        UnsupportedCmd(PushCmdParser parser, Context context) {
            super(parser, context);
        }

        @Override
        public void handleControlCmd() {
            FinderLogger.w(TAG, "unsupported cmd");
            mResult = ControlConstants.ResponseCode.DEVICE_UNSUPPORT;
            handleControlResult(null);
        }
    }
}
