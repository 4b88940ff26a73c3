package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.os.Bundle;

import app.log.Logger2;
import app.finance.basepay.res.PayLayoutIds;
import pay.pwd.util.PayPwdLauncher;
import app.balance.ui.VerifyPwdFragment;
import app.wallet.withdraw.PayPasswordPresenter2;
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

    /**
     * Passes the five extras through under the same keys. A missing extra is passed as null.
     */
    private void initFragment() {
        VerifyPwdFragment verifyPwdFragment = new VerifyPwdFragment();
        new PayPasswordPresenter2(this, verifyPwdFragment);
        Bundle bundle = new Bundle();
        bundle.putString("cardId", getIntent().getStringExtra("cardId"));
        bundle.putString("orderCode", getIntent().getStringExtra("orderCode"));
        bundle.putString("fromPage", getIntent().getStringExtra("fromPage"));
        bundle.putString("fee", getIntent().getStringExtra("fee"));
        bundle.putString("is_wallet_pwd_set", getIntent().getStringExtra("is_wallet_pwd_set"));
        verifyPwdFragment.setArguments(bundle);
        showFragment(verifyPwdFragment,
                true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the fragment is shown.
        setContentView(PayLayoutIds.p_base_trans_maincontainer);
        initFragment();
    }

    /**
     * With one back-stack entry left, the activity is also finished after a 500 ms delay. With
     * more entries it stays open. Any exception is logged and the activity finishes at once.
     */
    @Override
    public void goBack() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().g();
                ActivityUtils.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().g();
            }

        } catch (Exception e) {
            Logger2.log(e);
            super.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pay-password launcher callback on destroy.
        PayPwdLauncher.clearCallback();
    }
}
