package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.os.Bundle;

import app.balance.ui.MyBalanceFragment;
import app.wallet.withdraw.BalancePresenter;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

/**
 * 零钱余额展示
 */
public class WBalanceActivity extends FinishReceiverActivity {
    /**
     * Shows the balance fragment with a BalancePresenter built on it. No reference to the
     * presenter is kept here.
     */
    private void initFragment() {
        MyBalanceFragment balanceFragment = new MyBalanceFragment();
        new BalancePresenter(this, balanceFragment);
        showFragment(balanceFragment,
                true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

}
