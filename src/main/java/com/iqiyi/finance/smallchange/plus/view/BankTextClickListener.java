/*
 * Handles a click tied to the card number field. If the field holds text, it is cleared and the
 * card type panel is hidden. Otherwise the "name:id" info is split, sent to the callback as a card
 * selection, and tracked.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.loan.track.LoanTracker;

class BankTextClickListener implements View.OnClickListener {

    final UpgradeBankView bankView;
    
    final String info;
    
    BankTextClickListener(UpgradeBankView bankView, String info) {
        this.bankView = bankView;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        if(!BaseCoreUtil.isEmpty(bankView.cardNumInput.getText().toString())){
            bankView.cardNumInput.setText("");
            bankView.hideCardTypePanel();
            return;
        }
        if(BaseCoreUtil.isEmpty(info)) {
            return;
        }
        // Only the first colon splits, so "a:b:c" gives name "a" and id "b:c". Without a colon the
        // click does nothing.
        if(info.contains(":")) {
            int index = info.indexOf(":");
            String bankName = info.substring(0, index);
            String cardId = info.substring(index + 1);
            bankView.callback.onCardSelected(bankName, cardId);
            LoanTracker.trackBankSign();
        }
    }
}
