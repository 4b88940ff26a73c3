/*
 * Drives a bank-card payment screen by building parameter maps from the view's card and order
 * fields, the user id and the auth cookie, signing each map with Md5Tools and sending it through
 * BankCardRequests. Each response goes to a small callback object that keeps a reference to this
 * presenter. showRiskDialog builds a second-step dialog whose SMS code field, resend button and
 * countdown handler are kept in the msgCode, sendCodeButton and handler fields. payWithPassword
 * reads msgCode, so it asks for an SMS code only once that dialog exists. The view gets this
 * object as its click listener through getOnClickListener, and onClick routes the page's buttons.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import java.util.HashMap;
import java.util.Map;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.timer.TimerScheduler;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.PayDeviceInfoUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.bankcard.contract.BankCardPayPresenter;
import app.bankcard.contract.BankCardPayView;
import app.bankcard.launch.BankCardRouter;
import app.bankcard.request.BankCardRequests;
import pay.pwd.util.PayPwdLauncher;
import app.platform.PlatformCodes;
import app.sms.request.SmsCodeRequest;

public class BankCardPayPresenterImpl implements BankCardPayPresenter, View.OnClickListener {
    /**
     * Written only through setInputReady.
     */
    boolean inputReady = false;
    /**
     * SMS code input of the risk dialog. It is null until showRiskDialog runs, and payWithPassword
     * uses that null to skip both the SMS code and its empty check.
     */
    EditText msgCode;
    TextView sendCodeButton;
    /**
     * Starts empty and is sent unchanged as sms_key by submitCardInfo and payWithPassword.
     */
    String smsKey = "";
    StringBuilder codeBuilder;
    /**
     * The risk dialog. dismissDialog and SoftInputFocusListener read it, so it must be set before
     * the SMS field can take focus.
     */
    PayDialog dialog;
    /**
     * Receives the TimerScheduler ticks started in showRiskDialog. Because it is bound to the main
     * looper, its work runs on the UI thread, where sendCodeButton may be touched.
     */
    Handler handler = new PayHandler(this, Looper.getMainLooper());
    Activity activity;
    BankCardPayView view;

    /**
     * The presenter registers itself with the view right away, so the view can call back as soon
     * as it is built.
     */
    public BankCardPayPresenterImpl(Activity activity, BankCardPayView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }


    /**
     * Five values (card, user, order, platform and cookie) are signed with the auth cookie as key.
     * The same values plus the sign are then passed one by one to queryOfferAndGift, so the map
     * serves only as the signing input. OfferAndGiftCallback handles the reply.
     */
    @Override
    public void sendPayRequest() {
        Map<String, String> signMap = new HashMap<>();
        String cardId = view.getCardId();
        signMap.put("card_id", cardId);
        String uid = UserInfoTools.getUID();
        signMap.put("user_id", uid);
        String orderCode = view.getOrderCode();
        signMap.put("order_code", orderCode);
        String platform = PlatformCodes.getChannelCode(activity);
        signMap.put("platform", platform);
        String authCookie = UserInfoTools.getUserAuthCookie();
        signMap.put("authcookie", authCookie);
        String sign = Md5Tools.md5Signature(signMap, authCookie);

        BankCardRequests.queryOfferAndGift(cardId, uid, orderCode, platform, authCookie, sign).
                sendRequest(new OfferAndGiftCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phoneTopBack) {
            PingbackSender.sendBlockEvent("20", view.getPageName(), null, "back");
            // The router callback is static and may be unset. When it is set, leaving through the
            // top back button reports result 0 with no data before the view closes.
            if (BankCardRouter.callback != null) {
                BankCardRouter.callback.onResult(0, null);
            }
            view.goBack();
        } else if (id == ViewIds.p_w_pay_by_bank_card_p2) {
            view.openCardListForResult();
        } else if (id == ViewIds.p_w_pay_by_bank_card_forget) {
            PayPwdLauncher.startPayPwd(activity, 1002);
            PingbackSender.sendBlockEvent("22", "input_paycode_card2nd", null, "forget_paycode");
        } else if (id == ViewIds.set_pwd_btn) {
            PayPwdLauncher.startPayPwdWithTitle(activity, 1000, 3000);
            // PayResultCallback is registered on the launcher right after the activity starts, so
            // the password-setting result returns to this presenter.
            PayPwdLauncher.setCallback(new PayResultCallback(this));
            PingbackSender.sendBlockEvent("22", "input_paycode_card2nd", null, "set_paycode");
        }
    }

    /**
     * Offline, the view gets the network error text and nothing is sent. Otherwise all ten fields,
     * including smsKey and the typed verify code, are signed with the auth cookie.
     * VerifySmsCallback handles the reply.
     */
    @Override
    public void submitCardInfo() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.onPayError(activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> signMap = new HashMap<>();
        signMap.put("card_validity", view.getValidity());
        signMap.put("card_cvv2", view.getSecurityCode());
        signMap.put("order_code", view.getOrderCode());
        signMap.put("user_id", UserInfoTools.getUID());
        signMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        signMap.put("card_id", view.getCardId());
        signMap.put("sms_key", smsKey);
        signMap.put("sms_code", view.getVerifyCode());
        signMap.put("platform", PlatformCodes.getChannelCode(activity));
        signMap.put("client_version", PayBaseInfoUtils.getAppVersion());

        String sign = Md5Tools.md5Signature(signMap, UserInfoTools.getUserAuthCookie());
        // The sign is added only after it is computed, so it is sent but is not part of its own
        // input.
        signMap.put("sign", sign);
        BankCardRequests.smsCardPay(signMap).sendRequest(new VerifySmsCallback(this));
    }

    /**
     * Does nothing when no dialog was made or it is already hidden.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the same offline guard as submitCardInfo. The button that started the request is handed
     * to GetSmsCallback, so the reply can act on that exact view.
     */
    @Override
    public void sendSmsCode(TextView messageButton) {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.onPayError(activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> map = new HashMap<>();
        String card_id = view.getCardId();
        map.put("card_id", card_id);
        String user_id = UserInfoTools.getUID();
        map.put("user_id", user_id);
        String order_code = view.getOrderCode();
        map.put("order_code", order_code);
        String card_validity = view.getValidity();
        map.put("card_validity", card_validity);
        String card_cvv2 = view.getSecurityCode();
        map.put("card_cvv2", card_cvv2);
        String platform = PlatformCodes.getChannelCode(activity);
        map.put("platform", platform);
        String version = PayBaseInfoUtils.getAppVersion();
        map.put("client_version", version);
        String authCookie = UserInfoTools.getUserAuthCookie();
        map.put("authcookie", authCookie);
        String sign = Md5Tools.md5Signature(map, authCookie);
        map.put("sign", sign);
        BankCardRequests.secondCheckIdentity(map).sendRequest(new GetSmsCallback(this, messageButton));
    }

    @Override
    public void setupKeyboard(LinearLayout container, EditText pwdInput) {
        // Limits the custom keyboard on pwdInput to 6 characters, and PasswordKeyboardListener
        // gets the digit-box container.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, pwdInput, false, 6, new PasswordKeyboardListener(this, container));
    }

    @Override
    public void setInputReady(boolean ready) {
        this.inputReady = ready;
    }

    /**
     * Builds the card payment request. Unlike the other maps here, the user id goes under "uid",
     * device and client details are added, and the sign uses the three-argument md5Signature. The
     * call order is: offline check, map and sign, SMS code check, then loading and send.
     */
    void payWithPassword(String password) {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.onPayError(activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> map = new HashMap<>();
        String cardId = view.getCardId();
        map.put("card_id", cardId);
        String userId = UserInfoTools.getUID();
        map.put("uid", userId);
        map.put("password", password);
        String orderCode = view.getOrderCode();
        map.put("order_code", orderCode);
        String smsKey = this.smsKey;
        map.put("sms_key", smsKey);
        // Without a risk dialog the SMS code is sent as an empty string.
        String smsCode = msgCode != null ? msgCode.getText().toString() : "";
        map.put("sms_code", smsCode);
        String platform = PlatformCodes.getChannelCode(activity);
        map.put("platform", platform);
        String authCookie = UserInfoTools.getUserAuthCookie();
        map.put("authcookie", authCookie);
        String dfp = PayBaseInfoUtils.getDfp();
        map.put("dfp", dfp);

        String appId = PayBaseInfoUtils.getUserAgent();
        map.put("appid", appId);
        String qiyiId = PayBaseInfoUtils.getUserId();
        map.put("qiyi_id", qiyiId);
        String deviceId = PayBaseInfoUtils.getUserId();
        map.put("device_id", deviceId);
        String clientVersion = PayBaseInfoUtils.getAppVersion();
        map.put("client_version", clientVersion);
        String clientCode = PayBaseInfoUtils.getClientType();
        map.put("client_code", clientCode);
        String pluginVersion = "unknown";
        map.put("plugin_version", pluginVersion);
        String clientOsVersion = PayDeviceInfoUtil.getSystemVersion();
        map.put("client_os_version", clientOsVersion);
        String androidId = PayDeviceInfoUtil.getAndroidId(activity);
        map.put("android_id", androidId);
        String imei = PayDeviceInfoUtil.getIMEI(activity);
        map.put("android_imei", imei);
        String sign = Md5Tools.md5Signature(map, authCookie, true);

        // An empty code matters only after the risk dialog has set msgCode. In that case the user
        // sees a toast, and nothing is shown as loading or sent.
        if (msgCode != null && TextUtils.isEmpty(smsCode)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_input_msg_code));
            return;
        }

        // Loading is shown only after every check passes, so an early return leaves the screen
        // usable.
        view.showLoading();
        BankCardRequests.payByCard(cardId, userId, password, orderCode, smsKey, smsCode, platform, authCookie, dfp,
                appId, qiyiId, deviceId, clientVersion, clientCode, pluginVersion, clientOsVersion, androidId, imei,
                sign).sendRequest(new BankCardPayCallback(this));
    }

    void showRiskDialog(WBankCardPayModel model) {
        // withParam returns a BasePingback. The cast to PayPingback is needed to call post and
        // depends on the object really being a PayPingback.
        BasePingback pingback = PingbackSender.withParam("t", "21");
        pingback.addParam("rpage", "pay_risk");
        ((PayPingback) pingback).post();
        // This local view hides the presenter's view field, so every findViewById below searches
        // the inflated risk layout.
        View view = LayoutInflater.from(activity).inflate(LayoutIds.p_w_risk_pop, null);
        dialog = PayDialog.newInstance(activity, view);

        // The dialog is shown before its views are wired, and the delayed keyboard task below runs
        // only after it is on screen.
        dialog.show();

        ImageView imageView = view.findViewById(ViewIds.p_w_warning_icon);
        imageView.setOnClickListener(new ClearClickListener(this));
        TextView textView = view.findViewById(ViewIds.p_w_warning_content);
        textView.setText(model.msg);
        TextView tel = view.findViewById(ViewIds.p_w_tel_tv);
        tel.setText(model.mobile);
        // Setting msgCode here makes the next payWithPassword call require and send the SMS code.
        msgCode = view.findViewById(ViewIds.p_w_msg_code);
        msgCode.setOnFocusChangeListener(new SoftInputFocusListener(this));
        // The 500 ms delay gives the dialog time to appear before ShowKeyboardTask asks for the
        // soft keyboard.
        msgCode.postDelayed(new ShowKeyboardTask(this), 500);
        sendCodeButton = view.findViewById(ViewIds.p_w_msg_action);
        // The resend button keeps the payment model so it can request a new code for the same
        // mobile and template.
        sendCodeButton.setOnClickListener(new PayCardClickListener(this, model));
        TextView payNext = view.findViewById(ViewIds.p_w_msg_next);
        payNext.setOnClickListener(new PayNextClickListener(this));
        // 60 second resend countdown, ticking every second
        TimerScheduler.start(1000, 1000, 60, handler);
    }

    /**
     * Signs uid, SMS template, mobile and code length taken from the payment model. Unlike the
     * other requests here, the key is a constant and not the user's auth cookie.
     * GetSmsCodeCallback2 handles the reply.
     */
    void sendRiskSms(WBankCardPayModel model) {
        Map<String, String> map = new HashMap<>();
        String uid = UserInfoTools.getUID();
        map.put("uid", uid);
        String sms_template = model.sms_template;
        map.put("sms_template", sms_template);
        String mobile = model.mobile;
        map.put("mobile", mobile);
        String sms_code_length = model.sms_code_length;
        map.put("sms_code_length", sms_code_length);
        String sign = Md5Tools.md5Signature(map, "YOUR_SMS_SIGN_KEY");
        SmsCodeRequest.buildSmsRequest(uid, sms_template, mobile, sms_code_length, sign).
                sendRequest(new GetSmsCodeCallback2(this));
    }

    /**
     * For any nonzero count the button text is the count plus the re-get text, for example 42
     * followed by that string, and the button is disabled. At 0 the timer is cancelled and the
     * button comes back enabled with the retry text. The enabled test skips repeated setEnabled
     * calls on later ticks.
     */
    void updateCountdown(int countDown) {
        if (countDown != 0) {
            String resend = countDown + activity.getString(StringIds.p_w_re_get);
            sendCodeButton.setText(resend);
            if (sendCodeButton.isEnabled()) {
                sendCodeButton.setEnabled(false);
            }
        } else {
            TimerScheduler.cancel();
            sendCodeButton.setEnabled(true);
            String text = activity.getString(StringIds.p_w_re_try);
            sendCodeButton.setText(text);
        }
    }

    /**
     * Returns false, unlike the other presenters in this package, which return true.
     */
    @Override
    public boolean isBackInterceptable() {
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
