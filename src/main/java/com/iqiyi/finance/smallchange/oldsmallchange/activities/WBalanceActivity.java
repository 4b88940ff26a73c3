/*
 * Hosts the balance screen: when the activity is created, it builds the balance fragment, binds a
 * presenter to it and places it in the activity's container.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.os.Bundle;

import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WBalancePresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WBalanceState;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

/**
 * 零钱余额展示
 */
public class WBalanceActivity extends FinishReceiverActivity {
    private void initFragment() {
        WBalanceState balanceFragment = new WBalanceState();
        // The presenter instance is not stored here; only the constructor call ties it to this
        // activity and the fragment.
        new WBalancePresenter(this, balanceFragment);
        replaceContainerFragmemt(balanceFragment,
                true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

}
