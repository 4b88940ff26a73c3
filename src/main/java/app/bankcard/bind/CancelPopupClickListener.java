/*
 * Handles the cancel button of the unbind popup by closing the popup and recording a cancel
 * pingback on the bound-card manage block. No request is sent, so the card stays bound.
 */
package app.bankcard.bind;

import android.view.View;
import android.widget.PopupWindow;

import app.pingback.PingbackSender;

/**
 * 取消点击事件
 */
class CancelPopupClickListener implements View.OnClickListener {
    final UnbindBankCardPresenter presenter;
    final PopupWindow popupWindow;

    CancelPopupClickListener(UnbindBankCardPresenter presenter, PopupWindow popupWindow) {
        this.presenter = presenter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        PingbackSender.sendBlockEvent("20", "binded_card", "manage", "cancel");
    }
}
