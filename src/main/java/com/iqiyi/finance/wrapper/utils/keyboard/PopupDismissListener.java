/*
 * When the keyboard popup closes, re-enables the EditText after a 500 ms delay and tells the
 * listener, if there is one, that the keyboard is gone.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.widget.EditText;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final EditText editText;
    final KeyboardListener listener;

    PopupDismissListener(EditText editText, KeyboardListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        editText.postDelayed(new EnableKeyboardRunnable(this), 500);
        if (listener != null) {
            listener.onKeyboardDismiss();
        }
    }
}
