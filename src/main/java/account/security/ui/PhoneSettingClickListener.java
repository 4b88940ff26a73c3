package account.security.ui;

import android.view.View;

import app.util.PingbackSender;

class PhoneSettingClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    PhoneSettingClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    /**
     * No phone is bound: logs the phone-row click and opens the inspect page for binding one.
     */
    @Override
    public void onClick(View v) {
        PingbackSender.click("setting_account_phone", page.getPageTag());
        page.openEmailInspect();
    }
}
