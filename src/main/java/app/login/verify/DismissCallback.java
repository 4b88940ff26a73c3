/*
 * Dismiss listener handed to the failure dialog in showFailDialog; closing that dialog puts the
 * fragment back on its normal phone-input layout.
 */
package app.login.verify;

import android.content.DialogInterface;

/**
 * 回调：错误弹窗关闭后恢复界面。
 */
class DismissCallback implements DialogInterface.OnDismissListener {

	final PhoneVerifyEntranceFragment owner;

	DismissCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog){
		owner.showNormalLayout();
	}
}
