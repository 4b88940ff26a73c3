package passport.ui.dialog2;

import android.view.View;

/**
 * Click handler that runs no callback of its own and dismisses the dialog only when the builder's
 * autoDismiss is set; otherwise the click does nothing.
 */
class DismissOnlyClickListener implements View.OnClickListener {

    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    DismissOnlyClickListener(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.autoDismiss) {
            dialog.dismiss();
        }
    }
}
