/*
 * Hosts the gesture verify screen and routes out of it. initFragment creates the
 * GestureVerifyFragment only once, with the intent's v_fc extra, a VerifyRouteCallback and a
 * GestureVerifyPresenterImpl; it runs from both onCreate and onNewIntent. The callback sends the
 * user either to pay password verification, shown over the verify fragment, or to the set-gesture
 * page. Activity results are passed on to the verify fragment.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.finance.security.gesturelock.ui.fragment.GestureVerifyFragment;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import app.log.Logger2;
import wallet.lock.presenter.GestureVerifyPresenterImpl;
import gesture.lock.cache.GestureLockNavigator;
import app.pay.verify.VerifyPayPwdFragment;
import app.pay.security.paycode.PasswordPresenter;

public class WSecurityGestureLockVerifyActivity extends FinishReceiverActivity {
    private static final String TAG = WSecurityGestureLockVerifyActivity.class.getSimpleName();
    GestureVerifyFragment verifyFragment;

    /**
     * Opens the set page in modify mode with from_modify and modify_wallet_lock, using request
     * code 103. Its result comes back through onActivityResult to the verify fragment.
     */
    final void routeToSetGesture() {
        GestureLockNavigator
                .toSetGestureLockPageWithModify(this, "from_modify", "modify_wallet_lock", 103);
    }

    private void initFragment() {
        // Because of this null check a new intent reuses the existing fragment, so a v_fc extra
        // from that intent does not reach the fragment already shown.
        if (verifyFragment == null) {
            Bundle bundle = new Bundle();
            if (getIntent() != null) {
                bundle.putString("v_fc", getIntent().getStringExtra("v_fc"));
            }
            verifyFragment = GestureVerifyFragment.newInstance(bundle);
            verifyFragment.setCallback(new VerifyRouteCallback(this));
            new GestureVerifyPresenterImpl(verifyFragment);
            showFragment(verifyFragment, true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (verifyFragment != null) {
            verifyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        Logger2.log(TAG, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFragment();
        Logger2.log(TAG, "onNewIntent123");
    }

    final void routeToPayPassword(GestureVerifyFragment gestureFragment, String fc) {
        VerifyPayPwdFragment payPwdFragment = new VerifyPayPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", fc);
        payPwdFragment.setArguments(bundle);
        // Request code 100 with the verify fragment as target, so the pay password result goes to
        // that fragment.
        payPwdFragment.setTargetFragment(gestureFragment, 100);
        new PasswordPresenter(this, payPwdFragment);
        showFragment(payPwdFragment, true, true);
    }
}
