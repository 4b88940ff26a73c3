/*
 * Passes a click on a digit key to KeyboardView.onKeyPressed, which reads the key's tag and text.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.view.View;

class KeyLayoutClickListener implements View.OnClickListener {
    final KeyboardView keyboardView;

    KeyLayoutClickListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onClick(View v) {
        keyboardView.onKeyPressed(v);
    }
}
