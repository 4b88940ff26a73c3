/*
 * Handles the cancel button of FingerPromptDialog: reports onCancel when a listener is set, then
 * dismisses the dialog, which fires onDismissed.
 */
package app.login.finger;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final FingerPromptDialog owner;

    DialogCancelClickListener(FingerPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
        owner.dismiss();
    }
}
