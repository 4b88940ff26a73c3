/*
 * Submit handler for the set-password page. It reads the field into owner.password, checks its
 * length, then runs the owner's validator, and calls submitPassword only when both checks pass.
 */
package app.login.verify;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;
import app.util.PingbackSender;

/**
 * 按钮：提交密码修改。
 */
class PasswordSubmitListener implements View.OnClickListener {

	final SetPasswordFragment owner;

	PasswordSubmitListener(SetPasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v){
		owner.password = owner.passwordInput.getText().toString();
		if (!TextUtils.isEmpty(owner.password)){
			// Length is checked before validatePassword, so a seven-character entry gets only the
			// length toast and pingback.
			if (owner.password.length() < 8){
				PingbackSender.click("psprt_mimachangduyingweibadaoershigezifu", owner.getPingbackRpage());
				PToast.toast(owner.activity, owner.getString(R.string.psdk_modify_pwd_apply_pwd_length));
				return;
			}
			String result = owner.validatePassword(owner.password);
			// A non-null result from validatePassword is the error text shown in the dialog; null
			// means the password passed.
			if (result != null){
				ConfirmDialog.showTitledDialog(owner.activity, result, null, "");
				return;
			}
			owner.submitPassword();
		} else {
			// An empty field sends the same pingback as a short one but shows a dialog instead of
			// a toast.
			PingbackSender.click("psprt_mimachangduyingweibadaoershigezifu", owner.getPingbackRpage());
			ConfirmDialog.showTitledDialog(owner.activity, owner.activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null, "");
		}
	}
}
