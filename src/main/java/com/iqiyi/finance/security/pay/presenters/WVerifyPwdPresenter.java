/*
 * Verifies a six-digit payment password typed on a custom keyboard and reports the outcome to the
 * view. The keyboard callback creates a new pwdBuilder when the keyboard is created and fills it
 * on each key press. When the keyboard is dismissed holding exactly six digits, it triggers
 * verifyPayPwd. verifyPayPwd checks connectivity, encrypts the uid and password into one payload,
 * sends it through BankCardRequests.checkPassword, and routes the reply either to toNextPage or to
 * an error on the view. The same object is the view's click listener for the back and
 * forgot-password buttons.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.models.WVerifyPwdModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;
import com.iqiyi.finance.security.pay.contracts.IVerifyPayPwdContract;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WVerifyPwdPresenter implements View.OnClickListener, IVerifyPayPwdContract.IPresenter {

    protected IVerifyPayPwdInterface iVerifyPayPwdInterface;
    private IVerifyPayPwdContract.IView view;
    private Context context;
    /**
     * Stays null until onKeyBoardCreated runs. buildVerifyParams reads it without a null check, so
     * it must only be reached through the dismiss guard.
     */
    private StringBuilder pwdBuilder; // 六位密码
    /**
     * A weak reference lets the Activity be collected while a request is pending, so every use
     * re-checks get() for null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Registers itself through setPresenter, so the view can reach getClickListen and the keyboard
     * setup from here.
     */
    public WVerifyPwdPresenter(Activity context, IVerifyPayPwdContract.IView view) {
        this.view = view;
        this.context = context;
        this.activityRef = new WeakReference<>(context);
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
    public void setOnKeyboardClickLisenter(final LinearLayout layout, EditText hideEditText) {
        if (context != null){
            // The limit of 6 passed here matches the length check in onKeyBoardDismiss.
            WCustomKeyBoardUtils.setKeyBoradListener(context, hideEditText, false, 6, new
                    WOnKeyClickCallBack() {
                @Override
                public void onClickCallBack(int value, Object data) {
                    WCustomKeyBoardUtils.processUserInput(layout, pwdBuilder, value, data);
                }

                @Override
                public void onKeyBoardCreated() {
                    // Each keyboard creation throws away earlier digits, so reopening the keyboard
                    // starts a new entry.
                    pwdBuilder = new StringBuilder();
                    WCustomKeyBoardUtils.upDatePwdInputs(layout, pwdBuilder);
                }

                @Override
                public void onKeyBoardDismiss() {
                    // Verification runs only when the keyboard closes with all six digits. A
                    // partial entry, for example four digits, is dropped without any message.
                    if (pwdBuilder != null && pwdBuilder.length() == 6) {
                        verifyPayPwd();
                    }
                }
            });
        }
    }

    @Override
    public void toPingBackVerifyPwdPage(String rpage) {
        GestureLockPingbackHelper.toGestureLockPageShow(rpage, "input_pay_pass");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.phoneTopBack) {
            view.onDoBack();

        } else if (id == R.id.p_w_pwd_forget_p3) {
            // The forgot-password jump needs a live Activity. If it has been collected, the click
            // does nothing.
            if (activityRef != null && activityRef.get() != null) {
                WPwdJumpUtil.toPayPwdPages(activityRef.get(), 1002,
                        3000);
            }
        }
    }

    private void verifyPayPwd() {
        //检测网络
        if (activityRef != null && activityRef.get() != null && !BaseCoreUtil.isNetAvailable(activityRef.get())) {
            view.showDataError(activityRef.get().getString(R.string.p_network_error));
            return;
        }
        String params = buildVerifyParams();

        // An empty encrypted payload is reported as a parameter error, and no request is sent.
        if (!TextUtils.isEmpty(params)) {
            //提交支付密码
            HttpRequest<WVerifyPwdModel> request = BankCardRequests.checkPassword(params);
            // The loading indicator is dismissed in toNextPage.
            view.showLoading();
            request.sendRequest(new INetworkCallback<WVerifyPwdModel>() {
                @Override
                public void onResponse(WVerifyPwdModel verifyPwdModel) {
                    handleVerifyResult(verifyPwdModel);
                }

                private void handleVerifyResult(WVerifyPwdModel model) {
                    if (model != null) {
                        // "A00000" is the only code that counts as success. Any other code sets
                        // the result to false and shows the server's message.
                        if ("A00000".equals(model.code)) {
                            toNextPage();
                        } else {
                            view.setResult(false);
                            view.showDataError(model.message);
                        }
                    } else {
                        view.setResult(false);
                        // A null model is treated like a failed call, with an empty message.
                        view.showDataError("");
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    // A transport failure is logged and reported with an empty message, the same
                    // as a null response.
                    DbLog.e(e);
                    view.setResult(false);
                    view.showDataError("");
                }
            });

        } else {
            if (activityRef != null && activityRef.get() != null) {
                view.showDataError(activityRef.get().getString(R.string.p_w_req_param_error));
            }
        }
    }

    /**
     * Builds JSON from the uid and the typed digits, then encrypts the whole string. It requires
     * pwdBuilder to be non-null.
     */
    private String buildVerifyParams() {
        Map<String, String> m = new HashMap<>();
        m.put("uid", UserInfoTools.getUID());
        m.put("wallet_pwd", pwdBuilder.toString());
        return CryptoToolbox.encryptData(WJsonUtils.toJson(m));
    }

    /**
     * Success path: hide loading, set the result to true, then leave the page through the view's
     * back handling.
     */
    public void toNextPage() {
        view.dismissLoad();
        view.setResult(true);
        view.onDoBack();
    }

    public void setVerifyPayPwdInterface(IVerifyPayPwdInterface iVerifyPayPwdInterface) {
        this.iVerifyPayPwdInterface = iVerifyPayPwdInterface;
    }

    /**
     * Listener type stored through setVerifyPayPwdInterface. It receives a single boolean result.
     */
    public interface IVerifyPayPwdInterface {

        void onResult(boolean isResult);
    }
}
