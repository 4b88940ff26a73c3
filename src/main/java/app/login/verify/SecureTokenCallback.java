/*
 * Result of the server check on the local number. Code G00000 enters the secondary check with
 * obtainPhone true, and any other failure returns to the normal layout.
 */
package app.login.verify;

/**
 * 回调：本机号码校验结果。
 */
class SecureTokenCallback implements ResultCallback {

	final PhoneVerifyEntranceFragment owner;

	SecureTokenCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFailed(String code, String msg){
		if ("G00000".equals(code)){
			// 需要二次验证
			owner.handleSecondaryCheckResult(true);
		} else {
			owner.activity.dismissLoadingBar();
			owner.showNormalLayout();
		}
	}

	@Override
	public void onSuccess(String token){
		// The returned value replaces securePhone, and verification then starts with it.
		owner.securePhone = token;
		owner.verifyService.startVerify(owner.activity, owner.securePhone);
	}
}
