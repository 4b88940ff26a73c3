package passport.ui.dialog2;

import android.view.View;

/**
 * Neutral-button click handler: calls the builder's neutralListener, which must be non-null, with
 * the dialog and -3, then dismisses only when autoDismiss is set.
 */
class NeutralButtonClickListener implements View.OnClickListener {

    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    NeutralButtonClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.neutralListener.onClick(dialog, -3);
        if (builder.autoDismiss) {
            dialog.dismiss();
        }
    }
}
