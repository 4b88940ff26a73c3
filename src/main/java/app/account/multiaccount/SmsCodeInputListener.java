/*
 * Passes the finished code from the PVCE input to the dialog, which acts on it only for action
 * type 30.
 */
package app.account.multiaccount;

import psdk.view.PVCE;

class SmsCodeInputListener implements PVCE.InputFinishListener {

    final MultiAccountSmsDialog dialog;

    SmsCodeInputListener(MultiAccountSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInputFinish(String inputStr) {
        this.dialog.onCodeEntered(inputStr);
    }

}
