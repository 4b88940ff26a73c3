/*
 * Drives a two-step pay-password entry: the user types six digits on a custom keyboard, then types
 * them again, and the matching pair is sent as a set, reset or forgotten-password request chosen
 * by PwdActionIdUtil. secondStep, firstPwd and pwdInput carry the state between the steps.
 * Dismissing the keyboard with six digits calls handleConfirm, which either saves the first entry
 * and switches the view to step two, or compares the entries and submits. A mismatch, a short
 * entry or a server failure goes through showError, which drops back to step one. On success a
 * dialog closes the activity and reports the password to WPwdJumpUtil's result listener.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.ISetPayPwdContract;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.security.pay.request.WPwdRequetBuilder;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WSetPwdPresenter implements View.OnClickListener, ISetPayPwdContract.IPresenter {

    private Activity activity;
    private ISetPayPwdContract.IView view;
    /**
     * Digits typed so far. It is created in onKeyBoardCreated, so setOnKeyboardClickLisenter must
     * run before any input, and it is emptied in place after step one.
     */
    private StringBuilder pwdInput;
    /**
     * The first entry, kept so submitPassword can compare it with the confirmation entry.
     */
    private String firstPwd;
    /**
     * false while the first entry is typed, true while the confirmation is typed; the pingback
     * page names also depend on it.
     */
    private boolean secondStep;
    private EditText pwdEditText;
    private LinearLayout keyboardContainer;

    public WSetPwdPresenter(Activity activity, ISetPayPwdContract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneRightTxt) {
            view.showCancelDialog();
            PayPingbackHelper.sendPingback("20", secondStep ? "set_paycode_2nd" : "set_paycode_1st", null, "cancel");
        } else if (id == R.id.phoneTopBack) {
            handleBack();
            PayPingbackHelper.sendPingback("20", secondStep ? "set_paycode_2nd" : "set_paycode_1st", null, "back");
        }
    }

    private void handleBack() {
        // On step two, back returns to step one instead of leaving; on step one the view handles
        // the back action itself.
        if (secondStep) {
            this.secondStep = false;
            view.updateView(true);
        } else {
            view.doback();
        }
    }

    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout keyboardContainer, EditText pwdEditText) {
        this.keyboardContainer = keyboardContainer;
        this.pwdEditText = pwdEditText;
        //设置密码输入监听，读取用户输入的密码
        WCustomKeyBoardUtils.setKeyBoradListener(activity, pwdEditText, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int key, Object typeName) {
                WCustomKeyBoardUtils.processUserInput(keyboardContainer, pwdInput, key, typeName);
            }

            @Override
            public void onKeyBoardCreated() {
                pwdInput = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(keyboardContainer, pwdInput);
            }

            @Override
            public void onKeyBoardDismiss() {
                // Dismissing with fewer than six digits does nothing, and pwdInput is still null
                // if the keyboard was never created.
                if (pwdInput != null && pwdInput.length() == 6) {
                    PayPingbackHelper.sendPingback("20", secondStep ? "set_paycode_2nd" : "set_paycode_1st", null, "finish");
                    handleConfirm();
                }
            }
        });
        pwdEditText.requestFocus();
    }

    private void handleConfirm() {
        // Step two submits the entry; step one only stores it and switches the view to the
        // confirmation step.
        if (secondStep) {
            submitPassword();
        } else {
            boolean success = saveFirstInput();
            if (success) {
                view.updateView(false);
                view.showTimePingback();
            }
        }

    }

    private boolean saveFirstInput() {
        boolean success = true;
        // Copies the six digits to firstPwd, then empties the same builder and redraws the digit
        // boxes, so the confirmation entry starts from zero.
        if (!TextUtils.isEmpty(pwdInput.toString()) && pwdInput.length() == 6) {
            secondStep = true;
            firstPwd = pwdInput.toString();
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardContainer, pwdInput.delete(0, pwdInput.length()));
        } else {
            success = false;
        }
        return success;
    }

    private void submitPassword() {
        // When offline only a toast is shown; the flow stays on step two, so the user can retry.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        } else {
            final String pwd = pwdInput.toString();
            // For example, a first entry of "123456" and a second of "123465" fails the equality
            // check and restarts from step one.
            if (pwd.length() != 6) {
                showError(activity.getString(R.string.p_w_pwd_not_enough));
            } else if (!pwd.equals(firstPwd)) {
                showError(activity.getString(R.string.p_w_pwd_not_same));
            } else {
                HttpRequest<WBaseModel> request = createRequest(pwd);
                // createRequest returns null for any action id other than 1000, 1001 or 1002, in
                // which case nothing is sent and no loading indicator appears.
                if (request != null) {
                    view.showLoading();

                    request.sendRequest(new INetworkCallback<WBaseModel>() {
                        @Override
                        public void onResponse(WBaseModel response) {
                            // pwd is captured as final so that the success dialog reports exactly
                            // the value that was submitted.
                            handleSetPwdResponse(response, pwd);
                        }

                        @Override
                        public void onErrorResponse(java.lang.Exception ex) {
                            DbLog.e(ex);
                            showError("");
                        }
                    });
                }
            }
        }
    }

    private void handleSetPwdResponse(WBaseModel response, String pwd) {
        if (null != response) {
            if ("SUC00000".equals(response.code)) {
                showSuccessDialog(pwd);
            } else {
                showError(response.msg);
            }
        } else {
            showError("");
        }
    }

    private void showError(String msg) {
        // Every failure restarts the whole two-entry flow, whether the cause is a length or match
        // error, a server error code or a network error.
        secondStep = false;
        view.updateView(true);
        view.showDataError(msg);
    }


    private HttpRequest<WBaseModel> createRequest(String pwd) {
        HttpRequest<WBaseModel> request = null;

        // 1000 selects the set-password request, 1001 the reset request and 1002 the
        // forgotten-password request.
        switch (PwdActionIdUtil.getActionId()) {
            case 1000:
                request = WPwdRequetBuilder.getSetPwdReq(buildRequestParams(pwd));
                break;
            case 1001:
                request = WPwdRequetBuilder.getReSetPwdReq(buildRequestParams(pwd));
                break;
            case 1002:
                request = WPwdRequetBuilder.getForgetPwdReq(buildRequestParams(pwd));
                break;
        }
        return request;
    }

    private String buildRequestParams(String pwd) {
        String encryptedParam = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("password", pwd);
        map.put("phone_token", view.getPhonetoken());
        map.put("authcookie", UserInfoTools.getUserAuthCookie());
        map.put("device_id", PayBaseInfoUtils.getQiyiId());
        map.put("version", PayBaseInfoUtils.getClientVersion());
        map.put("agenttype", PayBaseInfoUtils.getAgentType());
        // 修改支付密码时，额外传入旧密码[old_password]和新密码[new_password]
        if (PwdActionIdUtil.getActionId() == 1001) {
            map.put("old_password", view.getOldPwd());
            map.put("new_password", pwd);
        } else {//适用于忘记密码和设置新支付密码
            map.put("card_id", view.getCardId());
            map.put("real_name", view.getRealName());
        }

        // The signature covers every field added above; "sign" is added afterwards, and the whole
        // map is JSON-encoded and encrypted into one string.
        String sign = Md5Tools.md5Signature(map, "1234567890");
        map.put("sign", sign);

        encryptedParam = CryptoToolbox.encryptData(WJsonUtils.toJson(map));

        return encryptedParam;
    }

    private void showSuccessDialog(String pwd) {
        view.dissmissLoading();
        //设置/修改/忘记密码成功后，弹窗提示
        String tips = (PwdActionIdUtil.getActionId() == 1000) ? activity.getString(R.string.p_w_pwd_set_success_notice) : activity.getString(R.string.p_w_pwd_modify_success_notice);
        PayDialog dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(tips).setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WUtitls.closeActivity(activity);
                if (WPwdJumpUtil.getISetPayPwdResultListener() != null) {
                    WPwdJumpUtil.getISetPayPwdResultListener().onResult(true, pwd);
                }
            }
        }).show();
        // The back key does the same as the OK button and returns true to consume the event; any
        // other key returns false and is left to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    WUtitls.closeActivity(activity);
                    if (WPwdJumpUtil.getISetPayPwdResultListener() != null) {
                        WPwdJumpUtil.getISetPayPwdResultListener().onResult(true, pwd);
                    }
                    return true;
                }
                return false;
            }
        });
        // The success pingback is sent as soon as the dialog is shown, without waiting for the
        // user to confirm it.
        PayPingbackHelper.sendPingback("21", null, "set_paycode_success", null);
    }

}
