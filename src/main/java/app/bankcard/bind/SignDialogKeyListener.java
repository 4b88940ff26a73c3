/*
 * Handles keys on the signed-card dialog. Back dismisses the dialog and consumes the event by
 * returning true, and every other key returns false so normal handling continues. Unlike the OK
 * button, back does not finish the activity.
 */
package app.bankcard.bind;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 签约提示框返回键监听
 */
class SignDialogKeyListener implements DialogInterface.OnKeyListener {
    final UnbindBankCardPresenter presenter;

    SignDialogKeyListener(UnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
