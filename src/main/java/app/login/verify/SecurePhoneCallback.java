/*
 * Result of the local-number lookup started in checkVerifyPhone. Success saves the number and asks
 * the server to check it; failure hides loading and returns to the normal layout.
 */
package app.login.verify;

/**
 * 回调：获取本机号码的结果。
 */
class SecurePhoneCallback implements ResultCallback {

	final PhoneVerifyEntranceFragment owner;

	SecurePhoneCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFailed(String code, String msg){
		owner.activity.dismissLoadingBar();
		owner.showNormalLayout();
	}

	@Override
	public void onSuccess(String phone){
		owner.securePhone = phone;
		owner.requestSecureVerify(phone);
	}
}
