/*
 * Passes a click on the delete key to KeyboardView.onKeyPressed, which drops the last buffered
 * digit.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.view.View;

class DeleteKeyClickListener implements View.OnClickListener {
    final KeyboardView keyboardView;

    DeleteKeyClickListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onClick(View v) {
        keyboardView.onKeyPressed(v);
    }
}
