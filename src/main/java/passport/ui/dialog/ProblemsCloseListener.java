/*
 * Close-button listener for ProblemsDialog that dismisses its dialog through the package-private
 * dialog field.
 */
package passport.ui.dialog;

import android.view.View;

class ProblemsCloseListener implements View.OnClickListener{

    final ProblemsDialog problemsDialog;

    ProblemsCloseListener(ProblemsDialog problemsDialog) {
        this.problemsDialog = problemsDialog;
    }


    @Override
    public void onClick(View v) {
        problemsDialog.dialog.dismiss();
    }
}
