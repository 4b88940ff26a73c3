/*
 * On a tap on its EditText, hides the system keyboard for that view and opens the custom keyboard
 * with the settings captured in this listener. The clicked view must be an EditText, or the cast
 * fails.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

final class EditClickListener implements View.OnClickListener {
    final Context context;
    final boolean flag;
    final int keyboardType;
    final EditText editText;
    final KeyboardListener listener;

    EditClickListener(Context context, boolean flag, int keyboardType,
                      EditText editText, KeyboardListener listener) {
        this.context = context;
        this.flag = flag;
        this.keyboardType = keyboardType;
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        KeyboardManager.hideSystemKeyboard((EditText) v);
        KeyboardManager.showKeyboard(context, flag, keyboardType, editText, listener);
    }
}
