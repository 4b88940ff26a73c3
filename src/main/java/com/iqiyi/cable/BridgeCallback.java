package com.iqiyi.cable;

import com.iqiyi.cable.util.CableLog;

class BridgeCallback extends IPCCallback {

    final Bridge bridge;

    final int callbackId;
    final ICallback replyChannel;
    final String methodKey;

    BridgeCallback(Bridge bridge, ICallback replyChannel, int callbackId, String methodKey) {
        this.bridge = bridge;
        this.replyChannel = replyChannel;
        this.callbackId = callbackId;
        this.methodKey = methodKey;
    }

    @Override
    public void onCallback(final Object result) {
        try {
            replyChannel.onResult(new IPCCallbackResult(callbackId, result, methodKey));
        } catch (Exception e) {
            CableLog.error("Bridge", "callback err %s", e);
        }
    }
}
