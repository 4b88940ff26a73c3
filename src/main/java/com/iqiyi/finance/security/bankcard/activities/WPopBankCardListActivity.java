/*
 * Shows a bank-card list page on creation. It forwards five string extras (fromPage, cardId,
 * isSetPwd, orderCode, partner) into the list fragment, which is paired with a new presenter. Back
 * presses pop the top page, and popping the last one closes the activity after a short delay.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.os.Bundle;

import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import com.iqiyi.finance.security.bankcard.presenters.WPopBankCardListPresenter;
import com.iqiyi.finance.security.bankcard.states.WPopBankCardListState;
import app.input.ActivityUtils;
import app.log.Logger2;
import app.ui.ids.LayoutIds;

public class WPopBankCardListActivity extends FinishReceiverActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.p_base_trans_maincontainer);
        showPopBankCardList();
    }

    private void showPopBankCardList() {
        WPopBankCardListState fragment = new WPopBankCardListState();
        new WPopBankCardListPresenter(this, fragment);
        Bundle bundle = new Bundle();
        // Each extra is copied as-is; a missing one becomes a null argument.
        bundle.putString("fromPage", getIntent().getStringExtra("fromPage"));
        bundle.putString("cardId", getIntent().getStringExtra("cardId"));
        bundle.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
        bundle.putString("orderCode", getIntent().getStringExtra("orderCode"));
        bundle.putString("partner", getIntent().getStringExtra("partner"));
        fragment.setArguments(bundle);
        replaceContainerFragmemt(fragment, true, false);
    }

    @Override
    public void goBack() {
        try {
            // When c() reports 1, g() runs and the activity finishes after 500 ms. Unlike the pay
            // screen, no pay result listener is notified.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                ActivityUtils.finishDelayed(this, 500);
            } else {
                // With two or more pages, only the top one is removed and the activity stays open.
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            // Any error while popping finishes the activity immediately.
            Logger2.logException(e);
            super.finish();
        }
    }
}
