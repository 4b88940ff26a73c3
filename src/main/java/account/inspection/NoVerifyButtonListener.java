/*
 * Click handler for the no-verify button. It sends its pingback on the no-verify page, then has
 * the fragment finish the verification flow.
 */
package account.inspection;

import android.view.View;

import app.util.PingbackSender;

    class NoVerifyButtonListener implements View.OnClickListener {
        public void onClick(final View view) {
            PingbackSender.click("modpsd_noverify_button", "modpsd_noverify");
            this.fragment.finishVerifyFlow();
        }
        
        final PhoneSafetyInspectionUI fragment;

        NoVerifyButtonListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
