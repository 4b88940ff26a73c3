/*
 * When its EditText gains focus, hides the system keyboard for it and opens the custom keyboard
 * with the settings captured here; losing focus does nothing. The view must be an EditText for the
 * cast.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final Context context;
    final boolean flag;
    final int keyboardType;
    final EditText editText;
    final KeyboardListener listener;

    FocusChangeListener(Context context, boolean flag, int keyboardType,
                        EditText editText, KeyboardListener listener) {
        this.context = context;
        this.flag = flag;
        this.keyboardType = keyboardType;
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardManager.hideSystemKeyboard((EditText) v);
            KeyboardManager.showKeyboard(context, flag, keyboardType, editText, listener);
        }
    }
}
