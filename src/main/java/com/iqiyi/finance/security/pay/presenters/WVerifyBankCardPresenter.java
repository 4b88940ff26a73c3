/*
 * Drives a bank-card verification screen: it loads card info, requests an SMS code for the card
 * the user entered, and submits that code, handing each result to the view. Clicks from the view
 * come through onClick, which picks one of these steps. The SMS request stores the returned key in
 * smsKey, and submitVerifyCode later sends that key, so a code must have been requested
 * successfully before the submit has a key to send. A main-looper Handler receives timer messages
 * and drives the resend button's countdown text and enabled state.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.timer.TimerTaskManager;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IVerifyBankCardContract;
import com.iqiyi.finance.security.pay.models.WGetMsgCodeModel;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.finance.security.pay.request.WPwdRequetBuilder;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WVerifyBankCardPresenter implements View.OnClickListener, IVerifyBankCardContract.IPresenter {
    private Activity activity;
    /**
     * Fetched from the view on the first successful SMS request and reused after that;
     * updateCountdown and the timer path read it without fetching it again.
     */
    private TextView countdownView;
    /**
     * Key from the most recent successful SMS request; it is null until the first success, and
     * each later success overwrites it.
     */
    private String smsKey;
    private IVerifyBankCardContract.IView view;

    public WVerifyBankCardPresenter(Activity activity, IVerifyBankCardContract.IView view) {
        this.activity = activity;
        this.view = view;
        // The presenter registers itself before the constructor returns, so the view can call back
        // into it as soon as it exists.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void getData() {
        // Offline, no request is built. The error goes through the view here, while the click
        // paths below show a toast instead.
        if (!BaseCoreUtil.isNetAvailable(this.activity)) {
            this.view.showDataError(this.activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("user_id", UserInfoTools.getUID());
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("version", "1.0.0");
        // The whole parameter map is serialized to JSON, then encrypted as one string, and that
        // string is what the request builder receives.
        WPwdRequetBuilder.getVerifyBankCardInfoReq(CryptoToolbox.encryptData(WJsonUtils.toJson(params))).sendRequest(new INetworkCallback<WVerifyBankCardModel>() {

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onResponse(WVerifyBankCardModel response) {
                if (response != null) {
                    // Only "SUC00000" counts as success. Any other code shows the server's msg,
                    // and a null response shows the generic load-error text.
                    if ("SUC00000".equals(response.code)) {
                        WVerifyBankCardPresenter.this.view.updateView(response);
                    } else {
                        WVerifyBankCardPresenter.this.view.showDataError(response.msg);
                    }
                } else {
                    WVerifyBankCardPresenter.this.view.showDataError(WVerifyBankCardPresenter.this.activity.getString(R.string.p_getdata_error));
                }
            }

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                WVerifyBankCardPresenter.this.view.showDataError(WVerifyBankCardPresenter.this.activity.getString(R.string.p_getdata_error));
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Routes by view id; clicks on any id not listed here are ignored.
        int viewId = v.getId();
        if (viewId == R.id.phoneRightTxt) {
            this.view.showCancelDialog();
        } else if (viewId == R.id.p_w_bank_card_layout) {
            this.view.toBankCardListPage();
        } else if (viewId == R.id.p_w_get_msg_code_tv) {
            sendMsgCode();
        } else if (viewId == R.id.p_w_next_btn) {
            submitVerifyCode();
        }
    }

    private void sendMsgCode() {
        if (!BaseCoreUtil.isNetAvailable(this.activity)) {
            PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("user_id", UserInfoTools.getUID());
        // All card fields are read from the view at tap time, so the request carries whatever is
        // entered at that moment.
        params.put("user_card_id", this.view.getUserCardId());
        params.put("card_num", this.view.getCardNum());
        params.put("card_id", this.view.getCardId());
        params.put("real_name", this.view.getRealName());
        params.put("user_mobile", this.view.getUserMobile());
        params.put("card_validity", this.view.getCardValidity());
        params.put("card_cvv2", this.view.getCardCvv2());
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("version", "1.0.0");
        WPwdRequetBuilder.getMsgCodeReq(CryptoToolbox.encryptData(WJsonUtils.toJson(params))).sendRequest(new INetworkCallback<WGetMsgCodeModel>() {

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onResponse(WGetMsgCodeModel response) {
                if (response != null) {
                    if ("SUC00000".equals(response.code)) {
                        // The key is stored before the timer starts, so a later submitVerifyCode
                        // sends this key rather than an older one.
                        WVerifyBankCardPresenter.this.smsKey = response.sms_key;
                        if (WVerifyBankCardPresenter.this.countdownView == null) {
                            WVerifyBankCardPresenter wVerifyBankCardPresenter = WVerifyBankCardPresenter.this;
                            wVerifyBankCardPresenter.countdownView = wVerifyBankCardPresenter.view.getTimerTv();
                        }
                        // The timer posts to timerHandler, whose messages carry the remaining
                        // count that updateCountdown shows.
                        TimerTaskManager.startTimer(1000, 1000, 60, WVerifyBankCardPresenter.this.timerHandler);
                        // Disabled while the countdown runs, which blocks a second request.
                        // updateCountdown enables it again when the count reaches zero.
                        WVerifyBankCardPresenter.this.countdownView.setEnabled(false);
                        return;
                    }
                    PayToast.showCustomToast(WVerifyBankCardPresenter.this.activity, response.msg);
                    return;
                }
                PayToast.showCustomToast(WVerifyBankCardPresenter.this.activity, WVerifyBankCardPresenter.this.activity.getString(R.string.p_getdata_error));
            }

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                PayToast.showCustomToast(WVerifyBankCardPresenter.this.activity, WVerifyBankCardPresenter.this.activity.getString(R.string.p_getdata_error));
            }
        });
    }

    private void submitVerifyCode() {
        if (!BaseCoreUtil.isNetAvailable(this.activity)) {
            PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_network_error));
            return;
        }
        // The request takes smsKey as it stands, which is null if no SMS request has succeeded
        // yet, plus the code and mobile number as currently entered.
        HttpRequest<WVerifyMsgCodeModel> request = WPwdRequetBuilder.getVerifyMsgCodeReq(UserInfoTools.getUID(), this.view.getUserCardId(), this.smsKey, this.view.getSmsCode(), this.view.getUserMobile(), PayBaseInfoUtils.getQiyiId(), "1.0.0");
        // Loading starts only after the request is built. Every callback branch dismisses it:
        // success, error code, null response and exception.
        this.view.showLoading();
        request.sendRequest(new INetworkCallback<WVerifyMsgCodeModel>() {

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onResponse(WVerifyMsgCodeModel response) {
                if (response != null) {
                    if ("SUC00000".equals(response.code)) {
                        WVerifyBankCardPresenter.this.view.toSetPwdPage(response);
                    } else {
                        PayToast.showCustomToast(WVerifyBankCardPresenter.this.activity, response.msg);
                    }
                } else {
                    PayToast.showCustomToast(WVerifyBankCardPresenter.this.activity, WVerifyBankCardPresenter.this.activity.getString(R.string.p_getdata_error));
                }
                // Runs after all three response branches, so the loading state ends whether the
                // app navigates or shows a toast.
                WVerifyBankCardPresenter.this.view.dismissLoad();
            }

            @Override // com.velreren.net.adapter.INetworkCallback
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                PayToast.showCustomToast(WVerifyBankCardPresenter.this.activity, WVerifyBankCardPresenter.this.activity.getString(R.string.p_getdata_error));
                WVerifyBankCardPresenter.this.view.dismissLoad();
            }
        });
    }

    /**
     * A non-zero count sets the text to the number followed by the re-get label, e.g. 45 becomes
     * "45" plus that label. Zero stops the timer, re-enables the button and shows the retry text.
     */
    private void updateCountdown(int countdown) {
        if (countdown != 0) {
            this.countdownView.setText(countdown + this.activity.getString(R.string.p_w_re_get));
            return;
        }
        TimerTaskManager.stopPeriodTimer();
        this.countdownView.setEnabled(true);
        this.countdownView.setText(this.activity.getString(R.string.p_w_re_try));
    }

    /**
     * Bound to the main looper, so updateCountdown changes the TextView on the UI thread whatever
     * thread the timer posts from.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is null or finishing, messages are dropped so the closed page is
            // no longer touched.
            if (WVerifyBankCardPresenter.this.activity != null && !WVerifyBankCardPresenter.this.activity.isFinishing() && msg != null) {
                int i = msg.what;
                // Only messages with what equal to 4096 are handled. Their obj is turned into a
                // string and parsed as the int count.
                if (i == 4096 && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    WVerifyBankCardPresenter.this.updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                }
            }
        }
    };
}
