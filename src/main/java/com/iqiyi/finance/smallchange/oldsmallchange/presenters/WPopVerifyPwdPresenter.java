/*
 * Checks a six-digit payment password typed on a custom keyboard and submits it for either a
 * bank-card recharge or a balance withdrawal, chosen by view.getFromPage(). Closing the keyboard
 * with six characters calls submitPassword, which goes to submitRecharge (a signed call with plain
 * parameters) or submitWithdraw (an encrypted JSON call). When the server asks for SMS risk
 * verification, showRiskDialog stores the returned sms_key and opens a code dialog whose next
 * button calls submitPassword again, so the same password is resent with sms_key and the typed
 * code. passwordBuilder, smsKey, msgCodeEdit and the last response models are shared across these
 * calls, and requestSmsCode reads those models to ask for a new code.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.presenters;

import android.app.Activity;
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
import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.pay.listeners.ISetPayPwdResultListener;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IPopVerifyPwdContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.iqiyi.finance.smallchange.oldsmallchange.request.WBalanceRequestBuilder;
import com.iqiyi.finance.wrapper.common.models.WGetSmsCodeModel;
import app.sms.request.SmsCodeRequest;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.pay.finance.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验支付密码的 Presenter，用于零钱充值与提现。
 */
public class WPopVerifyPwdPresenter implements View.OnClickListener, IPopVerifyPwdContract.IPresenter {
    private Activity activity;
    private IPopVerifyPwdContract.IView view;
    // 保存用户通过密码键盘输入的密码
    private StringBuilder passwordBuilder;
    // 这里保存的是风险校验时输入的短信验证码
    private EditText msgCodeEdit;
    // 风控短信验证码对应的 sms_key
    private String smsKey = "";
    // 点击该按钮可以重新发送短信验证码
    private TextView msgActionView;
    /**
     * 银行卡充值校验密码的返回结果
     */
    private WBankCardPayModel bankCardPayModel;
    /**
     * 提现校验密码的返回结果
     */
    private WWithdrawVerifyPwdModel withdrawVerifyModel;
    /**
     * 风险管控的对话框
     */
    private PayDialog riskDialog;

    /**
     * The presenter registers itself on the view at construction, so the view must already be able
     * to accept setPresenter.
     */
    public WPopVerifyPwdPresenter(Activity activity, IPopVerifyPwdContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * The view wires its buttons to this listener, so every click ends up in onClick below.
     */
    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return false;
    }

