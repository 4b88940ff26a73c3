/*
 * Watches the expiry field, appends a slash after two typed characters, and marks validity as
 * pending while the field is empty.
 */
package app.bankcard.bind2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class ExpiryDateWatcher implements TextWatcher {
    final BankCardPayFragment owner;

    final TextView view;

    ExpiryDateWatcher(BankCardPayFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        //当是退格的时候，或者前面部分已经包含/的时候，不再自动加/
        owner.autoSlash = !(s.toString().contains("/"));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 2 && owner.autoSlash) {
            String string = s.toString();
            string += "/";
            owner.validityEdit.setText(string);
            // Moves the cursor to the end, after the appended slash.
            owner.validityEdit.setSelection(string.length());
        }
        owner.validityPending = s.length() <= 0;
        owner.updateVerifyButtonState(view);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
