/*
 * Ties the name input to its fragment. Only afterTextChanged acts, so updateNextButton runs once
 * per edit, after the new text is in place.
 */
package bank.auth.page;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the next button after each edit of the name input.
 */
class NameTextWatcher implements TextWatcher {
    /**
     * The fragment whose next button is re-checked; it is set once, in the constructor.
     */
    final AuthenticateBaseFragment fragment;

    NameTextWatcher(AuthenticateBaseFragment fragment) {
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
        fragment.updateNextButton();
    }
}
