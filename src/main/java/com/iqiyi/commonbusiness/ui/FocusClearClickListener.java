/*
 * Click handler that empties AuthenticateInputView's edit field when that field has focus, and
 * otherwise hands the click to the wrapped listener, if any.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.View;

class FocusClearClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final AuthenticateInputView view;

    FocusClearClickListener(AuthenticateInputView authenticateInputView, View.OnClickListener onClickListener) {
        this.view = authenticateInputView;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.view.editText.hasFocus()) {
            // Unlike ClearTextClickListener, a focused field is cleared even when it is already
            // empty, and the wrapped listener is not called.
            this.view.editText.setText("");
        } else if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
