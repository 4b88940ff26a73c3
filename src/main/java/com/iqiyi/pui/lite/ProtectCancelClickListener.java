/*
 * Cancel button of the login-protect dialog. It ends the activity only for outer-login entries,
 * then sends the cancel-login statistic with an empty rpage.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.LoginPingback;

class ProtectCancelClickListener implements View.OnClickListener {
    final LiteThirdLoginContractView contractView;

    ProtectCancelClickListener(LiteThirdLoginContractView contractView) {
        this.contractView = contractView;
    }

    @Override
    public void onClick(View v) {
        contractView.finishIfFromOuterLogin();
        LoginPingback.cancelLogin("");
    }
}