    /**
     * 为密码输入框绑定自定义密码键盘
     */
    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout linearLayout, EditText editText) {
        // The length 6 passed here matches the six-character checks in onKeyBoardDismiss and
        // submitPassword.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, editText, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int keyCode, Object extral) {
                // Each key press edits passwordBuilder and refreshes the digit boxes inside
                // linearLayout.
                WCustomKeyBoardUtils.processUserInput(linearLayout, passwordBuilder, keyCode, extral);
            }

            @Override
            public void onKeyBoardCreated() {
                // 每次密码键盘展开时，都要清空之前的输入
                passwordBuilder = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(linearLayout, passwordBuilder);
            }

            @Override
            public void onKeyBoardDismiss() {
                // Submission happens only when the keyboard closes with exactly six characters;
                // the null check covers a dismiss before onKeyBoardCreated has created the
                // builder.
                if (passwordBuilder != null && passwordBuilder.length() == 6) {
                    submitPassword();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and forget-password clicks need no state; the set-password click also registers a
        // listener so the view can redraw with the result.
        if (id == R.id.phoneTopBack) {
            activity.onBackPressed();
        } else if (id == R.id.p_w_pay_by_bank_card_forget) {
            WPwdJumpUtil.toPayPwdPages(activity, 1002);
            PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", null, "forget_paycode");
        } else if (id == R.id.set_pwd_btn) {
            WPwdJumpUtil.toPayPwdPages(activity, 1000, 3000);
            WPwdJumpUtil.setISetPayPwdResultListener(new ISetPayPwdResultListener() {
                @Override
                public void onResult(boolean isSuccessful, String message) {
                    view.updateView(isSuccessful);
                }
            });
            PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", null, "set_paycode");
        }
    }

    /**
     * 提交校验密码
     */
    private void submitPassword() {
        // Without a network only a toast is shown and no request is built.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }

        // This check is repeated here because the risk dialog's next button calls submitPassword
        // directly, without going through onKeyBoardDismiss.
        if (passwordBuilder.toString().length() != 6) {
            view.showDataError(activity.getString(R.string.p_w_pwd_not_enough));
            return;
        }
        // Any from-page value other than these two does nothing.
        if ("from_recharge".equals(view.getFromPage())) {
            submitRecharge();
        } else if ("from_withdraw".equals(view.getFromPage())) {
            submitWithdraw();
        }
    }

    /**
     * 申请提取零钱，需要先校验用户密码
     */
    private void submitWithdraw() {
        //加密后的业务参数
        String businessParam = null;

        // Withdraw parameters are serialized to JSON and encrypted as a whole; if encryption
        // returns an empty string, no request is sent and a parameter error is shown.
        Map<String, String> tempRequestParamsMap = new HashMap<>();

        // 获取 authcookie
        String authCooKie = UserInfoTools.getUserAuthCookie();
        tempRequestParamsMap.put("authcookie", authCooKie);
        // 设备的 qiyi id
        String QYID = PayBaseInfoUtils.getQiyiId();

        tempRequestParamsMap.put("device_id", QYID);
        tempRequestParamsMap.put("version", "");

        //提现金额
        String withdrawAmt = view.getFee();
        tempRequestParamsMap.put("fee", withdrawAmt);

        //提现银行卡ID
        String withdrawBankCardId = view.getCardId();
        tempRequestParamsMap.put("card_id", withdrawBankCardId);
        tempRequestParamsMap.put("password", passwordBuilder.toString());
        tempRequestParamsMap.put("sms_key", smsKey);
        // sms_code is empty until the risk dialog has been shown, and again after the dialog is
        // closed with its close icon.
        tempRequestParamsMap.put("sms_code", msgCodeEdit != null ? msgCodeEdit.getText().toString() : "");
        tempRequestParamsMap.put("device_dfp", PayBaseInfoUtils.getDfp());
        businessParam = CryptoToolbox.encryptData(WJsonUtils.toJson(tempRequestParamsMap));
        if (!TextUtils.isEmpty(businessParam)) {
            // 申请提取零钱
            view.showLoading();
            WBalanceRequestBuilder.getWithdrawVerifyPwdReq(businessParam).sendRequest(new INetworkCallback<WWithdrawVerifyPwdModel>() {
                @Override
                public void onResponse(WWithdrawVerifyPwdModel withdrawVerify) {
                    handleWithdrawVerifyResult(withdrawVerify);
                }

                private void handleWithdrawVerifyResult(WWithdrawVerifyPwdModel withdrawVerify) {
                    view.dismissLoad();
                    // For withdrawals, a risk check arrives as code SUC00000 with ret 2, not as an
                    // error code.
                    if (withdrawVerify != null) {
                        // The response is kept so requestSmsCode can read sms_template, mobile and
                        // sms_code_length from it.
                        WPopVerifyPwdPresenter.this.withdrawVerifyModel = withdrawVerify;
                        if ("SUC00000".equals(withdrawVerify.code)) {
                            // 隐藏短信验证码的对话框
                            dismissRiskDialog();
                            if (withdrawVerify.ret == 2) {
                                // The new sms_key replaces the old one and is sent with the next
                                // submitPassword call.
                                smsKey = withdrawVerify.sms_key;
                                showRiskDialog(withdrawVerify.msg, withdrawVerify.mobile);
                            } else {
                                view.toResultPage(withdrawVerify);
                            }
                        } else {
                            view.showDataError(withdrawVerify.msg);
                        }
                    } else {
                        view.showDataError("");
                    }

                }

                @Override
                public void onErrorResponse(Exception exception) {
                    DbLog.e(exception);
                    view.showDataError("");
                }
            });
        } else {
            view.showDataError(activity.getString(R.string.p_w_req_param_error));
        }

    }

    /**
     * 从银行卡充值零钱，需要先校验支付密码
     */
    private void submitRecharge() {
        // The map is built only to compute the MD5 signature; the same values are passed one by
        // one to payByCard.
        Map<String, String> requestParamsMap = new HashMap<>();
        // 申请充值零钱的银行卡 id
        String cardId = view.getCardId();
        requestParamsMap.put("card_id", cardId);
        String orderCode = view.getOrderCode();
        requestParamsMap.put("order_code", orderCode);
        //[入参]用户输入的支付密码
        String inputPwd = passwordBuilder.toString();
        requestParamsMap.put("password", inputPwd);
        //[入参]登录用户的id
        String userId = UserInfoTools.getUID();
        requestParamsMap.put("uid", userId);
        // 短信验证码对应的 key
        String smsKey = this.smsKey;
        requestParamsMap.put("sms_key", smsKey);
        // 用户输入的短信验证码
        String msgCode = "";
        if (msgCodeEdit != null) {
            msgCode = msgCodeEdit.getText().toString();
        }
        requestParamsMap.put("sms_code", msgCode);
        // 获取 platform
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        requestParamsMap.put("platform", platform);
        // 获取 authcookie
        String authCookie = UserInfoTools.getUserAuthCookie();
        requestParamsMap.put("authcookie", authCookie);
        // 获取 dfp
        String dfp = PayBaseInfoUtils.getDfp();
        requestParamsMap.put("dfp", dfp);
        // 获取 appid
        String appId = PayBaseInfoUtils.getAppId();
        requestParamsMap.put("appid", appId);
        // 获取手机的 qiyi id
        String qyid = PayBaseInfoUtils.getQiyiId();
        requestParamsMap.put("qiyi_id", qyid);
        String deviceId = PayBaseInfoUtils.getQiyiId();
        requestParamsMap.put("device_id", deviceId);
        // 获取version
        String clientVersion = PayBaseInfoUtils.getClientVersion();
        requestParamsMap.put("client_version", clientVersion);
        String clientCode = PayBaseInfoUtils.getClientCode();
        requestParamsMap.put("client_code", clientCode);
        //插件版本
        String clientPlginVersion = "unknown";
        requestParamsMap.put("plugin_version", clientPlginVersion);
        //系统版本
        String osVersion = PayDeviceInfoUtil.getSystemVersion();
        requestParamsMap.put("client_os_version", osVersion);
        //手机android_ID
        String androidId = PayDeviceInfoUtil.getAndroidId(activity);
        requestParamsMap.put("android_id", androidId);
        //手机imei
        String imei = PayDeviceInfoUtil.getIMEI(activity);
        requestParamsMap.put("android_imei", imei);
        //签名参数
        String signatureParams = Md5Tools.md5Signature(requestParamsMap, authCookie, true);
        // The first submission has no dialog, so it goes out with empty sms_key and sms_code. Once
        // a RISK00001 reply has opened the dialog, tapping next with a blank code only shows a
        // toast.
        if (msgCodeEdit != null && TextUtils.isEmpty(msgCode)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_input_msg_code));
        } else {
            //显示加载动画
            view.showLoading();
            // 校验接口
            BankCardRequests.payByCard(cardId, userId, inputPwd, orderCode, smsKey, msgCode, platform, authCookie,
                    dfp, appId, qyid, deviceId, clientVersion, clientCode, clientPlginVersion, osVersion, androidId, imei, signatureParams).sendRequest(new INetworkCallback<WBankCardPayModel>() {
                @Override
                public void onResponse(WBankCardPayModel result) {
                    handleBankCardPayResult(result);
                }

                private void handleBankCardPayResult(WBankCardPayModel bankCardPay) {
                    view.dismissLoad();
                    if (bankCardPay != null) {
                        bankCardPayModel = bankCardPay;
                        // Recharge uses A00000 for success and RISK00001 for the SMS check, unlike
                        // the SUC00000/ret codes of the withdraw call.
                        if ("A00000".equals(bankCardPay.code)) {
                            // 隐藏短信验证码的对话框
                            dismissRiskDialog();
                            view.toResultPage(bankCardPay);
                        } else if ("RISK00001".equals(bankCardPay.code)) {
                            //弹出风控短信验证码
                            WPopVerifyPwdPresenter.this.smsKey = bankCardPay.sms_key;
                            dismissRiskDialog();
                            showRiskDialog(bankCardPay.msg, bankCardPay.mobile);
                        } else {
                            view.showDataError(bankCardPay.msg);
                        }
                    } else {
                        view.showDataError("");
                    }

                }

                @Override
                public void onErrorResponse(Exception exception) {
                    DbLog.e(exception);
                    view.showDataError("");
                }
            });
        }

    }

    /**
     * 需要风控短信验证时，弹出风控验证界面
     */
    private void showRiskDialog(String warnTips, String mobile) {
        // A pingback is sent each time the dialog opens, including reopenings after a
        // resubmission.
        PayPingbackHelper.add("t", "22").add("rpage", "risk_sms").send();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.p_w_risk_pop, null);
        // riskDialog always points at the most recently created dialog, which is the one
        // dismissRiskDialog closes.
        riskDialog = PayDialog.newInstance(activity, view);
        riskDialog.show();
        //x号，关闭界面
        ImageView closeIv = view.findViewById(R.id.p_w_warning_icon);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing msgCodeEdit and smsKey makes the next submission go without SMS data
                // and skips the empty-code check in submitRecharge.
                dismissRiskDialog();
                msgCodeEdit = null;
                smsKey = "";
            }
        });
        // 提示语
        TextView warting = view.findViewById(R.id.p_w_warning_content);
        warting.setText(warnTips);
        //短信验证码下挂手机
        TextView mobileTv = view.findViewById(R.id.p_w_tel_tv);
        mobileTv.setText(mobile);
        // 短信验证码输入框
        msgCodeEdit = view.findViewById(R.id.p_w_msg_code);
        // Clearing FLAG_ALT_FOCUSABLE_IM when the field gains focus lets the soft keyboard appear
        // for it inside the dialog window.
        msgCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Window window =riskDialog.getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
            }
        });
        // The soft keyboard is requested 500 ms after the dialog is shown.
        msgCodeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseCoreUtil.showSoftKeyboard(activity);
            }
        }, 500);

        //重新获取短信验证码
        msgActionView = view.findViewById(R.id.p_w_msg_action);
        msgActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        // 下一步按钮
        TextView msgNextView = view.findViewById(R.id.p_w_msg_next);
        // Next resends the stored password together with the current sms_key and the typed code.
        msgNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        // Resend stays disabled while the timer runs; updateCountdown enables it again when the
        // count reaches 0.
        msgActionView.setEnabled(false);
        msgActionView.setSelected(false);
        TimerTaskManager.startTimer(1000, 1000, 60, countdownHandler);
    }


    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // The response model is picked by from-page; it has been set by the call that opened the
        // risk dialog.
        Map<String, String> tempRequestParamsMap = new HashMap<String, String>();
        String userId = UserInfoTools.getUID();
        tempRequestParamsMap.put("uid", userId);

        String smsTemplate = "";
        String mobile = "";
        String sms_code_length = "";
        if ("from_recharge".equals(view.getFromPage())) {
            //短信模板参数
            smsTemplate = bankCardPayModel.sms_template;
            tempRequestParamsMap.put("sms_template", smsTemplate);

            //手机号码
            mobile = bankCardPayModel.mobile;
            tempRequestParamsMap.put("mobile", mobile);

            //短信验证码长度
            sms_code_length = bankCardPayModel.sms_code_length;
            tempRequestParamsMap.put("sms_code_length", sms_code_length);

        } else if ("from_withdraw".equals(view.getFromPage())) {
            //短信模板参数
            smsTemplate = withdrawVerifyModel.sms_template;
            tempRequestParamsMap.put("sms_template", smsTemplate);

            //手机号码
            mobile = withdrawVerifyModel.mobile;
            tempRequestParamsMap.put("mobile", mobile);

            //短信验证码长度
            sms_code_length = withdrawVerifyModel.sms_code_length;
            tempRequestParamsMap.put("sms_code_length", sms_code_length);
        }

        //签名参数
        String signValue = "YOUR_SMS_SIGN_KEY";
        // The signature is computed over the uid, template, mobile and length entries put into the
        // map above.
        String md5SignValue = Md5Tools.md5Signature(tempRequestParamsMap, signValue);

        //发送获取短信验证码请求
        SmsCodeRequest.buildSmsRequest(userId, smsTemplate, mobile, sms_code_length, md5SignValue).sendRequest(new INetworkCallback<WGetSmsCodeModel>() {
            @Override
            public void onResponse(WGetSmsCodeModel result) {
                handleSmsCodeResult(result);
            }

            private void handleSmsCodeResult(WGetSmsCodeModel getSmsCode) {
                if (getSmsCode != null) {
                    if ("SUC00000".equals(getSmsCode.code)) {
                        // A successful resend replaces smsKey, so the code the user types must
                        // belong to this latest request, and the resend countdown restarts.
                        smsKey = getSmsCode.sms_key;
                        msgActionView.setEnabled(false);
                        msgActionView.setSelected(false);
                        TimerTaskManager.startTimer(1000, 1000, 60, countdownHandler);
                    } else {
                        view.showDataError(getSmsCode.msg);
                    }
                } else {
                    view.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                DbLog.e(exception);
                view.showDataError("");
            }
        });


    }

    /**
     * 修改短信验证码View
     */
    private void updateCountdown(int time) {
        // A nonzero count is shown as the number followed by the re-get text, e.g. 45 becomes "45"
        // plus that string. At 0 the periodic timer is stopped and resend is enabled with the
        // retry text.
        if (time != 0) {
            String msg = time + activity.getString(R.string.p_w_re_get);
            msgActionView.setText(msg);
        } else {
            TimerTaskManager.stopPeriodTimer();
            msgActionView.setSelected(true);
            msgActionView.setEnabled(true);
            String msg = activity.getString(R.string.p_w_re_try);
            msgActionView.setText(msg);
        }
    }

    // 接收倒计时消息，刷新重新获取验证码按钮
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so it can update msgActionView directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity starts finishing are ignored.
            if (activity != null && !activity.isFinishing() && msg != null) {
                switch (msg.what) {
                    // Only messages with what 4096 are handled; their obj is parsed as an int and
                    // passed to updateCountdown.
                    case 4096:
                        if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                            updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                        }
                        break;
                    default:
                }
            }
        }
    };

    /**
     * 关闭短信验证码输入界面
     */
    private void dismissRiskDialog() {
        // riskDialog is null until showRiskDialog runs, and the isShowing check skips dialogs that
        // are already closed.
        if (riskDialog != null && riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
    }
}
