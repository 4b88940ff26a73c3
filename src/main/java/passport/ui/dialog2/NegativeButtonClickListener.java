package passport.ui.dialog2;

import android.view.View;

/**
 * Negative-button click handler: calls the builder's negativeListener, which must be non-null,
 * with the dialog and -2, then dismisses only when autoDismiss is set.
 */
class NegativeButtonClickListener implements View.OnClickListener {

    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    NegativeButtonClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, -2);
        if (builder.autoDismiss) {
            dialog.dismiss();
        }
    }
}
