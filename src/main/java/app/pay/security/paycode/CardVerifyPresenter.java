/*
 * Drives a bank-card verification screen in three network steps: load card info, send the card
 * details to request an SMS code, then check that code, with each reply handled by a callback in
 * this package. The first two steps pack their values into a map, serialize it to JSON and encrypt
 * it before sending. The constructor registers this presenter with the view, and clicks come back
 * through onClick. A handler on the main looper feeds updateCountdown to relabel the resend
 * button.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.payinfo.PayBaseInfoUtils;
import app.pay.view.BankCardVerifyPresenter;
import app.pay.view.DataView;
import app.timer.TimerScheduler;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import security.settings.request.SecuritySettingApi;

public class CardVerifyPresenter implements DataView, View.OnClickListener {
    Activity activity;
    BankCardVerifyPresenter view;
    TextView getMsgButton;
    /**
     * Passed as-is to the SMS-code check; this class only reads it.
     */
    String sendToken;
    /**
     * Bound to the main looper, so countdown messages run on the UI thread, where updateCountdown
     * may touch views.
     */
    Handler countdownHandler = new CountdownHandler(this, Looper.getMainLooper());

    public CardVerifyPresenter(Activity activity, BankCardVerifyPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getData() {
        // getData reports a missing network through the view, whereas the click handlers below use
        // a toast.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showError(activity.getString(StringIds.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("user_id", UserInfoTools.getUID());
        params.put("device_id", PayBaseInfoUtils.getUserId());
        params.put("version", "1.0.0");
        String payloadData = WJsonUtils.toJson(params);
        // The JSON is encrypted as a whole, and the request carries only the encrypted string.
        String byteData = CryptoToolbox.encryptData(payloadData);
        SecuritySettingApi.getBankCardInfo(byteData).sendRequest(new VerifyBankCardCallback(this));
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and ids not listed here are ignored.
        int id = v.getId();
        if (id == ViewIds.phoneRightTxt) {
            view.reset();
        } else if (id == ViewIds.p_w_bank_card_layout) {
            view.onNextClick();
        } else if (id == ViewIds.p_w_get_msg_code_tv) {
            submitCardInfo();
        } else if (id == ViewIds.p_w_next_btn) {
            verifyMsgCode();
        }
    }

    /**
     * Sends the values read from the view, together with user and device identifiers, to request
     * an SMS code; GetMsgCodeCallback handles the reply.
     */
    private void submitCardInfo() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("user_id", UserInfoTools.getUID());
        params.put("user_card_id", view.getCardType());
        params.put("card_num", view.getIdNumber());
        params.put("card_id", view.getPhone());
        params.put("real_name", view.getCardNumber());
        params.put("user_mobile", view.getCvv());
        params.put("card_validity", view.getBankName());
        params.put("card_cvv2", view.getCardholderName());
        params.put("device_id", PayBaseInfoUtils.getUserId());
        params.put("version", "1.0.0");
        String payloadData = WJsonUtils.toJson(params);
        String byteData = CryptoToolbox.encryptData(payloadData);
        SecuritySettingApi.sendBankCardSms(byteData).sendRequest(new GetMsgCodeCallback(this));
    }

    private void verifyMsgCode() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        // Unlike the other two requests, these arguments go straight to the API without being
        // packed into encrypted JSON here.
        HttpRequest<WVerifyMsgCodeModel> request = SecuritySettingApi.verifyBankCardMsgCode(
                UserInfoTools.getUID(),
                view.getCardType(),
                sendToken,
                view.getValidity(),
                view.getCvv(),
                PayBaseInfoUtils.getUserId(),
                "1.0.0"
        );
        // The loading state is shown only once the request is built, just before it is sent.
        view.showLoading();
        request.sendRequest(new VerifyMsgCodeCallback(this));
    }

    /**
     * Called by CountdownHandler with the remaining seconds: a nonzero value puts the number
     * before the re-get text, so 42 gives "42" followed by that string; zero cancels the
     * scheduler, re-enables the button and shows the retry text.
     */
    final void updateCountdown(int seconds) {
        if (seconds != 0) {
            String str = seconds + activity.getString(StringIds.p_w_re_get);
            getMsgButton.setText(str);
            return;
        }
        TimerScheduler.cancel();
        getMsgButton.setEnabled(true);
        String str = activity.getString(StringIds.p_w_re_try);
        getMsgButton.setText(str);
    }
}
