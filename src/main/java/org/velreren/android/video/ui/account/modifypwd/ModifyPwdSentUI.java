/*
 * Shows the page reached after a password-reset verification email is sent. It renders the address
 * held by RegisterManager, offers a button that opens that mailbox's web site in a system web
 * view, and offers a resend button locked by a 60-second countdown. A nested Handler drives the
 * countdown by posting one message per second and calling back into the page to relabel the resend
 * button. The handler holds the page only through a WeakReference. The back key returns to a page
 * chosen from the flow's recorded entry point.
 */
package org.velreren.android.video.ui.account.modifypwd;

import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class ModifyPwdSentUI extends AccountBaseUIPage {

	/**
	 * Resend lockout in seconds; the handler also resets its counter to this value when the
	 * countdown ends.
	 */
	public static final int INTERVAL = 60;
	public static final String PAGE_TAG = "ModifyPwdSentUI";

	private CountDownHandler countDownHandler;
	private TextView emailSentNameView;
	private TextView resendView;
	private TextView submitView;

	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_modifypwd_sent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// includeView must be set before bindActivity, which looks up every child view through it.
		includeView = view;

		bindActivity();
		// Starts the lockout as soon as the page appears, since arriving here means an email was
		// just sent.
		startCountDown();
		onUICreated();
	}

	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}

	@Override
	protected String getRpage() {
		return "al_findpwd_input_verification";
	}

	private void bindActivity() {
		// 邮箱显示提示
		emailSentNameView = (TextView) includeView.findViewById(R.id.tv_emailsent_name);
		resendView = (TextView) includeView.findViewById(R.id.tv_emailsent_resend);
		submitView = (TextView) includeView.findViewById(R.id.tv_submit);

		// The address fills the string resource's format placeholder, and the result is parsed as
		// HTML so markup in the resource renders as styled text.
		String emailSentText = String.format(getString(R.string.psdk_modify_pwd_emailsent_text2),
				RegisterManager.getInstance().getSendSuccessEmail());
		emailSentNameView.setText(Html.fromHtml(emailSentText));
		// 监听发送按钮
		resendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click requests a new email and restarts the lockout, so the button is disabled
				// again right away.
				resendVerifyEmail();
				startCountDown();
			}
		});
		// 监听前往邮箱按钮
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PassportPingback.click("go2mil", getRpage());
				PassportHelper.jump2SysWebview(getMailUrl(RegisterManager.getInstance().getSendSuccessEmail()));
			}
		});
	}

	private String getMailUrl(String mail) {
		String mailUrl = "";
		if (!TextUtils.isEmpty(mail)) {
			String[] split = mail.split("@");
			mailUrl = "http://mail." + ("gmail.com".equals(split[1]) ? "google.com" : split[1]);
		}
		return mailUrl;
	}

	private void resendVerifyEmail() {
		PassportPingback.click("iv_resent", getRpage());
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
		PassportApi.sendVerifyEmail(RegisterManager.getInstance().getSendSuccessEmail(), new ICallback<Void>() {
			@Override
			public void onSuccess(Void data) {
				// 发送成功保持在当前界面，页面信息不变
				if (isAdded()) {
					mActivity.dismissLoadingBar();
				}
			}

			@Override
			public void onFailed(Object obj) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					// A failed resend also restarts the countdown, locking the button for another
					// INTERVAL seconds.
					startCountDown();

					// A String payload is treated as a server message and shown in a dialog. Any
					// other payload, including null, is reported as a network failure.
					if (obj != null && obj instanceof String) {
						ConfirmDialog.show(mActivity, (String) obj, null, "");
					} else {
						PassportPingback.click("psprt_timeout", getRpage());
						PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
					}
				}
			}
		});
	}

	private void showResendCountdown(int second) {
		resendView.setText(mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, second));
		// The button stays disabled for as long as the countdown text is shown.
		resendView.setEnabled(false);
	}

	private void showResendButton() {
		resendView.setText(R.string.psdk_modify_pwd_emailsent_resend);
		resendView.setEnabled(true);
	}

	private void startCountDown() {
		// Created lazily and then reused, so every restart works on the same message queue
		// entries.
		if (countDownHandler == null) {
			countDownHandler = new CountDownHandler(this);
		}

		countDownHandler.start();
	}

	@Override
	public void onDestroyView() {
		// Drops pending ticks so the handler stops updating views that no longer exist.
		countDownHandler.removeMessages(MSG_PROCESS);
		super.onDestroyView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key; other keys return false and fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PassportPingback.click("psprt_back", getRpage());
			backToPrevious();
			return true;
		}
		return false;
	}

	/**
	 * 根据进入修改密码流程的来源页面，返回到对应的前一个界面
	 */
	private void backToPrevious() {
		// from is the entry point recorded when the flow began. When logged in, only 4 returns to
		// a specific page and every other value finishes the activity. When logged out, 1, 2 and 3
		// map to the phone, re-password and mail login pages, and anything else finishes.
		int from = RegisterManager.getInstance().getModifyPwdCall().from;
		if (PL.isLogin()) {
			switch (from) {
			case 4:
				mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
				break;
			default:
				mActivity.finish();
				break;
			}
		} else {
			switch (from) {
			case 1:
				mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
				break;
			case 2:
				mActivity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true, null);
				break;
				
			case 3:
				mActivity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true, null);
				break;

			default:
				mActivity.finish();
				break;
			}
		}
	}

	public static final int MSG_PROCESS = 1;

	/**
	 * Counts down from INTERVAL, decrementing once per message and showing the new value. At zero
	 * it restores the resend button and resets the counter.
	 */
	private static class CountDownHandler extends Handler {

		private WeakReference<ModifyPwdSentUI> uiRef;
		private int count;

		public CountDownHandler(ModifyPwdSentUI ui) {
			uiRef = new WeakReference<ModifyPwdSentUI>(ui);
		}

		public void start() {
			// Clearing queued ticks first keeps a single tick chain alive, so a restart never
			// makes the countdown run at double speed.
			removeMessages(MSG_PROCESS);
			count = ModifyPwdSentUI.INTERVAL;
			sendEmptyMessage(MSG_PROCESS);
		}

		@Override
		public void handleMessage(Message msg) {
			if (MSG_PROCESS == msg.what) {
				// Trace: start sets count to 60 and posts at once, so the first tick shows 59.
				// Ticks then follow one second apart down to the one showing 0. One second later,
				// a tick finds count at 0 and re-enables the button, about 60 seconds after start.
				if (count > 0) {
					count--;

					ModifyPwdSentUI ui = uiRef.get();
					// Once the page has been collected, no further message is posted, which ends
					// the chain.
					if (ui != null) {
						ui.showResendCountdown(count);
						sendEmptyMessageDelayed(MSG_PROCESS, 1 * 1000);
					}
				} else {
					count = ModifyPwdSentUI.INTERVAL;

					ModifyPwdSentUI ui = uiRef.get();
					if (ui != null) {
						ui.showResendButton();
					}
				}
			}
		}
	}

}
