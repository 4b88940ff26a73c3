/*
 * Drives the forgotten-pay-password screen along two paths. A click on the forget link checks
 * online whether the user has a bound bank card, and BindCardCheckCallback then opens card
 * verification. Separately, the six-digit custom keyboard fills pwdBuffer, and when it is
 * dismissed full, verifyPassword sends the signed and encrypted password, answered through
 * PwdCheckCallback. The presenter registers itself with the view in its constructor, and the
 * callbacks and keyboard adapter reach into its package-private fields.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.pay.view.BankCardPresenter;
import app.pay.view.CardInputView;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import pay.pwd.util.PayActionHolder;
import security.settings.request.SecuritySettingApi;

import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdPresenter implements CardInputView, View.OnClickListener {
    Activity activity;
    BankCardPresenter view;

    /**
     * Digits typed on the custom keyboard. VerifyPwdKeyboardAdapter.onKeyBoardCreated replaces it
     * with a new empty builder, so it stays null until the keyboard has been built.
     */
    StringBuilder pwdBuffer;

    public ForgetPwdPresenter(Activity activity, BankCardPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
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
        int id = v.getId();
        if (id == ViewIds.phoneTopBack) {
            view.goBack();
        } else if (id == ViewIds.p_w_forget_pwd) {
            checkHasBindCard();
        } else if (id == ViewIds.phoneRightTxt) {
            view.reset();
        }
    }

    private void checkHasBindCard() {
        // The network is checked before showLoading, so an offline tap shows only the error and no
        // loading state.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showError(activity.getString(StringIds.p_network_error));
            return;
        }
        // The request carries the auth cookie, uid and device id with the fixed version string
        // "1.0.0", not the app version that buildEncryptedParams uses.
        HttpRequest<WVerifyHasBindBankCardModel> request = SecuritySettingApi.verifyBankCardPassword(UserInfoTools.getUserAuthCookie(),
                UserInfoTools.getUID(), PayBaseInfoUtils.getDeviceId(), "1.0.0");
        view.showLoading();
        request.sendRequest(new BindCardCheckCallback(this));
    }

    /**
     * VerifyPwdKeyboardAdapter calls this once the keyboard closes with six digits. Offline is
     * reported by toast here rather than through the view, and the length check repeats the
     * adapter's, so a call with a shorter buffer shows p_w_pwd_not_enough and sends nothing.
     */
    final void verifyPassword() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        String password = pwdBuffer.toString();
        if (password.length() != 6) {
            view.showError(activity.getString(StringIds.p_w_pwd_not_enough));
            return;
        }
        HttpRequest<WBaseModel> request = SecuritySettingApi.validateSettings(buildEncryptedParams(password));
        view.showLoading();
        // The plain password goes to the callback so it can be handed to the view on success.
        request.sendRequest(new PwdCheckCallback(this, password));
    }

    @Override
    public void bindInputs(LinearLayout keyboard, EditText edit) {
        // The 6 matches the password length that verifyPassword and the adapter require.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, edit, false, 6, new VerifyPwdKeyboardAdapter(this, keyboard));
    }

    /**
     * Builds the request body: the fields are MD5-signed with a fixed key, and the signature is
     * added as "sign" only after it is computed, so it never signs itself. The map is then turned
     * into JSON and the JSON is encrypted.
     */
    private String buildEncryptedParams(String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("password", password);
        fields.put("authcookie", UserInfoTools.getUserAuthCookie());
        fields.put("device_id", PayBaseInfoUtils.getDeviceId());
        fields.put("version", PayBaseInfoUtils.getAppVersion());
        String sign = Md5Tools.md5Signature(fields, "1234567890");
        fields.put("sign", sign);
        String json = WJsonUtils.toJson(fields);
        return CryptoToolbox.encryptData(json);
    }

    /**
     * Records action 1002 (retrieve, per SetPwdPresenter's codes) in PayActionHolder before
     * branching, so a later SetPwdPresenter builds the retrieve request. Users with cards go to
     * card verification; others get showError with an empty message and code 2000. Both branches
     * send the same block event.
     */
    void handleBindCardResult(WVerifyHasBindBankCardModel model) {
        PayActionHolder.setCurrentAction(1002);
        if (model.hasCards) {
            view.openBankCardVerify();
            PingbackSender.sendBlockEvent("20", "verify_old_paycode",
                    null, "forget_paycode");
        } else {
            view.showError("", 2000);
            PingbackSender.sendBlockEvent("20", "verify_old_paycode",
                    null, "forget_paycode");
        }
    }
}
