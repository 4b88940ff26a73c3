/*
 * Runs a two-step pay-password setup. The user types six digits, which are saved in firstPwd; on
 * the second entry the two are compared and, if they match, sent with the order code in a request
 * signed with the auth cookie. pwdBuilder is shared with PayPasswordKeyListener, which fills it
 * and calls onPwdComplete. waitingConfirm records which step is current, and showError and
 * handleBack reset it. Every result opens a PayDialog, and only one is kept: each new dialog first
 * dismisses the previous one.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.finance.security.bankcard.models.WSetPwdModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import com.iqiyi.basefinance.dialog.PayDialog;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.bankcard.contract.SetPayPwdPresenter;
import app.bankcard.contract.SetPayPwdView;
import app.bankcard.request.BankCardRequests;
import app.platform.PlatformCodes;

public class SetPwdPresenterImpl implements SetPayPwdPresenter, View.OnClickListener {
    /**
     * The first six-digit entry, set by stashFirstPwd and compared in confirmSetPwd.
     */
    private String firstPwd;
    /**
     * Created by PayPasswordKeyListener.onKeyBoardCreated and null before that. The listener
     * writes digits into it and this class clears it in place.
     */
    StringBuilder pwdBuilder;
    private EditText pwdInput;
    private PayDialog dialog;
    Activity activity;
    SetPayPwdView view;
    /**
     * True from a successful first entry until a failure or a back press returns to step one.
     */
    private boolean waitingConfirm;
    /**
     * Digit-box container from bindKeyboard, redrawn when the first entry is cleared.
     */
    private LinearLayout keyboardLayout;

    public SetPwdPresenterImpl(Activity activity, SetPayPwdView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * In the confirm step, back returns to the first step instead of leaving the page. firstPwd is
     * kept but is overwritten by the next stash.
     */
    @Override
    public void handleBack() {
        if (waitingConfirm) {
            waitingConfirm = false;
            view.setStep(true);
        } else {
            view.goBack();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void confirmSetPwd() {
        // An offline check shows only a toast and keeps waitingConfirm, so the user stays on the
        // confirm step and can retry.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }

        String textErrorTips;
        String newPayPwd = pwdBuilder.toString();
        // Length is checked before equality. Both failures go through showError, which sends the
        // user back to the first step; for example 123456 then 123465 gives the not-same message.
        if (newPayPwd.length() != 6) {
            textErrorTips = activity.getString(StringIds.p_w_pwd_not_enough);
            showError(textErrorTips);
            return;
        }

        if (!newPayPwd.equals(firstPwd)) {
            textErrorTips = activity.getString(StringIds.p_w_pwd_not_same);
            showError(textErrorTips);
            return;
        }

        Map<String, String> map = new HashMap<>();
        String cookie = UserInfoTools.getUserAuthCookie();
        map.put("authcookie", cookie);
        String order_code = view.getOrderCode();
        map.put("order_code", order_code);
        // Read again from the builder; it holds the same six digits as newPayPwd.
        String password = pwdBuilder.toString();
        map.put("password", password);
        String platform = PlatformCodes.getChannelCode(activity);
        map.put("platform", platform);
        String sign = Md5Tools.md5Signature(map, cookie);

        HttpRequest<WSetPwdModel> httpRequest = BankCardRequests.setPasswordByOrder(cookie,
                order_code, password, platform, sign);
        view.showLoading();
        httpRequest.sendRequest(new SetPwdCallback(this));
    }

    /**
     * Opened by handleSetPwdResult when the view reports a source page; its OK button finishes the
     * activity.
     */
    private void showBindSuccess() {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(activity.getString(StringIds.p_w_bind_success));
        dialog.setPositiveBtnText(activity.getString(StringIds.p_ok),
                new BindSuccessClickListener(this));
        dialog.show();
        PingbackSender.sendBlockEvent("21", null, "bind_success", null);
    }

    /**
     * The negative button only closes the dialog and keeps setting, while the positive button
     * cancels by going down the success path with a null model.
     */
    @Override
    public void showCancelDialog() {
        dismissDialog();

        String errorCancel = activity.getString(StringIds.p_w_cancel_pay_pwd);
        dialog = PayDialog.newInstance(activity, null);

        dialog.setMessage(errorCancel);
        dialog.setNegativeBtnText(activity.getString(StringIds.p_w_continue_set),
                new ContinueSetPwdClickListener(this));
        dialog.setPositiveBtnText(activity.getString(StringIds.p_w_cancel_set_pay_pwd),
                new CancelSetPwdClickListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phoneTopBack) {
            handleBack();
        } else if(id == ViewIds.phoneRightTxt) {
            showCancelDialog();
        }
    }

    /**
     * Opened when the view reports no source page; its OK button reports to the router callback
     * before finishing.
     */
    private void showPaySuccess(WSetPwdModel model) {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(activity.getString(StringIds.p_pay_success));
        dialog.setPositiveBtnText(activity.getString(StringIds.p_ok),
                new PaySuccessClickListener(this, model));
        dialog.show();
        PingbackSender.sendBlockEvent("21", null, "pay_success", null);
    }

    /**
     * Requires exactly six digits. On success it saves them, switches to the confirm step, and
     * empties the same builder in place so the listener's next key presses start a fresh second
     * entry.
     */
    private boolean stashFirstPwd() {
        boolean stashed = !TextUtils.isEmpty(pwdBuilder.toString()) && pwdBuilder.length() == 6;

        if (stashed) {
            waitingConfirm = true;
            firstPwd = pwdBuilder.toString();
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdBuilder.delete(0, pwdBuilder.length()));
        }
        return stashed;
    }

    /**
     * In the confirm step, completion submits. Otherwise the view moves to the second step only if
     * the stash succeeded.
     */
    final void onPwdComplete() {
        if (waitingConfirm) {
            confirmSetPwd();
            return;
        }

        if (stashFirstPwd()) {
            view.setStep(false);
        }
    }

    @Override
    public void bindKeyboard(LinearLayout container, EditText input) {
        // The layout is stored first because stashFirstPwd later redraws keyboardLayout.
        this.keyboardLayout = container;
        this.pwdInput = input;
        WCustomKeyBoardUtils.setKeyBoradListener(activity,
                pwdInput, false, 6, new PayPasswordKeyListener(this, container));
        input.requestFocus();
    }

    /**
     * A null or empty source page means a payment flow and shows pay success; any other value
     * shows bind success. The model may be null when this is called from the cancel dialog.
     */
    void handleSetPwdResult(WSetPwdModel model) {
        if (TextUtils.isEmpty(view.getFromPage())) {
            showPaySuccess(model);
        } else {
            showBindSuccess();
        }
    }

    void showError(String errorTips) {
        // Every error resets to the first step, so after any failure the user types both entries
        // again.
        waitingConfirm = false;
        view.setStep(true);
        view.showError(errorTips);

    }
    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
