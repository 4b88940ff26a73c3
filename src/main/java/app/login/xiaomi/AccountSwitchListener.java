package app.login.xiaomi;

import android.view.View;

/**
 * Closing the account chooser goes on with the login as if no other account had been offered.
 */
class AccountSwitchListener implements View.OnClickListener {
    final XiaomiLoginHandler handler;

    AccountSwitchListener(XiaomiLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.finishLogin();
    }
}
