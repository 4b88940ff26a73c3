/*
 * Runs when the remote-switch-off error dialog is dismissed. It closes the lite activity only when
 * the login came from an outer entry.
 */
package com.iqiyi.pui.lite;

import android.content.DialogInterface;

class SwitchOffDismissListener implements DialogInterface.OnDismissListener {
    final LiteThirdLoginContractView contractView;

    SwitchOffDismissListener(LiteThirdLoginContractView contractView) {
        this.contractView = contractView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        contractView.finishIfFromOuterLogin();
    }
}
