/*
 * Click handler that first sends a "setting_account_mail" click event tagged with the page, then
 * opens the security verification web page in BINDMAIL mode in the in-app web view.
 */
package account.security.ui;

import android.view.View;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import app.util.PingbackSender;

class BindMailClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    BindMailClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("setting_account_mail", page.getPageTag());
        PWebViewActivity.start(page.activity,
                "http://m.video.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL");
    }
}
