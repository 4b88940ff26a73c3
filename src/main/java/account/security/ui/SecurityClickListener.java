package account.security.ui;

import android.view.View;

import app.util.PingbackSender;

class SecurityClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    SecurityClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    /**
     * A bound phone that may be edited: logs the phone-row click and opens the inspect page for
     * changing it.
     */
    @Override
    public void onClick(View v) {
        PingbackSender.click("setting_account_phone", page.getPageTag());
        page.openPhoneInspect();
    }
}
