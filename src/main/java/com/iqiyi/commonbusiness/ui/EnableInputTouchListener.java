/*
 * Touch handler that sets the input view's touched flag and enables the view on any touch;
 * InputTextWatcher later reads that flag to choose the end drawable.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.MotionEvent;
import android.view.View;

class EnableInputTouchListener implements View.OnTouchListener {
    final AuthenticateInputView view;

    EnableInputTouchListener(AuthenticateInputView authenticateInputView) {
        this.view = authenticateInputView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.view.touched = true;
        this.view.setAuthenticateInputViewEnable(true);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
