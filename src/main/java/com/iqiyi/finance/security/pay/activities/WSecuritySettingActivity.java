package com.iqiyi.finance.security.pay.activities;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.basefinance.router.RouterFragmentPage;
import com.iqiyi.finance.security.gesturelock.ui.fragment.GestureLockSwitchFragment;
import com.iqiyi.finance.security.pay.presenters.WSecuritySettingPresenter;
import com.iqiyi.finance.security.pay.states.WSecuritySettingState;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import app.callback.BundleListener;
import app.pay.security.paycode.PasswordPresenter;
import app.pay.verify.VerifyPayPwdFragment;
import gesture.lock.cache.GestureLockNavigator;
import wallet.lock.presenter.CloseLockController;

/**
 * The wallet's security centre: the security settings page, given the "v_fc" extra of its caller.
 * The page's gesture row routes here to the lock switch page, whose own routes (pay-password check,
 * set and modify pages) come back here too.
 */
public class WSecuritySettingActivity extends FinishReceiverActivity implements RouterFragmentPage, BundleListener {
    GestureLockSwitchFragment switchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WSecuritySettingState state = new WSecuritySettingState();
        new WSecuritySettingPresenter(this, state);
        Bundle args = new Bundle();
        args.putString("v_fc", getIntent().getStringExtra("v_fc"));
        state.setArguments(args);
        state.setRouterFragmentPage(this);
        replaceContainerFragmemt(state, true, false);
    }

    @Override
    public void jumpFragment(Bundle bundle) {
        if (bundle != null && "route_to_gesture_switch".equals(bundle.getString("route_to_page"))) {
            switchFragment = GestureLockSwitchFragment.newInstance(bundle);
            switchFragment.setCallback(this);
            new CloseLockController(switchFragment);
            showFragment(switchFragment, true, true);
        }
    }

    /**
     * The switch page's routes. The pay-password result returns to it under code 100, the set and
     * modify pages' results under 103 and 102 through onActivityResult.
     */
    @Override
    public void onBundleReceived(Bundle data) {
        String routePage = data.getString("route_to_page");
        if ("route_to_pay_pwd".equals(routePage)) {
            VerifyPayPwdFragment payPwdFragment = new VerifyPayPwdFragment();
            Bundle args = new Bundle();
            args.putString("v_fc", data.getString("v_fc"));
            payPwdFragment.setArguments(args);
            payPwdFragment.setTargetFragment(switchFragment, 100);
            new PasswordPresenter(this, payPwdFragment);
            showFragment(payPwdFragment, true, true);
        } else if ("route_to_gesture_pwd_set".equals(routePage)) {
            GestureLockNavigator.toSetGestureLockPage(this, "open_wallet_lock", 103);
        } else if ("route_to_gesture_pwd_modify".equals(routePage)) {
            GestureLockNavigator.toModifyGestureLockPage(this, 102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (switchFragment != null) {
            switchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
