/*
 * Checkbox listener that switches the password field between visible and masked text input and
 * records the choice through UserBehavior.
 */
package app.login.verify;

import android.text.InputType;
import android.widget.CompoundButton;

import com.iqiyi.passportsdk.utils.UserBehavior;

import app.util.PingbackSender;

/**
 * 监听器：密码可见性切换。
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final SetPasswordFragment owner;

	PasswordVisibilityListener(SetPasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked){
			// Only turning visibility on sends a pingback.
			PingbackSender.click("psprt_swvisi", owner.getPingbackRpage());
			owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor after the last character once the input type has changed.
		owner.passwordInput.setSelection(owner.passwordInput.length());
		UserBehavior.setPasswordShow(isChecked);
	}
}
