/*
 * Clear button for the password field. It empties passwordEditText, and any text watchers on that
 * field run as a result.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class ClearPwdClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    ClearPwdClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.passwordEditText.setText("");
    }
}
