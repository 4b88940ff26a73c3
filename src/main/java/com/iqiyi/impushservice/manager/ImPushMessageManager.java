/*
 * Builds protobuf-nano push packets and hands them to the shared Connector. Each public sender
 * checks its inputs, fills a payload object (an acknowledgement or a connect request), wraps it in
 * a PushOneMessage from createMessage with version 1, serializes it and passes the bytes to
 * sendBytes. The boolean from sendBytes becomes the caller's result, and any rejected input
 * returns false before anything is built.
 */
package com.iqiyi.impushservice.manager;

import android.text.TextUtils;

import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.utils.DataUtil;
import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.impushservice.proto.nano.PushPacket;

public class ImPushMessageManager {

    public ImPushMessageManager() {
    }

    /**
     * Returns false without sending when the token is empty or pushId is negative, so a pushId of
     * 0 is still acknowledged. uid and deviceId go through DataUtil.getNotNullString before being
     * set on the packet.
     */
    public boolean sendPushAck(String pushToken, long pushId, String uid, String deviceId) {
        boolean result = false;
        if (TextUtils.isEmpty(pushToken) || pushId < 0) {
            LogUtils.logd("ImPushMessageManager", "sendPushAck pushToken empty");
            return false;
        }

        PushPacket.PushACK data = new PushPacket.PushACK();
        data.iPushToken = pushToken;
        data.pushid = pushId;
        data.uid = DataUtil.getNotNullString(uid);
        data.deviceid = DataUtil.getNotNullString(deviceId);
        PushPacket.PushOneMessage oneMessage = this.createMessage();
        oneMessage.setPushACK(data);
        LogUtils.logd("ImPushMessageManager", "sendPushAck oneMessage = " + oneMessage.toString());
        result = sendBytes(PushPacket.PushOneMessage.toByteArray(oneMessage));
        return result;
    }

    /**
     * Requires a non-empty deviceID and pushToken. appVersion, uid and extra go through
     * DataUtil.getNotNullString. The caller's extra is stored in the channel field, and the
     * packet's own extra field is always set to the empty string.
     */
    public boolean sendConnectMessage(String uid, String deviceID, String pushToken, int aid, String appVersion, int mid, int connectType, long msgId, String extra) {
        boolean result = false;
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(pushToken)) {
            LogUtils.logd("ImPushMessageManager", "sendConnectMessage deviceId empty");
            return false;
        }

        PushPacket.PushConnect data = new PushPacket.PushConnect();
        data.iPushToken = pushToken;
        data.deviceid = deviceID;
        data.appid = aid;
        data.appVersion = DataUtil.getNotNullString(appVersion);
        data.platform = mid;
        data.network = connectType;
        data.channel = DataUtil.getNotNullString(extra);
        data.uid = DataUtil.getNotNullString(uid);
        data.extra = "";
        PushPacket.PushOneMessage oneMessage = this.createMessage();
        oneMessage.setPushConnect(data);
        LogUtils.logd("ImPushMessageManager", "sendConnectMessage oneMessage = " + oneMessage.toString());
        result = sendBytes(PushPacket.PushOneMessage.toByteArray(oneMessage));
        return result;
    }

    /**
     * True only means Connector.sendData(2, ...) returned without throwing; it does not mean the
     * server received the bytes. Null or empty arrays are rejected before the call, and any
     * exception is logged and turned into false.
     */
    private boolean sendBytes(byte[] data) {
        boolean result = false;
        if (data == null || data.length == 0) {
            LogUtils.logd("ImPushMessageManager", "sendMessage data = null");
            return result;
        }
        try {
            Connector.INSTANCE.sendData(2, data);
            result = true;
        } catch (Exception e) {
            LogUtils.logd("ImPushMessageManager", "sendMessage Exception e = " + e);
            e.printStackTrace();
        }
        return result;
    }

    private PushPacket.PushOneMessage createMessage() {
        PushPacket.PushOneMessage pushOneMessage = new PushPacket.PushOneMessage();
        pushOneMessage.version = 1;
        return pushOneMessage;
    }

}
