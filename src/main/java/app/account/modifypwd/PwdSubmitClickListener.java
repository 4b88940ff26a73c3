/*
 * Submit handler for ModifyPwdApplyUI. It hides the keyboard and rejects a mismatched
 * confirmation, a password under 8 characters, or one that fails validatePassword. Otherwise it
 * passes the password to one of the host's submit methods.
 */
package app.account.modifypwd;

import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

class PwdSubmitClickListener implements View.OnClickListener {

    final ModifyPwdApplyUI host;

    PwdSubmitClickListener(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String password = host.etPasswd.getText().toString();
        String confirm = host.etPasswdConfirm.getText().toString();

        AccountFlowHelper.hideKeyboard(host.activity);

        if (!password.equals(confirm)) {
            PingbackSender.click("psprt_liangcimimashurubuyiyang", host.getPingbackRpage());
            ConfirmDialog.showTitledDialog(host.activity, host.getString(R.string.psdk_modify_pwd_apply_notequals), null, "");
            return;
        }
        // Checked before validatePassword, so short input gets a toast instead of a dialog.
        if (password.length() < 8) {
            PingbackSender.click("psprt_mimachangduyingweibadaoershigezifu", host.getPingbackRpage());
            PToast.toast(host.activity, host.getString(R.string.psdk_modify_pwd_apply_pwd_length));
            return;
        }

        String errMsg = host.validatePassword(password);
        if (errMsg != null) {
            ConfirmDialog.showTitledDialog(host.activity, errMsg, null, "");
        } else if (host.inspectFlag) {
            if (host.pageAction == 11) {
                host.submitPasswordByInspect(password);
            } else if (host.pageAction == 8) {
                host.findPassword(password);
            }
        } else {
            host.savePassword(password);
        }
    }
}
