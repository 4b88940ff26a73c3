/*
 * Drives the SMS-code step of bank card pay or bind. setOnKeyboardClickLisenter connects a six-key
 * custom keyboard that fills inputBuilder. Dismissing the keyboard with a full code calls
 * submitVerifyCode, which MD5-signs the fields with the auth cookie and sends signAndPay.
 * handleResult routes the reply: on a first failure it waits three seconds and queries the order
 * once, feeding that reply back into itself. A shared TimerTaskManager timer posts to
 * timerHandler, which rewrites countdownView until it becomes a resend button again. cacheKey is
 * shared by the resend and submit requests and is refreshed by each successful resend.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.timer.TimerTaskManager;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PayDeviceInfoUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifySmsCodeContract;
import com.iqiyi.finance.security.bankcard.models.WSmsCodeModel;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.dialog.WDialogUtils;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * desc:验证短信验证码
 */

public class WVerifySmsCodePresenter implements View.OnClickListener, IVerifySmsCodeContract.IPresenter {

    private Activity activity;
    private IVerifySmsCodeContract.IView view;
    /**
     * Starts as an empty string so that setCacheKey can call equals on it before any key arrives.
     * It is sent as cache_key by both the resend and the submit requests.
     */
    private String cacheKey = "";
    /**
     * Stays null until the keyboard is created; reset to empty on each keyboard creation.
     */
    private StringBuilder inputBuilder;
    /**
     * Set by startTimer; requestSmsCode and updateCountdown write to it, so startTimer has to run
     * before either of them.
     */
    private TextView countdownView;
    /**
     * Set on the first failed result and never reset, so each presenter queries the order at most
     * once.
     */
    private boolean queryRetried;
    /**
     * Holds the success dialog currently shown, so that a new one can dismiss it first.
     */
    private PayDialog payDialog;

