/*
 * Forwards every checked-state change of the lock switch to the presenter's updateLock, with an
 * empty second argument; setChecked calls made from code fire it too.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GestureLockSwitchFragment fragment;

    CheckChangeListener(GestureLockSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.presenter.updateLock(isChecked,"");

    }
}
