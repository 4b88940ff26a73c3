/*
 * Runnable that delivers one stored result to one ICallback, so the delivery can be run later
 * through any executor or handler.
 */
package com.iqiyi.cable;

final class CallbackRunnable implements Runnable {

    final Object result;
    final ICallback callback;

    CallbackRunnable(ICallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.callback(result);
    }


}
