package com.iqiyi.pui.lite;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LitePwdLoginDialog dialog;

    FinishClickListener(LitePwdLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes without sending any pingback.
        dialog.finishActivity();
    }
}
