/*
 * Stand-in for the push SDK's HonorPushDataMsg: one data message from the push channel, its id and
 * its data (the body the server sent, a JSON string here).
 */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String mMsgId;

    private final String mData;

    public HonorPushDataMsg(String msgId, String data) {
        mMsgId = msgId;
        mData = data;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getData() {
        return mData;
    }
}
