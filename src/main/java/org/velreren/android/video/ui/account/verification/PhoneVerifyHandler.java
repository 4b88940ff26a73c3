/*
 * Runs a phone-verification flow in three stages. First it gets a number or token from the
 * device's carrier: either a prefetched number, or an access code traded for an access token and
 * then an environment-token refresh. Next it submits the phone for verification. Last, it routes
 * to bind, verify-account, bind-login, switch-login or register, based on the verification result
 * stored in LoginFlow. Shared state lives in two singletons: RegisterManager holds the inspect
 * tokens and session id, and LoginFlow holds the operator, access code, verify result and flags.
 * Async outcomes reach the caller through IVerifyCallback, while the result-handling stage drives
 * the activity's dialogs, toasts and navigation directly.
 */
package org.velreren.android.video.ui.account.verification;

import app.login.verify.VerifyPhoneHelper;
import app.util.CommonUtils2;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.video.module.icommunication.Callback;

public class PhoneVerifyHandler
{
	/**
	 * Shows the loading bar before sending the environment check, and RequestTypeMapper turns the
	 * envType integer into a request type. Nothing here hides the bar, so the supplied callback
	 * has to dismiss it.
	 */
	public void checkMobileEnv(PBActivity activity, String phoneNum, int envType, ICallback<CheckEnvResult> callback)
	{
		activity.showLoginLoadingBar(null);
		PassportApi.checkSecurityPhoneEnvironment(phoneNum, RequestTypeMapper.getRequestType(envType), callback);
	}

	/**
	 * Resets every token and the session id kept by RegisterManager, plus LoginFlow's secondary
	 * check result, so a new verification cannot pick up tokens left by an earlier one.
	 */
	public void clearAllTokens()
	{
		RegisterManager.getInstance().setInspectToken1(null);
		RegisterManager.getInstance().setInspectToken2(null);
		RegisterManager.getInstance().setInspectHelpToken(null);
		RegisterManager.getInstance().setSessionId(null);

		LoginFlow.get().setSecondaryCheckEnvResult(null);
	}

	/**
	 * Reports success with the prefetched number only if three things hold: mobile login is
	 * available, the current operator's switch is on, and the module returns a non-empty string.
	 * Every other outcome reports failure with an empty grade and message.
	 */
	public void tryToObtainPhoneNum(PBActivity activity, final IVerifyCallback callback)
	{
		if (!PassportHelper.isMobileLoginAvailable(activity))
		{
			notifyFailed("", "", callback);
			return;
		}
		// sim operator: 1 = CMCC, 2 = CUCC, 3 = CTCC
		int simType = LoginFlow.get().getSimOperator();
		// An operator value outside 1 to 3 matches none of these branches, so it goes on to the
		// prefetch with no switch checked.
		if (simType == 1 && !PassportSpUtils.isOpenCmccMobileVerify())
		{
			notifyFailed("", "", callback);
			return;
		}
		else if (simType == 2 && !PassportSpUtils.isOpenCuccMobileVerify())
		{
			notifyFailed("", "", callback);
			return;
		}
		else if (simType == 3 && !PassportSpUtils.isOpenCtccMobileVerify())
		{
			notifyFailed("", "", callback);
			return;
		}
		ModuleManager.getModule("passport", IPassportApiV2.class).prefetchMobilePhone(activity, new Callback()
		{
			@Override
			public void onSuccess(Object data)
			{
				// The cast expects a String. A null result passes the cast and is then treated as
				// empty, which reports failure.
				parsePrefetchedPhone((String) data);
			}

			private void parsePrefetchedPhone(String result)
			{
				if (!TextUtils.isEmpty(result))
				{
					notifySuccess(result, callback);
				}
				else
				{
					notifyFailed("", "", callback);
				}
			}

			@Override
			public void onFail(Object data)
			{
				notifyFailed("", "", callback);
			}
		});
	}

