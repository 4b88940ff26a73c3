/*
 * Auto-inserts a slash after two characters in the fragment's validity field: beforeTextChanged
 * records in the shared submitEnabled flag whether the old text had no slash, and onTextChanged
 * appends "/" at length 2 only when that flag is set.
 */
package app.pay.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DateSlashWatcher implements TextWatcher {
    final BankCardVerifyFragment fragment;

    DateSlashWatcher(BankCardVerifyFragment bankCardVerifyFragment) {
        this.fragment = bankCardVerifyFragment;
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Example: deleting from "12/" to "12" sees a slash here, so the flag turns false and the
        // slash is not added back.
        this.fragment.submitEnabled = !s.toString().contains("/");
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 2 && this.fragment.submitEnabled) {
            String slash = "/";
            String withSlash = s.toString().concat(slash);
            this.fragment.validityInput.setText(withSlash);
            EditText editText = this.fragment.validityInput;
            editText.setSelection(withSlash.length());
        }
    }

}
