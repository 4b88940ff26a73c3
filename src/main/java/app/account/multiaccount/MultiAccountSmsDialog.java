/*
 * Dialog that asks for an SMS code to verify a switch to another account. showSmsDialog is called
 * on an instance that is not yet shown. It stores the action type, phone and area code, sets
 * loadedFlag and sends the first request; SmsSendCallback shows the dialog when that request
 * succeeds. When the dialog shows, onCreateView binds the views and, if loadedFlag is set, sends
 * message 1 to the countdown handler; otherwise it requests a code itself. An entered code, for
 * action 30 only, goes to verifyLogin, then to SmsVerifyCallback, then to loginByAuth and
 * LoginRequestCallback. The close button and the back key dismiss the dialog and finish the
 * activity.
 */
package app.account.multiaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;

import app.account.ui.AccountFlowHelper;
import app.account.ui.KeyboardUtils2;
import app.phonelogin.CountDownHandler;
import passport.login.LoginManager2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PDV;
import psdk.view.PTV;
import psdk.view.PVCE;

public class MultiAccountSmsDialog extends DialogFragment implements CountDownHandler.CountDownListener {

    /**
     * True only after showSmsDialog, which has already sent a request.
     */
    private boolean loadedFlag = false;
    int actionType;
    private String phone;
    private String areaCode;
    /**
     * This dialog is the handler's listener, so it receives onCountdownTick and
     * onCountdownFinished. SmsSendCallback posts messages to the handler as well.
     */
    CountDownHandler countdownHandler = new CountDownHandler(this);
    private View rootView;
    private PTV resendButton;
    PVCE codeInput;
    PBActivity activity;

    final void dismissWithFinish() {
        // Finishing the activity as well means that closing the dialog abandons the whole page,
        // not only the dialog.
        dismiss();
        activity.finish();
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Unlike MultiAccountDialog, this sets the gravity only when a window exists.
            layoutParams.gravity = Gravity.CENTER;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new SmsDialogKeyListener(this));
    }
    
    final void requestSmsCode() {
        // This is the resend path: it passes no token and is not an initial request, so the resend
        // button is disabled while the request runs.
        sendVerifyRequest(this.activity, this, null, false);
    }

    final void onCodeEntered(String code) {
        // For any action type other than 30, the entered code is ignored.
        if (this.actionType == 30) {
            verifyLogin(this.areaCode, this.phone, code);
        }
    }
    
    @Override
    public void onCountdownFinished() {
        // Countdown messages can arrive after the dialog has been detached, and getString or the
        // views must not be touched then.
        if (!isAdded()) return;
        resendButton.setTextcolorLevel(4);
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String token = null;
        // Only request code 30008 with RESULT_OK is handled, which is the secure check started for
        // a non-initial request. The token is null when the intent is null.
        if (requestCode == 30008 && resultCode == Activity.RESULT_OK) {
            token = data != null ? data.getStringExtra("token") : null;
            sendVerifyRequest(this.activity, this, token, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a PBActivity.
        activity = (PBActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_layout_multi_account_dialog, container);
        setupWindow();
        bindViews(rootView);

        if (loadedFlag) {
            countdownHandler.sendEmptyMessage(1);
        } else {
            requestSmsCode();
        }
        return rootView;
    }

    private void bindViews(View view) {
        codeInput = view.findViewById(R.id.et_verify_code);
        resendButton = view.findViewById(R.id.tv_resend);
        ImageView closeButton = (PDV) view.findViewById(R.id.psdk_iv_cancel);
        TextView phoneTextview = view.findViewById(R.id.tv_phone);
        
        // Masks the phone number with " **** " and passes no area code.
        String phoneString = AccountFlowHelper.maskPhoneNumber(null, phone, " **** ");
        phoneTextview.setText(getString(R.string.psdk_sms_sended, phoneString));
        
        codeInput.setInputFinishListener(new SmsCodeInputListener(this));
        resendButton.setOnClickListener(new ResendClickListener(this));
        closeButton.setOnClickListener(new SmsCloseClickListener(this));
        // Shows the keyboard on the code input as soon as the views are bound.
        KeyboardUtils2.showSoftKeyboard(codeInput);
    }

    @Override
    public void onCountdownTick(int remainTime) {
        if (!isAdded()) return;
        resendButton.setTextcolorLevel(3);
        resendButton.setEnabled(false);
        resendButton.setText(getString(R.string.psdk_resend_count, remainTime));
    }

    private void sendVerifyRequest(PBActivity pbActivity, Fragment fragment,String token, boolean initialRequest) {
        // The initial request comes from showSmsDialog before any view exists, so resendButton is
        // not touched then.
        if (!initialRequest) {
            resendButton.setEnabled(false);
        }
        pbActivity.showLoginLoadingBar(pbActivity.getString(R.string.psdk_loading_wait));
        // The fragment passed on here is used as the target for a secure check. It is null on the
        // initial request.
        LoginManager2.getInstance().requestSmsCodeWithCallback(actionType, phone, areaCode, token,
                new SmsSendCallback(this, pbActivity, initialRequest, fragment));
    }
    
    public void showSmsDialog(int actionType, String phone, String areaCode, PBActivity pbActivity, String token) {
        loadedFlag = true;
        this.actionType = actionType;
        this.phone = phone;
        this.areaCode = areaCode;
        // Passes no fragment, because the dialog is not attached yet.
        sendVerifyRequest(pbActivity, null, token,true);
    }
    
    private void verifyLogin(String areaCode, String phone, String verifyCode) {
        // A new presenter is created for each verification and handed to the callback, so
        // loginByAuth later reuses the same presenter. The token comes from the account stored in
        // LoginFlow, which must be non-null.
        IMultiAccountContract.IPresenter presenter = new MultiAccountPresenter();
        presenter.verifyLogin(LoginFlow.get().getMultiAccount().token, verifyCode, areaCode, phone, new SmsVerifyCallback(this, presenter));
    }

    final void loginByAuth(IMultiAccountContract.IPresenter presenter, String token) {
        presenter.loginbyAuth(token, new LoginRequestCallback(this));
    }

}
