/*
 * Cancel button of the registration protocol dialog. It sends the cancel-login statistic first,
 * then ends the activity only for outer-login entries.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.LoginPingback;

class ProtocolCancelClickListener implements View.OnClickListener {
    final LiteThirdLoginContractView contractView;

    ProtocolCancelClickListener(LiteThirdLoginContractView contractView) {
        this.contractView = contractView;
    }

    @Override
    public void onClick(View v) {
        LoginPingback.cancelLogin("");
        contractView.finishIfFromOuterLogin();
    }
}
