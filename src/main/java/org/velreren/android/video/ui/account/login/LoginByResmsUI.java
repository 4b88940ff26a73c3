/*
 * Re-login page that sends an SMS code to a phone number the app already knows, showing the last
 * avatar and the masked number. onViewCreated runs its steps in a fixed order. bindActivity reads
 * the finger-login flag, initView binds the views, and getRequestType fills the avatar,
 * phoneNumber and area_code. Only then does checkFingerLogin run, because it needs phoneNumber.
 * The submit button hands phoneNumber to checkAccount in the base class.
 */
package org.velreren.android.video.ui.account.login;

import app.account.ui.AccountFlowHelper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import passport.core.PassportApi2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;

public class LoginByResmsUI extends AbsGetSmsCodeUI implements
		View.OnClickListener {
	public static final String PAGE_TAG = "LoginByResmsUI";
	private TextView reloginNameText;
	private PDV avatarView;
	private TextView changeLoginText;
	protected TextView tv_help;
	/**
	 * True only when this page was opened from the finger-login flow; it picks which finger-login
	 * dialog checkFingerLogin shows.
	 */
	private boolean fromFingerLogin = false;
	private OtherWayView otherWayView;

	@Override
	protected int getContentLayoutId() {
		LoginFlow.get().setPageTag(PAGE_TAG);
		return R.layout.psdk_login_resms;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		includeView = view;
		bindActivity();
		initView();
		getRequestType();
		PL.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
		onUICreated();
		checkFingerLogin(mActivity);
	}

	/**
	 * Coming from finger login, this offers finger login for the known phoneNumber; otherwise it
	 * runs the general finger-login request.
	 */
	protected void checkFingerLogin(PBActivity activity) {
		if (fromFingerLogin) {
			FingerLoginHelper.showRequestFingerLoginDialog(activity, phoneNumber);
		} else {
			FingerLoginHelper.requestFingerLogin(activity, true);
		}
	}

	private void bindActivity() {
		Object obj = mActivity.getTransformData();
		if (obj instanceof Bundle) {
			// Bundle.getInt returns 0 for a missing key, so the flag is set only when the stored
			// value is exactly 30002; non-Bundle data leaves it false.
			fromFingerLogin = ((Bundle)obj).getInt("KEY_FINGER_FROM") == 30002;
		}
	}

	/**
	 * The phone saved at logout takes priority, and the current user's phone is the fallback; the
	 * area code always comes from the user info.
	 */
	private void getRequestType() {
		UserInfo userInfo = PassportApi2.user();
		if (userInfo != null && !PsdkUtils.isEmpty(userInfo.getLastIcon())) {
			avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
		} else {
			avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
		}
		String loginTophone = PassportUtil.getUserPhoneWhenLogout();
		if (!TextUtils.isEmpty(loginTophone)) {
			phoneNumber = loginTophone;
		} else {
			phoneNumber = userInfo.getUserPhoneNum();
		}
		area_code = userInfo.getAreaCode();
		// The name line shows the number masked with its area code, not the raw phoneNumber.
		reloginNameText.setText(getActualPageAction());
	}

	@Override
	protected int getPageAction() {
		return 5;
	}

	private String getActualPageAction() {
		return AccountFlowHelper.maskPhoneNumber(area_code, phoneNumber);
	}

	@Override
	public void initView() {
		TextView signLink = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
		PassportHelper.buildDefaultProtocolText(mActivity, signLink);

		avatarView = (PDV) includeView.findViewById(R.id.phone_avatar_icon);
		reloginNameText = (TextView) includeView.findViewById(R.id.tv_relogin_name);
		tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
		changeLoginText = (TextView) includeView.findViewById(R.id.tv_chg_login);
		tv_help = (TextView) includeView.findViewById(R.id.tv_help);

		tv_submit.setOnClickListener(this);
		changeLoginText.setOnClickListener(this);
		// When help is disabled, the divider is hidden together with the link.
		if (PL.uiconfig().isShowHelpFeedback()) {
			tv_help.setOnClickListener(this);
		} else {
			includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
			tv_help.setVisibility(View.GONE);
		}

		otherWayView = (OtherWayView) includeView.findViewById(R.id.other_way_view);
		otherWayView.setFragment(this);
		initTopRightButton();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_submit) {
			PassportPingback.click("sl_login", getRpage());
			checkAccount();
		}
		else if (id == R.id.tv_chg_login) {
			PassportPingback.click("psprt_other", getRpage());
			changeAccout();
		}
		else if (id == R.id.tv_help) {
			PassportPingback.click("psprt_help", getRpage());
			PL.client().startOnlineServiceActivity(mActivity);
		}
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		// Re-enables submit when the page becomes visible again, so a button disabled earlier can
		// be used after returning.
		if (!isHidden) {
			tv_submit.setEnabled(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (otherWayView != null) {
			otherWayView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (otherWayView != null) {
			otherWayView.release();
		}
	}

	@Override
	protected String getRpage() {
		return "re_sms_login";
	}

	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}

	@Override
	protected String getPhoneNumber() {
		return phoneNumber;
	}
}
