/*
 * OK button of the login-protect dialog. It sets the QR login rpage on LoginFlow, opens the phone
 * account flow with 11, false and -1, then finishes the lite activity.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;

import app.account.ui.AccountFlowHelper;

class ProtectConfirmClickListener implements View.OnClickListener {
    final LiteThirdLoginContractView contractView;

    ProtectConfirmClickListener(LiteThirdLoginContractView contractView) {
        this.contractView = contractView;
    }

    @Override
    public void onClick(View v) {
        // Set before startPhoneAccount, so the value is already on LoginFlow when the flow begins.
        LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
        AccountFlowHelper.startPhoneAccount(contractView.activity, 11, false, -1);
        contractView.activity.finish();
    }
}
