/*
 * Click handler that empties the host page's password-confirmation field by setting its text to
 * null.
 */
package app.account.modifypwd;

import android.view.View;

class ClearConfirmClickListener implements View.OnClickListener {

    final ModifyPwdApplyUI host;

    ClearConfirmClickListener(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.etPasswdConfirm.setText(null);
    }
}
