/*
 * Click listener for the forbidden layout's button, which closes the whole hosting activity rather
 * than only this page.
 */
package app.account.phone;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final PhoneBindVerifyFragment fragment;

    FinishClickListener(PhoneBindVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
