/*
 * Result of the check in verifyBySecureNumber. Failure hides loading and shows the failure dialog;
 * success starts verification with the stored securePhone.
 */
package app.login.verify;

/**
 * 回调：验证结果。
 */
class VerifyResultCallback implements ResultCallback {

	final PhoneVerifyEntranceFragment owner;

	VerifyResultCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFailed(String code, String msg){
		owner.activity.dismissLoadingBar();
		owner.showFailDialog(msg);
	}

	@Override
	public void onSuccess(String token){
		owner.verifyService.startVerify(owner.activity, owner.securePhone);
	}
}
