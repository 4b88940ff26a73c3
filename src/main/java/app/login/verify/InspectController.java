/*
 * Runs the secondary identity check for a phone or email account. startInspect records the area
 * code, phone, email and verify type, then calls the verify-center init with a callback that holds
 * this controller and the caller's callback. dispatchAuthType reads the auth type from LoginFlow's
 * secondary CheckEnvResult and picks one of these: an SMS code send, an email code send, a
 * secure-detect page, the phone inspect page, or the caller's callback. Tokens are shared through
 * the RegisterManager singleton: sends read inspect token 1 and the help token, and secure detect
 * needs inspect token 2. handleResult stores the help token that secure detect returns before it
 * resumes.
 */
package app.login.verify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import app.login.xiaomi.RegisterCodeMapper;

public class InspectController {
	// 当前电话号码
	private String phoneNumber;
	private String areaCode;
	/**
	 * Set by the caller. verifyPhoneAndProceed acts only when it is 9, and RegisterCodeMapper
	 * turns it into the action code for secure detect.
	 */
	private int verifyType;

	private String token;

	PBActivity activity;
	private Fragment fragment;

	String email;
	/**
	 * Shared by both email-code sends; its RegisterFailCallback holds this controller.
	 */
	private RequestCallback requestCallback = new RegisterFailCallback(this);

