/*
 * Forwards clicks on the phone page's submit control to PhoneInputFragment.onSubmitClick.
 */
package app.phonelogin;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {

    final PhoneInputFragment fragment;

    PhoneClickListener(PhoneInputFragment phoneInputFragment) {
        fragment = phoneInputFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSubmitClick();
    }

}
