/*
 * Click handler for a clear button on AuthenticateInputView's edit field: while the field has
 * focus and holds text it empties it, otherwise the click goes to the wrapped listener, if any.
 */
package com.iqiyi.commonbusiness.ui;

import android.text.TextUtils;
import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final AuthenticateInputView view;

    ClearTextClickListener(AuthenticateInputView authenticateInputView, View.OnClickListener onClickListener) {
        this.view = authenticateInputView;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.view.editText.hasFocus()) {
            // A focused but already empty field is not cleared again; the click passes to the
            // wrapped listener instead.
            if (TextUtils.isEmpty(this.view.editText.getText())) {
                if (this.listener != null) {
                    this.listener.onClick(v);
                    return;
                }
                return;
            }
            this.view.editText.setText("");
        } else if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
