/*
 * Click handler for the unbind item of a popup. It closes the popup first, then calls querySign on
 * the presenter, and then sends the unbind block pingback for the bound-card management page.
 */
package app.bankcard.bind;

import android.view.View;
import android.widget.PopupWindow;

import app.pingback.PingbackSender;

class UnbindCardClickListener implements View.OnClickListener {
    final UnbindBankCardPresenter manager;
    final PopupWindow popup;

    UnbindCardClickListener(UnbindBankCardPresenter manager, PopupWindow popup) {
        this.manager = manager;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        manager.querySign();
        PingbackSender.sendBlockEvent("20", "binded_card", "manage", "unbind");
    }
}
