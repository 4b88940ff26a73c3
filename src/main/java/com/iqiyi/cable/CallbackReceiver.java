/*
 * Caller-side binder singleton that receives async results from a remote BridgeCallback. It
 * forwards the callback id, result and method key to CableProxyHandler.dispatchCallback.
 */
package com.iqiyi.cable;

import android.os.RemoteException;

class CallbackReceiver extends IPCCallback.Stub {

    private static class InstanceHolder {
        private static CallbackReceiver INSTANCE = new CallbackReceiver();
    }

    static CallbackReceiver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CallbackReceiver() {
    }

    @Override
    public void callback(IPCCallbackResult callbackResult) throws RemoteException {
        CableProxyHandler.dispatchCallback(callbackResult.getCallbackId(), callbackResult.getResult(), callbackResult.getMethodKey());
    }
}
