/*
 * Dialog that asks for an SMS code sent to a phone and submits it for an operation type taken from
 * its arguments or from show. There are two entry paths. With show, the SMS is requested first and
 * SmsCodeCallback shows the dialog only after success; smsRequested then makes onCreateDialog just
 * start the countdown. Otherwise onCreateDialog sends the request itself. A finished input goes to
 * submitCode, which calls the set or unbind API by type and hands the code to the listener, while
 * the countdown handler drives the resend link.
 */
package account.security.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import passport.app.base.res.PsdkStringRes;
import psdk.resource.StyleRes;
import app.account.ui.AccountFlowHelper;
import app.phonelogin.CountDownHandler;
import psdk.view.PTV;
import psdk.view.PVCE;

public class VerifyCodeDialog extends DialogFragment implements
        CountDownHandler.CountDownListener {
    private String phone;
    /**
     * 24 and 25 set, 52 unbinds, and 28 comes from device kicks; any other value makes submitCode
     * call no API.
     */
    int operationType;
    PVCE codeInput;
    private PTV resendView;
    VerifyCodeListener listener;
    PBActivity activity;
    /**
     * Receives message 1 or 2 from SmsCodeCallback and calls back into onCountdownTick and
     * onCountdownFinished.
     */
    CountDownHandler handler = new CountDownHandler(this);
    private boolean smsRequested = false;

    private ICallback<JSONObject> callback = new VerifyCodeCallback(this);

    final void sendSmsCode() {
        // false marks the request as coming from the open dialog: the resend link is disabled,
        // success only messages the handler, and secure detection returns to this dialog with
        // 9595.
        requestSmsCode(activity, this, null, false);
    }

    final void submitCode(String code) {
        if (operationType == 24 ||
                operationType == 25) {
            MdeviceApiNew.setMdevice(operationType, PassportUtils.getUserPhoneAreaCode(),
                    code, phone, callback);
            PassportLog.d("VerifyCodeDialog", "request setMdevice");
        } else if (operationType == 52) {
            MdeviceApiNew.unbindMdevice(operationType, PassportUtils.getUserPhoneAreaCode(),
                    code, phone, callback);
            PassportLog.d("VerifyCodeDialog", "request unbindMdevice");
        }
        // The listener gets the code for every type, so a kick retry sees it even though no API
        // call is made here for type 28.
        if (listener != null) {
            listener.onCodeVerified(code);
        }
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(4);
        resendView.setEnabled(true);
        resendView.setText(getString(PsdkStringRes.psdk_modify_pwd_emailsent_resend));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9595 returns from secure detection that started while the dialog was open, and the
        // returned token retries the SMS request.
        if (requestCode == 9595 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            requestSmsCode(activity, this, token, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PBActivity; any other context makes this cast throw.
        activity = (PBActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, StyleRes.psdk_Theme_dialog);
        View root = View.inflate(activity, LayoutRes.psdk_verify_code_dialog, null);
        dialog.setContentView(root);

        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            operationType = bundle.getInt("type");
        }

        if (operationType == 52) {
            PingbackSender.show("devmng-maincls-verpop");
        }

        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = CommonUtils2.dip2px(270.0f);
            layoutParams.gravity = Gravity.CENTER;
        }

        bindViews(root);
        // show already requested the code and the dialog appears only after that succeeds, so only
        // the countdown is started here.
        if (smsRequested) {
            handler.sendEmptyMessage(1);
        } else {
            sendSmsCode();
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void bindViews(View root) {
        codeInput = root.findViewById(IdRes.et_verify_code);
        resendView = root.findViewById(IdRes.tv_resend);
        TextView cancelView = root.findViewById(IdRes.tv_cancel);
        TextView phoneView = root.findViewById(IdRes.tv_phone);

        String formatPhone = AccountFlowHelper.maskPhoneNumber(null, phone, " **** ");
        phoneView.setText(getString(PsdkStringRes.psdk_sms_sended, formatPhone));

        codeInput.setInputFinishListener(new VerifyCodeInputListener(this));
        cancelView.setOnClickListener(new DismissClickListener(this));
        resendView.setOnClickListener(new ResendClickListener(this));
    }

    @Override
    public void onCountdownTick(int totalSeconds) {
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(3);
        resendView.setEnabled(false);
        resendView.setText(getString(PsdkStringRes.psdk_resend_count, totalSeconds));
    }

    private void requestSmsCode(PBActivity activity, Fragment fragment,
                                String token, boolean isFromDialog) {
        // A call from show can come before the dialog's views exist, so resendView is only touched
        // for requests made from the open dialog.
        if (!isFromDialog) {
            resendView.setEnabled(false);
        }
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.getSmsCode(operationType, phone, PassportUtils.getUserPhoneAreaCode(),
                token,new SmsCodeCallback(this, activity, isFromDialog, fragment));
    }

    public void show(int type, String phone, PBActivity activity, Fragment fragment, String token) {
        // Must be set before the dialog is added, so onCreateDialog knows the SMS has already been
        // requested.
        smsRequested = true;
        this.operationType = type;
        this.phone = phone;
        requestSmsCode(activity, fragment, token, true);
    }

    public void setListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    interface VerifyCodeListener {
        void onSuccess();
        void onCodeVerified(String code);
    }
}
