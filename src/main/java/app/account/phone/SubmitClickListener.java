/*
 * Checks the typed password on submit and starts the request for the page's flow. Empty text shows
 * a too-short dialog, fewer than 8 characters a toast, and a non-null message from
 * validatePassword an untitled dialog. Only text that passes all three goes to submitPassword when
 * pageAction is 1, or to bindPhone2 otherwise.
 */
package app.account.phone;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;
import app.util.PingbackSender;

class SubmitClickListener implements View.OnClickListener {
    final SetPasswordFragment fragment;

    SubmitClickListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stored on the fragment before the checks, since the request methods read this field.
        fragment.password = fragment.passwordInput.getText().toString();
        if (!TextUtils.isEmpty(fragment.password)) {
            // The text watcher disables submit above 20 characters, so accepted lengths run from 8
            // to 20; 7 characters stop here.
            if (fragment.password.length() < 8) {
                PingbackSender.click("psprt_mimachangduyingweibadaoershigezifu", fragment.getPingbackRpage());
                PToast.toast(fragment.activity, fragment.getString(R.string.psdk_modify_pwd_apply_pwd_length));
                return;
            }

            String errorMessage;
            if ((errorMessage = fragment.validatePassword(fragment.password)) != null) {
                ConfirmDialog.showTitledDialog(fragment.activity, errorMessage, null, "");
                return;
            }

            if (fragment.pageAction == 1) {
                fragment.submitPassword();
            } else {
                fragment.bindPhone2();
            }
        } else {
            PingbackSender.click("psprt_mimachangduyingweibadaoershigezifu", fragment.getPingbackRpage());
            ConfirmDialog.showTitledDialog(fragment.activity, fragment.activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null, "");
        }
    }
}
