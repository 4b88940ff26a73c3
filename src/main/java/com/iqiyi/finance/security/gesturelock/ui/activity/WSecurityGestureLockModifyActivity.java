/*
 * Hosts the gesture modify screen. onCreate builds a GestureModifyFragment, wires it to a
 * ModifyRouteCallback and a PayVerifyController, and shows it. When the fragment asks for pay
 * password verification, routeToPayPassword shows a VerifyPayPwdFragment that targets the modify
 * fragment with request code 100. Activity results are passed on to the modify fragment.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.finance.security.gesturelock.ui.fragment.GestureModifyFragment;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import wallet.lock.presenter.PayVerifyController;
import app.pay.verify.VerifyPayPwdFragment;
import app.pay.security.paycode.PasswordPresenter;

public class WSecurityGestureLockModifyActivity extends FinishReceiverActivity {
    GestureModifyFragment gestureFragment;

    private void initFragment() {
        gestureFragment = GestureModifyFragment.newInstance(null);
        gestureFragment.setCallback(new ModifyRouteCallback(this));
        // The controller is not stored here; it is only constructed with the fragment.
        new PayVerifyController(gestureFragment);
        showFragment(gestureFragment, true, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is created in onCreate, so results that arrive before it exists are not
        // passed on.
        if (gestureFragment != null) {
            gestureFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    final void routeToPayPassword(GestureModifyFragment gestureFragment, String fc) {
        VerifyPayPwdFragment payPwdFragment = new VerifyPayPwdFragment();
        Bundle bundle = new Bundle();
        // The v_fc value the callback read from the route bundle goes unchanged into the pay
        // password fragment's arguments.
        bundle.putString("v_fc", fc);
        payPwdFragment.setArguments(bundle);
        payPwdFragment.setTargetFragment(gestureFragment, 100);
        new PasswordPresenter(this, payPwdFragment);
        showFragment(payPwdFragment, true, true);
    }
}
