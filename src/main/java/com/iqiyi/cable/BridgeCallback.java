/*
 * Callback passed to the target method of an async call. It sends the result back to the calling
 * process tagged with the callback id and method key, which CallbackReceiver uses to route it.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.util.CableLog;

class BridgeCallback extends ICallback {

    final Bridge bridge;

    final int callbackId;
    final IPCCallback replyChannel;
    final String methodKey;

    BridgeCallback(Bridge bridge, IPCCallback replyChannel, int callbackId, String methodKey) {
        this.bridge = bridge;
        this.replyChannel = replyChannel;
        this.callbackId = callbackId;
        this.methodKey = methodKey;
    }

    @Override
    public void callback(final Object result) {
        // Send failures are logged and not rethrown, so a target's call to callback does not throw
        // from here.
        try {
            replyChannel.callback(new IPCCallbackResult(callbackId, result, methodKey));
        } catch (Exception e) {
            CableLog.error("Bridge", "callback err %s", e);
        }
    }
}
