/*
 * Click handler that forwards each click to the wrapped listener and does nothing when that
 * listener is null; the stored input view is never read here.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final AuthenticateInputView view;

    ForwardClickListener(AuthenticateInputView authenticateInputView, View.OnClickListener onClickListener) {
        this.view = authenticateInputView;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
