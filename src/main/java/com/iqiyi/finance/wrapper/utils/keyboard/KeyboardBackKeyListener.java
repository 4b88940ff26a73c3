/*
 * On the back key, closes the custom keyboard, clears the followed view and consumes the event;
 * the action is not checked, so both press and release do this.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.view.KeyEvent;
import android.view.View;

final class KeyboardBackKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WCustomKeyBoardUtils.dismissKeyBoard();
            KeyboardManager.followView = null;
            return true;
        }
        return false;
    }
}
