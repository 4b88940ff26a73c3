package com.iqiyi.finance.security.pay.activities;

import android.os.Bundle;

import com.iqiyi.finance.security.pay.presenters.WSecuritySettingPresenter;
import com.iqiyi.finance.security.pay.states.WSecuritySettingState;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

/**
 * The wallet's security centre: the security settings page, given the "v_fc" extra of its caller.
 */
public class WSecuritySettingActivity extends FinishReceiverActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WSecuritySettingState state = new WSecuritySettingState();
        new WSecuritySettingPresenter(this, state);
        Bundle args = new Bundle();
        args.putString("v_fc", getIntent().getStringExtra("v_fc"));
        state.setArguments(args);
        replaceContainerFragmemt(state, true, false);
    }
}
