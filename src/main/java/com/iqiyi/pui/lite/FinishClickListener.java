/*
 * Click handler that closes the password login flow by calling the fragment's finishActivity,
 * without sending any statistic.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    FinishClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finishActivity();
    }
}
