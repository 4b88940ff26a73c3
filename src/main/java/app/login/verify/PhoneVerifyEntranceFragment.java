package app.login.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;

import org.velreren.android.video.ui.account.R;

import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;
import app.account.phone.PhoneSmsBaseFragment;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.PingbackSender;

/**
 * Entry page for phone verification with three layouts: normal phone input, a one-key view of the
 * local number, and a forbid view. onViewCreated clears earlier inspection state, binds the views,
 * pre-fills the phone, and then either looks up the local number or shows the normal layout,
 * depending on RegisterManager's verify-phone value. The package callbacks report back through
 * package-private methods. A G00000 failure code leads to handleSecondaryCheckResult, which
 * branches on the check level and the auth type. Results from secure-detect pages return through
 * onActivityResult into InspectController.
 */
public class PhoneVerifyEntranceFragment extends PhoneSmsBaseFragment implements View.OnClickListener {

	private LinearLayout normalLayout;

	private RelativeLayout inspectLayout;

	private TextView securePhoneText;

	private RelativeLayout forbidLayout;

	private TextView protocolText;

	private InspectController inspectController;

	/**
	 * Read from the activity's extra data when the page is shown again; true makes onHiddenChanged
	 * rerun the secondary check.
	 */
	private boolean fromSecondInspect = false;

	/**
	 * Set by SecurePhoneCallback and replaced by the value SecureTokenCallback returns. It is
	 * shown in the inspect layout and posted by verifyBySecureNumber.
	 */
	String securePhone;

	/**
	 * Created once in onViewCreated and used by the package callbacks through the owner reference.
	 */
	VerifyPhoneHelper verifyService;

	@Override
	public String getPingbackRpage() {
		// Third-party login is checked first, so it wins when the password-login flag is also set.
		if (LoginFlow.get().isThirdpartyLogin()) {
			return "ol_verification_phone";
		}
		if (LoginFlow.get().isPwdLogin()) {
			return "al_verification_phone";
		}
		return "verification_phone";
	}

	@Override
	protected int getPageType() {
		return 2;
	}

	@Override
	public String getPageName() {
		return "VerificationPhoneEntranceUI";
	}

	@Override
	protected int getBizType() {
		// Also passed as the verify type to startInspect, so
		// InspectController.verifyPhoneAndProceed sees 9.
		return 9;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.psdk_verification_phone_entrance;
	}

	private boolean isPhoneVerifyOff() {
		// A value of 0 selects the local-number lookup in onViewCreated and the async phone check
		// in sendSmsCodeIfAllowed.
		return RegisterManager.getInstance().getVerifyPhone() == 0;
	}

	final void verifyBySecureNumber(){
		verifyService.postAsyncCheck(securePhone, new VerifyResultCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results reach the controller; other result codes are dropped.
		if (resultCode == Activity.RESULT_OK) {
			inspectController.handleResult(data, requestCode, new RefreshCallback(this));
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.tv_submit) {
			// With the value at 0 the pingback is sent here; otherwise sendSmsCodeIfAllowed sends
			// it. Either way one get_sms click goes out.
			if (isPhoneVerifyOff()) {
				PingbackSender.click("get_sms", getPingbackRpage());
			}
			sendSmsCodeIfAllowed();
		} else if (viewId == R.id.psdk_on_key_verify) {
			startOnKeyVerify();
		} else if (viewId == R.id.psdk_tv_change_accout) {
			// Switches layouts directly, without the region restore and keyboard that
			// showNormalLayout adds.
			inspectLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.psdk_forbid_btn) {
			// The forbid button records the stat and a login-failure pingback, then closes the
			// activity.
			LoginStatInfo.getInstance().appendAll("forbidden", "forbidden", "env_check.action");
			LoginPingback.sendLoginFailed(getPingbackRpage());
			activity.finish();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reacts only when the page becomes visible. The rerun passes obtainPhone false, so a
		// passing level ends in resendSms.
		if (!hidden) {
			readFromSecondInspect();
			if (fromSecondInspect) {
				handleSecondaryCheckResult(false);
			}
		}
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		rootView = v;
		inspectController = new InspectController(activity, this);
		// Tokens and the check result from any earlier inspection are cleared before this page
		// makes a request.
		inspectController.clearInspectTokens();
		verifyService = new VerifyPhoneHelper();
		initViews();
		fillPhoneNumber();
		sendShowPingback();
		// The views start hidden, so one of these branches chooses the first visible layout.
		if (isPhoneVerifyOff()) {
			checkVerifyPhone();
		} else {
			showNormalLayout();
		}
	}

	private void initViews(){
		super.bindViews();
		normalLayout = rootView.findViewById(R.id.psdk_normal_verify_layout);
		submitButton.setOnClickListener(this);

		inspectLayout = rootView.findViewById(R.id.psdk_inspect_verify_layout);
		securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);

		forbidLayout = rootView.findViewById(R.id.psdk_rv_forbid);
		rootView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);

		((TextView) rootView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);
		protocolText = rootView.findViewById(R.id.psdk_tv_protocol);

		// All three layouts start hidden until a later step chooses one.
		normalLayout.setVisibility(View.GONE);
		inspectLayout.setVisibility(View.GONE);
		forbidLayout.setVisibility(View.GONE);
	}