	/**
	 * Relays to the caller and ignores a null callback. Grade and message carry server values only
	 * for request failures and are empty for local or network failures.
	 */
	private void notifyFailed(String grade, String message, IVerifyCallback callback)
	{
		if (callback != null)
		{
			callback.onFailed(grade, message);
		}
	}

	private void notifySuccess(String result, IVerifyCallback callback)
	{
		if (callback != null)
		{
			callback.onSuccess(result);
		}
	}

	/**
	 * Reads the operator and access code from LoginFlow, so both must already be stored there
	 * before this is called.
	 */
	public void obtainAccessTokenAndRefreshToken(PBActivity activity, final int envType, final IVerifyCallback callback)
	{
		int simOperator = LoginFlow.get().getSimOperator();
		String accessCode = LoginFlow.get().getAccessCode();

		PL.client().sdkLogin().mobileAuthorize(activity, simOperator, accessCode, 1, null, new Callback()
		{
			@Override
			public void onSuccess(Object data)
			{
				// A non-String or empty token falls through to the failure report below. The early
				// return after posting keeps a success from also reporting failure.
				if (data instanceof String)
				{
					final String accessToken = (String) data;
					if (!TextUtils.isEmpty(accessToken))
					{
						// The refresh is handed to asyncPost rather than run inline inside the
						// authorize callback.
						PL.basecore().asyncPost(new Runnable()
						{
							@Override
							public void run()
							{
								refreshEnvToken(accessToken, envType, callback);
							}
						});
						return;
					}
				}

				notifyFailed("", "", callback);
			}

			@Override
			public void onFail(Object data)
			{
				notifyFailed("", "", callback);
			}
		});
	}

