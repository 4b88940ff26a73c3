/*
 * Text watcher on the set-password field. Each edit recomputes the strength through RegisterHelper
 * from the whole field and passes it to the owner. It then shows or hides the clear button, submit
 * button and strength layout based on the new length.
 */
package app.login.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.passportsdk.register.RegisterHelper;

/**
 * 监听器：密码输入框文本变化。
 */
class PasswordWatcher implements TextWatcher {

	final SetPasswordFragment owner;

	PasswordWatcher(SetPasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable e){
		if (e != null && e.length() > 0){
			owner.clearButton.setVisibility(View.VISIBLE);
		} else {
			owner.clearButton.setVisibility(View.GONE);
		}

		// The clear button is handled before this return, so a null Editable still hides it.
		if (e == null) return;
		// Submit is enabled only for 1 to 20 characters: 20 enables it and 21 disables it. The
		// 8-character minimum is checked on click.
		boolean enabled = (e.toString().length() > 0 && e.toString().length() < 21);
		owner.submitButton.setEnabled(enabled);

		if (e.toString().length() > 0){
			owner.strengthLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the strength row's space while the field is empty.
			owner.strengthLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		// Reads the field itself rather than s, and stores the level on the owner before the tips
		// are updated.
		owner.strengthLevel = RegisterHelper.judgePasswdStrength(owner.passwordInput.getText().toString());
		owner.setStrengthAndTips(owner.strengthLevel);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int after){
	}
}
