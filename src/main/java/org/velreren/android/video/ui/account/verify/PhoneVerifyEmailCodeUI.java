/*
 * Collects an emailed verification code typed into the code boxes, submits it through
 * PassportApi.verifyCenterVerify and, on success, sends the user to the next page chosen by
 * pageAction. Page state (pageAction, phone, area code, email and the two inspect flags) comes
 * from the activity's transform data on first creation, or from the saved-instance bundle
 * afterwards, using the same keys onSaveInstanceState writes. onViewCreated must set includeView
 * and load that state before bindActivity builds the SmsCodeViewHolder, which nearly every other
 * method dereferences. When every box is filled, onSmsCodeFill joins the boxes into verifyCode and
 * verifySmsCode posts it. Failures clear the boxes through onVcodeError or onVcodeErrorToast, and
 * the resend link requests a fresh email code with the inspect tokens held by RegisterManager.
 */
package org.velreren.android.video.ui.account.verify;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.lite.ISmsCodeUI;
import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

public class PhoneVerifyEmailCodeUI extends AccountBaseUIPage implements ISmsCodeUI, ReceiveSmsHandler.IUI {
	
	public final static String PAGE_TAG = "PhoneVerifyEmailCodeUI";
	
	private SmsCodeViewHolder codeViewHolder;
	private int pageAction;
	private String hiddenPhoneNum;
	private String phoneNumber;
	private String areaCode;
	private boolean inspectFlag;
	private String verifyCode;
	private String email;
	private boolean fromSecondInspect;
    /**
     * The handler is constructed with this page as its UI target, and it receives what 1 when a
     * code is sent and what 2 after each server reply.
     */
    private ReceiveSmsHandler smsHandler = new ReceiveSmsHandler(this);
    
	/**
	 * Shared by every resend request. Each branch returns early once the fragment is detached,
	 * because mActivity and the views may no longer be usable. Success empties all boxes and
	 * resets currentInput to 0, so the next digit typed lands in the first box.
	 */
	private RequestCallback resendCallback = new RequestCallback() {
        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            mActivity.dismissLoadingBar();
            PToast.toast(mActivity, R.string.psdk_phone_email_code_send_success);
            codeViewHolder.currentInput = 0;
            for (TextView tv : codeViewHolder.editTexts) {
                tv.setText(null);
            }
            CommonUtils2.showSoftKeyboard(codeViewHolder.getFocus(), mActivity);
        }

