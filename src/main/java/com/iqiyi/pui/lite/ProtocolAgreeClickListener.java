package com.iqiyi.pui.lite;

import android.view.View;

import lib.passport.ui.third.auth.ProtocolAgreeHandler;

class ProtocolAgreeClickListener implements View.OnClickListener {
    final LiteThirdLoginContractView contractView;

    ProtocolAgreeClickListener(LiteThirdLoginContractView contractView) {
        this.contractView = contractView;
    }

    @Override
    public void onClick(View v) {
        // The agreement and this activity are passed to ProtocolAgreeHandler. This listener closes
        // nothing itself.
        ProtocolAgreeHandler.getInstance().onAgree(contractView.activity);
    }
}
