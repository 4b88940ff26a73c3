/*
 * Result of the phone check posted by sendSmsCodeIfAllowed. Success starts SMS verification with
 * the fragment's current region and typed number.
 */
package app.login.verify;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import psdk.ui.dialog.PassportDialogs;

/**
 * 回调：处理手机号校验结果。
 */
class SmsCodeCallback implements ResultCallback {

	final PhoneVerifyEntranceFragment owner;

	SmsCodeCallback(PhoneVerifyEntranceFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFailed(String code, String msg){
		if ("G00000".equals(code)){
			// 需要二次验证
			owner.handleSecondaryCheckResult(false);
		} else if (!TextUtils.isEmpty(code)){
			owner.activity.dismissLoadingBar();
			PassportDialogs.showFailureDialog(owner.activity, msg, null);
		} else {
			owner.activity.dismissLoadingBar();
			PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
		}
	}

	@Override
	public void onSuccess(String token){
		owner.verifyService.startVerifyWithSms(owner.activity, owner.regionCode, owner.getPhoneInput());
	}
}
