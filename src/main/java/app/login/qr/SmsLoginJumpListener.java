/*
 * Click listener that sends a "psprt_go2sl" pingback and opens the SMS login page with the owner's
 * area code and name in a Bundle. The phone number is added only when its length is valid for that
 * area code; otherwise SmsLoginFragment reads it as null.
 */
package app.login.qr;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.UiId;

class SmsLoginJumpListener implements View.OnClickListener {
	final PwdLoginBaseFragment owner;
	final String pageKey;

	SmsLoginJumpListener(PwdLoginBaseFragment owner, String pageKey) {
		this.owner = owner;
		this.pageKey = pageKey;
	}

	@Override
	public void onClick(View v) {
		PingbackSender.click("psprt_go2sl", pageKey);
		Bundle bundle = new Bundle();
		bundle.putString("areaCode", owner.getAreaCode());
		bundle.putString("areaName", owner.getAreaName());
		if (PsdkUtils.isPhoneLengthValid(owner.getAreaCode(), owner.getPhoneNumber())) {
			bundle.putString("phoneNumber", owner.getPhoneNumber());
		}
		owner.activity.showPage(UiId.LOGIN_SMS.ordinal(), bundle);
	}
}
