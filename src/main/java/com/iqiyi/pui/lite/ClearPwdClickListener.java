package com.iqiyi.pui.lite;

import android.view.View;

class ClearPwdClickListener implements View.OnClickListener {
    final LitePwdLoginDialog dialog;

    ClearPwdClickListener(LitePwdLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Empties only the password field. The phone field is kept.
        dialog.passwordInput.setText("");
    }
}
