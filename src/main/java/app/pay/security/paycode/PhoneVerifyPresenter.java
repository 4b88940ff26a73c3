/*
 * Runs the bound-phone verification screen. One button requests an SMS code for an 11-character
 * number, and the next button submits the code with the phone number for verification. Both
 * requests are preceded by a pingback event and a network check. Replies go to SendSmsCallback and
 * VerifySmsCallback, which read the package-visible view field.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.TreeMap;

import app.pay.view.EmptyView2;
import app.pay.view.PassportVerifyPresenter;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.encryption.RSAEncryptTools;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import security.settings.request.SecuritySettingApi;

public class PhoneVerifyPresenter implements EmptyView2, View.OnClickListener {

    PassportVerifyPresenter view;
    private Activity activity;

    public PhoneVerifyPresenter(Activity activity, PassportVerifyPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    private void sendSmsCode() {
        PingbackSender.sendBlockEvent("20", "verify_bind_phone", null, "send_sms");
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        String cellnumber = view.getSmsCode();
        // Only a non-empty value of exactly 11 characters is sent, so a 10-character entry gets
        // the correct-number toast; only the length is checked, not the content.
        if (!TextUtils.isEmpty(cellnumber) && cellnumber.length() == 11) {
            // The number is RSA-encrypted on its own before it goes into the map, while the other
            // entries stay plain.
            String number = RSAEncryptTools.encrypt(cellnumber);
            // A TreeMap keeps the entries sorted by key, so they are iterated in a fixed order.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("requestType", "19");
            map.put("cellphoneNumber", number);
            map.put("authcookie", UserInfoTools.getUserAuthCookie());
            map.put("serviceId", "1");
            map.put("area_code", "86");
            map.put("agenttype", PayBaseInfoUtils.getAgentType());
            map.put("QC005", PayBaseInfoUtils.getUserId());
            map.put("ptid", PayBaseInfoUtils.getPtid());
            map.put("vcode", "");
            SecuritySettingApi.sendPhoneMsgCode(activity, map).sendRequest(new SendSmsCallback(this));
        } else {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_w_input_correct_tel));
        }
    }

    private void submitSmsCode() {
        PingbackSender.sendBlockEvent("20", "verify_bind_phone", null, "next");
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        String number = view.getSmsCode();
        String cellNum = view.getPhone();
        // Unlike sendSmsCode, no length or emptiness check is made here before sending.
        SecuritySettingApi.verifyMobileSmsCode(activity, number, cellNum).sendRequest(new VerifySmsCallback(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.p_w_get_msg_code_tv) {
            sendSmsCode();
        } else if (id == ViewIds.p_w_next_btn) {
            submitSmsCode();
        } else if (id == ViewIds.phoneRightTxt) {
            // On cancel the view is reset before the event is reported, the reverse of the order
            // on the request paths.
            this.view.reset();
            PingbackSender.sendBlockEvent("20", "verify_bind_phone", null, "cancel");
        } else if (id == ViewIds.phoneTopBack) {
            this.view.goBack();
        }
    }
}
