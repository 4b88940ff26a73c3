/*
 * Drives an SMS code confirmation page. The view supplies order, user and SMS-key values and the
 * custom keyboard fills smsCode. submitSmsCode sends these with device details in a signed request
 * handled by VerifySmsCodeCallback. A tap on the timer label requests a new SMS with the current
 * cacheKey, and the label counts down through timerHandler and updateCountdown. handleVerifyResult
 * sends a success to a bind or pay dialog or back to the view. A first failure posts a delayed
 * CountdownRunnable, and later ones show the error.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.velreren.net.adapter.HttpRequest;

import app.bankcard.contract.SmsCodePresenterContract;
import app.bankcard.contract.VerifySmsCodeView;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.pay.dialog.NoticeDialog;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import app.platform.PlatformCodes;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.timer.TimerScheduler;
import app.ui.ids.BankCardColors;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.PayDeviceInfoUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.util.HashMap;

//短信验证码确认页面
public class SmsCodePresenter implements SmsCodePresenterContract, View.OnClickListener{
    VerifySmsCodeView view;
    /**
     * Built on the main looper in the constructor and given to TimerScheduler by startCountdown.
     */
    Handler timerHandler;
    Activity activity;
    /**
     * Set only by startCountdown, and updateCountdown writes to it, so startCountdown must run
     * before any countdown update arrives.
     */
    TextView timerText;
    /**
     * Must be non-null before submitSmsCode, which reads it with toString.
     */
    StringBuilder smsCode;
    /**
     * Starts empty. It is sent as cache_key with both the SMS request and the submit request, and
     * setCacheKey changes it.
     */
    private String cacheKey;
    /**
     * Holds at most one dialog. Each success dialog first dismisses the one stored here.
     */
    private PayDialog dialog;
    /**
     * Turns true on the first failed verify reply and is never reset in this class, so only one
     * delayed run is ever posted.
     */
    private boolean retried;

    public SmsCodePresenter(Activity activity, VerifySmsCodeView view) {
        cacheKey = "";
        timerHandler = new ErrorMessageHandler(this, Looper.getMainLooper());
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back goes to the view's own handler, the timer label asks for a new SMS, and any other
        // id is ignored.
        if (id == ViewIds.phoneTopBack) {
            view.onBackClicked();
        } else if (id == ViewIds.p_w_verify_msg_timer_tv) {
            requestSms();
        }
    }

    /**
     * Replaces any open dialog with a pay-success dialog whose OK button gets a
     * SuccessDialogListener holding the verify reply, then sends the pay_success pingback.
     */
    private void showPaySuccess(WVerifySmsCodeModel model) {
        this.dismissDialog();

        this.dialog = PayDialog.newInstance(this.activity, null);
        this.dialog.setMessage(this.activity.getString(StringIds.p_pay_success));
        this.dialog.setPositiveBtnText(this.activity.getString(StringIds.p_ok), new SuccessDialogListener(this, model));
        this.dialog.show();
        PingbackSender.sendBlockEvent("21", (String)null, "pay_success", (String)null);

    }

    private void requestSms() {
        PingbackSender.withParam("t", "20").addParam("rpage", "input_smscode").addParam("rseat", "get_sms").post();
        // The pingback above is sent even when there is no network and no SMS is requested.
        if (!BaseCoreUtil.isNetAvailable((Context)this.activity)) {
            this.view.showError(this.activity.getString(StringIds.p_network_error));
        } else {
            HashMap params = new HashMap();
            String authCookie = UserInfoTools.getUserAuthCookie();
            params.put("authcookie", authCookie);
            String orderCode = this.view.getOrderCode();
            params.put("order_code", orderCode);
            // The sign covers authcookie, order_code, cache_key and platform, the same four values
            // passed to sendSms, and is keyed by the auth cookie.
            String cacheKey = this.cacheKey;
            params.put("cache_key", cacheKey);
            String platform = PlatformCodes.getChannelCode(this.activity);
            params.put("platform", platform);
            BankCardRequests.sendSms(authCookie, orderCode, cacheKey, platform, Md5Tools.md5Signature(params, authCookie)).sendRequest(new SendSmsCodeCallback(this));
        }
    }

    /**
     * Queries the order with the view's uid and order code. The sign is computed last, over the
     * five params before it, and the reply goes to VerifySmsRetryCallback.
     */
    final void requestBankInfo() {
        HashMap params = new HashMap();
        params.put("user_id", this.view.getUid());
        params.put("client_version", PayBaseInfoUtils.getAppVersion());
        params.put("order_code", this.view.getOrderCode());
        params.put("platform", PlatformCodes.getChannelCode(this.activity));
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        params.put("sign", Md5Tools.md5Signature(params, authCookie));
        BankCardRequests.queryOrder(params).sendRequest(new VerifySmsRetryCallback(this));
    }

    private void dismissDialog() {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    final void submitSmsCode() {
        PingbackSender.withParam("t", "20").addParam("rpage", "input_smscode").addParam("rseat", "finish").post();
        // With no network, the pingback is still sent but the error is shown and nothing else
        // happens.
        if (!BaseCoreUtil.isNetAvailable((Context)this.activity)) {
            this.view.showError(this.activity.getString(StringIds.p_network_error));
        } else {
            HashMap params = new HashMap();
            String authCookie = UserInfoTools.getUserAuthCookie();
            params.put("authcookie", authCookie);
            String orderCode = this.view.getOrderCode();
            params.put("order_code", orderCode);
            String cacheKey = this.cacheKey;
            params.put("cache_key", cacheKey);
            String platform = PlatformCodes.getChannelCode(this.activity);
            params.put("platform", platform);
            String transSeq = this.view.getTransSeq();
            params.put("trans_seq", transSeq);
            String uid = this.view.getUid();
            params.put("uid", uid);
            String smsKey = this.view.getSmsKey();
            params.put("sms_key", smsKey);
            String smsCode = this.smsCode.toString();
            params.put("sms_code", smsCode);
            String dfp = PayBaseInfoUtils.getDfp();
            params.put("dfp", dfp);
            String appid = PayBaseInfoUtils.getUserAgent();
            params.put("appid", appid);
            String qiyiId = PayBaseInfoUtils.getUserId();
            params.put("qiyi_id", qiyiId);
            String deviceId = PayBaseInfoUtils.getUserId();
            params.put("device_id", deviceId);
            String clientVersion = PayBaseInfoUtils.getAppVersion();
            params.put("client_version", clientVersion);
            String clientCode = PayBaseInfoUtils.getClientType();
            params.put("client_code", clientCode);
            // plugin_version is always the literal unknown, and it is included in both the map and
            // the signed request.
            String pluginVersion = "unknown";
            params.put("plugin_version", pluginVersion);
            String clientOsVersion = PayDeviceInfoUtil.getSystemVersion();
            params.put("client_os_version", clientOsVersion);
            String androidId = PayDeviceInfoUtil.getAndroidId(this.activity);
            params.put("android_id", androidId);
            String androidImei = PayDeviceInfoUtil.getIMEI(this.activity);
            params.put("android_imei", androidImei);
            // The sign is computed over all eighteen params in the map. The same values are passed
            // to signAndPay in the same order, with the sign last, so any new field must go into
            // both the map and the argument list.
            String sign = Md5Tools.md5Signature(params, authCookie);
            HttpRequest<WVerifySmsCodeModel> request = BankCardRequests.signAndPay(authCookie, orderCode, cacheKey, platform, transSeq, uid, smsKey, smsCode, dfp, appid, qiyiId, deviceId,
                    clientVersion, clientCode, pluginVersion, clientOsVersion, androidId, androidImei, sign);
            // Loading is shown before the request goes out. handleVerifyResult hides progress only
            // for the two known codes.
            this.view.showLoading();
            request.sendRequest(new VerifySmsCodeCallback(this));
        }
    }

    @Override
    public void setCacheKey(String cacheKey) {
        // The key is replaced only when it differs from the current one by equals.
        if(!this.cacheKey.equals(cacheKey)) {
            this.cacheKey = cacheKey;
        }

    }

    /**
     * Uses the same pattern as showPaySuccess, but with bind-success text, an ExitDialogListener
     * on OK and the bind_success pingback.
     */
    private void showBindSuccess() {
        this.dismissDialog();
        this.dialog = PayDialog.newInstance(this.activity, null);
        this.dialog.setMessage(this.activity.getString(StringIds.p_w_bind_success));
        this.dialog.setPositiveBtnText(this.activity.getString(StringIds.p_ok), new ExitDialogListener(this));
        this.dialog.show();
        PingbackSender.sendBlockEvent("21", (String)null, "bind_success", (String)null);
    }

    @Override
    public void setupKeyboard(LinearLayout codeLayout, EditText codeInput) {
        // Key events go to a PinKeyboardListener bound to this presenter and codeLayout, with
        // false and 6 passed as given.
        WCustomKeyBoardUtils.setKeyBoradListener(this.activity, codeInput, false, 6, new PinKeyboardListener(this, codeLayout));
    }

    @Override
    public void startCountdown(TextView countdown) {
        // Keeps the label for updateCountdown and disables it, so it cannot request another SMS
        // until the count reaches zero.
        this.timerText = countdown;
        TimerScheduler.start(1000, 1000, 60, this.timerHandler);
        countdown.setEnabled(false);
    }

    protected void handleVerifyResult(WVerifySmsCodeModel model) {
        if(model == null) {
            // A null reply shows an empty error and leaves progress and the retry flag as they
            // are.
            this.view.showError("");
        } else {
            byte codeIndex = -1;
            // The hash switch only narrows the choice, and each case confirms with equals, so any
            // other code falls through to index -1. A00000 gives 0 and CAR00006 gives 1.
            switch (model.code.hashCode()) {
                case 755769602:
                    if (model.code.equals("CAR00006")) {
                        codeIndex = 1;
                    }
                    break;
                case 1906701455:
                    if (model.code.equals("A00000")) {
                        codeIndex = 0;
                    }
                    break;
                default:
                    break;
            }

            switch (codeIndex) {
                case 0:
                    this.view.hideProgress();
                    this.handleSuccess(model);
                    break;
                case 1:
                    this.view.hideProgress();
                    // CAR00006 shows a notice titled with the bind-card-success text and the
                    // reply's msg, in the red card color.
                    NoticeDialog.show(this.activity, this.activity.getString(StringIds.p_bind_card_success), model.msg, "", "", BankCardColors.p_color_e32024);
                    break;
                default:
                    // Every other code goes to handleError without hiding progress.
                    this.handleError(model.msg);
            }

        }
    }

    private void handleError(String msg) {
        // On the first failure it posts a CountdownRunnable 3000 ms later on the current thread's
        // looper and shows nothing. Every later failure shows msg directly.
        if(!this.retried) {
            this.retried = true;
            (new Handler()).postDelayed(new CountdownRunnable(this), 3000L);
        } else {
            this.view.showError(msg);
        }

    }

    private void handleSuccess(WVerifySmsCodeModel model) {
        // The countdown stops on every success, whichever branch follows.
        TimerScheduler.cancel();
        // For has_pwd "1", an empty source or from_bank_card_pay gives the pay-success dialog; any
        // other source, such as from_my_bank_card, gives the bind-success dialog. Any other
        // has_pwd hands the reply to the view's onSmsSent.
        if("1".equals(model.has_pwd)) {
            PingbackSender.withParam("rpage", "input_smscode").addParam("block", "success").post();
            String source = this.view.getFromPage();
            if(!TextUtils.isEmpty(source) && !"from_bank_card_pay".equals(source)) {
                this.showBindSuccess();
            } else {
                this.showPaySuccess(model);
            }
        } else {
            this.view.onSmsSent(model);
        }

    }

    void updateCountdown(int second) {
        String text;
        // A nonzero value shows, for example, 42 followed by the re-get text. Zero cancels the
        // timer, then re-enables and selects the label with the retry text.
        if(second != 0) {
            text = second + this.activity.getString(StringIds.p_w_re_get);
            this.timerText.setText(text);
        } else {
            TimerScheduler.cancel();
            this.timerText.setSelected(true);
            this.timerText.setEnabled(true);
            text = this.activity.getString(StringIds.p_w_re_try);
            this.timerText.setText(text);
        }

    }

    @Override
    public boolean isBackInterceptable() {
        // This page never intercepts the back press.
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
