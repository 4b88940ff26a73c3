/*
 * Runs the second step of a bank-card payment. A six-digit password from the custom keyboard is
 * sent, with an MD5 signature, to the card-payment request. When the server answers with the risk
 * code, payByBankCard opens a dialog that asks for an SMS code and starts a resend countdown. Its
 * "next" button sends the payment again with the kept password, the stored smsKey and the typed
 * code. A second path, getSmsCode and then verifySmsCode, checks the card's validity and CVV2 and
 * pays through SMS verification. The methods share smsKey, smsCodeInput, passwordInput,
 * smsCodeButton and riskDialog, and they report results through the static listener in
 * WBankCardJumpUtil: 1 with the response data on success, 0 with null on back.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.timer.TimerTaskManager;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PayDeviceInfoUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IBankCardPayContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.iqiyi.finance.security.bankcard.models.WGetSmsModel;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.listeners.ISetPayPwdResultListener;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.common.models.WGetSmsCodeModel;
import app.sms.request.SmsCodeRequest;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡支付
 *
 */
public class WBankCardPayPresenter implements View.OnClickListener, IBankCardPayContract.IPresenter {

    private Activity activity;
    private IBankCardPayContract.IView view;
    /**
     * Holds the dialog built by showRiskDialog. dismissRiskDialog closes it before a new one is
     * shown, so at most one risk dialog is visible.
     */
    private PayDialog riskDialog;//风控弹窗
    /**
     * The button whose text the countdown rewrites. It is set by showRiskDialog or by a successful
     * getSmsCode, and it must be set before the first timer tick because updateResendCountdown
     * uses it without a null check.
     */
    private TextView smsCodeButton;
    /**
     * Sent as sms_key by both payment paths. It is filled from the server's risk or SMS response
     * and reset to "" when the risk dialog is closed from its warning icon.
     */
    private String smsKey = "";// 风控短信key
    /**
     * This field is non-null only after a risk dialog has been built. payByBankCard uses its
     * presence to decide that an SMS code is required.
     */
    private EditText smsCodeInput;// 风控短信验证码
    /**
     * Created fresh when the keyboard is created and filled digit by digit. It is kept so that the
     * risk dialog's "next" button can send the same password again.
     */
    private StringBuilder passwordInput;// 密码
    //是否是从plus返回
    private boolean fromPlus = false;

