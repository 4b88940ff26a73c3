/*
 * Click listener for the clear icon that empties the phone field. PhoneTextWatcher then sees empty
 * text and hides the icon again.
 */
package app.account.phone;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {

    private final PhoneSmsBaseFragment fragment;

    ClearPhoneClickListener(PhoneSmsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.phoneEdit.setText(null);
    }
}