	public InspectController(PBActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	/**
	 * Builds the same bundle as jumpToInspectPage but opens page 6004, and it first clears the
	 * third-party login flag in LoginFlow.
	 */
	private void jumpToPhoneInspect() {
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", getPhoneNumber());
		bundle.putString("areaCode", getAreaCode());
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", getVerifyType());
		LoginFlow.get().setThirdpartyLogin(false);
		activity.jumpToPageId(6004, true, false, bundle);
	}

	private void sendEmailCodeWithLoading() {
		sendEmailCode(true);
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * Does anything only for verify type 9; for any other type it returns without calling the
	 * callback.
	 */
	void verifyPhoneAndProceed(InspectCallback callback) {
		if (verifyType == 9) {
			verifyWithServer(areaCode, phoneNumber, callback);
		}
	}

	public int getVerifyType() {
		return verifyType;
	}

	final void jumpToEmailInspect() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putString("email", getEmail());
		bundle.putInt("page_action_vcode", getVerifyType());
		activity.jumpToPageId(6002, true, false, bundle);
	}

	final void jumpToInspectPage() {
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", getPhoneNumber());
		bundle.putString("areaCode", getAreaCode());
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", getVerifyType());
		activity.jumpToPageId(6003, true, false, bundle);
	}

	void dispatchAuthType(InspectCallback callback) {
		// Expects LoginFlow to hold a non-null secondary CheckEnvResult, which clearInspectTokens
		// sets to null.
		CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
		switch (checkEnvResult.getAuth_type()) {
		case 6:
		case 7:
		case 1:
			// Auth types 1, 6 and 7 send the SMS code at once, and this path shows no new loading
			// bar.
			sendSmsCode(false);
			break;
		// Types 2, 3 and 9 each need inspect token 2. With it they hide loading and open secure
		// detect with scenario 101, 100 or 102, the same codes that handleResult handles. Without
		// it they fall back to SMS.
		case 2:
			String identifyToken = RegisterManager.getInstance().getInspectToken2();
			if (!TextUtils.isEmpty(identifyToken)) {
				activity.dismissLoadingBar();
				launchSecureDetect(activity,
						RegisterCodeMapper.mapRegisterCode(verifyType),
						101, fragment, identifyToken);
			} else {
				sendSmsCode(false);
			}
			break;
		case 3:
			String faceToken = RegisterManager.getInstance().getInspectToken2();
			if (!TextUtils.isEmpty(faceToken)) {
				activity.dismissLoadingBar();
				launchSecureDetect(activity,
						RegisterCodeMapper.mapRegisterCode(verifyType),
						100, fragment, faceToken);
			} else {
				sendSmsCode(false);
			}
			break;
		case 9:
			String reqBizToken = RegisterManager.getInstance().getInspectToken2();
			if (!TextUtils.isEmpty(reqBizToken)) {
				activity.dismissLoadingBar();
				launchSecureDetect(activity,
						RegisterCodeMapper.mapRegisterCode(getVerifyType()),
						102, fragment, reqBizToken);
			} else {
				sendSmsCode(false);
			}
			break;
		case 8:
			// Type 8 makes no request and finishes through the callback.
			runCallback(callback);
			break;
		case 4:
			// Type 4 hides loading before it opens the phone inspect page.
			activity.dismissLoadingBar();
			jumpToPhoneInspect();
			break;
		case 5:
			sendEmailCode(false);
			break;
		// Unlisted types do nothing, so a loading bar shown earlier stays up.
		default:
			break;
		}
	}

	public void clearInspectTokens() {
		// Clears inspect tokens 1 and 2, the help token and the session id in RegisterManager, and
		// then LoginFlow's secondary check result.
		RegisterManager.getInstance().setInspectToken1(null);
		RegisterManager.getInstance().setInspectToken2(null);
		RegisterManager.getInstance().setInspectHelpToken(null);
		RegisterManager.getInstance().setSessionId(null);
		LoginFlow.get().setSecondaryCheckEnvResult(null);
	}

	public String getEmail() {
		return email;
	}

	public void startInspect(String areaCode, String phoneNumber, String email, int verifyType, InspectCallback callback) {
		// The fields are stored before the init call so that later sends and page jumps read this
		// target.
		this.areaCode = areaCode;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.verifyType = verifyType;
		PassportApi.verifyCenterInit(phoneNumber, areaCode, new VerifyCenterInitCallback(this, callback));
	}

	void runCallback(InspectCallback callback) {
		if (callback != null) {
			callback.onFinished();
		}
	}

	private void sendEmailCode(boolean showLoading) {
		if (showLoading) {
			this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
		}
		// Sends inspect token 1 together with the help token saved by saveHelpToken.
		PassportApi.verifyCenterSendEmailCode(
				RegisterManager.getInstance().getInspectToken1(), 
				RegisterManager.getInstance().getInspectHelpToken(), requestCallback);
	}

	private void launchSecureDetect(PBActivity activity, int pbActionCode, int scenario, Fragment fragment, String token) {
		AccountFlowHelper.startSecureDetect(activity, fragment, scenario, token, pbActionCode);
	}

	public void saveHelpToken(Intent data) {
		// data must be non-null. If the "token" extra is missing, null is stored as the help
		// token.
		String helpToken = data.getStringExtra("token");
		RegisterManager.getInstance().setInspectHelpToken(helpToken);
	}

	public void handleResult(Intent data, int requestCode, InspectCallback callback) {
		// The help token is saved first so the follow-up send carries it. For example, request
		// code 101 re-sends the SMS with the loading bar shown; an unknown code only saves the
		// token.
		saveHelpToken(data);
		switch (requestCode) {
		case 100:
			verifyPhoneAndProceed(callback);
			break;
		case 101:
			sendSmsCode(true);
			break;
		case 102:
			sendEmailCodeWithLoading();
			break;
		default:
			break;
		}
	}

	private void verifyWithServer(String areaCode, String phoneNumber, InspectCallback callback) {
		activity.showLoginLoadingBar(null);
		// Each call creates a new helper, and VerifyFailureCallback gets that helper along with
		// the phone and callback.
		VerifyPhoneHelper verifyPhoneHelper = new VerifyPhoneHelper();
		verifyPhoneHelper.postAsyncVerify(areaCode, phoneNumber,
				new VerifyFailureCallback(this, verifyPhoneHelper, areaCode, phoneNumber, callback));
	}

	private void sendSmsCode(boolean showLoading) {
		if (showLoading) {
			this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
		}
		// Sends the phone, inspect token 1, the help token and the area code; results go to
		// smsCallback.
		PassportApi.verifyCenterSendSmsV2(getPhoneNumber(),
				RegisterManager.getInstance().getInspectToken1(),
				RegisterManager.getInstance().getInspectHelpToken(), getAreaCode(), smsCallback);
	}

	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * Set by a field initializer, which runs before the constructor body, so it exists before any
	 * send.
	 */
	private InspectSendSmsCallback smsCallback = new InspectSmsCallback(this);
}