	private void readFromSecondInspect(){
		Object extra = activity.getExtraData();
		if (extra instanceof Bundle){
			Bundle b = (Bundle) extra;
			// A missing key reads as false. If the extra data is not a Bundle, the earlier value
			// is kept.
			fromSecondInspect = b.getBoolean("from_second_inspect");
		}
	}

	private void fillPhoneNumber(){
		Object extra = activity.getExtraData();
		if (extra instanceof Bundle){
			Bundle b = (Bundle) extra;
			String phone = b.getString("phoneNumber", "");
			if (!TextUtils.isEmpty(phone)){
				phoneEdit.setText(phone);
				// Moves the cursor to the end of the pre-filled number.
				phoneEdit.setSelection(phone.length());
			}
		}
	}

	private void checkVerifyPhone(){
		activity.showLoginLoadingBar(null);
		verifyService.checkSimAndVerify(activity, new SecurePhoneCallback(this));
	}

	final void showNormalLayout(){
		// Restores the region and opens the keyboard, then shows only the normal layout.
		restoreRegion();
		AccountFlowHelper.showKeyboard(phoneEdit, activity);

		normalLayout.setVisibility(View.VISIBLE);
		inspectLayout.setVisibility(View.GONE);
		forbidLayout.setVisibility(View.GONE);
	}

	private void sendSmsCodeIfAllowed(){
		if (!isPhoneVerifyOff()) {
			PingbackSender.click("get_sms", getPingbackRpage());
			resendSms();
		} else {
			// Shows loading here; SmsCodeCallback hides it on failure.
			activity.showLoginLoadingBar(null);
			verifyService.postAsyncVerify(regionCode, getPhoneInput(), new SmsCodeCallback(this));
		}
	}

	void showFailDialog(String message){
		// An empty message falls back to the default failure string.
		if (CommonUtils2.isEmpty(message)){
			message = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
		}
		PassportDialogs.showFailureDialog(activity, message, new DismissCallback(this));
	}

	final void showForbidden(){
		normalLayout.setVisibility(View.GONE);
		inspectLayout.setVisibility(View.GONE);
		forbidLayout.setVisibility(View.VISIBLE);
	}

	void requestSecureVerify(String phone){
		// The result goes to SecureTokenCallback, where code G00000 leads to
		// handleSecondaryCheckResult(true).
		verifyService.postAsyncCheck(phone, new SecureTokenCallback(this));
	}

	private void startOnKeyVerify(){
		// Loading is hidden by SecureSendCallback if authorization fails.
		activity.showLoginLoadingBar(null);
		verifyService.openSdkAuthorize(activity, 26, new SecureSendCallback(this));
	}

	private void showSecurePhone(String maskPhone){
		AccountFlowHelper.hideKeyboard(activity);
		normalLayout.setVisibility(View.GONE);
		inspectLayout.setVisibility(View.VISIBLE);
		forbidLayout.setVisibility(View.GONE);
		// The +86 prefix is fixed here, whatever the number.
		securePhoneText.setText("+86 " + maskPhone);
		verifyService.setProtocolText(activity, protocolText);
	}

	private void handleSecondaryAuth(int secureForbid){
		// Auth type 10 shows the stored securePhone for one-key verify, and 8 shows the forbid
		// layout. Any other type starts InspectController with an empty email and
		// ShowForbidCallback.
		if (secureForbid == 10){
			activity.dismissLoadingBar();
			showSecurePhone(securePhone);
		} else if (secureForbid == 8){
			activity.dismissLoadingBar();
			showForbidden();
		} else {
			inspectController.startInspect(regionCode, getPhoneInput(), "", getBizType(), new ShowForbidCallback(this));
		}
	}

	void handleSecondaryCheckResult(boolean obtainPhone){
		// Expects a non-null secondary CheckEnvResult in LoginFlow. For example, level 2 with auth
		// type 8 hides loading and shows forbid; a level outside 1 to 3 does nothing.
		CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
		int level = checkEnvResult.getLevel(); // 1 = pass, 2 = check, 3 = forbid
		switch (level) {
			case 1:
				sendSmsOrSecure(obtainPhone);
				break;
			case 2:
				int secureForbid = checkEnvResult.getAuth_type();
				handleSecondaryAuth(secureForbid);
				break;
			case 3:
				activity.dismissLoadingBar();
				showForbidden();
				break;
		}
	}

	private void sendSmsOrSecure(boolean obtainPhone){
		// true comes from the local-number check and repeats it with securePhone; false comes from
		// the SMS path and re-sends the SMS.
		if (obtainPhone) {
			verifyBySecureNumber();
		} else {
			resendSms();
		}
	}
}
