/*
 * Clear button for the phone field. It empties phoneEditText, because TextView treats a null text
 * as empty.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    ClearPhoneClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.phoneEditText.setText(null);
    }
}