	/**
	 * Exchanges the carrier access token for environment-check tokens. Success reaches the caller
	 * with an empty result string. A request failure passes the server's grade and message, and a
	 * network error passes empty ones.
	 */
	private void refreshEnvToken(String accessToken, int envType, final IVerifyCallback callback)
	{
		RegisterManager.getInstance().envCheckRefreshToken(accessToken, envType, new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				notifySuccess("", callback);
			}

			@Override
			public void onFailed(String grade, String message)
			{
				notifyFailed(grade, message, callback);
			}

			@Override
			public void onNetworkError()
			{
				notifyFailed("", "", callback);
			}
		});
	}

	/**
	 * Mobile path: only the phone number is sent, and the access token and authorization code go
	 * as empty strings.
	 */
	public void onMobileNumVerify(final String phoneNumber, final IVerifyCallback callback)
	{
		PL.basecore().asyncPost(new Runnable()
		{
			@Override
			public void run()
			{
				verifyUserPhone(phoneNumber, "", "", callback);
			}
		});
	}

	/**
	 * This method takes authorizationCode before accessToken, but verifyUserPhone takes them in
	 * the opposite order, so the call passes them in the callee's order.
	 */
	public void onNormalVerify(final String authorizationCode, final String accessToken, final IVerifyCallback callback)
	{
		PL.basecore().asyncPost(new Runnable()
		{
			@Override
			public void run()
			{
				verifyUserPhone("", accessToken, authorizationCode, callback);
			}
		});
	}

	private void verifyUserPhone(String phoneNumber, String accessToken, String authorizationCode, final IVerifyCallback callback)
	{
		String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
		// A null or empty inspect token is sent as an empty string instead.
		inspectToken1 = PsdkUtils.isEmpty(inspectToken1) ? "" : inspectToken1;

		RegisterManager.getInstance().verifyUserPhoneNew(inspectToken1, phoneNumber, authorizationCode, accessToken, new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				notifySuccess("", callback);
			}

			@Override
			public void onFailed(String grade, String message)
			{
				notifyFailed(grade, message, callback);
			}

			@Override
			public void onNetworkError()
			{
				notifyFailed("", "", callback);
			}
		});
	}

	public void handleMobileVerifyResult(PBActivity activity, String authorizationCode)
	{
		dispatchVerifyResult(activity, "", "", authorizationCode);
	}

	public void handleNormalVerifyResult(PBActivity activity, String phoneNumber, String accessToken)
	{
		dispatchVerifyResult(activity, phoneNumber, accessToken, "");
	}

	/**
	 * Routes on the stored result's newUser/toBind pair. 0/1 binds the phone, 0/0 verifies the
	 * account, 1/0 offers a choice dialog, and 1/1 does a bind login; any other pair does nothing.
	 * The result's fields are read directly, so it must be non-null when this runs.
	 */
	private void dispatchVerifyResult(PBActivity activity, String phoneNumber, String accessToken, String authorizationCode)
	{
		VerifyPhoneResult result = LoginFlow.get().getVerifyPhoneResult();
		String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
		if (result.newUser == 0 && result.toBind == 1)
		{
			bindPhone(activity, true, phoneNumber, accessToken, authorizationCode, inspectToken1);
		}
		else if (result.newUser == 0 && result.toBind == 0)
		{
			verifyAccount(activity, phoneNumber, accessToken, authorizationCode, inspectToken1);
		}
		else if (result.newUser == 1 && result.toBind == 0)
		{
			showVerificationChoice(activity, phoneNumber, accessToken, authorizationCode, inspectToken1);
		}
		else if (result.newUser == 1 && result.toBind == 1)
		{
			bindLogin(activity, phoneNumber, accessToken, authorizationCode, inspectToken1);
		}
	}

	/**
	 * On success the activity finishes right away. On a server failure it finishes once the
	 * message dialog is dismissed. A network error only toasts, and the activity stays open.
	 */
	private void bindLogin(final PBActivity activity, String phoneNumber, String accessToken, String authorizationCode, String inspectToken1)
	{
		activity.showLoginLoadingBar(null);
		RegisterManager.getInstance().bindLoginNew(phoneNumber, accessToken, authorizationCode, inspectToken1, new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				CommonUtils2.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				activity.finishShowingDialog();
				PToast.toast(activity, R.string.psdk_phone_my_account_bind_success);
				activity.finish();
			}

			@Override
			public void onFailed(String grade, String message)
			{
				CommonUtils2.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				activity.finishShowingDialog();

				ConfirmDialog.show(activity, message, new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError()
			{
				CommonUtils2.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				PToast.toast(activity, R.string.psdk_net_err);
			}
		});
	}

	/**
	 * The prompt and first button are filled in from the stored account type and name. The first
	 * and third buttons show a waiting bar before their request. The second relies on switchLogin
	 * to show its own bar, and cancel finishes the activity.
	 */
	private void showVerificationChoice(final PBActivity activity, final String phoneNumber, final String accessToken, final String authorizationCode, final String inspectToken1)
	{
		activity.dismissLoadingBar();
		activity.finishShowingDialog();

		String accountType = LoginFlow.get().getVerifyPhoneResult().accountType;
		String userName = LoginFlow.get().getVerifyPhoneResult().name;

		ConfirmDialog.showVerificationChoice(
		        activity,
		        String.format(activity.getString(R.string.psdk_verification_phone_choice_text), userName),
		        String.format(activity.getString(R.string.psdk_verification_phone_choice_btn1), accountType, userName),
		        new View.OnClickListener()
		        {
			        @Override
			        public void onClick(View v)
			        {
				        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
				        bindLogin(activity, phoneNumber, accessToken, authorizationCode, inspectToken1);
			        }
		        },

		        String.format(activity.getString(R.string.psdk_verification_phone_choice_btn2), userName),
		        new View.OnClickListener()
		        {
			        @Override
			        public void onClick(View v)
			        {
				        switchLogin(activity, phoneNumber, accessToken, authorizationCode, inspectToken1);
			        }
		        },

		        activity.getString(R.string.psdk_verification_phone_choice_btn3),
		        new View.OnClickListener()
		        {
			        @Override
			        public void onClick(View v)
			        {
				        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
				        thirdpartyRegister(activity, phoneNumber, accessToken, authorizationCode, inspectToken1);
			        }
		        },
		        isSpecialPlug(),
		        activity.getString(R.string.psdk_btn_cancel),
		        new View.OnClickListener()
		        {
			        @Override
			        public void onClick(View v)
			        {
				        activity.finish();
			        }
		        });
	}

	/**
	 * Success asks for two confirmations. OK on the first dialog clears the third-party login flag
	 * and shows a completion notice, and dismissing that notice ends the flow; cancel has a null
	 * listener. Both failure paths also clear the flag.
	 */
	private void thirdpartyRegister(final PBActivity activity, String phoneNumber, String accessToken, String authorizationCode, String inspectToken1)
	{
		activity.showLoginLoadingBar(null);

		final String accountType = LoginFlow.get().getVerifyPhoneResult().accountType;
		RegisterManager.getInstance().thirdpartyRegNew(phoneNumber, accessToken, authorizationCode, inspectToken1, new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				CommonUtils2.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();

				ConfirmDialog.show(activity,
				                   String.format(activity.getString(R.string.psdk_verification_phone_choice_confirm), accountType),
				                   activity.getString(R.string.psdk_btn_cancel),
				                   null,
				                   activity.getString(R.string.psdk_btn_OK),
				                   new View.OnClickListener()
				                   {
					                   @Override
					                   public void onClick(View v)
					                   {
						                   LoginFlow.get().setThirdpartyLogin(false);
						                   ConfirmDialog.showKnow(activity, activity.getString(R.string.psdk_verification_phone_comple_text1),
						                                          new DialogInterface.OnDismissListener()
						                                          {
							                                          @Override
							                                          public void onDismiss(DialogInterface dialog)
							                                          {
								                                          finishVerifyFlow(activity);
							                                          }
						                                          });
					                   }
				                   });
			}

			@Override
			public void onFailed(String grade, String message)
			{
				LoginFlow.get().setThirdpartyLogin(false);
				activity.dismissLoadingBar();

				ConfirmDialog.show(activity, message, new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError()
			{
				LoginFlow.get().setThirdpartyLogin(false);
				activity.dismissLoadingBar();
				PToast.toast(activity, R.string.psdk_net_err);
			}
		});
	}

	/**
	 * Success toasts and finishes. A server failure finishes after its dialog is dismissed, and a
	 * network error toasts and leaves the activity open.
	 */
	private void switchLogin(final PBActivity activity, String phoneNumber, String accessToken, String authorizationCode, String inspectToken1)
	{
		activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
		RegisterManager.getInstance().switchLoginNew(phoneNumber, accessToken, authorizationCode, inspectToken1, new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				activity.dismissLoadingBar();
				PToast.toast(activity, R.string.psdk_login_success);

				activity.finish();
			}

			@Override
			public void onFailed(String grade, String message)
			{
				activity.dismissLoadingBar();
				ConfirmDialog.show(activity, message, new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError()
			{
				activity.dismissLoadingBar();
				PToast.toast(activity, R.string.psdk_net_err);
			}
		});
	}

	/**
	 * True only when the stored plug is exactly "208" or "218". A null value gives false because
	 * equals is called on the literal.
	 */
	private boolean isSpecialPlug()
	{
		String fromPlug = LoginFlow.get().getFromPlug();
		return "208".equals(fromPlug) || "218".equals(fromPlug);
	}

	/**
	 * The dispatcher always passes true for isSmsCodeBind, and the trailing argument to
	 * bindPhoneNew is a constant empty string.
	 */
	private void bindPhone(final PBActivity activity, boolean isSmsCodeBind, String phoneNumber, String accessToken, String authorizationCode, String inspectToken1)
	{
		activity.showLoginLoadingBar(null);

		RegisterManager.getInstance().bindPhoneNew(isSmsCodeBind, phoneNumber, accessToken, authorizationCode, inspectToken1, "", new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				activity.dismissLoadingBar();
				activity.finishShowingDialog();
				CommonUtils2.hideSoftkeyboard(activity);

				PToast.toast(activity, R.string.psdk_phone_my_account_bind_success);
				finishVerifyFlow(activity);
			}

			@Override
			public void onFailed(String grade, String message)
			{
				activity.dismissLoadingBar();
				// Records the failing grade against the pingback block before any dialog is shown.
				PassportPingback.append(getPingbackBlock(), grade);
				CommonUtils2.hideSoftkeyboard(activity);
				activity.finishShowingDialog();
				// Grade "P00183" gets its own dialog that finishes the activity on dismiss. Any
				// other grade shows a plain dialog with no listener, so the activity stays open.
				if ("P00183".equals(grade))
				{
					ConfirmDialog.showWhenRemoteSwiterOff(activity, message, new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							activity.finish();
						}
					});
				}
				else
				{
					ConfirmDialog.show(activity, message, null);
				}
			}

			@Override
			public void onNetworkError()
			{
				activity.dismissLoadingBar();
				CommonUtils2.hideSoftkeyboard(activity);
				// Network failures are logged as a timeout click pingback before the toast.
				PassportPingback.click("psprt_timeout", getPingbackBlock());
				PToast.toast(activity, R.string.psdk_net_err);
			}
		});
	}

	/**
	 * Chooses where the flow ends. If isFromPassport is 2, it jumps to page 6006. Otherwise a
	 * login action of 0 jumps to page 6007 with both flags true, and any other action finishes the
	 * activity.
	 */
	private void finishVerifyFlow(PBActivity activity)
	{
		CommonUtils2.hideSoftkeyboard(activity);
		if (LoginFlow.get().isFromPassport() == 2)
		{
			activity.jumpToPageId(6006, false, false, null);
		}
		else
		{
			if (LoginFlow.get().getLoginAction() == 0)
			{
				activity.jumpToPageId(6007, true, true, null);
			}
			else
			{
				activity.finish();
			}
		}
	}

	/**
	 * Success clears the third-party flag and shows a completion notice whose dismissal ends the
	 * flow. A server failure finishes after its dialog, and a network error only toasts.
	 */
	private void verifyAccount(final PBActivity activity, final String phoneNumber, String accessToken, String authorizationCode, String inspectToken1)
	{
		activity.showLoginLoadingBar(null);
		RegisterManager.getInstance().verifyAccountNew(phoneNumber, accessToken, authorizationCode, inspectToken1, new RequestCallback()
		{
			@Override
			public void onSuccess()
			{
				CommonUtils2.hideSoftkeyboard(activity);
				activity.dismissLoadingBar();
				LoginFlow.get().setThirdpartyLogin(false);
				activity.finishShowingDialog();
				ConfirmDialog.showKnow(activity, activity.getString(R.string.psdk_verification_phone_comple_text1), new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						finishVerifyFlow(activity);
					}
				});
			}

			@Override
			public void onFailed(String grade, String message)
			{
				activity.dismissLoadingBar();
				CommonUtils2.hideSoftkeyboard(activity);
				activity.finishShowingDialog();
				ConfirmDialog.show(activity, message, new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						activity.finish();
					}
				});
			}

			@Override
			public void onNetworkError()
			{
				activity.dismissLoadingBar();
				CommonUtils2.hideSoftkeyboard(activity);
				PToast.toast(activity, R.string.psdk_net_err);
			}
		});
	}

	private String getPingbackBlock()
	{
		return "";
	}

	/**
	 * Picks the protocol template by operator. For any value other than 1, 2 or 3, templateText
	 * stays null, TextUtils.isEmpty treats it as empty, and the TextView is left unchanged.
	 */
	public void showProtocol(PBActivity mActivity, TextView protocolText)
	{
		int simType = LoginFlow.get().getSimOperator();
		String templateText = null;
		switch (simType)
		{
			case 1:
				templateText = mActivity.getString(R.string.psdk_protocol_witi_cmcc);
				break;
			case 2:
				templateText = mActivity.getString(R.string.psdk_protocol_witi_cucc);
				break;
			case 3:
				templateText = mActivity.getString(R.string.psdk_protocol_witi_ctcc);
				break;
		}
		if (!TextUtils.isEmpty(templateText))
		{
			VerifyPhoneHelper.setLinkText(protocolText, templateText);
		}
	}
}
