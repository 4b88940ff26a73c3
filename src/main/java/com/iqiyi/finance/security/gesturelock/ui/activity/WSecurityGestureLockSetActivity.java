/*
 * Hosts the gesture set screen. onCreate builds a GestureSetFragment, copies the launching
 * intent's from_modify and v_fc extras into its arguments, attaches a SetRouteCallback and a
 * GesturePresenterImpl, and shows it.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.os.Bundle;

import com.iqiyi.finance.security.gesturelock.ui.fragment.GestureSetFragment;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import wallet.lock.presenter.GesturePresenterImpl;

public class WSecurityGestureLockSetActivity extends FinishReceiverActivity {
    private void initFragment() {
        GestureSetFragment gestureFragment = GestureSetFragment.newInstance(null);
        Bundle bundle = new Bundle();
        // Without an intent the arguments stay an empty bundle, so both values read back as null.
        if (getIntent() != null) {
            bundle.putString("from_modify", getIntent().getStringExtra("from_modify"));
            bundle.putString("v_fc", getIntent().getStringExtra("v_fc"));
        }
        gestureFragment.setArguments(bundle);
        gestureFragment.setCallback(new SetRouteCallback(this));
        new GesturePresenterImpl(gestureFragment);
        showFragment(gestureFragment, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }
}
