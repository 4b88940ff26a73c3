/*
 * Click handler that clears the host page's new-password field by setting its text to null.
 */
package app.account.modifypwd;

import android.view.View;

class ClearPwdClickListener implements View.OnClickListener {
    final ModifyPwdApplyUI host;

    ClearPwdClickListener(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.etPasswd.setText(null);
    }
}
