package app.bankcard.bind2;

import android.view.View;

import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;

/**
 * The ID-card field's clear icon (shown by ClearIconVisibilityListener while the field holds text)
 * empties the field.
 */
class CallbackClickListener implements View.OnClickListener {
    final VerifyUserInfoFragment fragment;

    CallbackClickListener(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BasePingback p = PingbackSender.withParam("t", "20");
        p.addParam("rpage", "input_cardinfo");
        p.addParam("rseat", "info_clear");
        ((PayPingback) p).post();
        fragment.idCardEdit.setText("");
    }
}
