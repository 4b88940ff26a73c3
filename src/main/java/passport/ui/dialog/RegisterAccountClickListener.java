/*
 * Click listener that dismisses its dialog, sends a register_account click pingback, then forwards
 * the click to an optional listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.PingbackSender;

final class RegisterAccountClickListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    RegisterAccountClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        PingbackSender.click("register_account", "new_account");

        // A null listener is allowed; the dismiss and pingback still run.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
