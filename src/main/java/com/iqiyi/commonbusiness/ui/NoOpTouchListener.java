/*
 * Touch listener that keeps a reference to the input view but ignores every event, returning false
 * so touches pass on to the view's own handling.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final AuthenticateInputView view;

    NoOpTouchListener(AuthenticateInputView authenticateInputView) {
        this.view = authenticateInputView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
