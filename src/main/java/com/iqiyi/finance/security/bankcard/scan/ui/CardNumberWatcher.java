/*
 * Text watcher shared by all of the result fragment's card-number editors. After any edit it
 * totals the characters across every editor and enables the next button only when that total is
 * between 16 and 19.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcher implements TextWatcher {
    final CardResultFragment owner;

    CardNumberWatcher(CardResultFragment fr) {
        owner = fr;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int totalLength = 0;
        for (EditText editor : owner.editTexts) {
            totalLength += editor.length();
        }

        // Example: groups of 4,4,4,4,2 give 18, so the button is enabled; clearing one
        // four-character group leaves 14, so it is disabled.
        owner.nextButton.setEnabled(totalLength <= 19 && totalLength >= 16);
    }
}
