package com.iqiyi.pui.lite;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final LitePwdLoginDialog dialog;

    ClearPhoneClickListener(LitePwdLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null text clears the field, because TextView shows it as empty.
        dialog.phoneInput.setText(null);
    }
}
