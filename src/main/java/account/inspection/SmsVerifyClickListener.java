/*
 * Click handler that sends the same SMS-verify pingback as SmsButtonListener, but then shows phone
 * verification for the type it was built with.
 */
package account.inspection;

import android.view.View;

import app.util.PingbackSender;

    class SmsVerifyClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            PingbackSender.click("modpsd_smsverify_button", "modpsd_noverify");
            this.fragment.showPhoneVerify(this.type);
        }
        
        final PhoneSafetyInspectionUI fragment;
        final int type;

        SmsVerifyClickListener(final PhoneSafetyInspectionUI fragment, final int type) {
            this.fragment = fragment;
            this.type = type;
        }
    }
