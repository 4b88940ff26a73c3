/*
 * Close-button handler for the forbidden view; a tap finishes the hosting activity and so leaves
 * the whole flow.
 */
package ui.phonechange;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PhoneChangeFragment fragment;

    CloseClickListener(PhoneChangeFragment phoneChangeFragment) {
        fragment = phoneChangeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
