/*
 * Hosts the password verification fragment inside a base container layout, copying five string
 * extras from the launching intent into the fragment's arguments unchanged. Back navigation pops
 * the fragment back stack and also finishes the activity when the last entry is popped. On
 * destroy, PayPwdLauncher.clearCallback is called.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.os.Bundle;

import app.log.Logger2;
import app.ui.ids.LayoutIds;
import pay.pwd.util.PayPwdLauncher;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WPopVerifyPwdPresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WPopVerifyPwdState;
import app.input.ActivityUtils;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

/**
 * 验证密码界面 参数：
 * cardId
 * orderCode
 * fromPage
 * fee
 * is_wallet_pwd_set
 */
public class WPopVerifyPwdActivity extends FinishReceiverActivity {

    private void initFragment() {
        WPopVerifyPwdState verifyPwdFragment = new WPopVerifyPwdState();
        new WPopVerifyPwdPresenter(this, verifyPwdFragment);
        Bundle bundle = new Bundle();
        // An extra that is absent from the intent is put into the bundle as null; nothing here
        // checks for it.
        bundle.putString("cardId", getIntent().getStringExtra("cardId"));
        bundle.putString("orderCode", getIntent().getStringExtra("orderCode"));
        bundle.putString("fromPage", getIntent().getStringExtra("fromPage"));
        bundle.putString("fee", getIntent().getStringExtra("fee"));
        bundle.putString("is_wallet_pwd_set", getIntent().getStringExtra("is_wallet_pwd_set"));
        verifyPwdFragment.setArguments(bundle);
        replaceContainerFragmemt(verifyPwdFragment, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.p_base_trans_maincontainer);
        initFragment();
    }

    @Override
    public void goBack() {
        try {
            // With one entry left, popping empties the stack, so the activity is also handed to
            // ActivityUtils.finishDelayed with 500. With more entries, only one level is popped
            // and the activity stays.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                ActivityUtils.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().popBackStack();
            }

        } catch (Exception e) {
            // If the fragment manager throws, for example because popping is not allowed after
            // state has been saved, the error is logged and the activity finishes directly.
            Logger2.log(e);
            super.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayPwdLauncher.clearCallback();
    }
}
