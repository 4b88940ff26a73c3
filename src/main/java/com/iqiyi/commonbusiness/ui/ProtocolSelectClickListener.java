/*
 * Click handler that toggles the protocol select view's checked state and then reports the new
 * state to its selectListener, when one is set.
 */
package com.iqiyi.commonbusiness.ui;

import android.view.View;

class ProtocolSelectClickListener implements View.OnClickListener {
    final QYFProtocolSelectView view;

    ProtocolSelectClickListener(QYFProtocolSelectView qYFProtocolSelectView) {
        this.view = qYFProtocolSelectView;
    }

    @Override
    public void onClick(View v) {
        if (this.view.isChecked()) {
            this.view.setSelect(false);
        } else {
            this.view.setSelect(true);
        }
        if (this.view.selectListener != null) {
            // isChecked is read after setSelect, so the listener receives the state after the
            // toggle.
            this.view.selectListener.onSelectChanged(this.view.isChecked());
        }
    }
}
