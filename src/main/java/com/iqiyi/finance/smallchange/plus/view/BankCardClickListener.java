/*
 * Handles a click that either clears the phone field, if it holds text, or else splits the stored
 * "name:id" info and reports it to the bank view's callback as a card selection, then records a
 * tracking event.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.loan.track.LoanTracker;

class BankCardClickListener implements View.OnClickListener {

    final UpgradeBankView bankView;
    
    final String info;
    
    BankCardClickListener(UpgradeBankView bankView, String info) {
        this.bankView = bankView;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        if(!BaseCoreUtil.isEmpty(bankView.phoneInput.getText().toString())){
            bankView.phoneInput.setText("");
            return;
        }
        if(BaseCoreUtil.isEmpty(info)){
            return;
        }
        // Only the first colon splits, so "a:b:c" gives name "a" and id "b:c". Info with no colon
        // does nothing.
        if(info.contains(":")) {
            int index = info.indexOf(":");
            String bankName = info.substring(0, index);
            String cardId = info.substring(index + 1);
            bankView.callback.onCardSelected(bankName, cardId);
            LoanTracker.trackPhoneSign();
        }
    }
}
