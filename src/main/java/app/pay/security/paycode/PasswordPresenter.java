/*
 * Runs a pay-password check screen. bindInputs attaches a six-character custom keyboard whose
 * listener fills passwordBuilder and calls submitPassword. submitPassword sends the uid and
 * password as encrypted JSON to the check-password request, and PasswordVerifyCallback then calls
 * onVerifySuccess or shows an error. The activity is held weakly for strings and navigation, while
 * a plain context reference is kept for the keyboard.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.finance.security.bankcard.models.WVerifyPwdModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.pay.view.SmsInputView;
import app.pay.view.SmsPresenter;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import pay.pwd.util.PayPwdLauncher;
import wallet.lock.pingback.PingbackHelper;

public class PasswordPresenter implements SmsInputView, View.OnClickListener {
    protected ResultListener2 resultListener;
    /**
     * Shared with PasswordKeyboardListener, which creates it when the keyboard appears; it is null
     * until then.
     */
    StringBuilder passwordBuilder;
    private Context context;
    /**
     * A weak reference; each use checks it for null, and once it is cleared the network check is
     * skipped.
     */
    private WeakReference<Activity> activityRef;
    SmsPresenter view;

    public void setResultListener(ResultListener2 resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    /**
     * Must run only after passwordBuilder exists, because it reads that buffer directly.
     */
    private String buildPasswordParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoTools.getUID());
        params.put("wallet_pwd", passwordBuilder.toString());
        String payloadData = WJsonUtils.toJson(params);
        payloadData = CryptoToolbox.encryptData(payloadData);
        return payloadData;
    }

    public PasswordPresenter(Activity activity, SmsPresenter view) {
        this.view = view;
        this.context = activity;
        this.activityRef = new WeakReference<>(activity);
        view.setPresenter(this);
    }

    @Override
    public void bindInputs(LinearLayout numberKeyboard, EditText pwdEditText) {
        if (context == null) {
            return;
        }
        // The keyboard is set to 6 characters, the same length PasswordKeyboardListener requires
        // before submitting.
        WCustomKeyBoardUtils.setKeyBoradListener(context, pwdEditText, false, 6, new PasswordKeyboardListener(this, numberKeyboard));
    }

    public interface ResultListener2 {
        void onResult(boolean success);
    }

    final void submitPassword() {
        // If the activity is gone, the network check is skipped and the request is still
        // attempted.
        if (activityRef != null && activityRef.get() != null && !BaseCoreUtil.isNetAvailable(activityRef.get())) {
            view.showError(activityRef.get().getString(StringIds.p_network_error));
            return;
        }
        String params = buildPasswordParams();
        // An empty encrypted payload shows a parameter error instead, and only while the activity
        // is still reachable.
        if (!TextUtils.isEmpty(params)) {
            HttpRequest<WVerifyPwdModel> m = BankCardRequests.checkPassword(params);
            view.showLoading();
            m.sendRequest(new PasswordVerifyCallback(this));
        } else if (activityRef != null && activityRef.get() != null) {
            view.showError(activityRef.get().getString(StringIds.p_w_req_param_error));
        }
    }

    @Override
    public void setSmsCode(String text) {
        // Only reports the text through the pingback helper; nothing is stored.
        PingbackHelper.sendFcPingback(text, "input_pay_pass");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.phoneTopBack) {
            this.view.resetCountdown();
        } else if (id == ViewIds.p_w_pwd_forget_p3) {
            if (activityRef != null && activityRef.get() != null) {
                PayPwdLauncher.startPayPwdWithTitle(activityRef.get(), 1002, 3000);
            }
        }
    }

    /**
     * Called by PasswordVerifyCallback on the A00000 success code.
     */
    public void onVerifySuccess() {
        view.startCountdown();
        view.setButtonEnabled(true);
        view.resetCountdown();
    }
}
