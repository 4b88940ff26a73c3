/*
 * Click listener for the lost-password action: it records a "lost_pwd" pingback under the given
 * page key, then hands control to the owner's onForgetPasswordClicked.
 */
package app.login.qr;

import android.view.View;

import app.util.PingbackSender;

class LostPasswordListener implements View.OnClickListener {
	final PwdLoginBaseFragment owner;
	final String pageKey;

	LostPasswordListener(PwdLoginBaseFragment owner, String pageKey) {
		this.owner = owner;
		this.pageKey = pageKey;
	}

	@Override
	public void onClick(View v) {
		PingbackSender.click("lost_pwd", pageKey);
		owner.onForgetPasswordClicked();
	}
}
