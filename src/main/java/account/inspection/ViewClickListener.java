/*
 * Click handler that has the fragment start its inspection, with no pingback or other step first.
 */
package account.inspection;

import android.view.View;

    class ViewClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            this.fragment.startInspection();
        }
        
        final PhoneSafetyInspectionUI fragment;

        ViewClickListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
