/*
 * Passes the code from the input view to the dialog's submitCode once the view reports that entry
 * is finished.
 */
package account.security.ui;

import psdk.view.PVCE;

class VerifyCodeInputListener implements PVCE.InputFinishListener {
    final VerifyCodeDialog dialog;

    VerifyCodeInputListener(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInputFinish(String code) {
        dialog.submitCode(code);
    }
}
