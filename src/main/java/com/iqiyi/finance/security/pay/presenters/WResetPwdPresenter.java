/*
 * Drives the reset-payment-password screen. It wires a custom six-digit keyboard to the view, and
 * when the keyboard closes with six digits it sends the password, signed and encrypted, to be
 * verified. On success it moves to the phone-verification page. It also handles the back,
 * forget-password and right-text clicks. Forget-password asks the server whether a bank card is
 * bound and picks the next page from the answer. The keyboard callbacks and verifyOriginPwd share
 * pwdBuilder, which exists only after the keyboard has been created.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IResetPwdContract;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;
import com.iqiyi.finance.security.pay.request.WPwdRequetBuilder;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码 逻辑类
 *
 */
public class WResetPwdPresenter implements View.OnClickListener, IResetPwdContract.IPresenter {
    /**
     * Host activity, used for the network checks, string resources and keyboard setup.
     */
    private Activity activity;
    /**
     * Digits typed on the custom keyboard. It is null until onKeyBoardCreated runs, then replaced
     * by an empty builder each time the keyboard is created.
     */
    private StringBuilder pwdBuilder;
    private IResetPwdContract.IView view;


    /**
     * Registers itself with the view at construction, so the view already holds its presenter
     * before any click or keyboard event arrives.
     */
    public WResetPwdPresenter(Activity activity, IResetPwdContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        // The presenter itself is the click listener, and onClick routes each click by view id.
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout layout, final EditText mPasswordShowArea1) {
        // Caps input at 6 characters, matching the length checks in onKeyBoardDismiss and
        // verifyOriginPwd.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, mPasswordShowArea1, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int pos, Object content) {
                WCustomKeyBoardUtils.processUserInput(layout, pwdBuilder, pos, content);
            }

            @Override
            public void onKeyBoardCreated() {
                // A fresh builder discards digits from any earlier keyboard session before the
                // input boxes are redrawn.
                pwdBuilder = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(layout, pwdBuilder);
            }

            @Override
            public void onKeyBoardDismiss() {
                // Verification starts only on dismiss and only with exactly 6 digits. For example,
                // dismissing after 4 digits sends nothing.
                if (pwdBuilder != null) {
                    if (pwdBuilder.length() == 6) {
                        verifyOriginPwd();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            view.doback();
        } else if (id == R.id.p_w_forget_pwd) {
            checkHasBindBankCard();
        } else if (id == R.id.phoneRightTxt) {
            view.showCancelDialog();
        }
    }

    /**
     * 输入密码完成
     * 立即校验密码
     */
    private void verifyOriginPwd() {
        // With no network a toast is shown and no request is made, and pwdBuilder keeps its
        // digits.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }

        String password = pwdBuilder.toString();

        // Checks the length again here. With fewer than 6 digits the view shows the
        // not-enough-digits message and no request is sent.
        if (password.length() != 6) {
            view.showDataError(activity.getString(R.string.p_w_pwd_not_enough));
            return;
        }

        // The request carries the encrypted, signed string from encryptParams, not the raw
        // password.
        HttpRequest<WBaseModel> verifyOriginPwdReq = WPwdRequetBuilder.getVerifyOriginPwdReq(encryptParams(password));

        view.showLoading();

        verifyOriginPwdReq.sendRequest(new INetworkCallback<WBaseModel>() {
            @Override
            public void onResponse(WBaseModel model) {
                handleVerifyResult(model);
            }

            @Override
            public void onErrorResponse(Exception arg0) {
                DbLog.e(arg0);
                // A transport failure shows the error view with an empty message.
                view.showDataError("");
            }

            private void handleVerifyResult(WBaseModel model) {
                if (model != null) {
                    // Only the code SUC00000 counts as success. The verified password then goes to
                    // the phone page with the argument 2001, while any other code shows the
                    // server's msg.
                    if ("SUC00000".equals(model.code)) {
                        view.toVerifyPhonePage(password, 2001);
                    } else {
                        view.showDataError(model.msg);
                    }
                } else {
                    view.showDataError("");
                }
            }
        });
    }

    /**
     * Builds the four request fields and signs them with Md5Tools.md5Signature under a fixed key,
     * then adds the result as sign. Signing before that put keeps sign out of its own input. The
     * whole map is serialized to JSON and encrypted with CryptoToolbox, and the result is the
     * single string the request sends.
     */
    private String encryptParams(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("authcookie", UserInfoTools.getUserAuthCookie());
        map.put("device_id", PayBaseInfoUtils.getQiyiId());
        map.put("version", PayBaseInfoUtils.getClientVersion());
        String sign = Md5Tools.md5Signature(map, "1234567890");
        map.put("sign", sign);
        return CryptoToolbox.encryptData(WJsonUtils.toJson(map));
    }

    /**
     * 点击忘记密码
     * 校验是否绑定过银行卡
     */
    private void checkHasBindBankCard() {
        // Unlike verifyOriginPwd, a missing network is reported through the view rather than a
        // toast.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }
        // Sends the auth cookie, user id and device id, plus the fixed version string 1.0.0.
        HttpRequest<WVerifyHasBindBankCardModel> verifyHasBindBankCardReq = WPwdRequetBuilder.getVerifyHasBindBankCardReq(UserInfoTools.getUserAuthCookie(),
                UserInfoTools.getUID(), PayBaseInfoUtils.getQiyiId(), "1.0.0");
        view.showLoading();
        verifyHasBindBankCardReq.sendRequest(new INetworkCallback<WVerifyHasBindBankCardModel>() {
            @Override
            public void onResponse(WVerifyHasBindBankCardModel model) {
                handleBindCardResponse(model);
            }

            public void handleBindCardResponse(WVerifyHasBindBankCardModel model) {
                if (model != null) {
                    if ("SUC00000".equals(model.code)) {
                        handleBindCardResult(model);
                    } else {
                        view.showDataError(model.msg);
                    }
                } else {
                    // A null model and a transport error both show the same generic get-data
                    // error.
                    view.showDataError(activity.getString(R.string.p_getdata_error));
                }

            }

            @Override
            public void onErrorResponse(Exception arg0) {
                DbLog.e(arg0);
                view.showDataError(activity.getString(R.string.p_getdata_error));
            }
        });
    }

    private void handleBindCardResult(WVerifyHasBindBankCardModel model) {
        // Stores action id 1002 before navigating, whichever page follows.
        PwdActionIdUtil.setActionId(1002);
        // With a bound card the user goes to the new forget-password page. Without one, the user
        // goes to phone verification with an empty password and the argument 2000. Both branches
        // send the same pingback.
        if (model.hasCards) {
            view.toNewForgetPwdPage();
            PayPingbackHelper.sendPingback("20", "verify_old_paycode", null, "forget_paycode");
        } else {
            view.toVerifyPhonePage("", 2000);
            PayPingbackHelper.sendPingback("20", "verify_old_paycode", null, "forget_paycode");
        }
    }
}
