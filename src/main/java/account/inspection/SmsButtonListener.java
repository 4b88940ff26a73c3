/*
 * Click handler for the SMS verify button on the no-verify page. After the pingback, it starts the
 * fragment's secure verification.
 */
package account.inspection;

import android.view.View;

import app.util.PingbackSender;

    class SmsButtonListener implements View.OnClickListener {
        public void onClick(final View view) {
            PingbackSender.click("modpsd_smsverify_button", "modpsd_noverify");
            this.fragment.startSecureVerify();
        }
        
        final PhoneSafetyInspectionUI fragment;

        SmsButtonListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
