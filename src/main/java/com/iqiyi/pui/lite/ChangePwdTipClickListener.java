/*
 * Change-password button of the "CoAttack_tip" page. It records the click, stores a ModifyPwdCall
 * created with 5 on the RegisterManager singleton, opens the phone account flow with 15, then
 * calls the fragment's finishActivity.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.register.RegisterManager;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

class ChangePwdTipClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    ChangePwdTipClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("CoAttack_tip_chgpwd", "CoAttack_tip");
        // The call is stored before startPhoneAccount, so it is already on the singleton when the
        // flow begins.
        RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
        AccountFlowHelper.startPhoneAccount(dialog.activity, 15);
        dialog.finishActivity();
    }
}
