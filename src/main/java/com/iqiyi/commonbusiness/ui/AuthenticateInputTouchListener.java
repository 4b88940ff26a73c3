/*
 * On each touch of an AuthenticateInputView's edit field, marks the view as touched and turns
 * focus in touch mode back on. Returning false leaves the event to the field's own handling.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.MotionEvent;
import android.view.View;

class AuthenticateInputTouchListener implements View.OnTouchListener {
    final AuthenticateInputView inputView;

    AuthenticateInputTouchListener(AuthenticateInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        inputView.touched = true;
        inputView.setAuthenticateInputViewEnable(true);

        return false;
    }
}
