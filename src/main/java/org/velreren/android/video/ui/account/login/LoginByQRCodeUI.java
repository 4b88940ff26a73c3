/*
 * Shows a login QR code, checks with the server until the code has been approved, then finishes
 * login with the auth code the server returns. refreshQrCode requests a token and loads its image.
 * Only once the image is set does onQrTokenReady create qrHandler, which holds a 60-second refresh
 * and a status check every 2 seconds. Every pending timer lives on qrHandler, so cancelQrCallbacks
 * drops all of them at once; it runs on pause, at each refresh and on login success. scanSucceeded
 * switches the layout to the scan-success view and changes the rpage that getRpage reports.
 */
package org.velreren.android.video.ui.account.login;

import org.velreren.android.video.ui.account.UiId;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;

public class LoginByQRCodeUI extends AbsMultiAccountUI implements
		View.OnClickListener {
	public static final String PAGE_TAG = "LoginByQRCodeUI";
	/**
	 * Phone sent with the token request unless toVerifyAccount is non-empty; if the chosen phone
	 * is empty, the request goes out with "" and action "0".
	 */
	protected String newdevice_phone;
	protected String mdevice_name;
	/**
	 * When non-empty, this account replaces newdevice_phone in the token request and forces action
	 * "1".
	 */
	protected String toVerifyAccount;//（账号设备验证）
	/**
	 * Makes the psprt_qrcode pingback fire only on the first image that loads for this instance,
	 * not on later refreshes.
	 */
	private boolean firstShow = true;
	private TextView backToScanText;
	private TextView qrTipText;
	private PDV qrCodeImage;
	private PRL qrLayout;
	private PLL scanSuccessLayout;
	private ImageView qrRefreshIcon;
	/**
	 * Set when the token request or the image load fails, and cleared at the start of every
	 * refresh; tapping the image refreshes only while it is set.
	 */
	private boolean qrCodeExpired;
	/**
	 * Also chooses the rpage in getRpage, so pingbacks after a scan report qr_login_ok.
	 */
	private boolean scanSucceeded = false;
	private TextView helpText;
	private OtherWayView otherWayView;

	/**
	 * Null whenever no timer is pending. scheduleQrRefresh and startQrPolling post nothing while
	 * it is null, so a poll reply that arrives after cancelQrCallbacks does not restart the chain.
	 */
	private Handler qrHandler;
	/**
	 * Limits the scan-success show pingback to once per scan; the back-to-scan button sets it
	 * again.
	 */
	private boolean pendingShowPingback = true;

	/**
	 * Subclasses override this. A value of 2 makes the token request use action "1", and the value
	 * is also passed into the QR image URI.
	 */
	protected int getQrAction() {
		return 0;
	}

	@Override
	protected int getContentLayoutId() {
		LoginFlow.get().setPageTag(PAGE_TAG);
		return R.layout.psdk_login_qr;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		includeView = view;
		initView();
		PL.client().listener().onLoginUiCreated(mActivity.getIntent(), LoginFlow.get().getQrloginRpage());
		onUICreated();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause cancelled both timers, so each return to the page starts over with a fresh
		// token.
		refreshQrCode();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelQrCallbacks();
	}

	public void initView() {
		TextView signLink = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
		PassportHelper.buildDefaultProtocolText(mActivity, signLink);

		qrCodeImage = (PDV) includeView.findViewById(R.id.iv_qrlogin);
		qrRefreshIcon = (ImageView) includeView.findViewById(R.id.iv_qrlogin_refresh);
		qrTipText = (TextView) includeView.findViewById(R.id.tv_qrlogin_tip);
		qrLayout = (PRL) includeView.findViewById(R.id.pr_qr);
		scanSuccessLayout = (PLL) includeView.findViewById(R.id.pl_qr_scan_success);
		backToScanText = (TextView) includeView.findViewById(R.id.tv_back_to_scan);

		backToScanText.setOnClickListener(this);
		qrCodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (qrCodeExpired) {
					PassportPingback.click("psprt_qrcodechg", getRpage());
					refreshQrCode();
				}
			}
		});
		// getPageTag can be overridden. Only when it returns this class's tag are help, other
		// login ways and the top-right button set up; otherwise otherWayView stays null, which the
		// null checks in onActivityResult and onDestroyView allow for.
		if (PAGE_TAG.equals(getPageTag())) {
			helpText = (TextView) includeView.findViewById(R.id.tv_help);
			if (PL.uiconfig().isShowHelpFeedback()) {
				helpText.setOnClickListener(this);
			} else {
				helpText.setVisibility(View.GONE);
			}

			otherWayView = (OtherWayView) includeView.findViewById(R.id.other_way_view);
			otherWayView.setFragment(this);
			// init top-right button
			initTopRightButton();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_help) {
			PassportPingback.click("psprt_help", getRpage());
			PL.client().startOnlineServiceActivity(mActivity);
		} else if (id == R.id.tv_back_to_scan) {
			PassportPingback.click("psprt_qragain", getRpage());
			// Resetting both flags returns getRpage to the flow rpage and lets the next scan send
			// its show pingback again.
			scanSucceeded = false;
			pendingShowPingback = true;
			LoginFlow.get().setQrCodeSuccess(scanSucceeded);
			cancelQrCallbacks();
			scanSuccessLayout.setVisibility(View.GONE);
			qrLayout.setVisibility(View.VISIBLE);
			refreshQrCode();
		}
	}

	/**
	 * Shows the spinning refresh icon while a token and image are loading; hideRefreshAnimation
	 * undoes it on either outcome.
	 */
	private void bindActivity() {
		qrRefreshIcon.setVisibility(View.VISIBLE);
		final Animation rotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.psdk_phone_account_vcode_refresh_anim);
		qrRefreshIcon.setAnimation(rotateAnimation);
		qrRefreshIcon.startAnimation(rotateAnimation);
	}

	private void hideRefreshAnimation() {
		qrRefreshIcon.clearAnimation();
		qrRefreshIcon.setVisibility(View.GONE);
	}

	private void refreshQrCode() {
		qrCodeExpired = false;
		cancelQrCallbacks();

		bindActivity();
		qrCodeImage.setImageResource(R.drawable.psdk_qrlogin_bg);
		qrTipText.setVisibility(View.INVISIBLE);

		// The defaults are checked in turn. getQrAction()==2 sets action "1". A non-empty
		// toVerifyAccount takes over the phone and also sets "1". An empty phone resets everything
		// to ("", "0"). Example: action 2 with both phones empty is sent as ("", "0").
		String action = "0";
		String phone = newdevice_phone;
		if (getQrAction() == 2) {//二次验证
			action = "1";
		}
		if (!PsdkUtils.isEmpty(toVerifyAccount)) {//账号设备验证
			phone = toVerifyAccount;
			action = "1";
		}

		if (PsdkUtils.isEmpty(phone)) {
			phone = "";
			action = "0";
		}

		// Every UI step in these callbacks is guarded by isAdded because a reply can arrive after
		// the fragment has been detached.
		PassportApi.genQrloginToken(action, phone, new ICallback<String>() {
			@Override
			public void onSuccess(String token) {
				if (isAdded()) {
					// Timers start from the image-set callback, not from the token reply, so the
					// 60-second lifetime and the polling begin only once the code is actually
					// visible.
					qrCodeImage.setImageURI(PassportUtil.getLoginQrcodeURI("240", token, getQrAction()), new BaseControllerListener() {
						@Override
						public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
							if (isAdded()) {
								hideRefreshAnimation();
								onQrTokenReady(token);
								if (firstShow) {
									PassportPingback.click("psprt_qrcode", getRpage());
									firstShow = false;
								}
							}
						}

						@Override
						public void onFailure(String id, Throwable throwable) {
							// The flag is set before the isAdded check so the state holds even
							// when the view is gone.
							qrCodeExpired = true;
							if (isAdded()) {
								qrCodeImage.setImageResource(R.drawable.psdk_qrlogin_bg);
								hideRefreshAnimation();
								PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
							}
						}
					});
				}
			}

			@Override
			public void onFailed(Object obj) {
				qrCodeExpired = true;
				if (isAdded()) {
					qrCodeImage.setImageResource(R.drawable.psdk_qrlogin_bg);
					hideRefreshAnimation();
					// A String failure is shown as the dialog message. Any other failure object is
					// treated as a network failure.
					if (obj instanceof String) {
						ConfirmDialog.show(mActivity, (String) obj, null, "");
					} else {
						PassportPingback.click("psprt_timeout", getRpage());
						PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
					}
				}
			}
		});
	}

	/**
	 * Leftover timers are cancelled and a new handler is made, so each token has exactly one
	 * refresh timer and one polling chain.
	 */
	private void onQrTokenReady(final String token) {
		qrTipText.setVisibility(View.VISIBLE);
		cancelQrCallbacks();
		qrHandler = new Handler();
		scheduleQrRefresh();
		startQrPolling(token);
	}

	/**
	 * After 60 seconds, refreshQrCode cancels polling for the old token and requests a new one,
	 * with no tap needed.
	 */
	private void scheduleQrRefresh() {
		if (qrHandler != null) {
			qrHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					PassportPingback.click("psprt_qrcodechg", getRpage());
					refreshQrCode();
				}
			}, 60 * 1000);
		}
	}

	/**
	 * Each check is posted 2000 ms after the previous reply fails, so checks never overlap. The
	 * chain ends on success or when qrHandler is cancelled.
	 */
	private void startQrPolling(final String token) {
		if (qrHandler != null) {
			qrHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					PassportApi.isQrTokenLogin(token, new ICallback<String>() {
						@Override
						public void onSuccess(String authCode) {
							onQrLoginSuccess(authCode);
						}

						private void onQrLoginSuccess(String authCode) {
							// Cancelled before the isAdded check so the refresh timer stops even
							// if the page is already detached.
							cancelQrCallbacks();
							if (isAdded()) {
								loginWithAuthToken(authCode);
							}
						}

						@Override
						public void onFailed(Object obj) {
							if (isAdded()) {
								// A failure equal to "P01006" swaps in the scan-success layout but
								// keeps polling. Every other failure just polls again.
								if (obj instanceof String && "P01006".equals(obj)) {
									qrLayout.setVisibility(View.GONE);
									scanSuccessLayout.setVisibility(View.VISIBLE);

									scanSucceeded = true;
									if (pendingShowPingback) {
										pendingShowPingback = false;
										PassportPingback.show(getRpage());
									}
									LoginFlow.get().setQrCodeSuccess(scanSucceeded);
								}
								startQrPolling(token);
							}
						}
					});
				}
			}, 2000);
		}
	}

	private void cancelQrCallbacks() {
		if (qrHandler != null) {
			qrHandler.removeCallbacksAndMessages(null);
			qrHandler = null;
		}
	}

	/**
	 * Shows the loading bar and logs in with the auth code. On success it records the last login
	 * way, sends a pingback chosen by rpage first and page tag second, then hands off to
	 * isSatisfyMultiAccount.
	 */
	private void loginWithAuthToken(String memAuthToken) {
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
		PL.loginByAuth(memAuthToken, new RequestCallback() {
			@Override
			public void onSuccess() {
				// Recorded before the isAdded check, so the login way is saved even if the page
				// has been detached.
				UserBehavior.setLastLoginWay(getPageTag());
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					if ("al_hriskqr".equals(LoginFlow.get().getQrloginRpage())){
						PassportPingback.show("al_hriskqr_lgnok");
					} else if (PAGE_TAG.equals(getPageTag())) {
						PassportPingback.show("mbaqrlgnok");
					} else if ("PhoneVerifyQRCodeUI".equals(getPageTag())) {
						PassportPingback.show("psprt_xsbqrok");
					}
					isSatisfyMultiAccount();
				}
			}

			@Override
			public void onFailed(String code, String msg) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					PassportPingback.append(getRpage(), code);
					ConfirmDialog.show(mActivity, msg, code, getRpage());
				}
			}

			@Override
			public void onNetworkError() {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					PassportPingback.click("psprt_timeout", getRpage());
					PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
				}
			}
		});
	}

	@Override
	protected void endLogin() {
		// The intent extra defaults to 1, so only an explicit actionid of 0 replaces the page with
		// UNDERLOGIN; any other value shows the fingerprint guide dialog.
		if (mActivity.getIntent().getIntExtra("actionid", 1) == 0) {
			mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
		} else {
			FingerLoginHelper.showFingerGuideDialog(mActivity);
		}

	}

	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}

	@Override
	protected String getRpage() {
		// The flow's QR rpage is used until a scan succeeds.
		return scanSucceeded ? "qr_login_ok" : LoginFlow.get().getQrloginRpage();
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
}
