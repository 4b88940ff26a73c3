/*
 * Click listener that records a "CoAttack_tip_chgpwd" pingback, stores a new ModifyPwdCall in the
 * RegisterManager singleton and then opens the modify-password entrance page with animation.
 */
package app.login.qr;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.register.RegisterManager;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.UiId;

class ModifyPwdClickListener implements View.OnClickListener {
	final PwdLoginBaseFragment owner;

	ModifyPwdClickListener(PwdLoginBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PingbackSender.click("CoAttack_tip_chgpwd", "CoAttack_tip");
		// Set before showPageWithAnimation, so the shared RegisterManager already holds this call
		// when the new page is shown.
		RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
		owner.activity.showPageWithAnimation(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
	}
}
