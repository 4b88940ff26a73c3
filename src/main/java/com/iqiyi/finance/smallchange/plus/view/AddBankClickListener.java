/*
 * On click, hands the card list captured at construction and the upgrade view's selected card
 * index to that view's callback, then logs a change-bankcard tracking event.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import app.loan.track.LoanTracker;

import java.util.List;

class AddBankClickListener implements View.OnClickListener {
    final UpgradeBankView upgradeBankView;
    final List cardList;

    AddBankClickListener(UpgradeBankView view, List cards) {
        upgradeBankView = view;
        cardList = cards;
    }

    @Override
    public void onClick(View v) {
        // selectedCardIndex is read at click time, so it reflects the selection at the moment of
        // the tap.
        upgradeBankView.callback.onCardListSelected(cardList, upgradeBankView.selectedCardIndex);
        LoanTracker.trackChangeBankcard();
    }
}