    public WBankCardPayPresenter(final Activity activity, final IBankCardPayContract.IView
            view) {
        this.activity = activity;
        this.view = view;

        // Registers this presenter with the view during construction, so the view can forward
        // clicks and calls from the start.
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        // Returns false here, while the card list presenter returns true for the same contract
        // method.
        return false;
    }

    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout container, final EditText keyboardEditText) {
        // The 6 passed here matches the six-character check in onKeyBoardDismiss. Each key press
        // edits passwordInput through processUserInput.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, keyboardEditText, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int id, Object keyWord) {
                WCustomKeyBoardUtils.processUserInput(container, passwordInput, id, keyWord);
            }

            @Override
            public void onKeyBoardCreated() {
                // Starts a new builder each time the keyboard is created, so a password typed
                // earlier is dropped and the digit cells are redrawn empty.
                passwordInput = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(container, passwordInput);
            }

            @Override
            public void onKeyBoardDismiss() {
                // Payment starts only when exactly six characters were entered. Closing the
                // keyboard with fewer does nothing and shows no message.
                if (passwordInput != null && passwordInput.length() == 6) {
                    PayPingbackHelper.sendPingback("20", "input_paycode_card2nd", null, "success");
                    payByBankCard(passwordInput.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.phoneTopBack) {
            PayPingbackHelper.sendPingback("20", this.view.getRpage(), null, "back");
            // Back reports result 0 with null data to the registered listener, if there is one,
            // before the view closes.
            if (WBankCardJumpUtil.iPayResultListener != null) {
                WBankCardJumpUtil.iPayResultListener.onResult(0, null);
            }
            this.view.doback();
        } else if (id == R.id.p_w_pay_by_bank_card_p2) {
            this.view.toBankCardListPage();
        } else if (id == R.id.p_w_pay_by_bank_card_forget) {
            WPwdJumpUtil.toPayPwdPages(activity, 1002);
            PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", null, "forget_paycode");
        } else if (id == R.id.set_pwd_btn) {
            // Opens the set-password pages and waits for the result. A failed result or an empty
            // password is ignored.
            WPwdJumpUtil.toPayPwdPages(activity, 1000, 3000);
            WPwdJumpUtil.setISetPayPwdResultListener(new ISetPayPwdResultListener() {
                @Override
                public void onResult(boolean isSuccess, String password) {
                    if (isSuccess && !TextUtils.isEmpty(password)) {
                        //从plus进入时直接回传成功结果并返回
                        if (fromPlus) {
                            dismissRiskDialog();
                            if (WBankCardJumpUtil.iPayResultListener != null) {
                                WBankCardJumpUtil.iPayResultListener.onResult(1, "");
                            }
                            WBankCardPayPresenter.this.view.doback();
                        } else {
                            // The new password is stored so that a later risk dialog's "next"
                            // button can send it again.
                            passwordInput = new StringBuilder(password);
                            payByBankCard(password);
                        }
                    }
                }
            });
            PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", null, "set_paycode");
        }
    }


    /**
     * Receives countdown ticks from TimerTaskManager on the main thread. A tick with what 4096
     * carries the remaining count in obj.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msgg) {
            super.handleMessage(msgg);
            // Ticks that arrive after the activity is gone or finishing are dropped, so no button
            // on a closed screen is updated.
            if (activity == null || activity.isFinishing() || msgg == null) {
                return;
            }
            switch (msgg.what) {
                case 4096:
                    // obj is turned into text and parsed. For example, obj 59 becomes "59", and 59
                    // is passed to updateResendCountdown.
                    if (!TextUtils.isEmpty(String.valueOf(msgg.obj))) {
                        updateResendCountdown(Integer.parseInt(String.valueOf(msgg.obj)));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getOfferAndGiftData() {

        Map<String, String> map = new HashMap<>();

        String cardId = view.getCardId();
        map.put("card_id", cardId);
        String uid = UserInfoTools.getUID();
        map.put("user_id", uid);
        String orderCode = view.getOrderCode();
        map.put("order_code", orderCode);
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        map.put("platform", platform);
        String authcookie = UserInfoTools.getUserAuthCookie();
        map.put("authcookie", authcookie);

        // The signature covers exactly the five entries in map, keyed by the auth cookie. The same
        // local values are passed to the request, so signed and sent values match.
        String sign = Md5Tools.md5Signature(map, authcookie);

        HttpRequest<WBankCardOfferAndGiftModel> request = BankCardRequests.queryOfferAndGift(cardId, uid,
                orderCode, platform, authcookie, sign);

        // Only an A00000 response updates the view. Other codes and network errors are only
        // logged, with no message for the user.
        request.sendRequest(new INetworkCallback<WBankCardOfferAndGiftModel>() {
            @Override
            public void onResponse(WBankCardOfferAndGiftModel response) {

                if (response != null && "A00000".equals(response
                        .code)) {

                    view.updateOfferAndGiftView(response);

                }
            }

            @Override
            public void onErrorResponse(final Exception exception) {
                DbLog.e(exception);
            }
        });


    }

    @Override
    public void getSmsCode(final TextView smsCodeButton) {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));

        } else {
            Map<String, String> map = new HashMap<>();
            map.put("card_id", view.getCardId());
            map.put("user_id", UserInfoTools.getUID());
            map.put("order_code", view.getOrderCode());
            map.put("card_validity", view.getValidity());
            map.put("card_cvv2", view.getCvv2());
            map.put("platform", CommonConstants.WalletPlatformCode.getP2Platform(activity));
            map.put("client_version", PayBaseInfoUtils.getClientVersion());
            map.put("authcookie", UserInfoTools.getUserAuthCookie());
            // The signature is computed before "sign" is added, so it does not cover itself.
            map.put("sign", Md5Tools.md5Signature(map, UserInfoTools.getUserAuthCookie()));

            HttpRequest<WGetSmsModel> request = BankCardRequests.secondCheckIdentity(map);
            request.sendRequest(new INetworkCallback<WGetSmsModel>() {
                @Override
                public void onResponse(WGetSmsModel response) {

                    if (response != null) {

                        if ("A00000".equals(response.code)) {

                            // The key and the button are stored only on success. A failed request
                            // leaves the button and the countdown untouched.
                            smsKey = response.smsKey;
                            WBankCardPayPresenter.this.smsCodeButton = smsCodeButton;
                            // Uses the same arguments as the other two countdown starts. At a
                            // count of zero, updateResendCountdown stops the timer.
                            TimerTaskManager.startTimer(1000, 1000,
                                    60, timerHandler);


                        } else {

                            view.showDataError(response.msg);
                        }
                    } else {
                        // A null response shows an empty error message, as network errors do.
                        view.showDataError("");
                    }

                }

                @Override
                public void onErrorResponse(final Exception exception) {
                    DbLog.e(exception);
                    view.showDataError("");
                }
            });

        }
    }

    @Override
    public void verifySmsCode() {

        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));

        } else {
            Map<String, String> map = new HashMap<>();

            String validity = view.getValidity();
            map.put("card_validity", validity);
            String cvv2 = view.getCvv2();
            map.put("card_cvv2", cvv2);
            String orderCode = view.getOrderCode();
            map.put("order_code", orderCode);
            map.put("user_id", UserInfoTools.getUID());
            String authcookie = UserInfoTools.getUserAuthCookie();
            map.put("authcookie", authcookie);
            String cardId = view.getCardId();
            map.put("card_id", cardId);
            // This is the key from an earlier successful getSmsCode. Without one it is "" or a
            // leftover risk key.
            map.put("sms_key", smsKey);
            String smsCode = view.getSmsCode();
            map.put("sms_code", smsCode);
            String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
            map.put("platform", platform);
            String clientVersion = PayBaseInfoUtils.getClientVersion();
            map.put("client_version", clientVersion);

            String sign = Md5Tools.md5Signature(map, UserInfoTools.getUserAuthCookie());
            map.put("sign", sign);
            HttpRequest<WVerifySmsModel> request = BankCardRequests.smsCardPay(map);

            request.sendRequest(new INetworkCallback<WVerifySmsModel>() {
                @Override
                public void onResponse(WVerifySmsModel response) {
                    if (response != null) {
                        if ("A00000".equals(response.code)) {

                            // On success, any risk dialog is closed, the response data is reported
                            // as result 1, and the screen closes. This method never shows loading
                            // itself but dismisses it here.
                            dismissRiskDialog();

                            if (WBankCardJumpUtil.iPayResultListener != null) {
                                WBankCardJumpUtil.iPayResultListener.onResult(1, response
                                        .jsonData);
                            }

                            view.doback();
                            view.dismissLoad();
                        } else {

                            view.showDataError(response.msg);
                        }

                    } else {
                        view.showDataError("");
                    }
                }


                @Override
                public void onErrorResponse(final Exception exception) {
                    DbLog.e(exception);
                    view.showDataError("");
                }
            });
        }

    }

    @Override
    public void setFromPlus(boolean fromPlus) {
        this.fromPlus = fromPlus;
    }

    /**
     * 获取银行卡支付结果
     */
    private void payByBankCard(final String password) {
        // When offline, only an error is shown and nothing is sent.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));

        } else {
            Map<String, String> params = new HashMap<>();
            String cardId = view.getCardId();
            params.put("card_id", cardId);
            String uid = UserInfoTools.getUID();
            params.put("uid", uid);
            params.put("password", password);
            String orderCode = view.getOrderCode();
            params.put("order_code", orderCode);
            params.put("sms_key", smsKey);
            // Once a risk dialog has been built, the code typed in it is sent. Otherwise sms_code
            // is empty.
            String smsCode = smsCodeInput != null ? smsCodeInput.getText().toString() : "";
            params.put("sms_code", smsCode);
            String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
            params.put("platform", platform);
            String authcookie = UserInfoTools.getUserAuthCookie();
            params.put("authcookie", authcookie);
            String dfp = PayBaseInfoUtils.getDfp();
            params.put("dfp", dfp);
            String appid = PayBaseInfoUtils.getAppId();
            params.put("appid", appid);
            String qyId = PayBaseInfoUtils.getQiyiId();
            params.put("qiyi_id", qyId);
            String deviceId = PayBaseInfoUtils.getQiyiId();
            params.put("device_id", deviceId);
            String clientVersion = PayBaseInfoUtils.getClientVersion();
            params.put("client_version", clientVersion);
            String clientCode = PayBaseInfoUtils.getClientCode();
            params.put("client_code", clientCode);
            // plugin_version is always the fixed text "unknown".
            String pluginVersion = "unknown";
            params.put("plugin_version", pluginVersion);
            String clientOsVersion = Build.VERSION.RELEASE;
            params.put("client_os_version", clientOsVersion);
            String androidId = PayDeviceInfoUtil.getAndroidId(activity);
            params.put("android_id", androidId);
            String imei = PayDeviceInfoUtil.getIMEI(activity);
            params.put("android_imei", imei);

            // Signs all 18 entries of params with the auth cookie and an extra true flag, unlike
            // the other signatures in this class. payByCard then receives the same values one by
            // one, plus the signature.
            String sign = Md5Tools.md5Signature(params, authcookie, true);

            // If a risk dialog exists but its code field is empty, a toast asks for the code and
            // no request is made.
            if (smsCodeInput != null && TextUtils.isEmpty(smsCode)) {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_input_msg_code));
            } else {

                // Loading is shown only when the request is actually sent. The risk branch
                // dismisses it, and the success branch leaves through doback.
                view.showLoading();

                HttpRequest<WBankCardPayModel> request = BankCardRequests.payByCard(cardId, uid,
                        password, orderCode, smsKey, smsCode, platform, authcookie,
                        dfp, appid, qyId, deviceId, clientVersion, clientCode,
                        pluginVersion, clientOsVersion, androidId, imei, sign);

                request.sendRequest(new INetworkCallback<WBankCardPayModel>() {
                    @Override
                    public void onResponse(WBankCardPayModel response) {
                        if (response != null) {
                            // There are three outcomes: A00000 finishes the payment, RISK00001
                            // asks for SMS verification, and any other code shows the server
                            // message.
                            if ("A00000".equals(response.code)) {

                                //支付结束
                                dismissRiskDialog();

                                if (WBankCardJumpUtil.iPayResultListener != null) {
                                    WBankCardJumpUtil.iPayResultListener.onResult(1, response
                                            .jsonData);
                                }

                                view.doback();

                            } else if ("RISK00001".equals(response.code)) {
                                // The key from the risk response is stored before the dialog
                                // opens. This lets the payment be sent again with it even if no
                                // new code is requested.
                                smsKey = response.sms_key;
                                dismissRiskDialog();
                                showRiskDialog(response);
                                view.dismissLoad();
                            } else {

                                view.showDataError(response.msg);

                            }
                        } else {
                            view.showDataError("");
                        }

                    }

                    @Override
                    public void onErrorResponse(final Exception exception) {
                        DbLog.e(exception);
                        view.showDataError("");
                    }
                });
            }
        }
    }


    /**
     * 显示风控提示
     */
    private void showRiskDialog(final WBankCardPayModel bankCardPayModel) {

        // Sends a page-view pingback with t 21 for pay_risk before the dialog is built.
        PayPingbackHelper.add("t", "21")
                .add("rpage", "pay_risk")
                .send();

        View view = LayoutInflater.from(activity).inflate(R.layout.p_w_risk_pop, null);
        // The inflated layout is wrapped in a PayDialog and shown at once, before its views are
        // wired.
        riskDialog = PayDialog.newInstance(this.activity, view);
        riskDialog.show();
        ((ImageView) view.findViewById(R.id.p_w_warning_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the icon clears smsCodeInput and smsKey, so the next payByBankCard
                // again sends empty SMS fields and needs no code.
                dismissRiskDialog();
                smsCodeInput = null;
                smsKey = "";
            }
        });
        ((TextView) view.findViewById(R.id.p_w_warning_content)).setText(bankCardPayModel.msg);
        ((TextView) view.findViewById(R.id.p_w_tel_tv)).setText(bankCardPayModel.mobile);
        // From now on payByBankCard requires a non-empty SMS code from this field.
        smsCodeInput = view.findViewById(R.id.p_w_msg_code);
        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Window window = riskDialog.getWindow();
                    if (null != window) {
                        // Clearing FLAG_ALT_FOCUSABLE_IM when the field gains focus lets the soft
                        // keyboard work with the dialog's input.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }


                }

            }
        });

        // The keyboard is opened 500 ms later, after the dialog has been laid out.
        smsCodeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseCoreUtil.showSoftKeyboard(activity);
            }
        }, 500);
        // The countdown now updates this dialog's button instead of any earlier one.
        smsCodeButton = view.findViewById(R.id.p_w_msg_action);
        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRiskSmsCode(bankCardPayModel);
            }
        });

        ((TextView) view.findViewById(R.id.p_w_msg_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPingbackHelper.add("t", "20")
                        .add("rpage", "input_paycode_card2nd")
                        .add("block", "pay_risk")
                        .add("rseat", "next")
                        .send();

                // payByBankCard reads smsCodeInput before the dialog is dismissed, and the field
                // reference stays set afterwards. The dialog closes even when no password is kept.
                if (!TextUtils.isEmpty(passwordInput)) {
                    payByBankCard(passwordInput.toString());
                }
                dismissRiskDialog();
            }
        });
        //第一次直接走定时器
        TimerTaskManager.startTimer(1000, 1000,
                60, timerHandler);


    }


    /**
     * 风控验证短信接口(风控)
     */
    private void requestRiskSmsCode(final WBankCardPayModel bankCardPayModel) {
        // Builds the SMS request from the risk response's template, mobile number and code length.
        Map<String, String> params = new HashMap<>();
        String uid = UserInfoTools.getUID();
        params.put("uid", uid);
        String template = bankCardPayModel.sms_template;
        params.put("sms_template", template);
        String mobile = bankCardPayModel.mobile;
        params.put("mobile", mobile);
        String codeLength = bankCardPayModel.sms_code_length;
        params.put("sms_code_length", codeLength);

        // This signature is keyed by a fixed string, not by the auth cookie.
        String sign = Md5Tools.md5Signature(params, "YOUR_SMS_SIGN_KEY");

        HttpRequest<WGetSmsCodeModel> request = SmsCodeRequest.buildSmsRequest(uid,
                template, mobile, codeLength, sign);
        request.sendRequest(new INetworkCallback<WGetSmsCodeModel>() {
            @Override
            public void onResponse(WGetSmsCodeModel response) {

                if (response != null) {
                    // Success here is SUC00000, not the A00000 used by the other requests. On
                    // success the new key replaces smsKey and the countdown restarts.
                    if ("SUC00000".equals(response.code)) {

                        smsKey = response.sms_key;
                        //发送短信成功后 开始倒计时
                        TimerTaskManager.startTimer(1000, 1000,
                                60, timerHandler);

                    } else {
                        view.showDataError(response.msg);
                    }
                } else {
                    view.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(final Exception exception) {
                DbLog.e(exception);
                view.showDataError("");
            }

        });
    }

    /**
     * 更新重发信息
     */
    private void updateResendCountdown(final int timeLeft) {

        // At zero the timer stops and the button is re-enabled with retry text. Otherwise the
        // button shows the count followed by the re-get text, for example 42 gives "42" plus that
        // text, and the button stays disabled.
        if (timeLeft == 0) {
            //如果倒计时为零  停止定时器
            TimerTaskManager.stopPeriodTimer();
            smsCodeButton.setEnabled(true);
            String text = activity.getString(R.string.p_w_re_try);
            smsCodeButton.setText(text);

        } else {

            String text = timeLeft + activity.getString(R.string.p_w_re_get);
            smsCodeButton.setText(text);
            // Disables the button only once, on the first tick that finds it enabled.
            if (smsCodeButton.isEnabled()) {
                smsCodeButton.setEnabled(false);
            }

        }
    }

    /**
     * 关闭弹框
     */
    private void dismissRiskDialog() {
        // Does nothing when no dialog was built or it is already hidden, so callers may invoke it
        // at any point.
        if (riskDialog != null && riskDialog.isShowing()) {
            riskDialog.dismiss();
        }

    }


}
