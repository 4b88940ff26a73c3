/*
 * Drives the SMS-code verification page: it reads its request values from the fragment arguments,
 * leaves the keyboard, countdown and verification to a presenter, and posts pingbacks for showing,
 * going back and errors. When the keyboard is hidden, the page binds its right action, shows the
 * masked phone number, binds the keyboard and starts the resend countdown, in that order.
 * setPresenter must run before that setup, because the countdown step uses the presenter directly.
 * On success the returned order code goes to a new password-setting page; on failure a dialog
 * shows the message and the error is reported.
 */
package app.bankcard.bind2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.toast.ToastUtils2;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.bankcard.contract.SmsCodePresenterContract;
import app.bankcard.contract.VerifySmsCodeView;
import app.bankcard.bind.SetPwdPresenterImpl;
import app.bankcard.bind.SmsCodePresenter;
import app.pay.dialog.NoticeDialog;

public class VerifySmsCodeFragment extends SaveStateFragment implements VerifySmsCodeView {
    private SmsCodePresenterContract presenter;
    private boolean timerStarted;

    private void reportError(String errorMessage) {
        String reason = errorMessage;

        // A null or empty message is replaced with a fixed English reason, so the mcnt parameter
        // always carries text.
        if (TextUtils.isEmpty(reason)) {
            reason = "The info of the bank card is wrong";
        }

        // 短信校验页，校验失败
        BasePingback p = PingbackSender.withParam("t", "21");
        p.addParam("rpage", "input_smscode");
        p.addParam("rseat", "error_msg");
        p.addParam("mcnt", reason);
        ((PayPingback) p).post();
    }

    /**
     * setup keyboard if needed
     */
    private void bindKeyboard() {
        LinearLayout keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
        EditText passwordEditText = (EditText) findView(ViewIds.edt_pwdinput);

        if (passwordEditText != null) {
            // The presenter's keyboard is attached only when both the layout and the presenter
            // exist, but focus is requested whenever the input field exists.
            if (keyboardLayout != null && presenter != null) {
                presenter.setupKeyboard(keyboardLayout, passwordEditText);
            }

            passwordEditText.requestFocus();
        }
    }

    private void showMaskedPhone() {
        Bundle args = getArguments();
        String mobileNumber = args.getString("tel");
        TextView telTextView = (TextView) findView(ViewIds.p_w_verify_msg_code_tel);

        if (!TextUtils.isEmpty(mobileNumber)) {
            String resultTel = getString(StringIds.p_we_send_msg_to_your_phone);

            // Keeps the first three characters and everything from index 6, masking indexes 3 to
            // 5: "13812345678" becomes "138***45678".
            resultTel += mobileNumber.substring(0, 3) + "***" + mobileNumber.substring(6, mobileNumber.length())
                    + getString(StringIds.p_send_msg_and_write_it);
            telTextView.setText(resultTel);
            telTextView.setFocusable(false);
        } else {
            // With no number the page shows a data-error toast and goes back instead of showing
            // the prompt.
            ToastUtils2.showToast(getActivity(), getString(StringIds.p_getdata_error));
            goBack();
        }
    }

    /**
     * 启动倒计时，不能每次都启动
     */
    private void setupResendTimer() {
        // The flag keeps repeated calls on one view from restarting the countdown or re-attaching
        // the click listener; a new view is set up again.
        if (!timerStarted) {
            timerStarted = true;

            TextView resendTextView = (TextView) findView(ViewIds.p_w_verify_msg_timer_tv);

            // Needs presenter already set; the presenter supplies both the resend click handling
            // and the countdown shown in this view.
            resendTextView.setOnClickListener(presenter.getOnClickListener());
            presenter.startCountdown(resendTextView);
        }
    }

    @Override
    public String getSmsKey() {
        // Each of these getters returns one string from the arguments bundle, or null when the key
        // is absent.
        return getArguments().getString("sms_key");
    }

    @Override
    public String getTransSeq() {
        return getArguments().getString("trans_seq");
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public String getUid() {
        return getArguments().getString("uid");
    }

    @Override
    public void onBackClicked() {
        // 短信校验页，返回
        BasePingback p = PingbackSender.withParam("t", "20");
        p.addParam("rpage", "input_smscode");
        p.addParam("rseat", "back");
        ((PayPingback) p).post();

        goBack();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();

        // These steps run on every keyboard hide; only the countdown guards against repeats, so
        // the other three steps run again each time.
        bindRightAction(presenter, getString(StringIds.p_w_verify_msg));
        showMaskedPhone();
        bindKeyboard();
        setupResendTimer();
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_msg_code, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 短信校验页，展示
        BasePingback p = PingbackSender.withParam("t", "22");
        p.addParam("rpage", "input_smscode");
        ((PayPingback) p).post();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (presenter != null) {
            // The cache key reaches the presenter only if setPresenter ran before the view was
            // created.
            presenter.setCacheKey(getArguments().getString("cache_key"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timerStarted = false;
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void setPresenter(SmsCodePresenterContract p) {
        if (p != null) {
            presenter = p;
        } else {
            // A null argument falls back to a default SmsCodePresenter bound to this fragment, so
            // presenter is non-null after this call.
            presenter = new SmsCodePresenter(getActivity(), this);
        }
    }

    /**
     * 显示短信校验失败
     */
    @Override
    public void showError(String e) {

        dismissLoading();
        // Loading is dismissed first; the dialog shows the raw message, while reportError
        // substitutes a default only for the pingback.
        NoticeDialog.show(getActivity(), e, "");

        reportError(e);
    }

    @Override
    public void onSmsSent(WVerifySmsCodeModel model) {
        SetPayPwdFragment setPayPwdFragment = new SetPayPwdFragment();
        new SetPwdPresenterImpl(getActivity(), setPayPwdFragment);
        Bundle newBundle = new Bundle();

        // The next page receives only the order code from the response and this page's fromPage.
        newBundle.putString("order_code", model.order_code);
        newBundle.putString("fromPage", getArguments().getString("fromPage"));
        setPayPwdFragment.setArguments(newBundle);
        pushFragmentAnimated(setPayPwdFragment, true, false);
    }
}
