package app.login.verify;

import android.view.View;

import app.util.PingbackSender;

/**
 * 按钮：跳过设置密码。
 */
class SkipPasswordListener implements View.OnClickListener {

	final SetPasswordFragment owner;

	SkipPasswordListener(SetPasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v){
		PingbackSender.click("skipsetpwd", owner.getPingbackRpage());
		// Set before handleBackKey, so it is already true when the page leaves.
		owner.backReported = true;
		owner.activity.handleBackKey();
	}
}
