package app.bankcard.bind2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The validity input: any text marks it valid, and a "/" follows two typed digits (MM/YY), unless
 * the text already held one before the edit, so the user can delete through it.
 */
class LikeAfterPrivacyCheckElse implements TextWatcher {
    final VerifyUserInfoFragment fragment;
    boolean autoSlash;

    LikeAfterPrivacyCheckElse(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        autoSlash = !s.toString().contains("/");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.validityValid = s.length() > 0;
        fragment.updateNextButton();
        if (s.length() == 2 && autoSlash) {
            String validity = s.toString() + "/";
            fragment.validityEdit.setText(validity);
            fragment.validityEdit.setSelection(validity.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
