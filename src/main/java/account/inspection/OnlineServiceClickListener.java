/*
 * Click handler that asks the passport client to start the online service activity from the
 * inspection page's activity.
 */
package account.inspection;

import android.view.View;

import passport.core.PassportApi2;

    class OnlineServiceClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            PassportApi2.client().startOnlineServiceActivity(this.fragment.activity);
        }
        
        final PhoneSafetyInspectionUI fragment;

        OnlineServiceClickListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
