package passport.ui.dialog2;

import android.view.View;

/**
 * Click handler that calls no listener and only dismisses the dialog, and only if the builder's
 * autoDismiss flag is true.
 */
class DismissOnlyClickListener3 implements View.OnClickListener {

    final CustomAlertDialog.AlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    DismissOnlyClickListener3(CustomAlertDialog.AlertDialogBuilder builder, CustomAlertDialog dialog) {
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
