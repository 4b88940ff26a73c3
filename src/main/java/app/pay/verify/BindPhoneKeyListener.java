/*
 * Key handler for the bind-phone prompt. The back key closes the dialog and finishes the hosting
 * activity, just as the OK button does. Any other key is left to the dialog.
 */
package app.pay.verify;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.input.ActivityUtils;

class BindPhoneKeyListener implements DialogInterface.OnKeyListener {
    final VerifyBindPhoneFragment fragment;

    BindPhoneKeyListener(VerifyBindPhoneFragment f) {
        fragment = f;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            ActivityUtils.finishActivity(fragment.getActivity());
            // Returning true consumes the back key, so the dialog's own cancel handling does not
            // also run.
            return true;
        }
        return false;
    }

}
