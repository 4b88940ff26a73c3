/*
 * Back-button handler for NewSmsDialog: hides the panel at once, then starts the slide-out
 * animation on its root view.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

class NewSmsDismissListener implements View.OnClickListener {

    final NewSmsDialog dialog;

    NewSmsDismissListener(NewSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);
    }
}
