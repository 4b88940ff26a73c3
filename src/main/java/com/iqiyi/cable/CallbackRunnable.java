package com.iqiyi.cable;

final class CallbackRunnable implements Runnable {

    final Object result;
    final IPCCallback callback;

    CallbackRunnable(IPCCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onCallback(result);
    }


}
