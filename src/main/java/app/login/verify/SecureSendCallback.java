/*
 * Result of the one-key authorization in startOnKeyVerify. Failure hides loading and shows the
 * failure dialog. Success ignores the token and posts ShowSecureVerifyTask to check securePhone
 * again.
 */
package app.login.verify;

import passport.core.PassportApi2;

/**
 * 回调：处理一键验证结果。
 */
class SecureSendCallback implements ResultCallback {

	final PhoneVerifyEntranceFragment owner;

	SecureSendCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFailed(String code, String msg){
		owner.activity.dismissLoadingBar();
		owner.showFailDialog(msg);
	}

	@Override
	public void onSuccess(String token){
		PassportApi2.basecore().asyncPost(new ShowSecureVerifyTask(this));
	}
}
