/*
 * Passed to startInspect from handleSecondaryAuth; it hides the loading bar and then switches to
 * the forbid layout.
 */
package app.login.verify;

/**
 * 回调：展示封禁界面。
 */
class ShowForbidCallback implements InspectCallback {

	final PhoneVerifyEntranceFragment owner;

	ShowForbidCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFinished(){
		owner.activity.dismissLoadingBar();
		owner.showForbidden();
	}
}
