package passport.ui.dialog2;

import android.view.View;

/**
 * Click handler with no callback of its own: it dismisses the dialog when the builder's
 * autoDismiss flag is set, and otherwise leaves it showing.
 */
class DismissOnlyClickListener2 implements View.OnClickListener {

    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    DismissOnlyClickListener2(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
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
