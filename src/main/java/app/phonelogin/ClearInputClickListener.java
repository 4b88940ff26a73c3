/*
 * Empties the phone field on a tap of the clear button; PhoneTextWatcher then hides the button
 * again through updateClearButton.
 */
package app.phonelogin;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    ClearInputClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.phoneInput.setText("");
    }
}
