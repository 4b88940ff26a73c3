/*
 * Presenter for a balance-payment screen. It collects a six-digit password from a custom keyboard.
 * Once the keyboard closes holding six digits, it merges that password with the view's pay data
 * and client identity fields into JSON, encrypts the JSON and sends it. The server reply decides
 * the outcome: success reports code 1 to the shared WBankCardJumpUtil.iPayResultListener and
 * closes the activity, two specific codes open dialogs, and any other reply shows an error on the
 * view. The keyboard callbacks and the request builder share payPassword, and the show methods
 * share one dialog field.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IBalancePayContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;
import com.iqiyi.finance.smallchange.oldsmallchange.request.WBalanceRequestBuilder;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.pay.finance.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import org.json.JSONObject;

public class WBalancePayPresenter implements View.OnClickListener,
                IBalancePayContract.IPresenter {

    /**
     * Host activity used for strings, dialogs, toasts, navigation and closing the screen.
     */
    private Activity activity;
    private IBalancePayContract.IView view;

    /**
     * The dialog last shown; each show method dismisses it before creating its replacement, so at
     * most one is open.
     */
    private PayDialog dialog;
    /**
     * Digits typed on the custom keyboard; it is assigned only in onKeyBoardCreated, so it stays
     * null until a keyboard has been built.
     */
    private StringBuilder payPassword;

    /**
     * Taps on the title counted toward the hidden version toast; it goes back to 0 each time it
     * reaches 10.
     */
    private int clickCount = 0;


    /**
     * Registers itself with the view at once, so the view can reach this presenter as soon as
     * construction starts.
     */
    public WBalancePayPresenter(Activity activity, IBalancePayContract.IView view) {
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
        // Dispatches by view id: back opens a cancel confirmation instead of closing directly, the
        // forgot-password link opens the password pages with request code 1002, and the title
        // feeds the version counter.
        int i = v.getId();
        if (i == R.id.phoneTopBack) {
            showCancelDialog();

        } else if (i == R.id.p_w_order_pwdforget) {
            WPwdJumpUtil.toPayPwdPages(activity, 1002);

        } else if (i == R.id.phoneTitle) {
            showVersionInfo();

        }
    }

    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout keyboardContainer, EditText inputPwdText) {
        // The length 6 passed here matches the length check in onKeyBoardDismiss.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, inputPwdText, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int tag, Object value) {
                // Each key press edits payPassword in place and redraws the input boxes in
                // keyboardContainer.
                WCustomKeyBoardUtils.processUserInput(keyboardContainer, payPassword, tag, value);
            }

            @Override
            public void onKeyBoardCreated() {
                // A fresh builder here means every newly created keyboard starts from an empty
                // password, and the boxes are redrawn empty.
                payPassword = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(keyboardContainer, payPassword);
            }

            @Override
            public void onKeyBoardDismiss() {
                // Payment is attempted only with exactly six digits; closing the keyboard after,
                // say, 4 digits sends nothing and keeps those digits.
                if (payPassword != null && payPassword.length() == 6) {
                    requestPayByBalance();
                }
            }
        });
    }

    @Override
    public void showCancelDialog() {
        // Closing any open dialog first keeps a single dialog on screen.
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_w_dialog_pay_cancel_msg))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Confirming the cancel reports result 0 with no data to the shared
                        // listener, if one is set, then closes the activity.
                        if(WBankCardJumpUtil.iPayResultListener != null) {
                            WBankCardJumpUtil.iPayResultListener.onResult(0, null);
                        }
                        WUtitls.closeActivity(activity);
                    }
                }).setNegativeBtnText(activity.getString(R.string.p_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 提交密码去零钱余额支付
     */
    private void requestPayByBalance() {
        // Without a network a toast is shown and no request is built, so the typed password is
        // left as it is.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }
        //拿到数据
        String requestString = buildEncryptedPayData();
        // 发请求
        if(!TextUtils.isEmpty(requestString)) {
            // Loading is shown only once the encrypted data is non-empty; an empty string takes
            // the else branch with a parameter error instead.
            view.showLoading(); //显示loading
            WBalanceRequestBuilder.getPayByBalanceReq(requestString).sendRequest(new INetworkCallback<WBalancePayModel>() {
                @Override
                public void onResponse(WBalancePayModel response) {
                    handlePayResult(response);
                }

                @Override
                public void onErrorResponse(Exception throwable) {
                    DbLog.e(throwable);
                    view.showDataError("");
                }

                /**
                 * 支付结果处理
                 * @param payModel
                 */
                public void handlePayResult(WBalancePayModel payModel) {
                    // Loading is dismissed before any branch runs, so every server reply,
                    // including a null one, ends the spinner.
                    view.dismissLoad();//关闭loading
                    if(payModel != null) {
                        // Success needs both code "SUC00000" and status "1"; a SUC00000 reply with
                        // any other status falls through to the generic error branch with the
                        // server message.
                        if("SUC00000".equals(payModel.code) && "1".equals(payModel.status)) {
                            //支付成功
                            if(WBankCardJumpUtil.iPayResultListener != null) {
                                // The server's resultData is passed on with result code 1 before
                                // the activity closes.
                                WBankCardJumpUtil.iPayResultListener.onResult(1, payModel.resultData);
                            }
                            WUtitls.closeActivity(activity);
                        } else if ("ACC00001".equals(payModel.code)){
                            // ACC00001 opens the frozen dialog and ERR00004 the password-error
                            // dialog, each showing the server's message text.
                            showFrozenDialog(payModel.msg);
                        }else if("ERR00004".equals(payModel.code)) {
                            showPasswordErrorDialog(payModel.msg);
                        }else {
                            view.showDataError(payModel.msg); //suc, 但不是成功的返回 给出失败提示
                        }
                    } else {
                        view.showDataError("");
                    }
                }
            });
        }else {
            //构造数据出错, 给出提示
            view.showDataError(activity.getString(R.string.p_w_req_param_error));
        }
    }

    /**
     * 获取传入的支付信息, 并加密
     * @return 加密后的数据
     */
    private String buildEncryptedPayData() {
        // If the JSONObject constructor throws, jsonObject stays null and an empty string is
        // returned, which the caller reports as a parameter error; a failure in a later put still
        // returns the partly filled object, encrypted.
        String payData = view.getPayData();
        String pwd = payPassword.toString();
        String authCookie =  UserInfoTools.getUserAuthCookie();
        String deviceID = PayBaseInfoUtils.getQiyiId();


        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(payData);
            jsonObject.put("pay_security_code", pwd);
            jsonObject.put("authcookie", authCookie);
            jsonObject.put("device_id", deviceID);
            // nounce and timestamp both come from the clock in milliseconds, the first as a string
            // and the second as a number, from two separate reads.
            jsonObject.put("nounce", String.valueOf(System.currentTimeMillis()));

            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("version", "1.0.0");
            // cversion is added only when an activity is held.
            if(activity != null) {
                jsonObject.put("cversion", PayBaseInfoUtils.getClientVersion());
            }

        } catch (Exception e) {
            DbLog.e(e);
        }

        // The JSON text is encrypted with CryptoToolbox, and the result is the string the pay
        // request sends.
        return jsonObject != null ? CryptoToolbox.encryptData(jsonObject.toString()) : "";

    }

    /**
     * 账户被冻结
     *
     */
    private void showFrozenDialog(String msg) {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(msg)
                .setPositiveBtnText(activity.getString(R.string.p_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pingbacks with "20" record which button was pressed, "close" or
                        // "find_paycode"; the one with "21" after show records that the dialog was
                        // displayed.
                        PayPingbackHelper.sendPingback("20", null, "paycode_frozen", "close");
                        dialog.dismiss();
                        // Closing from here ends the payment with code 0, the same way as a
                        // confirmed cancel.
                        if(WBankCardJumpUtil.iPayResultListener != null) {
                            WBankCardJumpUtil.iPayResultListener.onResult(0, null);
                        }
                        WUtitls.closeActivity(activity);
                    }
                }).setNegativeBtnText(activity.getString(R.string.p_w_retrieve_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayPingbackHelper.sendPingback("20", null, "paycode_frozen", "find_paycode");
                        dialog.dismiss();
                        // Retrieving the password keeps this activity open and opens the password
                        // pages with request code 1002, as the forgot link does.
                        WPwdJumpUtil.toPayPwdPages(activity, 1002);
                    }
                }).show();
        PayPingbackHelper.sendPingback("21", null, "paycode_frozen",  null);
    }

    /**
     * 余额支付时的密码错误
     */
    private void showPasswordErrorDialog(String msg) {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(msg)
                .setPositiveBtnText(activity.getString(R.string.p_w_reinput), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dialog closes here; payPassword is reset only in
                        // onKeyBoardCreated.
                        dialog.dismiss();
                    }
                }).setNegativeBtnText(activity.getString(R.string.p_w_retrieve_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WPwdJumpUtil.toPayPwdPages(activity, 1002);
                    }
                }).show();
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        // Dismisses only; the field keeps the old reference until the next show method overwrites
        // it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示版本信息
     */
    private void showVersionInfo() {
        // Ten taps on the title show a toast with the version name and code from string resources:
        // taps 1 to 9 do nothing, and tap 10 shows the toast and restarts the count at 0.
        clickCount++;
        if (clickCount == 10) {
            clickCount = 0;
            String verName = activity.getString(R.string.p_wallet_vern);
            String verValue = activity.getString(R.string.p_wallet_verc);
            PayToast.showCustomToast(activity, "v:" + verName + "   vc:" + verValue);
        }
    }
}
