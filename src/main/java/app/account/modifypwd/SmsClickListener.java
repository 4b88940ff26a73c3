/*
 * Handles the phone page's SMS button: it sends a click pingback, then for source 1 hides the
 * keyboard and calls gotoInspectPage, otherwise asks the page to resend the SMS.
 */
package app.account.modifypwd;

import android.view.View;

import com.iqiyi.passportsdk.register.RegisterManager;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

class SmsClickListener implements View.OnClickListener {

    SmsClickListener(final ModifyPwdPhoneUi ui) {
        this.ui = ui;
    }

    final ModifyPwdPhoneUi ui;

    @Override
    public void onClick(View v) {
        PingbackSender.click("get_sms", ui.getPingbackRpage());
        if (RegisterManager.getInstance().getModifyPwdCall().from == 1) {
            AccountFlowHelper.hideKeyboard(ui.getActivity());
            ui.gotoInspectPage();
        } else {
            ui.resendSms();
        }
    }
}
