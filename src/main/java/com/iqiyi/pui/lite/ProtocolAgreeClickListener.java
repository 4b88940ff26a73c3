package com.iqiyi.pui.lite;

import android.view.View;

import passport.login.helper.RegisterLoginHelper;

class ProtocolAgreeClickListener implements View.OnClickListener {
    final LiteThirdLoginContractView contractView;

    ProtocolAgreeClickListener(LiteThirdLoginContractView contractView) {
        this.contractView = contractView;
    }

    @Override
    public void onClick(View v) {
        // Agreeing continues the registration through RegisterLoginHelper. This listener closes
        // nothing itself.
        RegisterLoginHelper.getInstance().confirmRegister(contractView.activity);
    }
}
