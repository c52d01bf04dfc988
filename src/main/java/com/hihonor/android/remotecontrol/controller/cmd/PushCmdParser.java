package com.hihonor.android.remotecontrol.controller.cmd;

import com.hihonor.android.constant.ControlConstants;

import org.json.JSONObject;

/**
 * A command the phone finder server pushed to this device: its command code (one of the
 * ControlConstants.BaseEventLogParam CMD_ values) and the session it belongs to.
 */
public class PushCmdParser {
    private final String mCmd;

    private final String mSessionId;

    /**
     * Reads the command from the pushed command JSON; a missing field reads as "".
     */
    public PushCmdParser(JSONObject cmdJson) {
        mCmd = cmdJson.optString(ControlConstants.Json.KEY_CMD);
        mSessionId = cmdJson.optString(ControlConstants.Json.KEY_SESSIONID);
    }

    public String getCmd() {
        return mCmd;
    }

    public String getSessionId() {
        return mSessionId;
    }
}
