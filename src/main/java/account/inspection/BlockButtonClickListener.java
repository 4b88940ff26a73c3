/*
 * Click handler for the block button. It sends a click pingback for the no-verify page, then
 * leaves the page through the activity's back-key handling.
 */
package account.inspection;

import android.view.View;

import app.util.PingbackSender;

    class BlockButtonClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            PingbackSender.click("modpsd_hiskblock_button", "modpsd_noverify");
            this.fragment.activity.handleBackKey();
        }
        
        final PhoneSafetyInspectionUI fragment;

        BlockButtonClickListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
