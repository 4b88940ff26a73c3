/*
 * Dismiss callback for the multi-account dialog that forwards to the view's onCancel, which
 * finishes the activity.
 */
package com.iqiyi.pui.lite.multiaccount;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final MultiAccountView owner;

    CancelClickListener(MultiAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCancel();
    }
}
