package app.phonelogin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the SMS code input of PhoneLoginFragment: once the six digits are in, the code login
 * starts.
 */
class AreaCodeTextWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;

    AreaCodeTextWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String code = String.valueOf(editable);
        if (code.length() == 6) {
            fragment.loginWithSms(code);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
