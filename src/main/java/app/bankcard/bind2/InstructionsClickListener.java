/*
 * Opens the name instructions notice dialog with three strings from the fragment's resources. It
 * then logs a t=20 click pingback on rpage input_cardno with rseat info_name, so the dialog and
 * the log stay tied to the same tap.
 */
package app.bankcard.bind2;

import android.view.View;

import app.ui.ids.StringIds;
import app.pingback.BasePingback;
import app.pingback.PingbackSender;
import app.pingback.PayPingback;
import app.pay.dialog.NoticeDialog;

/**
 * 说明图标点击监听
 */
class InstructionsClickListener implements View.OnClickListener {

    final BindCardNumFragment owner;

    InstructionsClickListener(BindCardNumFragment fragment) {
        owner =fragment;
    }

    @Override
    public void onClick(View v) {
        NoticeDialog.show(owner.getActivity(),
                owner.getString(StringIds.p_name_instructions), owner.getString(StringIds.p_ensure_account_safe), owner.getString(StringIds.p_bind_card_of_yourself));
        BasePingback pingback = PingbackSender.withParam("t", "20");
        pingback.addParam("rpage", "input_cardno");
        pingback.addParam("rseat", "info_name");
        ((PayPingback) pingback).post();
    }
}
