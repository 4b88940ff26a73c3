/*
 * Re-login page that offers the user's last third-party login way as a single button. bindActivity
 * parses the stored last login way and maps it to a button tag, label and icon, but only when the
 * matching OtherWayView check reports that way as available. doLastLoginWay reads that tag on tap
 * to start the login. If the way is missing, unparsable, unknown or unavailable, the page replaces
 * itself with SMS login. initView must run before bindActivity, since bindActivity uses the views
 * and otherWayView.
 */
package org.velreren.android.video.ui.account.login;

import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import passport.core.PassportApi2;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;

public class LoginByResnsUI extends AccountBaseUIPage {
	public static final String PAGE_TAG = "LoginByResnsUI";
	private TextView reloginNameText;
	private PDV avatarView;
	private View submitLayout;
	private TextView submitText;
	private OtherWayView otherWayView;

	@Override
	protected int getContentLayoutId() {
		LoginFlow.get().setPageTag(PAGE_TAG);
		return R.layout.psdk_login_resns;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		includeView = view;
		initView();
		bindActivity();
		PL.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
		onUICreated();
		checkFingerLogin(mActivity);
	}

	/**
	 * The cast requires the hosting activity to be a PhoneAccountActivity.
	 */
	protected void checkFingerLogin(Activity activity) {
		FingerLoginHelper.requestFingerLogin((PhoneAccountActivity)activity);
	}

	private void bindActivity() {
		UserInfo userInfo = PassportApi2.user();
		if (!PsdkUtils.isEmpty(userInfo.getLastIcon())) {
			avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
		} else {
			avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
		}
		reloginNameText.setText(userInfo.getUserAccount());
		final String loginWay = UserBehavior.getLastLoginWay();
		// Stays true unless a case below sets up the button; a true value sends the user to SMS
		// login.
		boolean flag = true;
		if (PsdkUtils.isNotEmpty(loginWay)) {
			int login_way = 0;
			try {
				// A value that cannot be parsed leaves login_way at 0, which reaches the default
				// case and therefore SMS login.
				login_way = Integer.parseInt(loginWay);
			} catch (Exception e) {
			}

			// Stored login-way codes and button tags are separate numberings. For example, stored
			// "29" with showWeixin(false) true gets tag 1, and doLastLoginWay then calls
			// doWeixinLogin.
			switch (login_way) {
				case 1:
					//百度登录
					submitLayout.setTag((byte)4);
					submitText.setText(R.string.psdk_resns_bd);
					submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
					flag = false;
					break;
				case 29:
					//微信登录
					if (otherWayView.showWeixin(false)) {
						submitLayout.setTag((byte)1);
						submitText.setText(R.string.psdk_resns_wx);
						submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
						flag = false;
					}
					break;
				case 2:
					//微博登录
					if (otherWayView.showWeibo()) {
						submitLayout.setTag((byte)3);
						submitText.setText(R.string.psdk_resns_wb);
						submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
						flag = false;
					}
					break;
				case 4:
					//qq登录
					if (otherWayView.showQQ()) {
						submitLayout.setTag((byte)2);
						submitText.setText(R.string.psdk_resns_qq);
						submitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
						flag = false;
					}
					break;
				default:
					break;
			}
			if (flag) {
				//短信登录
				mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
			}
		} else {
			//短信登录
			mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
		}
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		// The top-right button is rebuilt each time the page becomes visible again.
		super.onHiddenChanged(isHidden);
		if (!isHidden) {
			initTopRightButton();
		}
	}

	public void initView() {
		TextView signLink = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
		PassportHelper.buildDefaultProtocolText(mActivity, signLink);
		avatarView = (PDV) includeView.findViewById(R.id.phone_avatar_icon);
		reloginNameText = (TextView) includeView.findViewById(R.id.tv_relogin_name);
		submitText = (TextView) includeView.findViewById(R.id.tv_submit);
		submitLayout = includeView.findViewById(R.id.rl_submit);
		submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLastLoginWay();
			}
		});

		otherWayView = (OtherWayView) includeView.findViewById(R.id.other_way_view);
		otherWayView.setFragment(this);
		initTopRightButton();
	}

	/**
	 * If bindActivity set no tag, tapping does nothing.
	 */
	private void doLastLoginWay() {
		Object tag = submitLayout.getTag();
		if (tag instanceof Byte) {
			switch ((byte)tag) {
				case 1:
					otherWayView.doWeixinLogin(mActivity, false);
					break;
				case 2:
					otherWayView.doQQLogin(mActivity);
					break;
				case 3:
					otherWayView.doWeiboLogin(mActivity);
					break;
				case 4:
					otherWayView.doBaiduLogin(mActivity);
					break;
				default:
					break;
			}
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
		return "re_sns_login";
	}


	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}
}
