package passport.ui.dialog2;

import android.view.View;

/**
 * Positive-button click handler: calls the builder's positiveListener, which must be non-null,
 * with the dialog and -1, then dismisses only when autoDismiss is set.
 */
class PositiveButtonClickListener implements View.OnClickListener {

    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    PositiveButtonClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, -1);
        if (builder.autoDismiss) {
            dialog.dismiss();
        }
    }
}
