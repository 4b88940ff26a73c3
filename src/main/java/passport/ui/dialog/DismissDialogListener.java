/*
 * Cancel-button listener built by FeedbackDialog; pressing it only dismisses the dialog and sends
 * no feedback.
 */
package passport.ui.dialog;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final FeedbackDialog feedbackDialog;

    DismissDialogListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
