/*
 * Sends submit-button taps to PhoneLoginFragment.onSubmitClick, which starts login tracking and
 * the account check.
 */
package app.phonelogin;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    NextClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSubmitClick();
    }
}