    public WVerifySmsCodePresenter(Activity activity, IVerifySmsCodeContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return false;
    }

    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout layout, EditText editText) {
        // The keyboard is bound with a length of 6. Closing it submits only when exactly six
        // characters were typed; with five, nothing is sent.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, editText, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int keyIndex, Object object) {
                WCustomKeyBoardUtils.processUserInput(layout, inputBuilder, keyIndex, object);
            }

            @Override
            public void onKeyBoardCreated() {
                inputBuilder = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(layout, inputBuilder);
            }

            @Override
            public void onKeyBoardDismiss() {
                if (inputBuilder != null && inputBuilder.length() == 6) {
                    submitVerifyCode();
                }
            }
        });
    }

    @Override
    public void startTimer(TextView countdownView) {
        // The view is stored before the timer starts because timer messages call updateCountdown,
        // which writes to it. The view stays disabled until the countdown reaches zero.
        this.countdownView = countdownView;
        TimerTaskManager.startTimer(1000, 1000, 60, timerHandler);
        countdownView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The countdown text doubles as the resend button once updateCountdown re-enables it.
        if (id == R.id.phoneTopBack) {
            view.onDoBack();
        } else if (id == R.id.p_w_verify_msg_timer_tv) {
            requestSmsCode();
        }
    }

    @Override
    public void setCacheKey(String cacheKey) {
        if (!this.cacheKey.equals(cacheKey)) {
            this.cacheKey = cacheKey;
        }
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {

        // The pingback is sent before the network check, so it goes out even when offline.
        PayPingbackHelper.add("t", "20").add("rpage", "input_smscode")
                .add("rseat", "get_sms").send();

        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        // The map is used only to compute the signature. The same values are then passed one by
        // one to sendSms, so the map and the argument list have to be kept in step.
        Map<String, String> params = new HashMap<>();

        String authcookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authcookie);
        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);
        params.put("cache_key", cacheKey);
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);

        String sign = Md5Tools.md5Signature(params, authcookie);

        HttpRequest<WSmsCodeModel> request = BankCardRequests.sendSms(authcookie, orderCode, cacheKey, platform, sign);
        request.sendRequest(new INetworkCallback<WSmsCodeModel>() {
            @Override
            public void onResponse(WSmsCodeModel model) {
                if (model != null) {
                    // On success the countdown restarts, the resend view is disabled again, and
                    // the returned cache_key replaces the old one for the next submit.
                    if ("A00000".equals(model.code)) {
                        TimerTaskManager.startTimer(1000, 1000, 60, timerHandler);
                        countdownView.setSelected(false);
                        countdownView.setEnabled(false);
                        setCacheKey(model.cache_key);
                    } else {
                        view.showDataError(model.msg);
                    }
                } else {
                    // A null reply shows an error with an empty message.
                    view.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                view.showDataError("");
            }
        });
    }

    /**
     * 验证短信验证码
     */
    private void submitVerifyCode() {
        PayPingbackHelper.add("t", "20").add("rpage", "input_smscode").add("rseat", "finish").send();

        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        // Same signing pattern as requestSmsCode, with device and client fields added; every map
        // entry also appears as a positional argument to signAndPay.
        Map<String, String> params = new HashMap<>();

        String authcookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authcookie);
        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);
        params.put("cache_key", cacheKey);
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);
        String transSeq = view.getTransSeq();
        params.put("trans_seq", transSeq);
        String uid = view.getUid();
        params.put("uid", uid);
        String smsKey = view.getSmsKey();
        params.put("sms_key", smsKey);
        // Not null here, because the only caller is onKeyBoardDismiss, which checks it.
        String smsCode = inputBuilder.toString();
        params.put("sms_code", smsCode);
        String dfp = PayBaseInfoUtils.getDfp();
        params.put("dfp", dfp);
        String appId = PayBaseInfoUtils.getAppId();
        params.put("appid", appId);
        String qiyiId = PayBaseInfoUtils.getQiyiId();
        params.put("qiyi_id", qiyiId);
        String deviceId = PayBaseInfoUtils.getQiyiId();
        params.put("device_id", deviceId);
        String clientVersion = PayBaseInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);
        String clientCode = PayBaseInfoUtils.getClientCode();
        params.put("client_code", clientCode);
        // Plugin version is sent as the literal string "unknown".
        String pluginVersion = "unknown";
        params.put("plugin_version", pluginVersion);

        String clientOsVersion = android.os.Build.VERSION.RELEASE;
        params.put("client_os_version", clientOsVersion);

        String androidID = PayDeviceInfoUtil.getAndroidId(activity);
        params.put("android_id", androidID);

        String androidIMEI = PayDeviceInfoUtil.getIMEI(activity);
        params.put("android_imei", androidIMEI);

        String sign = Md5Tools.md5Signature(params, authcookie);

        HttpRequest<WVerifySmsCodeModel> request = BankCardRequests.signAndPay(
                authcookie, orderCode, cacheKey, platform, transSeq, uid, smsKey, smsCode, dfp,
                appId, qiyiId, deviceId, clientVersion, clientCode, pluginVersion, clientOsVersion,
                androidID, androidIMEI, sign);
        // Loading is shown just before sending. Only the two success codes in handleResult call
        // dismissLoad.
        view.showLoading();
        request.sendRequest(new INetworkCallback<WVerifySmsCodeModel>() {
            @Override
            public void onResponse(WVerifySmsCodeModel model) {
                handleResult(model);
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                view.showDataError("");
            }
        });
    }

    /**
     * 处理返回的结果（首次返回失败，只查询一次订单）
     */
    protected void handleResult(WVerifySmsCodeModel model) {
        // A00000 goes to handleVerifySuccess; CAR00006 shows a notice dialog with the server
        // message under the bind-success title; any other code goes to handleError. This method
        // also receives the queryOrder reply.
        if (model != null) {
            switch (model.code) {
                case "A00000":
                    view.dismissLoad();
                    handleVerifySuccess(model);
                    break;
                case "CAR00006"://绑卡成功
                    view.dismissLoad();
                    WDialogUtils.showSecurityNoticeDialog(activity, activity.getString(R.string.p_bind_card_success),
                            model.msg, "", "", R.color.p_color_e32024);
                    break;
                default:
                    handleError(model.msg);
                    break;
            }
        } else {
            view.showDataError("");
        }
    }

    /**
     * 验证失败，查询一次订单
     */
    private void handleError(String errorMsg) {
        // On the first failure the error is held back, and 3000 ms later the order is queried; its
        // reply comes back into handleResult. If that reply is not a success code, queryRetried is
        // already true, so its message is shown. For example, a failed signAndPay followed by a
        // query returning A00000 still ends on the success path.
        if (!queryRetried) {
            queryRetried = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrder();
                }
            }, 3000);
        } else {
            view.showDataError(errorMsg);
        }
    }

    /**
     * 查询订单
     */
    private void queryOrder() {
        // Unlike the other requests, this one uses the user_id key, and the whole map, sign
        // included, is handed to queryOrder.
        Map<String, String> params = new HashMap<>();
        String uid = view.getUid();
        params.put("user_id", uid);
        String clientVersion = PayBaseInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);
        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);

        String authcookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authcookie);
        String sign = Md5Tools.md5Signature(params, authcookie);
        // The sign is added after it is computed, so it is not part of its own input.
        params.put("sign", sign);

        HttpRequest<WVerifySmsCodeModel> request = BankCardRequests.queryOrder(params);
        request.sendRequest(new INetworkCallback<WVerifySmsCodeModel>() {
            @Override
            public void onResponse(WVerifySmsCodeModel model) {
                handleResult(model);
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                view.showDataError("");
            }
        });
    }

    // 倒计时文字提示
    private void updateCountdown(int seconds) {
        // A non-zero value shows the seconds followed by the re-get text; for 45, it shows "45"
        // and then that string. Zero stops the timer, re-enables and selects the view, and shows
        // the retry text.
        StringBuilder textBuilder;
        if (seconds != 0) {
            textBuilder = new StringBuilder();
            textBuilder.append(seconds).append(activity.getString(R.string.p_w_re_get));
            countdownView.setText(textBuilder.toString());
        } else {
            TimerTaskManager.stopPeriodTimer();
            countdownView.setSelected(true);
            countdownView.setEnabled(true);
            textBuilder = new StringBuilder();
            textBuilder.append(activity.getString(R.string.p_w_re_try));
            countdownView.setText(textBuilder.toString());
        }
    }

    private void handleVerifySuccess(WVerifySmsCodeModel model) {
        // The timer is stopped first so that no later tick rewrites the countdown after success.
        TimerTaskManager.stopPeriodTimer();
        //有密码直接成功，没密码跳转到设置密码界面
        if ("1".equals(model.has_pwd)) {
            PayPingbackHelper.add("rpage", "input_smscode").add("block", "success").send();

            String fromPage = view.getFromPage();
            //判断是绑卡还是支付
            if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
                showPaySuccessDialog(model);
            } else {
                showBindSuccessDialog();

            }
        } else {
            view.toSetPayPwdPage(model);
        }
    }

    /**
     * 验证成功弹窗
     */
    private void showBindSuccessDialog() {
        // Any earlier dialog is dismissed before the field is overwritten.
        dismissDialog();
        payDialog = PayDialog.newInstance(activity, null);
        payDialog.
                setMessageText(activity.getString(R.string.p_w_bind_success)).
                setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WUtitls.closeActivity(activity);
                    }
                }).show();
        PayPingbackHelper.sendPingback("21", null, "bind_success", null);
    }

    private void showPaySuccessDialog(final WVerifySmsCodeModel model) {
        dismissDialog();
        payDialog = PayDialog.newInstance(activity, null);
        payDialog.setMessageText(activity.getString(R.string.p_pay_success))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The static listener, if set, gets 1 and model.result before the list and
                        // pay broadcasts go out and this activity closes.
                        if (WBankCardJumpUtil.iPayResultListener != null) {
                            WBankCardJumpUtil.iPayResultListener.onResult(1, model.result);
                        }
                        //关闭绑卡列表页面与支付页面
                        Intent intent = new Intent("receiver_action_finish_list");
                        activity.sendBroadcast(intent);
                        Intent intentPay = new Intent("receiver_action_finish_pay");
                        activity.sendBroadcast(intentPay);
                        WUtitls.closeActivity(activity);
                    }
                }).show();
        PayPingbackHelper.sendPingback("21", null, "pay_success", null);
    }

    private void dismissDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Bound to the main looper so that countdown updates touch views on the UI thread. Messages
     * are dropped once the activity is null or finishing.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null || activity.isFinishing() || msg == null) {
                return;
            }
            switch (msg.what) {
                case 4096:
                    // msg.obj is read as whole seconds through its string form.
                    if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
