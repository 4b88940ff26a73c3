/*
 * Callback passed to DeviceManagerOpener when unbinding is confirmed; its success handler does
 * nothing with the result.
 */
package app.pay.verify;

import org.velreren.video.module.icommunication.Callback;

class UnbindCallback extends Callback<String> {
    final UnbindConfirmListener owner;

    UnbindCallback(UnbindConfirmListener _help) {
        owner = _help;
    }

    @Override
    public void onSuccess(String s) {

    }
}
