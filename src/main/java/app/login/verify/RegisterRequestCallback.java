/*
 * Handles the result of the set-password request for SetPasswordFragment. Failure and network
 * error hide loading and tell the user: failures with a dialog, network errors with a toast.
 * Success records the login way, sends a strength pingback and leaves the page.
 */
package app.login.verify;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;
import app.util.LoginWayStore;
import app.util.PingbackSender;

/**
 * 回调：设置密码请求。
 */
class RegisterRequestCallback implements RequestCallback {

	final SetPasswordFragment owner;

	RegisterRequestCallback(SetPasswordFragment owner){
		this.owner = owner;
	}

	@Override
	public void onFailed(String code, String msg){
		// Returns early when the fragment is no longer added, before it touches the owner's
		// activity.
		if (!owner.isAdded()) return;
		owner.activity.dismissLoadingBar();
		PassportPingback.append(owner.getPingbackRpage(), code);
		ConfirmDialog.showTitledDialog(owner.activity, msg, code, owner.getPingbackRpage());
		// The dialog appears for every failure code. P00148 also adds a show pingback, but only in
		// the third-party or password login flows.
		if ("P00148".equals(code)){
			if (LoginFlow.get().isThirdpartyLogin()){
				PingbackSender.show("ol_verification_setrskpwd");
			} else if (LoginFlow.get().isPwdLogin()){
				PingbackSender.show("al_verification_setrskpwd");
			}
		}
	}

	@Override
	public void onNetworkError(){
		if (!owner.isAdded()) return;
		owner.activity.dismissLoadingBar();
		PingbackSender.click("psprt_timeout", owner.getPingbackRpage());
		PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
	}

	@Override
	public void onSuccess(){
		// Recorded before the isAdded check, so the last login way is saved even if the fragment
		// has been detached.
		LoginWayStore.setLastLoginWay("LoginByPhoneUI");
		if (!owner.isAdded()) return;
		owner.activity.dismissLoadingBar();
		// strengthLevel from PasswordWatcher picks the strength pingback. Values outside 1 to 3
		// send none.
		switch (owner.strengthLevel){
			case 1:
				PingbackSender.click("setpwd_weak", owner.getPingbackRpage());
				break;
			case 2:
				PingbackSender.click("setpwd_medium", owner.getPingbackRpage());
				break;
			case 3:
				PingbackSender.click("setpwd_strong", owner.getPingbackRpage());
				break;
		}
		// Leaves the page only after the strength pingback is sent.
		owner.exitPage();
	}
}
