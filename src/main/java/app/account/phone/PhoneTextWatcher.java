/*
 * Keeps the clear icon and the submit state in step with the phone field. Only afterTextChanged
 * acts: the icon shows for any non-empty text, and submit is enabled only when the fragment's
 * length rule passes for the current region and a region is selectable.
 */
package app.account.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {

    private final PhoneSmsBaseFragment fragment;

    PhoneTextWatcher(PhoneSmsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
        fragment.submitButton.setEnabled(fragment.isPhoneValid() && fragment.isRegionSelectable());
    }
}
