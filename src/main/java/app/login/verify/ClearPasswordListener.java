/*
 * Click handler that empties the owning SetPasswordFragment's password field by setting its text
 * to null.
 */
package app.login.verify;

import android.view.View;

/**
 * 按钮：清除密码输入。
 */
class ClearPasswordListener implements View.OnClickListener {

	final SetPasswordFragment owner;

	ClearPasswordListener(SetPasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v){
		owner.passwordInput.setText(null);
	}
}
