/*
 * Shows the bank-card list page on creation. It pairs the list fragment with a new presenter and
 * forwards only the "isSetPwd" string extra, which becomes a null argument when the intent lacks
 * it.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.os.Bundle;

import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import com.iqiyi.finance.security.bankcard.presenters.WBankCardListPresenter;
import com.iqiyi.finance.security.bankcard.states.WBankCardListState;

public class WBankCardListActivity extends FinishReceiverActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBankCardList();
    }

    private void showBankCardList() {
        WBankCardListState fragment = new WBankCardListState();
        new WBankCardListPresenter(this, fragment);
        Bundle bundle = new Bundle();
        bundle.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
        fragment.setArguments(bundle);
        replaceContainerFragmemt(fragment, true, false);
    }


}
