/*
 * Static entry points for phone binding and main-device setting during an inspection, plus the
 * ending steps their callbacks share. setOrChangePhone sends the bind request with the stored
 * inspect token and session id. On code P00223, PhoneBindCallback and MainDeviceCallback go either
 * through verify-center setup or straight to proceedOrVerify, which runs a given InspectAction or
 * else opens the verify page. A successful bind goes through bindPhoneAndFinish.
 */
package account.inspection;

import android.os.Bundle;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.login.ui.LoginUiDelegate;
import app.login.xiaomi.RegisterCodeMapper;

public class InspectHelper {

	/**
	 * Every bind-success path ends here. It hides the loading bar and toasts the bind-success text
	 * when isPhoneBind is true, or the change-success text otherwise, before jumping to page 6007.
	 */
	static void finishPhoneBind(final PBActivity activity, final boolean isPhoneBind) {
		activity.dismissLoadingBar();
		PToast.toast(activity, isPhoneBind ? R.string.psdk_phone_my_account_bind_success : R.string.psdk_account_changephone_setsuccuss);
		activity.jumpToPageId(6007, true, true, null);
	}

	public static void setOrChangePhone(final PBActivity activity, final String phone, final String phonePwd, final String areaCode, final int type, final boolean fromSMS, final String pingbackPage) {
		setOrChangePhone(activity, phone, phonePwd, areaCode, type, fromSMS, pingbackPage, null);
	}

	static void checkVerifyCenter(final PBActivity activity, final String phone, final String email, final int type, final InspectAction callback) {
		PassportApi.verifyCenterInit(phone, email, new VerifyCenterInitCallback(activity, phone, email, type, callback));
	}

	public static void setOrChangePhone(final PBActivity activity, final String phone, final String phonePwd, final String areaCode, final int type, final boolean fromSMS, final String pingbackPage, final InspectAction callback) {
		// Only the SMS path shows a loading bar here. Every outcome of PhoneBindCallback,
		// including the later auth-cookie login, dismisses it.
		if (fromSMS) {
			activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		}
		final String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
		// A missing first inspect token is sent as an empty string rather than passed through.
		final String token = CommonUtils2.isEmpty(inspectToken1) ? "" : inspectToken1;
		final String sessionId = RegisterManager.getInstance().getSessionId();
		RegisterManager.getInstance().setOrChangePhoneNum(token, phone, phonePwd, areaCode, sessionId, RegisterCodeMapper.mapRegisterCode(type), new PhoneBindCallback(activity, phonePwd, type, pingbackPage, areaCode, callback));
	}

	static void proceedOrVerify(final PBActivity activity, final String phone, final String email, final String email2, final int type, final InspectAction callback) {
		// A supplied action replaces the jump, so the current page keeps control of what follows.
		if (callback != null) {
			callback.perform();
		}
		else {
			jumpToVerifyPage(activity, phone, email, email2, type);
		}
	}

	public static void bindPhoneAndFinish(final PBActivity activity, final String phone, final boolean isPhoneBind) {
		AccountFlowHelper.hideKeyboard(activity);
		// With no phone to write locally, the user info is refreshed by logging in again with the
		// auth cookie. BindFinishCallback then finishes whatever the login outcome.
		if (CommonUtils2.isEmpty(phone)) {
			PassportApi2.loginByAuth(PassportUtils.getAuthcookie(), new BindFinishCallback(activity, isPhoneBind));
		}
		else {
			saveCurrentPhone(phone);
			finishPhoneBind(activity, isPhoneBind);
		}
	}

	private static void saveCurrentPhone(final String phone) {
		final UserInfo info = PassportApi2.cloneUserInfo();
		info.getLoginResponse().phone = phone;
		PassportApi2.setCurrentUser(info);
	}

	private static void jumpToVerifyPage(final PBActivity activity, final String phone, final String areaCode, final String email, final int action) {
		final Bundle arguments = new Bundle();
		arguments.putString("phoneNumber", phone);
		arguments.putString("areaCode", areaCode);
		arguments.putString("email", email);
		arguments.putInt("page_action_vcode", action);
		// UI_ACTION is derived from the same action; for example, action 7 gives 204 and an
		// unmapped action gives 0.
		arguments.putInt("UI_ACTION", decorateRegisterCodeAction(action));
		activity.jumpToPageId(6008, true, true, arguments);
	}

	public static void setMainDevice(final PBActivity activity, final String ticket, final int type, final String userId, final String phone, final String email, final boolean isPhoneBind, final String pingbackPage) {
		setMainDevice(activity, ticket, type, userId, phone, email, isPhoneBind, pingbackPage, null);
	}

	public static void setMainDevice(final PBActivity activity, final String userId, final int type, final String phone, final String email, final String ticket, final boolean isPhoneBind, final String pingbackPage, final InspectAction callback) {
		// A loading bar appears only when isPhoneBind is set. MainDeviceCallback dismisses it on
		// each path, including after the secondary verify-center reply.
		if (isPhoneBind) {
			activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		}
		LoginUiDelegate.getInstance().sendRequest(userId, new MainDeviceCallback(activity, phone, email, pingbackPage, ticket, type, callback));
	}

	// Maps the verify page action to the UI action of the verify page
	private static int decorateRegisterCodeAction(final int action) {
		// More examples: 2 gives 203, 8 gives 201 and 11 gives 200. The default case sits
		// mid-switch but still applies only to other values.
		switch (action) {
			case 2: {
				return 203;
			}
			default: {
				return 0;
			}
			case 7: {
				return 204;
			}
			case 8: {
				return 201;
			}
			case 11: {
				return 200;
			}
		}
	}
}
