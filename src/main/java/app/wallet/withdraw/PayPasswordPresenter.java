/*
 * Drives the six-digit payment-password screen. bindInput attaches a custom keyboard whose
 * listener fills the password builder and calls submitPayment once six characters are in.
 * submitPayment merges the password, auth cookie, device id, nonce and timestamps into the view's
 * order JSON, encrypts it and sends it to PayResponseCallback. That callback and the dialog
 * listeners reach back into the package-private fields, showFrozenDialog and showErrorDialog. Only
 * one PayDialog is held in dialog, and each new dialog first dismisses the previous one.
 */
package app.wallet.withdraw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.security.crypto.CryptoToolbox;

import org.json.JSONObject;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.log.Logger2;
import app.pingback.PingbackSender;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import pay.pwd.util.PayPwdLauncher;
import wallet.contract.PwdInputPresenter;
import wallet.contract.PwdInputView;
import wallet.pay.request.WalletRequests;

public class PayPasswordPresenter implements PwdInputView, View.OnClickListener {
    /**
     * Replaced with an empty builder each time the keyboard is created; null until then.
     */
    StringBuilder password;
    Activity activity;
    PwdInputPresenter view;
    /**
     * The only dialog reference; each show method dismisses the old one before replacing it.
     */
    private PayDialog dialog;
    /**
     * Reset to 0 at the tenth tap, so it stays within 0 to 9 between toasts and taps 10, 20 and 30
     * each show one.
     */
    private int clickCount = 0;

    public PayPasswordPresenter(Activity activity, PwdInputPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Every tenth tap on the title shows the wallet version.
    private void countVersionTap() {
        clickCount++;
        if (clickCount == 10) {
            clickCount = 0;
            String v = activity.getString(StringIds.p_wallet_vern);
            String vc = activity.getString(StringIds.p_wallet_verc);
            ToastUtils2.showToast(activity, "v:" + v + "   vc:" + vc);
        }
    }

    /**
     * Back here asks for confirmation. OK cancels the payment through ConfirmCancelPayListener,
     * and Cancel only closes the dialog.
     */
    @Override
    public void resetInput() {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(activity.getString(StringIds.p_w_dialog_pay_cancel_msg));
        dialog.setPositiveBtnText(activity.getString(StringIds.p_ok), new ConfirmCancelPayListener(this));
        dialog.setNegativeBtnText(activity.getString(StringIds.p_cancel), new DismissDialogListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.phoneTopBack) {
            resetInput();

        } else if (v.getId() == ViewIds.p_w_order_pwdforget) {
            // 1002 is the same value both retrieve-password dialog listeners pass.
            PayPwdLauncher.startPayPwd(activity, 1002);

        } else if (v.getId() == ViewIds.phoneTitle) {
            countVersionTap();
        }
    }

    /**
     * Reached from the keyboard listener once six characters are entered. Without a network it
     * only shows a toast and starts no loading.
     */
    final void submitPayment() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }

        String params = buildPayParams();
        if (!TextUtils.isEmpty(params)) {
            view.showLoading();
            WalletRequests.balancePayRequest(params).sendRequest(new PayResponseCallback(this));
        } else {
            view.showError(activity.getString(StringIds.p_w_req_param_error));
        }
    }

    private String buildPayParams() {
        // getPayData must return a JSON object string. If parsing fails, json stays null, the
        // exception is logged and an empty string is returned, which submitPayment reports as a
        // parameter error. A failure after parsing leaves json non-null, so the partly filled
        // object is still encrypted.
        String orderInfo = view.getPayData();
        String payPwd = password.toString();
        String authCookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getUserId();

        JSONObject json = null;
        try {
            json = new JSONObject(orderInfo);
            json.put("pay_security_code", payPwd);
            json.put("authcookie", authCookie);
            json.put("device_id", deviceId);
            // nounce is one read of the millisecond clock as a string and timestamp a second read
            // as a number, so the two can differ slightly.
            json.put("nounce", String.valueOf(System.currentTimeMillis()));
            json.put("timestamp", System.currentTimeMillis());
            json.put("version", "1.0.0");
            // cversion is only added when an activity is set.
            if (activity != null) {
                json.put("cversion", PayBaseInfoUtils.getAppVersion());
            }
        } catch (Exception exception) {
            Logger2.logError(exception);
        }

        if (json != null) {
            return CryptoToolbox.encryptData(json.toString());
        }
        return "";
    }

    /**
     * Shown for an ACC00001 reply. The I-know button ends the payment through
     * PaycodeFrozenCloseListener, and the other button opens password retrieval. The block event
     * is sent after the dialog is shown.
     */
    final void showFrozenDialog(final String msg) {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(msg);
        dialog.setPositiveBtnText(activity.getString(StringIds.p_i_know), new PaycodeFrozenCloseListener(this));
        dialog.setNegativeBtnText(activity.getString(StringIds.p_w_retrieve_pwd), new RetrievePasswordListener(this));
        dialog.show();
        PingbackSender.sendBlockEvent("21", null, "paycode_frozen", null);
    }

    @Override
    public void bindInput(final LinearLayout keyboardLayout, final EditText inputEditText) {
        // The 6 matches the length PaymentKeyboardListener waits for before submitting, and the
        // listener gets the layout so it can redraw the input boxes.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, inputEditText, false, 6, new PaymentKeyboardListener(this, keyboardLayout));
    }

    /**
     * Shown for an ERR00004 reply. Re-input only closes the dialog, and the other button opens
     * password retrieval.
     */
    final void showErrorDialog(final String msg) {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(msg);
        dialog.setPositiveBtnText(activity.getString(StringIds.p_w_reinput), new ReinputDialogListener(this));
        dialog.setNegativeBtnText(activity.getString(StringIds.p_w_retrieve_pwd), new RetrievePasswordDialogListener(this));
        dialog.show();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    public boolean isBackInterceptable() {
        // Returns true, unlike the balance, recharge and withdraw presenters.
        return true;
    }
}