        @Override
        public void onFailed(String code, String reason) {
            if (!isAdded()) {
                return;
            }
            mActivity.dismissLoadingBar();
            PassportPingback.append(getRpage(), code);
            smsHandler.sendEmptyMessage(2);
			ConfirmDialog.show(mActivity, reason, code, getRpage());
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            mActivity.dismissLoadingBar();
            smsHandler.sendEmptyMessage(2);
            PassportPingback.click("psprt_timeout", getRpage());
			PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_email_code;
    }
    
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Drops any queued what-1 messages so the handler does not deliver them once the view is
        // gone.
        smsHandler.removeMessages(1);
	}
    
    @Override
    public void countDown(int count) {
        // Puts the remaining count into the resend label and disables it; reCount restores the
        // plain label and re-enables it.
        codeViewHolder.tv_verify_code.setText(mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, count));
        codeViewHolder.tv_verify_code.setEnabled(false);
    }

    @Override
    public void reCount() {
		codeViewHolder.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        codeViewHolder.tv_verify_code.setEnabled(true);
    }
    
	private void bindActivity() {
		// Relies on includeView already holding the inflated root set in onViewCreated.
		codeViewHolder = new SmsCodeViewHolder(includeView, this);
	}

    /**
     * Clears any pasted code and marks every underline view enabled and selected to show the
     * error. The boxes are only cleared after the user taps OK; then isErrorPending is set and
     * clearRunnable runs 650 ms later. The error code goes to the pingback only when it is
     * non-null.
     */
    public void onVcodeError(String error, final String code) {
        codeViewHolder.mPasteCode = null;
        for (View view : codeViewHolder.vcode_lines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        ConfirmDialog.show(mActivity, error, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code != null) {
                    PassportPingback.append(getRpage(), code, "1/1");
                }
                codeViewHolder.currentInput = 0;
                codeViewHolder.getFocus().requestFocus();
                for (TextView tv : codeViewHolder.editTexts) {
                    tv.setText(null);
                }
                codeViewHolder.isErrorPending = true;
                codeViewHolder.clearHandler.postDelayed(codeViewHolder.clearRunnable, 650);
            }
         });
    }
    
    /**
     * Same reset as onVcodeError, but it shows a toast and clears the boxes at once instead of
     * waiting for a dialog tap.
     */
    public void onVcodeErrorToast(String error, String code) {
        codeViewHolder.mPasteCode = null;
        for (View view : codeViewHolder.vcode_lines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        PToast.toast(mActivity, error);
        if (code != null) {
            PassportPingback.append(getRpage(), code, "1/1");
        }
        codeViewHolder.currentInput = 0;
        codeViewHolder.getFocus().requestFocus();
        for (TextView tv : codeViewHolder.editTexts) {
            tv.setText(null);
        }
        codeViewHolder.isErrorPending = true;
        codeViewHolder.clearHandler.postDelayed(codeViewHolder.clearRunnable, 650);
    }

	@Override
	public void showKeyboard(View view) {
		CommonUtils2.showSoftKeyboard(view, mActivity);
	}
    
	@Override
	public void onSmsCodeFill() {
        codeViewHolder.mPasteCode = null;
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // Reset before joining, so a retry does not append to the previous attempt; boxes holding
        // 4, 8, 1, 5, 9, 2 give "481592".
        verifyCode = "";
        for (EditText tv : codeViewHolder.editTexts) {
            verifyCode = verifyCode + tv.getText().toString();
        }
		verifySmsCode();
	}

    @Override
    public void onClickRetry() {
        PassportPingback.click("iv_resent", getRpage());
        resendEmailCode();
    }
	
	/**
	 * savedInstanceState is not read here, so what 1 is sent on every view creation, including
	 * after a restore.
	 */
	private void setupSmsView(Bundle savedInstanceState) {
        codeViewHolder.tv_sms_phone.setText(Html.fromHtml(getEmailHintText()));
        smsHandler.sendEmptyMessage(1);
        codeViewHolder.mPasteCode = null;
	}

    private String getEmailHintText() {
        // The email is first formatted by FormatStringUtils.getFormatEmail and then inserted into
        // the resource template; setupSmsView parses the result as HTML.
        String output = FormatStringUtils.getFormatEmail(email);
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), output);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onViewCreated; readArguments uses the same
		// names for the incoming bundle.
		outState.putString("phoneNumber", phoneNumber);
		outState.putString("areaCode", areaCode);
		outState.putString("email", email);
		outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
		outState.putInt("page_action_vcode", pageAction);
		outState.putBoolean("from_second_inspect", fromSecondInspect);
		outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
	}
	
	private void navigateToModifyPwd() {
		Bundle args = new Bundle();
		// The inspect flag is always true here, whatever inspectFlag holds; only the action, phone
		// and area code are passed on.
		args.putBoolean("KEY_INSPECT_FLAG", true);
		args.putInt("page_action_vcode", pageAction);
		args.putString("phoneNumber", phoneNumber);
		args.putString("areaCode", areaCode);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, args);
	}

    private void navigateToBindPhone() {
        Bundle args = new Bundle();
        // Uses the fixed action 2 and calls openUIPage, while the other two navigations call
        // replaceUIPage.
        args.putInt("page_action_vcode", 2);
        args.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), args);
    }
    
    private void navigateToChangePhone() {
        Bundle args = new Bundle();
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), args);
    }
	
	private void verifySmsCode() {
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess() {
				if (!isAdded()) {
					return;
				}
				CommonUtils2.hideSoftkeyboard(mActivity);
				smsHandler.sendEmptyMessage(2);
				PToast.toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
				// Routing: 8 or 11 go to password change, 6 with inspectFlag sets or changes the
				// main device, 2 and 7 with inspectFlag either finish the bind or change directly
				// when fromSecondInspect is set or else open the matching page, and 9 runs
				// verifyAccount. Any other combination only hides the keyboard, sends what 2 and
				// shows the success toast.
				if (pageAction == 8
						|| pageAction == 11) {
					mActivity.dismissLoadingBar();
					navigateToModifyPwd();
				} else if (pageAction == 6 && inspectFlag) {
					InspectBizUtils.setOrChangeMainDevice(mActivity, hiddenPhoneNum, pageAction, phoneNumber, areaCode, email, false, getRpage());
				} else if (pageAction == 2 && inspectFlag) {
					if (fromSecondInspect) {
					    InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, hiddenPhoneNum, phoneNumber, areaCode, pageAction, false, getRpage());
					} else {
					    mActivity.dismissLoadingBar();
						navigateToBindPhone();
					}
				} else if (pageAction == 7 && inspectFlag) {
					if (fromSecondInspect) {
					    InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, hiddenPhoneNum, phoneNumber, areaCode, pageAction, false, getRpage());
					} else {
					    mActivity.dismissLoadingBar();
						navigateToChangePhone();
					}
				} else if (pageAction == 9) {
					verifyAccount(areaCode, phoneNumber);
				}
			}

			@Override
			public void onFailed(String code, String reason) {
				if (!isAdded()) {
					return;
				}
				mActivity.dismissLoadingBar();
				PassportPingback.append(getRpage(), code);
                smsHandler.sendEmptyMessage(2);
				// The server reason is shown in a dialog, and the code is logged both here and
				// again when the dialog is dismissed.
				onVcodeError(reason, code);
			}

			@Override
			public void onNetworkError() {
				if (!isAdded()) {
					return;
				}
				mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                smsHandler.sendEmptyMessage(2);
				// Passes a null code, so onVcodeErrorToast adds no second pingback entry after the
				// timeout click already recorded.
				onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try), null);
			}
		};
		PassportApi.verifyCenterVerify(verifyCode, callback);
	}
	


	private void verifyAccount(final String areaCode, final String phoneNumber) {
        // The parameters shadow the fields of the same names. Success hands the result to the same
        // handler instance; on failure a non-empty code shows msg in a dialog, while an empty or
        // null code is treated as a network failure and shows a toast.
        final PhoneVerifyHandler handler = new PhoneVerifyHandler();
        handler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String result) {
                handler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                if (!TextUtils.isEmpty(code)) {
                    ConfirmDialog.show(mActivity, msg, null);
                } else {
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
 
            }
        });
	}
			
	/**
	 * 重新发送
	 */
	private void resendEmailCode() {
		// The loading bar and what 1 are issued before the request; resendCallback dismisses the
		// bar on every outcome while the page is attached.
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        smsHandler.sendEmptyMessage(1);
		PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1(),
				RegisterManager.getInstance().getInspectHelpToken(), resendCallback);
	}

	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}
	
	@Override
	protected String getRpage() {
		// Maps pageAction to the pingback page name, e.g. 9 during a password login gives
		// "al_verification_sms". Actions 2, 6, 7 and 11, and any unmatched value, fall through to
		// "bn_input_verification".
		return pageAction == 5
				? "resl_input_verification"
				: pageAction == 4
						? "sl_input_verification"
						: pageAction == 1
								? "input_verification"
								: pageAction == 3
										? "xsb_sryzm"
										: pageAction == 9 ? 
										        (LoginFlow.get().isThirdpartyLogin() ? "ol_verification_sms" 
										                : (LoginFlow.get().isPwdLogin() ? "al_verification_sms" 
										                        : "input_verification_phone"))
										                  : pageAction == 8 ? "al_findpwd_input_verification"
										: "bn_input_verification";
	}

	private void readArguments() {
		// When the transform data is not a Bundle, every field keeps its default: pageAction 0,
		// null strings and false flags. getRpage then returns its fallback name, and a successful
		// verify matches no route.
		Object arg = mActivity.getTransformData();
		if (arg instanceof Bundle) {
			Bundle bundle = (Bundle) arg;

			pageAction = bundle.getInt("page_action_vcode");
			email = bundle.getString("email");
			phoneNumber = bundle.getString("phoneNumber");
			areaCode = bundle.getString("areaCode");
			inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
			fromSecondInspect = bundle.getBoolean("from_second_inspect");
			hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be set before bindActivity, which builds the view holder from includeView.
		includeView = view;

		if (savedInstanceState == null) {
			readArguments();
		} else {
			pageAction = savedInstanceState.getInt("page_action_vcode");
			email = savedInstanceState.getString("email");
			phoneNumber = savedInstanceState.getString("phoneNumber");
			areaCode = savedInstanceState.getString("areaCode");
			inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
			fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
			hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
		}
		bindActivity();
		setupSmsView(savedInstanceState);
        showKeyboardDelayed();
		onUICreated();
	}
    
    private void showKeyboardDelayed() {
        // The keyboard request is posted on the focused box with a 100 ms delay rather than made
        // directly.
        codeViewHolder.getFocus().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils2.showSoftKeyboard(codeViewHolder.getFocus(), mActivity);
            }
        }, 100);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onPasteSms(String smsBody) {
		// Parsing of the pasted SMS text is entirely delegated to the view holder.
		codeViewHolder.onPasteSms(smsBody);
	}
}
