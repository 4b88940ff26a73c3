package app.pay.withdraw.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.log.Logger2;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final PlusUpgradeFragment fragment;

    DialogBackKeyListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This runs for both key down and key up. The key is
        // consumed even when dismiss throws; the exception is only logged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger2.error("PayDialog", e.getMessage());
            }
            return true;
        }
        return false;
    }
}
