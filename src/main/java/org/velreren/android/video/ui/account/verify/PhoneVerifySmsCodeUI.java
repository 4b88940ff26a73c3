package org.velreren.android.video.ui.account.verify;

import app.util.CommonUtils2;
import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PassportUIExtra;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import passport.ui.dialog.ProblemsDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.lite.ISmsCodeUI;
import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**** 短信验证码输入页 **********/
public class PhoneVerifySmsCodeUI extends AbsMultiAccountUI implements ISmsCodeUI,
        ReceiveSmsHandler.IUI {
    /**
     * Returned by getPageTag, and also used as the log tag when re-sending the back key throws in
     * onKeyDown.
     */
    public static final String PAGE_TAG = "PhoneVerifyCodeUI";
    /**
     * Request code used when a slide check or slide inspection must happen before a new SMS can be
     * sent; onActivityResult answers it by requesting the code again with the returned slide
     * token.
     */
    public static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;
    /**
     * Built in onSmsCodeFill from the digit boxes; every submit path below reads this field, so it
     * must be filled before handleSmsAction runs.
     */
    private String smsCode;
    private String phoneNumber;//手机号码
    /**
     * Taken from the caller or saved state and only forwarded, to the inspection helpers and to
     * the change-phone page; nothing on this page derives it.
     */
    private String hiddenPhoneNum;
    /**
     * Starts as an empty string, and readTransformData also falls back to an empty string when the
     * key is missing, so masking and requests get a string from the transform path.
     */
    private String areaCode = "";
    private String areaName = "";
    private boolean isBaseLine = false;
    //作为请求参数传递
    private int pageActionVcode;
    private TextView problemsView;
    /**
     * Kept so onDestroyView can detach exactly the listener that bindActivity attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Owns the digit boxes, underlines, resend text, paste state and the delayed clear; it is
     * created in bindActivity, so it is null until onViewCreated has run.
     */
    private SmsCodeViewHolder smsCodeViewHolder;
    /**
     * Set when this page is reached with from_second_inspect; handleInspectBind then binds or
     * changes the phone directly instead of opening another page.
     */
    private boolean fromSecondInspect;
    /**
     * When true, codes are sent and checked through the PassportApi verify-center calls instead of
     * RegisterManager, and actions 2, 6, 7, 8 and 11 take their inspection branch.
     */
    private boolean isInspect;
    /***
     * 是否从mobile层的安全手机更换绑定手机过来的
     * **/
    private boolean isMdeviceChangePhone;
    /**
     * Set once the user confirms leaving in the back dialog, so the back key re-sent right after
     * passes through onKeyDown without the dialog showing again.
     */
    private boolean backConfirmed;
    /**
     * Gets this page as its IUI. Message 1 is sent each time a code is requested and message 2 on
     * the failure paths below, and onDestroyView removes any pending message 1.
     */
    private ReceiveSmsHandler receiveSmsHandler = new ReceiveSmsHandler(this);
    /**
     * Built on first use and then reused, so its item list is fixed by the pageActionVcode value
     * at that moment.
     */
    private ProblemsDialog problemsDialog;

    /**
     * Handles the result of resendSmsCode in inspection mode. It follows the same steps as
     * getSmsCodeCallback, but it has no slide handling and no per-error-code dialogs.
     */
    private final InspectSendSmsCallback inspectSendSmsCallback = new InspectSendSmsCallback() {
        @Override
        public void onSuccess() {
            // Callbacks can arrive after the fragment has left its activity, so each UI step is
            // skipped unless the fragment is still added.
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                // Puts the cursor back on the first box and empties every box, so the newly sent
                // code is typed from the start.
                smsCodeViewHolder.currentInput = 0;
                for (TextView et : smsCodeViewHolder.editTexts) {
                    et.setText(null);
                }
                CommonUtils2.showSoftKeyboard(smsCodeViewHolder.getFocus(), mActivity);
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                // The left button only logs, and finishes the activity when isInspect is set; the
                // right button moves to the upstream-SMS page.
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips), "退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_P00174_1/2", getRpage());
                        if(isInspect){
                            mActivity.finish();
                        }
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the phone, area and action so the upstream-SMS page can continue
                        // the same flow; in this inspection callback KEY_INSPECT_FLAG is passed as
                        // well.
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("areaCode", areaCode);
                        bundle.putString("areaName", areaName);
                        bundle.putInt("page_action_vcode", pageActionVcode);
                        bundle.putBoolean("KEY_INSPECT_FLAG", isInspect);
                        // Cleared before the next page opens; getRpage for action 9 reads this
                        // flag to choose its page name.
                        LoginFlow.get().setThirdpartyLogin(false);
                        mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
                        PassportPingback.click("psprt_P00174_2/2", getRpage());
                    }
                });
            }
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), errorCode);
                // Message 2 tells receiveSmsHandler that the request failed; resendSmsCode sent
                // message 1 when the request started.
                receiveSmsHandler.sendEmptyMessage(2);
                ConfirmDialog.show(mActivity, errorMessage, errorCode, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                receiveSmsHandler.sendEmptyMessage(2);
                PassportPingback.click("psprt_timeout", getRpage());
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    };

    /**
     * Used by resendSmsCode outside inspection and by onActivityResult after a slide check. Its
     * failure branch chooses between a slide inspection and one of several dialogs by error code.
     */
    private GetSmsCodeCallback getSmsCodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                //清空当前输入框内容
                smsCodeViewHolder.currentInput = 0;
                for (TextView et : smsCodeViewHolder.editTexts) {
                    et.setText(null);
                }
                CommonUtils2.showSoftKeyboard(smsCodeViewHolder.getFocus(), mActivity);
            }
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), errorCode);
                receiveSmsHandler.sendEmptyMessage(2);

                // The stored secondary environment result decides whether P00223 leads to slide
                // inspection, and its token is handed to that page.
                CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
                // P00223 goes to slide inspection only when the level is not 3. P00223 with level
                // 3, or any code other than P00421 and P00422, falls through to the generic
                // ConfirmDialog that shows the error code.
                if ("P00223".equals(errorCode) && result.getLevel() != 3) {
                    // The result returns to onActivityResult under
                    // REQUEST_CODE_TO_SLIDE_VERIFICTION, which then asks for the SMS again with
                    // the slide token.
                    PassportHelper.toSlideInspection(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION,
                            result.getToken(), getRequestType());
                } else if ("P00421".equals(errorCode)) {
                    // P00421 and P00422 each show a single OK dialog with the server message and
                    // log their own click and show events.
                    ConfirmDialog.show(mActivity, errorMessage, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_P00421_1/1", getRpage());
                        }
                    });
                    PassportPingback.show("ver_versmstop");
                } else if ("P00422".equals(errorCode)) {
                    ConfirmDialog.show(mActivity, errorMessage, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_P00422_1/1", getRpage());
                        }
                    });
                    PassportPingback.show("ver_vercounttop");
                } else {
                    ConfirmDialog.show(mActivity, errorMessage, errorCode, getRpage());
                }
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                receiveSmsHandler.sendEmptyMessage(2);
                PassportPingback.click("psprt_timeout", getRpage());
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());

                // Outside inspection, only the scenes in isSmsLimitScene get the dialog with the
                // upstream-SMS option. For example, action 1 shows a toast and returns here, with
                // no show event logged.
                if(!isInspect && !isSmsLimitScene()){
                    PToast.toast(mActivity, R.string.psdk_sms_over_limit_tips);
                    return;
                }

                // Inspection uses a fixed exit label, and its left button finishes the activity.
                // Otherwise the left button only logs before the dialog closes.
                String cancelText = isInspect ? "退出" : getString(R.string.psdk_btn_cancel);
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips), cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_P00174_1/2", getRpage());
                        if(isInspect){
                            mActivity.finish();
                        }
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("areaCode", areaCode);
                        bundle.putString("areaName", areaName);
                        bundle.putInt("page_action_vcode", pageActionVcode);
                        LoginFlow.get().setThirdpartyLogin(false);
                        mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
                        PassportPingback.click("psprt_P00174_2/2", getRpage());
                    }
                });
                // Action 9 logs its own show event; every other action that reaches this point
                // logs the shared one.
                if(pageActionVcode == 9){
                    PassportPingback.show("ver_smstop");
                }else {
                    PassportPingback.show("sxdx_dxsx");
                }
            }
        }

        @Override
        public void onNeedVcode(String token) {

        }

        // Opens slide verification; the result returns to onActivityResult under
        // REQUEST_CODE_TO_SLIDE_VERIFICTION, which requests the code again with the slide token.
        @Override
        public void onSlideVerification() {
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_P00107", getRpage());
            PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION);
        }
    };
    /**
     * Request code for the slide check in changePhoneBySlide. onActivityResult replaces the phone
     * with the returned token on success, and otherwise opens the logged-in page with a failure
     * toast.
     */
    public static final int REQUEST_CODE_REPLACE_PHONE_NUM = 1;

    /**
     * Detaches the keyboard listener and drops any pending message 1, so the handler does not
     * process it after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PL.basecore().detachKeyboardUtils(mActivity, keyboardListener);
        receiveSmsHandler.removeMessages(1);
    }

    /**
     * Receives the remaining seconds, shows them on the resend text and disables it, so no new
     * request can start until reCount runs.
     */
    @Override
    public void countDown(int second) {
        smsCodeViewHolder.tv_verify_code.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter, second));
        smsCodeViewHolder.tv_verify_code.setEnabled(false);
    }

    /**
     * Restores the resend label and enables it again.
     */
    @Override
    public void reCount() {
        smsCodeViewHolder.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        smsCodeViewHolder.tv_verify_code.setEnabled(true);
    }

    /**
     * Must run after includeView is set in onViewCreated, because the view holder and the problems
     * link are both looked up inside it.
     */
    private void bindActivity() {
        smsCodeViewHolder = new SmsCodeViewHolder(includeView, this);
        problemsView = (TextView) includeView.findViewById(R.id.tv_problems);
        problemsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the two package checks here the problems link opens the list dialog; in any
                // other package it shows a single no-SMS tip whose dismiss listener does nothing.
                if (InterflowSdk.isQiyiPackage(mActivity) || PsdkUtils.isPpsPackage(mActivity)) {
                    showProblemsDialog();
                } else {
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_phone_my_account_no_sms_tip), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
        // Keeps the problems link above the keyboard. While the keyboard shows, the bottom margin
        // is its height minus 20, so a 600 px keyboard gives 580. When it hides, fresh params put
        // the link back at the bottom with no margin.
        keyboardListener = PL.basecore().attachKeyboardUtils(mActivity, new IOnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (isShowing) {
                    int keyboardHeight = PL.basecore().getKeyboardHeight(mActivity);
                    params.bottomMargin = keyboardHeight - 20;
                }
                problemsView.setLayoutParams(params);
            }

            @Override
            public void onKeyboardHeightChanged(int height) {

            }
        });
    }

    private void showProblemsDialog() {
        // Created only once; a later change to pageActionVcode would not change the items already
        // set.
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            // Actions 1 and 2 use one array and all other actions use another; the click switch
            // below must follow the same positions for each array.
            if(pageActionVcode == 2 || pageActionVcode == 1){
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            }else {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            }
            problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemsDialog.dismiss();
                    // Positions differ by list. For actions 1 and 2, item 0 shows SMS delay tips
                    // and item 1 opens online service. For other actions, item 0 starts an appeal
                    // and item 1 shows delay tips. Item 2 always opens online service.
                    switch (position) {
                        case 0:
                            if(pageActionVcode == 2 || pageActionVcode == 1){
                                showSmsDelayTips();
                            }else {
                                startAppeal();
                            }
                            break;
                        case 1:
                            if(pageActionVcode == 2 || pageActionVcode == 1){
                                startOnlineService();
                            }else {
                                showSmsDelayTips();
                            }
                            break;
                        case 2:
                            startOnlineService();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        problemsDialog.show();
        PassportPingback.click("psprt_help", getRpage());
    }

    /**
     * 申诉
     */
    private void startAppeal() {
        PassportPingback.click("psprt_appeal", getRpage());
        // Uses the appeal system when it is open, and otherwise falls back to the online service
        // activity.
        boolean isAppealSys = PassportHelper.isAppealSysOpen();
        if (isAppealSys) {
            PassportHelper.jump2Appeal();
        } else {
            PL.client().startOnlineServiceActivity(mActivity);
        }
    }

    /**
     * Logs the click first, even when the fragment is no longer added.
     */
    private void showSmsDelayTips() {
        PassportPingback.click("psprt_smsdelay", getRpage());

        if (isAdded()) {
            // Limit scenes (actions 2, 3, 4 and 5) get a dialog. Other actions get a toast whose
            // text is the registration tip only for action 1 and the limit tip for all others.
            if(isSmsLimitScene()){
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_reg_tips), getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("sxdx_ydwt_qx", "sxdx_ydwt");
                    }
                });
            }else {
                if (pageActionVcode == 1) {
                    PToast.toast(mActivity, R.string.psdk_sms_over_reg_tips);
                } else {
                    PToast.toast(mActivity, R.string.psdk_sms_over_limit_tips);
                }
            }
        }
    }

    /**
     * 在线客服
     */
    private void startOnlineService() {
        // Logs the same click name as opening the help dialog, so the two cannot be told apart by
        // this event.
        PassportPingback.click("psprt_help", getRpage());
        PL.client().startOnlineServiceActivity(mActivity);
    }

    /**
     * 验证码校验失败时弹窗提示，并清除已输入的验证码
     */
    public void onVcodeError(String message, String errorCode) {
        //先清除粘贴板中验证码，否则会自动填充
        smsCodeViewHolder.mPasteCode = null;
        // Marks every underline enabled and selected to show the error state; the boxes themselves
        // are cleared only after the user taps OK.
        for (View view : smsCodeViewHolder.vcode_lines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        ConfirmDialog.show(mActivity, message,
                mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // errorCode is null on network failures, so only server failures append the code
                // to the pingback.
                if (errorCode != null)
                    PassportPingback.append(getRpage(), errorCode, "1/1");
                smsCodeViewHolder.currentInput = 0;
                smsCodeViewHolder.getFocus().requestFocus();
                for (TextView et : smsCodeViewHolder.editTexts) {
                    et.setText(null);
                }
                // Flags the error as pending and posts the holder's clearRunnable on its
                // clearHandler 650 ms later; what that runnable clears is decided in
                // SmsCodeViewHolder.
                smsCodeViewHolder.isErrorPending = true;
                // 延迟清除内容，以便看到错误提示
                smsCodeViewHolder.clearHandler.postDelayed(smsCodeViewHolder.clearRunnable, 650L);
            }
        });
    }

    /**
     * Same reset as onVcodeError, but it uses a toast, so the boxes are emptied at once instead of
     * after a dialog tap.
     */
    public void onVcodeErrorToast(String message, String errorCode) {
        smsCodeViewHolder.mPasteCode = null;
        for (View view : smsCodeViewHolder.vcode_lines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        PToast.toast(mActivity, message);
        if (errorCode != null)
            PassportPingback.append(getRpage(), errorCode, "1/1");
        smsCodeViewHolder.currentInput = 0;
        smsCodeViewHolder.getFocus().requestFocus();
        for (TextView et : smsCodeViewHolder.editTexts) {
            et.setText(null);
        }
        smsCodeViewHolder.isErrorPending = true;
        // 延迟清除内容，以便看到错误提示
        smsCodeViewHolder.clearHandler.postDelayed(smsCodeViewHolder.clearRunnable, 650L);
    }

    @Override
    public void showKeyboard(View v) {
        CommonUtils2.showSoftKeyboard(v, mActivity);
    }

    /***************** 验证码输入框部分 ****************/
    @Override
    public void onSmsCodeFill() {
        //收到验证码后，先清除粘贴板中验证码，否则会自动填充
        smsCodeViewHolder.mPasteCode = null;
        // The loading bar shown here stays up until a callback of the chosen action, or a later
        // step it starts, dismisses it.
        PassportPingback.click("iv_sent", getRpage());
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));

        //这里收集当前的验证码
        smsCode = "";
        for (EditText et : smsCodeViewHolder.editTexts) {
            smsCode += et.getText().toString();
        }
        handleSmsAction(pageActionVcode);
    }

    @Override
    public void onClickRetry() {
        PassportPingback.click("iv_resent", getRpage());
        resendSmsCode();
    }

    private void handleSmsAction(int pageActionVcode) {
        // Actions 1, 4 and 5 log in or register by SMS, 3 logs in with device verification, and 9
        // defers to the verifyPhone flag. Actions 6 and 7 split on isInspect, and 13, 14 and 130
        // go through FingerLoginHelper. Every other value, including a missing action read as 0,
        // submits the code for checking.
        switch (pageActionVcode) {
            case 1:
            case 4:
            case 5:
                loginOrRegisterBySms();
                break;

            case 3:
                loginWithDeviceVerify();
                break;

            case 9:
                dispatchVerifyPhone();
                break;

            case 6:
                if(isInspect){
                    submitSmsCode();
                }else {
                    setMdeviceAndJump();
                }
                break;

            case 7:
                if(isInspect){
                    submitSmsCode();
                }else {
                    changePhoneBySlide();
                }
                break;

           // The finger helper receives the typed code together with this page and
           // receiveSmsHandler.
           case 13:
               FingerLoginHelper.guideSetLoginFinger(mActivity, smsCode, this, receiveSmsHandler);
                break;

            case 14:
                // Action 14 also needs the finger token that RegisterManager stored before this
                // page opened.
                String fingerToken = RegisterManager.getInstance().getLoginFingerResult();
                FingerLoginHelper.confirmLoginByFinger(mActivity, fingerToken, smsCode, this, receiveSmsHandler);
                break;
            case 130:
                FingerLoginHelper.guideRegPayFinger(mActivity, smsCode, this, receiveSmsHandler);
                break;
            default:
                submitSmsCode();
                break;
        }
    }

    /**
     * Used for action 9. Values 1 and 5 set the main device and open account-protect or
     * trust-device, 2 verifies an offline device, 3 deletes a device and 4 verifies a
     * multi-account login. Any other value submits the code and continues in handleVerifySuccess.
     */
    private void dispatchVerifyPhone() {
        int verifyPhone = RegisterManager.getInstance().getVerifyPhone();
        if (verifyPhone == 1) {
            setMdeviceAndOpenPage(false);
        } else if(verifyPhone == 5) {
            setMdeviceAndOpenPage(true);
        } else if(verifyPhone == 2) {
            offlineDeviceVerify();
        } else if (verifyPhone == 3) {
            deleteDeviceVerify();
        } else if (verifyPhone == 4) {
            multiAccountVerify();
        } else {
            submitSmsCode();
        }
    }


    private void initPhoneInfo(Bundle savedInstanceState) {
        // Reads saved state only when the field is still empty and a state bundle exists; this
        // method does not read the area name or flags.
        if (TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        smsCodeViewHolder.tv_sms_phone.setText(getFormattedPhone());
        // Sent at creation, matching resendSmsCode, which sends message 1 each time a code is
        // requested.
        receiveSmsHandler.sendEmptyMessage(1);
        //先清除粘贴板中验证码，否则会自动填充
        smsCodeViewHolder.mPasteCode = null;
    }

    /**
     * Masks the number together with its area code for display in the header text.
     */
    private String getFormattedPhone() {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
    }

    /**
     * Writes every field that onViewCreated restores; a key added on one side must be added on the
     * other, or it is lost when the page is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
    }


    /**
     * Runs after a successful code check for action 9's fallback path. Success hands the phone to
     * handleNormalVerifyResult. G00000 leads to second inspection, any other non-empty code shows
     * a dialog that finishes the activity when it closes, and an empty code counts as a network
     * failure.
     */
    private void verifyNormal() {
        final PhoneVerifyHandler phoneVerifyHandler = new PhoneVerifyHandler();
        phoneVerifyHandler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String token) {
                phoneVerifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String failCode, String failReason) {
                mActivity.dismissLoadingBar();
                if ("G00000".equals(failCode)) {
                    jumpToSecondInspect();
                } else if (!TextUtils.isEmpty(failCode)) {
                    ConfirmDialog.show(mActivity, failReason, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mActivity.finish();
                        }
                    });
                } else {
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }


    /**
     * 跳转二次核身页
     */
    private void jumpToSecondInspect() {
        // Opens page id 6000 with from_second_inspect set, the key that readTransformData reads
        // into fromSecondInspect.
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        mActivity.jumpToPageId(6000, true, true, bundle);
    }


    /**
     * 快捷登录并设置可信手机
     */
    private void loginWithDeviceVerify() {
        // Action 3. On success the last login way and login type are stored before the isAdded
        // check, so they are kept even if the page is already gone.
        PassportPingback.click("xsb_sryzm_wcbd", "xsb_sryzm");

        RegisterManager.getInstance().
                verifyDeviceAndLogin(areaCode, phoneNumber, smsCode, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        // 设置默认登录方式为手机登录
                        UserBehavior.setLastLoginWay("LoginByPhoneUI");
                        PassportUtil.setLoginType(0);

                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            receiveSmsHandler.sendEmptyMessage(2);
                            navigateAfterBind();
                            PassportPingback.show("xsb_dlcg");
                        }
                    }

                    @Override
                    public void onFailed(String code, String reason) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            receiveSmsHandler.sendEmptyMessage(2);
                            PassportPingback.append(getRpage(), code);
                            // Server failures reset the boxes with a toast, while the network
                            // branch below uses the dialog variant.
                            onVcodeErrorToast(reason, code);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            receiveSmsHandler.sendEmptyMessage(2);
                            PassportPingback.click("psprt_timeout", getRpage());
                            onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                        }
                    }
                });
    }

    /**
     * Checks the code only. Success moves on through handleVerifySuccess, which decides the next
     * request or page, so the loading bar stays up on success until that step dismisses it.
     */
    private void submitSmsCode() {
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    receiveSmsHandler.sendEmptyMessage(2);
                    PToast.toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
                    handleVerifySuccess(pageActionVcode);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    receiveSmsHandler.sendEmptyMessage(2);
                    onVcodeError(reason, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    receiveSmsHandler.sendEmptyMessage(2);
                    onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        };

        // Inspection checks the code alone through the verify center; otherwise area, code, phone
        // and the mapped request type are sent.
        if (isInspect) {
            PassportApi.verifyCenterVerify(smsCode, requestCallback);
        } else {
            RegisterManager.getInstance().verifySmsCode(
                    areaCode, smsCode, phoneNumber, getRequestType(), requestCallback);
        }
    }

    /**
     * Hides the keyboard first. Actions 2 and 7 go to handleInspectBind, 6 sets or changes the
     * main device in inspection and binds otherwise, 8 and 11 open the password page, 9 runs the
     * normal phone check, 12 opens change-phone, and the rest bind the phone.
     */
    private void handleVerifySuccess(int pageAction) {
        CommonUtils2.hideSoftkeyboard(mActivity);
        switch (pageAction) {
            case 2:
            case 7:
                handleInspectBind();
                break;

            case 6:
                if(isInspect){
                    InspectBizUtils.setOrChangeMainDevice(mActivity, hiddenPhoneNum, pageActionVcode, phoneNumber,
                            areaCode, PassportUtil.getUserEmail(), false, getRpage());
                }else {
                    bindPhone2(false);
                }
                break;

            case 8:
            case 11:
                mActivity.dismissLoadingBar();
                // In inspection the password page gets the flag, action and phone. Otherwise it
                // gets no bundle, and LoginFlow's to-pwd-apply flag is cleared.
                if(isInspect){
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("KEY_INSPECT_FLAG", true);
                    bundle2.putInt("page_action_vcode", pageActionVcode);
                    bundle2.putString("phoneNumber", phoneNumber);
                    bundle2.putString("areaCode", areaCode);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle2);
                }else {
                    LoginFlow.get().setToPwdApply(false);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
                }
                break;
            case 9:
                verifyNormal();
                break;
            case 12:
                mActivity.dismissLoadingBar();
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("KEY_INSPECT_FLAG", isInspect);
                bundle3.putBoolean("isMdeviceChangePhone", false);
                bundle3.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
                mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle3);
                break;

            default:
                bindPhone2(false);
                break;
        }
    }


    private void handleInspectBind(){
        // After a second inspection the bind or change happens directly. Otherwise action 7 opens
        // change-phone and action 2 opens bind-phone, and outside inspection the phone is bound
        // here.
        if(isInspect){
            if(fromSecondInspect){
                InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, hiddenPhoneNum, phoneNumber,
                        areaCode, pageActionVcode, false, getRpage());
            }else {
                mActivity.dismissLoadingBar();
                if(pageActionVcode == 7){
                    openChangePhonePage();
                }else if(pageActionVcode == 2){
                    openBindPhonePage();
                }
            }
        }else {
            bindPhone2(false);
        }
    }


    /**
     * Replaces this page with change-phone, marked as inspection with action 7, so that page
     * continues the inspection flow.
     */
    private void openChangePhonePage(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Opens bind-phone on top of this page, marked as inspection with action 2, unlike
     * change-phone, which replaces it.
     */
    private void openBindPhonePage(){
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * Sets the main device using the typed code. On success it replaces this page with
     * trust-device when isToTrustDevice is true, or with account-protect otherwise, and asks the
     * new page to refresh its data.
     */
    private void setMdeviceAndOpenPage(final boolean isToTrustDevice) {
        PassportUIExtra.get().setMdevice(smsCode, areaCode, phoneNumber, new ICallback< Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    //隐藏键盘
                    CommonUtils2.hideSoftkeyboard(mActivity);
                    // Resets the flag so a later action-9 dispatch falls through to submitSmsCode
                    // instead of repeating this step.
                    RegisterManager.getInstance().setVerifyPhone(0);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedRefreshData", true);
                    if (isToTrustDevice) {
                        mActivity.replaceUIPage(UiId.TRUST_DEVICE.ordinal(), true, bundle);
                    } else {
                        mActivity.replaceUIPage(UiId.ACCOUNT_PROTECT.ordinal(), true, bundle);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    // A String payload is a server message shown as a toast; any other payload is
                    // handled as a network failure with a dialog.
                    if (data instanceof String) {
                        onVcodeErrorToast((String) data, null);
                    } else {
                        PassportPingback.click("psprt_timeout", getRpage());
                        onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                }
            }

        });
    }

    /**
     * Action 6 outside inspection. Failures are handled as in setMdeviceAndOpenPage, but success
     * opens the main-device page through PassportUIExtra.
     */
    private void setMdeviceAndJump() {
        PassportUIExtra.get().setMdevice(smsCode, areaCode, phoneNumber, new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    jumpToMainDevicePage2();
                }
            }

            @Override
            public void onFailed(Object data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    if (data instanceof String) {
                        onVcodeErrorToast((String) data, null);
                    } else {
                        PassportPingback.click("psprt_timeout", getRpage());
                        onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                }
            }

        });
    }

    private void jumpToMainDevicePage2() {
        PassportUIExtra.get().jumpToMainDevicePage(mActivity, areaCode, phoneNumber);
    }

    /**
     * Action 7 outside inspection. Success replaces this page with the logged-in page, passing
     * action 1 when isMdeviceChangePhone is set and action 2 otherwise.
     */
    private void changePhoneBySlide() {
        PassportUIExtra.get().changePhone(isMdeviceChangePhone, smsCode, areaCode, phoneNumber, new SlideRequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, getString(R.string.psdk_account_changephone_setsuccuss));
                    Bundle bundle = new Bundle();
                    bundle.putString("areaCode", areaCode);
                    bundle.putString("phoneNumber", phoneNumber);
                    if (isMdeviceChangePhone) {
                        bundle.putInt("page_action_vcode", 1);
                    } else {
                        bundle.putInt("page_action_vcode", 2);
                    }
                    mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, bundle);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    PassportPingback.append(getRpage(), code);
                    // P00159 opens the H5 change-phone page and finishes this activity when the
                    // dialog closes. P00183 shows the remote-switch dialog, and other codes reset
                    // the boxes with a toast.
                    if ("P00159".equals(code)) {
                        ConfirmDialog.show(mActivity, reason, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PassportPingback.click("psprt_P00159_1/1", getRpage());
                                PassportHelper.toH5ChangePhone(mActivity);
                                mActivity.finish();
                            }
                        });
                    } else if ("P00183".equals(code)) {
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, reason, null);
                    } else {
                        onVcodeErrorToast(reason, code);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    receiveSmsHandler.sendEmptyMessage(2);
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }

            // This slide check uses REQUEST_CODE_REPLACE_PHONE_NUM, so its result goes to
            // replacePhoneByToken rather than to a new SMS request.
            @Override
            public void onSlideVerification() {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00913", getRpage());
                PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_REPLACE_PHONE_NUM);
            }
        });
    }

    /**
     * Called from onActivityResult after the phone-change slide succeeds; the token is null when
     * no data intent came back. Every outcome opens the logged-in page, and only the toast
     * differs.
     */
    private void replacePhoneByToken(String token) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().replacePhoneByCaptcha(areaCode, phoneNumber, token, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                    PToast.toast(mActivity, R.string.psdk_account_changephone_setsuccuss);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                    PToast.toast(mActivity, reason);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }


    /**
     * Exchanges the code for an auth token, then logs in with it through loginByAuthToken; the
     * loading bar stays up across both requests.
     */
    private void loginOrRegisterBySms() {
        PL.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, smsCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String token, boolean isExEmail) {
                // ar_alreadyreg is logged only for action 1 when isExEmail is false.
                if (pageActionVcode == 1
                        && !isExEmail) {
                    PassportPingback.show("ar_alreadyreg");
                }
                loginByAuthToken(token, isExEmail);
            }

            @Override
            public void onFailed(String msg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);

                    // A message starting with P00182 shows the text after the first '#', so
                    // "P00182#text" shows "text". With no '#', indexOf gives -1 and substring(0)
                    // shows the whole message.
                    if(!TextUtils.isEmpty(msg) && msg.startsWith("P00182")){
                        int index = msg.indexOf("#");
                        String errMsg = msg.substring(index + 1);
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, errMsg, null);
                    }else {
                        onVcodeErrorToast(msg, null);
                    }

                }
            }

            @Override
            public void onLoginProtect(String token) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    ConfirmDialog.showLoginProtectTipsDialog(mActivity, token, getRpage());
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    PassportPingback.click("psprt_timeout", getRpage());
                    onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    private void loginByAuthToken(String token, final boolean isExEmail) {
        PL.loginByAuth(token, new RequestCallback() {
            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    PassportPingback.append(getRpage(), code);
                    onVcodeError(reason, code);
                }
            }

            @Override
            public void onSuccess() {
                // For actions 1, 4 and 5 the last login way is stored before the isAdded check;
                // the mbasmslgnok event is logged only for 4 and 5.
                if (pageActionVcode == 4 ||
                        pageActionVcode == 5) {
                    // 设置默认登录方式为手机验证码登录
                    UserBehavior.setLastLoginWay("LoginBySMSUI");
                    PassportPingback.show("mbasmslgnok");
                }
                if (pageActionVcode == 1) {
                    // 设置默认登录方式为手机验证码登录
                    UserBehavior.setLastLoginWay("LoginBySMSUI");
                }
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // The success toast appears for actions 1 and 4 when isExEmail is false;
                    // action 5 gets none.
                    if (!isExEmail && (pageActionVcode == 1
                            || pageActionVcode == 4)) {
                        PToast.toast(mActivity, getString(R.string.psdk_login_success));
                    }
                    // Action 1 with isExEmail set goes to profile editing when showSelfIntro
                    // allows it, and otherwise finishes with a registration toast. Every other
                    // case continues in isSatisfyMultiAccount.
                    if (pageActionVcode == 1 && isExEmail) {
                        // 设置密码
                        PassportPingback.show("set_pwd");
                        if (PassportUIExtra.get().showSelfIntro()) {
                            PassportUIExtra.get().jumpToMultiEditInfo(mActivity);
                        } else {
                            CommonUtils2.hideSoftkeyboard(mActivity);
                            PToast.toast(mActivity, getString(R.string.psdk_phone_my_account_reg_success));
                            mActivity.finish();
                        }
                    } else {
                        CommonUtils2.hideSoftkeyboard(mActivity);
                        isSatisfyMultiAccount();
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    PassportPingback.click("psprt_timeout", getRpage());
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * Overrides the base hook so that ending a login on this page shows the finger guide dialog.
     */
    @Override
    protected void endLogin() {
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    /**
     * 绑定手机
     */
    private void bindPhone2(boolean isCheckLock) {
        // Binds the phone with the current code; every call site here passes false for
        // isCheckLock. Success leaves this page through navigateAfterBind.
        RegisterManager.getInstance().bindPhone(isCheckLock, areaCode, phoneNumber, smsCode, "", new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    CommonUtils2.hideSoftkeyboard(mActivity);
                    PToast.toast(mActivity, R.string.psdk_phone_my_account_bind_success);
                    navigateAfterBind();
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    CommonUtils2.hideSoftkeyboard(mActivity);
                    receiveSmsHandler.sendEmptyMessage(2);
                    // P00183 shows the remote-switch dialog without resetting the boxes; other
                    // codes reset them behind an error dialog.
                    if ("P00183".equals(code)) {
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, reason, null);
                    } else {
                        onVcodeError(reason, code);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    CommonUtils2.hideSoftkeyboard(mActivity);
                    receiveSmsHandler.sendEmptyMessage(2);
                    PassportPingback.click("psprt_timeout", getRpage());
                    onVcodeError(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * An isFromPassport value of 2 opens profile editing, a login action of 0 replaces this page
     * with the logged-in page, and any other case finishes the activity.
     */
    private void navigateAfterBind() {
        CommonUtils2.hideSoftkeyboard(mActivity);
        if (LoginFlow.get().isFromPassport() == 2) {
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    /**
     * Shows the loading bar and sends message 1 before the request, so the handler is notified
     * before any result arrives.
     */
    private void resendSmsCode() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // 通知接收验证码
        receiveSmsHandler.sendEmptyMessage(1);
        // Inspection resends through the verify center with the two inspect tokens held in
        // RegisterManager; otherwise getSmsCode uses the mapped request type.
        if (isInspect) {
            PassportApi.verifyCenterSendSmsV2(phoneNumber, RegisterManager.getInstance().getInspectToken1(),
                    RegisterManager.getInstance().getInspectHelpToken(), areaCode, inspectSendSmsCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, getSmsCodeCallback);
        }
    }

    /**
     * Maps pageActionVcode to the request type that the send, check, slide and login calls need.
     */
    private int getRequestType() {
        return RequestTypeMapper.getRequestType(pageActionVcode);
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    /**
     * Names the page for pingbacks. Action 9 checks the third-party flag, then the password-login
     * flag, then falls back. Every unlisted action, including 2, 6 and 7, uses
     * bn_input_verification.
     */
    @Override
    protected String getRpage() {
        if (pageActionVcode == 5) {
            return "resl_input_verification";
        } else if (pageActionVcode == 4) {
            return "sl_input_verification";
        } else if (pageActionVcode == 1) {
            return "input_verification";
        } else if (pageActionVcode == 3) {
            return "xsb_sryzm";
        } else if (pageActionVcode == 9) {
            if (LoginFlow.get().isThirdpartyLogin()) {
                return "ol_verification_sms";
            } else if (LoginFlow.get().isPwdLogin()) {
                return "al_verification_sms";
            }
            return "input_verification_phone";
        } else if (pageActionVcode == 8) {
            return "al_findpwd_input_verification";
        } else {
            return "bn_input_verification";
        }
    }

    /**
     * Action 9 with verifyPhone 2. Only failures are acted on here; server failures reset the
     * boxes with a toast, and the network branch shows a toast without resetting them.
     */
    private void offlineDeviceVerify() {
        PassportUIExtra.get().offlineDevice(mActivity, new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    onVcodeErrorToast(reason, code);
                }
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }, phoneNumber, smsCode, pageActionVcode);
    }

    private void deleteDeviceVerify() {
        PassportUIExtra.get().deleteDevice(mActivity, new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String code, String reason) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    receiveSmsHandler.sendEmptyMessage(2);
                    onVcodeErrorToast(reason, code);
                }
            }

            @Override
            public void onNetworkError() {
                mActivity.dismissLoadingBar();
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }, phoneNumber, smsCode, pageActionVcode);
    }

    /**
     * Verifies the code against the token of the stored multi account, then logs in with the
     * returned auth data. On verify success the verifyPhone flag is reset to 0 before the login
     * call.
     */
    private void multiAccountVerify() {
        final MultiAccountPresenter presenter = new MultiAccountPresenter();
        presenter.verifyLogin(LoginFlow.get().getMultiAccount().token, smsCode, areaCode, phoneNumber, new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                RegisterManager.getInstance().setVerifyPhone(0);
                presenter.loginbyAuth(data, new RequestCallback() {
                    @Override
                    public void onFailed(String code, String reason) {
                        mActivity.dismissLoadingBar();
                        receiveSmsHandler.sendEmptyMessage(2);
                        onVcodeError(reason, code);
                    }

                    @Override
                    public void onSuccess() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                            // Falls back to an empty name when no multi account is stored at this
                            // point.
                            String content = String.format(getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                            PToast.toast(mActivity, content);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        mActivity.dismissLoadingBar();
                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                });
            }

            @Override
            public void onFailed(Object data) {
                // A non-null payload is treated as a message string; null is handled as a network
                // failure.
                if (data != null) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        receiveSmsHandler.sendEmptyMessage(2);
                        onVcodeErrorToast((String) data, null);
                    }
                } else {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }

        });
    }

    /**
     * Actions 2, 3, 4 and 5 count as limit scenes: they get the upstream-SMS dialog when codes run
     * out, and a dialog instead of a toast for delay tips.
     */
    private boolean isSmsLimitScene(){
        return (pageActionVcode == 4 ||
                pageActionVcode == 5 ||
                pageActionVcode == 3 ||
                pageActionVcode == 2);
    }

    /**
     * Reads the arguments the previous page left in the activity. Phone and area default to empty,
     * a missing action reads as 0, and nothing is read when the data is absent or not a Bundle.
     */
    private void readTransformData() {
        Object transformData = mActivity.getTransformData();
        if (transformData != null && transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            areaName = bundle.getString("areaName");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
            isInspect = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            isBaseLine = bundle.getBoolean("isBaseLine", false);
            isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone", false);
            pageActionVcode = bundle.getInt("page_action_vcode");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_code;
    }

    /**
     * Order matters here: includeView is set before bindActivity, fields are filled before
     * initPhoneInfo formats the phone, and the holder must exist before showKeyboardDelayed asks
     * it for the focus box.
     */
    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        //0)初始化includeView
        includeView = contentView;
        //1)读取数据
        if (savedInstanceState == null) {
            readTransformData();
        } else {
            // Restores the keys written by onSaveInstanceState; unlike readTransformData this path
            // has no defaults.
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            isBaseLine = savedInstanceState.getBoolean("isBaseLine");
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
        }

        //2)初始化视图
        bindActivity();
        initPhoneInfo(savedInstanceState);
        showKeyboardDelayed();
        onUICreated();
    }

    /**
     * Posts to the focus box so the keyboard is requested 100 ms after onViewCreated rather than
     * during it.
     */
    private void showKeyboardDelayed() {
        //3)延迟弹出键盘
        smsCodeViewHolder.getFocus().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils2.showSoftKeyboard(smsCodeViewHolder.getFocus(), mActivity);
            }
        }, 100);
    }

    /**
     * The first back press logs, shows a stay-or-leave dialog and consumes the key. Choosing to
     * leave sets backConfirmed, reports a pay-finger cancel for action 130 and re-sends back,
     * which this method then lets through by returning false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
        }
        // When the fragment is no longer added, the key is consumed without showing any dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backConfirmed) {
            if (!isAdded()) {
                return true;
            }
            ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_get_verify_code_back_tip), getString(R.string.psdk_no_wait), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消，返回
                    PassportPingback.click("psprt_cncl", getRpage());
                    backConfirmed = true;
                    // An exception from the cancel report or from re-sending back is only logged
                    // with PAGE_TAG, so the page stays open.
                    try {
                        //如果是付款按钮进来的，点取消需要call back failed
                        notifyPayFingerCancel();
                        mActivity.sendBackKey();
                    } catch (Exception e) {
                        PassportLog.d(PAGE_TAG, "sendBackKey:%s", e.getMessage());
                    }

                }
            }, getString(R.string.psdk_wait_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //继续等待
                    PassportPingback.click("psprt_ok", getRpage());
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Only action 130 reports failure to the pay finger flow, so that caller still gets a result
     * when the user leaves.
     */
    private void notifyPayFingerCancel() {
        if (pageActionVcode == 130) {
            FingerLoginHelper.callbackFailedForPay("", "");
        }
    }

    /**
     * For the phone-change slide, success replaces the phone with the token, and any other result
     * opens the logged-in page with a failure toast. For the SMS slide, only success acts, asking
     * for a new code with the slide token.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_REPLACE_PHONE_NUM && resultCode == Activity.RESULT_OK) {
            replacePhoneByToken(data != null ? data.getStringExtra("token") : null);
        } else if (requestCode == REQUEST_CODE_REPLACE_PHONE_NUM) {
            //切换绑定手机失败或取消
            mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            PToast.toast(mActivity, R.string.psdk_account_changephone_setfail);
        } else if (requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION && resultCode == Activity.RESULT_OK) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            receiveSmsHandler.sendEmptyMessage(1);
            String slideToken = data != null ? data.getStringExtra("token") : null;
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(),
                    phoneNumber, areaCode, slideToken, getSmsCodeCallback);
        }
    }

    /**
     * Hands pasted text to the view holder, which fills the boxes from it.
     */
    @Override
    public void onPasteSms(String smsContent) {
        smsCodeViewHolder.onPasteSms(smsContent);
    }

}
