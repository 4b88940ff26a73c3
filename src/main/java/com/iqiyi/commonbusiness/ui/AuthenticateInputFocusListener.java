/*
 * Passes focus changes of an AuthenticateInputView's edit field back to that view, which then
 * updates the top tip's visibility, the divider colour and the end drawable for the new focus
 * state.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.View;

class AuthenticateInputFocusListener implements View.OnFocusChangeListener {
    final AuthenticateInputView inputView;

    AuthenticateInputFocusListener(AuthenticateInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {


        inputView.updateTopTipsVisibility(hasFocus);
        inputView.updateBackground(hasFocus);
        inputView.updateEndDrawable(hasFocus);


    }

}
