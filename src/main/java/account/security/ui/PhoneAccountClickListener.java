/*
 * Click handler that routes a tap on its view to the phone account activity's handleBackKey, so
 * the view acts like pressing back.
 */
package account.security.ui;

import android.view.View;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

class PhoneAccountClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;
    final PhoneAccountActivity activity;

    PhoneAccountClickListener(AccountSafetyFragment page, PhoneAccountActivity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackKey();
    }
}
