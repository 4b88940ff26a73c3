/*
 * Click handler on the phone number page's second primary-device text that opens the online
 * service activity through the passport client.
 */
package account.security.ui;

import android.view.View;

import passport.core.PassportApi2;

class OnlineServiceClickListener implements View.OnClickListener {
    final PhoneNumberFragment fragment;

    OnlineServiceClickListener(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportApi2.client().startOnlineServiceActivity(fragment.activity);
    }
}
