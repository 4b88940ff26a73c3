/*
 * Runs two-step pay-password entry. The first six digits are kept in firstPassword and the buffer
 * is cleared; the second entry is compared with them. A match is sent as a set, modify or retrieve
 * request, chosen by PayActionHolder's current action. SetPwdKeyboardAdapter fills pwdBuffer and
 * calls onPasswordComplete, and SetPwdCallback returns to onSetSuccess or showError. The success
 * dialog's listeners then close the activity and report the password to PayPwdLauncher's callback.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.payinfo.PayBaseInfoUtils;
import app.pay.view.PasswordInputView;
import app.pay.view.PasswordPresenter;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import pay.pwd.util.PayActionHolder;
import security.settings.request.SecuritySettingApi;

import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class SetPwdPresenter implements PasswordInputView, View.OnClickListener {

    Activity activity;
    private PasswordPresenter view;

    private EditText passwordEdit;
    private LinearLayout keyboardLayout;
    /**
     * False while the first password is typed and true while the repeat is typed; back presses and
     * errors clear it.
     */
    boolean isConfirming;
    /**
     * Written only in confirmFirstInput and compared against the second entry in submitPassword.
     */
    private String firstPassword;
    StringBuilder pwdBuffer;

    public SetPwdPresenter(Activity activity, PasswordPresenter view) {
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

    private void onBackPressed() {
        // Back during confirmation returns to the first step instead of leaving; firstPassword
        // keeps its value until the next first entry overwrites it.
        if (isConfirming) {
            isConfirming = false;
            view.setLoading(true);
        } else {
            view.goBack();
        }
    }

    private void submitPassword() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        String password = pwdBuffer.toString();
        // Example: a first entry of 123456 followed by 123455 gives p_w_pwd_not_same, and a second
        // entry of 12345 gives p_w_pwd_not_enough. Both go through showError, which returns to the
        // first step.
        if (password.length() != 6) {
            showError(activity.getString(StringIds.p_w_pwd_not_enough));
        } else if (!password.equals(firstPassword)) {
            showError(activity.getString(StringIds.p_w_pwd_not_same));
        } else {
            HttpRequest<WBaseModel> request = buildSetPwdRequest(password);
            // request is null when the current action is none of 1000, 1001 or 1002; then nothing
            // is sent and no loading state shows.
            if (request != null) {
                view.showLoading();
                request.sendRequest(new SetPwdCallback(this, password));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phoneRightTxt) {
            view.reset();
            // The cancel event names the step as it was before reset. The back branch computes its
            // name after onBackPressed, so a back press from step two is logged as
            // set_paycode_1st.
            String blcok = isConfirming ? "set_paycode_2nd" : "set_paycode_1st";
            PingbackSender.sendBlockEvent("20",  blcok, null,
                    "cancel");
        } else if (id == ViewIds.phoneTopBack) {
            onBackPressed();
            String block = isConfirming ? "set_paycode_2nd" : "set_paycode_1st";
            PingbackSender.sendBlockEvent("20", block,
                    null, "back");
        }
    }

    @Override
    public void bindInputs(LinearLayout keyboard, EditText edit) {
        keyboardLayout = keyboard;
        passwordEdit = edit;
        // The 6 matches the length that the adapter and submitPassword require.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, edit, false, 6,
                new SetPwdKeyboardAdapter(this, keyboard));
        edit.requestFocus();
    }

    private boolean confirmFirstInput() {
        // Requires exactly six digits; anything else leaves the step unchanged and returns false.
        if (TextUtils.isEmpty(pwdBuffer.toString()) || pwdBuffer.length() != 6) {
            return false;
        } else {
            isConfirming = true;
            // firstPassword is copied out before the delete, because the delete empties the same
            // StringBuilder the adapter writes to. The empty slots are then redrawn for the repeat
            // entry.
            firstPassword = pwdBuffer.toString();
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdBuffer.delete(0, pwdBuffer.length()));
            return true;
        }
    }

    /**
     * SetPwdKeyboardAdapter calls this with six digits. During confirmation it submits; otherwise
     * it stores the first entry and tells the view to show the confirm step.
     */
    final void onPasswordComplete() {
        if (isConfirming) {
            submitPassword();
        } else {
            if (confirmFirstInput()) {
                view.setLoading(false);
                view.onConfirm();
            }
        }
    }

    /**
     * Used for local mismatches and server failures alike, so any error sends the user back to the
     * first entry.
     */
    final void showError(String msg) {
        isConfirming = false;
        view.setLoading(true);
        view.showError(msg);
    }

    /**
     * The message depends on whether the action is 1000 (set) or anything else. The dialog's OK
     * button and its back key both finish the activity and pass the password to PayPwdLauncher's
     * callback.
     */
    final void onSetSuccess(String password) {
        view.showKeyboard();
        String message;
        if (PayActionHolder.getCurrentAction() == 1000) {
            message = activity.getString(StringIds.p_w_pwd_set_success_notice);
        } else {
            message = activity.getString(StringIds.p_w_pwd_modify_success_notice);
        }
        PayDialog dialogBuilder = PayDialog.newInstance(activity, null);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveBtnText(activity.getString(StringIds.p_ok),
                new SuccessDialogOkListener(this, password));
        dialogBuilder.show();
        dialogBuilder.setOnKeyListener(new SuccessDialogKeyListener(this, password));
        PingbackSender.sendBlockEvent("21", null,
                "set_paycode_success", null);
    }

    private HttpRequest<WBaseModel> buildSetPwdRequest(String password) {

        HttpRequest<WBaseModel> request = null;
        // 1000: set, 1001: modify, 1002: retrieve the pay password
        switch (PayActionHolder.getCurrentAction()) {

            case 1000:
                request = SecuritySettingApi.setSettings(buildSetPwdParams(password));
                break;
            case 1001:
                request = SecuritySettingApi.modifySettings(buildSetPwdParams(password));
                break;
            case 1002:
                request = SecuritySettingApi.retrieveSettings(buildSetPwdParams(password));
                break;
            default:
                break;
        }
        // Null for any other action code; submitPassword checks for that before sending.
        return request;
    }

    /**
     * Modify (1001) adds the old password from view.getHint and the new one; set and retrieve add
     * card_id from view.getCode and real_name from view.getPassword. phone_token comes from
     * view.getErrorMessage. sign is computed over all the other fields and added last, then the
     * JSON is encrypted.
     */
    private String buildSetPwdParams(String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("password", password);
        fields.put("phone_token", view.getErrorMessage());
        fields.put("authcookie", UserInfoTools.getUserAuthCookie());
        fields.put("device_id", PayBaseInfoUtils.getDeviceId());
        fields.put("version", PayBaseInfoUtils.getAppVersion());
        fields.put("agenttype", PayBaseInfoUtils.getAgentType());
        if (PayActionHolder.getCurrentAction()
                == 1001) {
            fields.put("old_password", view.getHint());
            fields.put("new_password", password);
        } else {
            fields.put("card_id", view.getCode());
            fields.put("real_name", view.getPassword());
        }
        String sign = Md5Tools.md5Signature(fields, "1234567890");
        fields.put("sign", sign);
        String json = WJsonUtils.toJson(fields);

        return CryptoToolbox.encryptData(json);
    }
}
