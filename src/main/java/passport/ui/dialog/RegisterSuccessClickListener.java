/*
 * Confirm-button listener that closes the RegisterSuccessDialog it was built with, whichever view
 * was clicked.
 */
package passport.ui.dialog;

import android.view.View;

class RegisterSuccessClickListener implements View.OnClickListener {

    final RegisterSuccessDialog registerSuccessDialog;

    RegisterSuccessClickListener(RegisterSuccessDialog registerSuccessDialog) {
        this.registerSuccessDialog = registerSuccessDialog;
    }

    @Override
    public void onClick(View v) {
        registerSuccessDialog.dismiss();
    }
}
