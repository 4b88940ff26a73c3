/*
 * Click handler that puts a fixed suggested amount into the fragment's money field and records a
 * tracking event.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class AmountSuggestionClickListener implements View.OnClickListener {

    final RechargeFragment fragment;
    final String text;

    AmountSuggestionClickListener(RechargeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        fragment.moneyEdit.setText(text);
        // The cursor goes after the last character, so further typing adds to the end.
        fragment.moneyEdit.setSelection(text.length());
        LoanTracker.trackMoneyAll();
    }
}
