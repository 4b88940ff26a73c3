/*
 * Runs a two-step setup of a six-digit payment password. A custom keyboard fills pwdBuilder, and
 * when the keyboard is dismissed holding six digits, the first entry is saved and the view
 * switches to a confirmation step. The second entry must equal the first. It is then sent together
 * with the auth cookie, order code and platform, plus an MD5 signature over those four values. The
 * isConfirming and firstPwd fields carry state between the two steps, and input or request errors
 * reported through showError send the user back to the first step. On success the user sees a
 * bind-success or pay-success dialog, chosen by whether the view reports a source page, and either
 * dialog closes the activity when confirmed.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.ISetPwdContract;
import com.iqiyi.finance.security.bankcard.models.WSetPwdModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WSetPwdPresenter implements View.OnClickListener, ISetPwdContract.IPresenter {

    private PayDialog payDialog;

    private Activity activity;

    /**
     * 交易密码输入键盘的输入流
     */
    private StringBuilder pwdBuilder;

    private ISetPwdContract.IView iView;

    /**
     * True once a valid first entry has been stored and the view shows the confirmation step; it
     * decides whether finished keyboard input is stored as the first entry or submitted, and is
     * cleared by handleBack and showError.
     */
    private boolean isConfirming;

    /**
     * The first six-digit entry, kept for comparison with the confirmation entry; it is not
     * cleared on reset but is overwritten the next time a first entry is completed.
     */
    private String firstPwd;

    private LinearLayout pwdInputLayout;

    private EditText pwdEditText;

    public WSetPwdPresenter(Activity activity, ISetPwdContract.IView iView) {
        this.activity = activity;
        this.iView = iView;
        // Registers this presenter with the view in the constructor, so the view has it before any
        // click or keyboard callback arrives.
        this.iView.setPresenter(this);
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
        // The right title text opens the retain dialog instead of leaving; the top back button
        // goes through handleBack, which steps back from confirmation before leaving the page.
        if (id == R.id.phoneRightTxt) {
            showRetainDialog();
        } else if (id == R.id.phoneTopBack) {
            handleBack();
        }
    }

    /***
     * 处理返回事件，如果处于确认的界面，则返回到第一次设置密码的界面
     */
    private void handleBack() {
        // On the confirmation step, back only returns to the first-entry view via updateView(true)
        // without closing the page; from the first step the view handles the back itself.
        if (isConfirming) {
            isConfirming = false;
            iView.updateView(true);
        } else {
            iView.doback();
        }
    }

    @Override
    public void setOnKeyboardClickLisenter(LinearLayout pwdInputLayout, EditText pwdEditText) {
        this.pwdInputLayout = pwdInputLayout;
        this.pwdEditText = pwdEditText;
        // The 6 passed here matches the six-character checks made in onKeyBoardDismiss,
        // confirmFirstInput and submitPassword.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, pwdEditText, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int keyType, Object obj) {
                WCustomKeyBoardUtils.processUserInput(pwdInputLayout, pwdBuilder, keyType, obj);
            }

            @Override
            public void onKeyBoardCreated() {
                // A new builder is made each time the keyboard is created, so a reopened keyboard
                // starts empty, and the digit display is redrawn to match.
                pwdBuilder = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(pwdInputLayout, pwdBuilder);
            }

            @Override
            public void onKeyBoardDismiss() {
                // Input is treated as finished only when the keyboard is dismissed holding exactly
                // six characters; dismissing with, say, four digits does nothing.
                if (pwdBuilder != null && pwdBuilder.length() == 6) {
                    handleInputComplete();
                }
            }
        });
        pwdEditText.requestFocus();
    }

    @Override
    public void showRetainDialog() {
        // Any dialog already shown is dismissed first, so only one dialog from this presenter is
        // on screen at a time.
        dismissDialog();
        String message = activity.getString(R.string.p_w_cancel_pay_pwd);
        payDialog = PayDialog.newInstance(activity, null);
        payDialog.setMessageText(message)
                .setNegativeBtnText(activity.getString(R.string.p_w_continue_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtnText(activity.getString(R.string.p_w_cancel_set_pay_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleSetPwdResult(null);
                    }
                })
                .show();
    }

    /**
     * 处理用户输入结束
     */
    private void handleInputComplete() {
        // On the confirmation step the finished input is submitted; otherwise the first entry is
        // checked, and the view switches to confirmation (updateView(false)) only if that check
        // passes.
        if (isConfirming) {
            submitPassword();
        } else {
            if (confirmFirstInput()) {
                iView.updateView(false);
            }
        }

    }

    /**
     * 确定第一次输入合法
     */
    private boolean confirmFirstInput() {
        boolean result = true;
        // On success the digits are stored in firstPwd, the flag is set, and the builder is
        // emptied; for example, with "123456" typed, firstPwd becomes "123456" and the builder
        // length drops to 0.
        if (!TextUtils.isEmpty(pwdBuilder.toString()) && pwdBuilder.length() == 6) {
            isConfirming = true;
            firstPwd = pwdBuilder.toString();
            // The builder is emptied in place because the keyboard callback keeps writing into
            // this same instance; the display is redrawn empty for the confirmation entry.
            WCustomKeyBoardUtils.upDatePwdInputs(pwdInputLayout, pwdBuilder.delete(0, pwdBuilder.length()));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // Offline, a toast is shown and the method returns without resetting, so the confirmation
        // step and the typed digits remain.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }

        final String pwd = pwdBuilder.toString();

        // The length is checked before equality. For example, a first entry of 123456 and a
        // confirmation of 123465 give the "not same" error and reset to the first step.
        if (pwd.length() != 6) {
            showError(activity.getString(R.string.p_w_pwd_not_enough));
            return;
        }

        if (!pwd.equals(firstPwd)) {
            showError(activity.getString(R.string.p_w_pwd_not_same));
            return;
        }

        // This map is used only to compute the MD5 signature with the auth cookie as key; the same
        // four values are passed separately to setPasswordByOrder, so the two must be changed
        // together.
        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        String orderCode = iView.getOrderCode();
        params.put("order_code", orderCode);

        String password = pwdBuilder.toString();
        params.put("password", password);

        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);

        HttpRequest<WSetPwdModel> request = BankCardRequests.setPasswordByOrder(authCookie, orderCode, password, platform, Md5Tools.md5Signature(params, authCookie));
        // The loading indicator is shown before sending; this class dismisses it only in the
        // non-null response branch, before the result code is inspected.
        iView.showLoading();
        request.sendRequest(new INetworkCallback<WSetPwdModel>() {
            @Override
            public void onResponse(WSetPwdModel wSetPwdModel) {
                if (wSetPwdModel != null) {
                    iView.dissmissLoading();
                    // Only the code SUC00000 counts as success; any other code shows the server
                    // message and resets to the first step.
                    if ("SUC00000".equals(wSetPwdModel.code)) {
                        handleSetPwdResult(wSetPwdModel);
                    } else {
                        showError(wSetPwdModel.msg);
                    }
                } else {
                    // A null response and a network exception both end in showError with an empty
                    // message, which also resets the step.
                    showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                showError("");
            }
        });
    }

    /***
     * 处理交易密码设置结果
     */
    private void handleSetPwdResult(WSetPwdModel model) {
        // A non-empty source page from the view selects the bind-success dialog; otherwise the
        // pay-success dialog is shown with the model.
        if (!TextUtils.isEmpty(iView.getFromPage())) {
            showBindSuccessDialog();
        } else {
            showPaySuccessDialog(model);
        }
    }

    /**
     * 支付成功提示
     */
    private void showPaySuccessDialog(final WSetPwdModel wSetPwdModel) {
        dismissDialog();
        payDialog = PayDialog.newInstance(activity, null);
        payDialog.setMessageText(activity.getString(R.string.p_pay_success))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // When the static result listener is set, it receives 1 and the model's
                        // result (null when the model is null) before the activity closes; without
                        // a listener, the activity simply closes.
                        if (WBankCardJumpUtil.iPayResultListener != null) {
                            WBankCardJumpUtil.iPayResultListener.onResult(1, ((wSetPwdModel == null ? null : wSetPwdModel.result)));
                            WUtitls.closeActivity(activity);
                        } else {
                            WUtitls.closeActivity(activity);
                        }
                    }
                })
                .show();
        // The pingback is sent when the dialog is shown, not when OK is pressed.
        PayPingbackHelper.sendPingback("21", null, "pay_success", null);
    }

    /***
     * 绑卡成功提示
     */
    private void showBindSuccessDialog() {
        dismissDialog();
        payDialog = PayDialog.newInstance(activity, null);
        payDialog.setMessageText(activity.getString(R.string.p_w_bind_success))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WUtitls.closeActivity(activity);
                    }
                })
                .show();
        PayPingbackHelper.sendPingback("21", null, "bind_success", null);
    }

    private void showError(String msg) {
        // The reset happens before the message is shown: the flag is cleared and the view returns
        // to the first-entry state, so the next complete input is treated as a new first entry.
        isConfirming = false;
        iView.updateView(true);
        iView.showDataError(msg);
    }

    private void dismissDialog() {
        // Only dismisses the dialog; the field keeps its reference, and the next dialog replaces
        // it.
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

}
