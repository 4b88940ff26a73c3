/*
 * Shows a trade-detail fragment whose subject comes from the launching intent's
 * "plus_detail_subject" extra.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.content.Intent;
import android.os.Bundle;

import app.colors.ResourceIds2;
import app.pay.withdraw.ui.TradeDetailFragment;
import ui.base.BaseActivity2;

public class PlusDetailActivity extends BaseActivity2 {

    public void showDetail(int subject) {
        TradeDetailFragment tradeDetailFragment = new TradeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("plus_detail_subject", subject);
        tradeDetailFragment.setArguments(bundle);
        showFragment(tradeDetailFragment, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds2.p_base_white_maincontainer);
        Intent intent = getIntent();
        // With an intent but no extra, the subject is 1. With no intent at all it is 0, so the two
        // missing cases pass different values.
        showDetail(intent != null ? intent.getIntExtra("plus_detail_subject", 1) : 0);
    }
}
