/*
 * Click handler that sends the same "setting_account_mail" click event as the bind-mail handler,
 * then opens the security verification web page in CHANGEMAIL mode in the in-app web view.
 */
package account.security.ui;

import android.view.View;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import app.util.PingbackSender;

class ChangeMailClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    ChangeMailClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("setting_account_mail", page.getPageTag());
        PWebViewActivity.start(page.activity,
                "http://m.video.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL");
    }
}
