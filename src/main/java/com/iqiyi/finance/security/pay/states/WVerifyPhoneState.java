/*
 * Runs the phone-verification step of the payment-password flows: it takes a phone number typed in
 * (action id 1000) or shows the account's stored phone, and takes an SMS code, then leaves sending
 * and checking to the presenter through its click listener. The presenter has to be set through
 * setPresenter before initView, which reads its click listener. Text watchers on the inputs update
 * the phoneValid and smsCodeValid flags and then the Next button. Once the presenter reports the
 * code as sent, a periodic timer posts ticks to timerHandler, which rewrites the button label. On
 * success the presenter calls toVerifyIdPage or toSetPwdPage, which pass the token to the next
 * fragment.
 */
package com.iqiyi.finance.security.pay.states;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.timer.TimerTaskManager;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IVerifyPhoneContract;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.iqiyi.finance.security.pay.presenters.WSetPwdPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyIdNumberPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyPhonePresenter;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

/**
 * 验证手机号
 */
public class WVerifyPhoneState extends WSecurityWrapperFragment implements IVerifyPhoneContract.IView {

    /**
     * Comes from setPresenter; initView, the click listeners and the key-back check all read it.
     */
    private IVerifyPhoneContract.IPresenter presenter;
    private EditText smsCodeEdt;
    private TextView getMsgCodeBtn;
    private TextView nextBtn;
    private EditText phoneEdt;
    private TextView accountNameTv;
    /**
     * Set by the phone watcher and only read under action id 1000.
     */
    private boolean phoneValid;
    private boolean smsCodeValid;
    /**
     * Held so that showBindPhoneDialog can dismiss an earlier instance before it shows a new one.
     */
    private PayDialog dialog;
    /**
     * Bound to the looper of the thread that creates the fragment, so the timer's ticks are
     * handled on that thread and may touch views.
     */
    private Handler timerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4096:
                    // Ticks that arrive once the UI is no longer usable, or with an empty payload,
                    // are dropped before any view is touched.
                    if (!isUISafe() || TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        return;
                    }
                    // The payload is parsed as an int, so a payload that is not a number throws
                    // NumberFormatException here.
                    updateGetMsgCodeText(Integer.parseInt(String.valueOf(msg.obj)));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setPresenter(IVerifyPhoneContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // With no presenter given, a default presenter is built and given this view.
            this.presenter = new WVerifyPhonePresenter(getActivity(), this);
        }
    }

    @Override
    public String getPhone() {
        String phone = "";
        // Under action id 1000 the number comes from the editable field; otherwise it is the phone
        // shown in the account label. Either way a missing view or blank text gives "".
        if (PwdActionIdUtil.getActionId() == 1000) {
            if (phoneEdt != null && !TextUtils.isEmpty(phoneEdt.getText().toString().trim()))
                phone = phoneEdt.getText().toString().trim();
        } else {
            if (accountNameTv != null && !TextUtils.isEmpty(accountNameTv.getText().toString().trim()))
                phone = accountNameTv.getText().toString().trim();
        }
        return phone;
    }

    @Override
    public String getSmsCode() {
        if (smsCodeEdt != null && !TextUtils.isEmpty(smsCodeEdt.getText().toString().trim()))
            return smsCodeEdt.getText().toString().trim();
        return "";
    }

    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
    }

    @Override
    public void updateGetMsgCodeBtn(boolean isStart) {
        if (getMsgCodeBtn != null) {
            getMsgCodeBtn.setSelected(isStart);
            getMsgCodeBtn.setEnabled(isStart);
        }
        if (!isStart) {
            smsCodeEdt.requestFocus();
            TimerTaskManager.startTimer(1000, 1000, 60, timerHandler);
        }
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void toVerifyIdPage(WPassportVerifySmsCodeModel challengeModel) {
        WVerifyIdNumberState idNumberState = new WVerifyIdNumberState();
        Bundle bundle = new Bundle();
        // getArguments() is used without a null check, so this fragment must have been given
        // arguments. "from" is passed on only when it is non-empty.
        if (!TextUtils.isEmpty(getArguments().getString("from"))) {
            bundle.putString("from", getArguments().getString("from"));
        }
        bundle.putString("token", challengeModel.token);
        idNumberState.setArguments(bundle);
        // The presenter's constructor is called only for its effect and its reference is dropped,
        // so it must attach itself to the new fragment.
        new WVerifyIdNumberPresenter(getActivity(), idNumberState);
        replaceContainerFragmemt(idNumberState, true);
    }

    @Override
    public void toSetPwdPage(WPassportVerifySmsCodeModel challengeModel) {
        WSetPwdState setPwdState = new WSetPwdState();
        Bundle bundle = new Bundle();
        // The old password is passed on as given, including null when the argument is absent.
        bundle.putString("old_password", getArguments().getString("old_password"));
        bundle.putString("token", challengeModel.token);
        setPwdState.setArguments(bundle);
        new WSetPwdPresenter(getActivity(), setPwdState);
        replaceContainerFragmemt(setPwdState, true);
    }

    @Override
    public boolean isSupportKeyBack() {
        return this.presenter.isSupportKeyBack();
    }

    @Override
    public void onSupportKeyBack() {
        // Back is used up by closing the custom keyboard when that call returns true; only
        // otherwise does it ask to cancel (action id 1000) or close the activity.
        if (!WCustomKeyBoardUtils.dismissKeyBoard()) {
            if (PwdActionIdUtil.getActionId() == 1000) {
                showCancelDialog();
            } else {
                WUtitls.closeActivity(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_tel, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PayPingbackHelper.sendPingback("22", "verify_bind_phone", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PayPingbackHelper.sendPingback("22", "verify_bind_phone", rtime);
    }

    @Override
    protected void initView() {
        // The order matters: the account label is filled first, views are bound and listeners
        // attached next, and updateNextButtonState runs only after applyRestoredState has set
        // nextBtn, which it dereferences.
        initTitleView(presenter);
        initScheduleView();
        hideSoftInput();
        buildViewState();
        restoreViewState();
        applyRestoredState();
        updateNextButtonState();
        WUtitls.showSoftKeyboard(getActivity());
    }

    @Override
    protected void initScheduleView() {
        super.initScheduleView();
        // Each action id sets its own step labels and marks; under 1001 the first two steps are
        // marked, as this screen comes second there.
        if (PwdActionIdUtil.getActionId() == 1000) {
            setFirstSelected();
        } else if (PwdActionIdUtil.getActionId() == 1002) {
            setFirstSelected();
            firstInfoTv.setText(getString(R.string.p_w_verify_tel));
            secondInfoTv.setText(getString(R.string.p_w_verify_id));
            thirdInfoTv.setText(getString(R.string.p_w_set_new_pwd));
        } else if (PwdActionIdUtil.getActionId() == 1001) {
            setFirstSelected();
            setSecondSelected();
            firstInfoTv.setText(getString(R.string.p_w_verify_old_pwd));
            secondInfoTv.setText(getString(R.string.p_w_verify_tel1));
            thirdInfoTv.setText(getString(R.string.p_w_set_new_pwd));
        }
    }

    /**
     * Fills the account label. Under action id 1000 it shows the user name; otherwise it shows the
     * bound phone, or opens the bind-phone dialog when there is none.
     */
    private void hideSoftInput() {
        accountNameTv = (TextView) findViewById(R.id.p_w_account_name);
        if (PwdActionIdUtil.getActionId() == 1000) {
            accountNameTv.setText(UserInfoTools.getUserName());
        } else {
            TextView accountTv = (TextView) findViewById(R.id.p_w_account);
            accountTv.setText(getString(R.string.p_w_current_tel));
            if (!TextUtils.isEmpty(UserInfoTools.getUserPhone())) {
                accountNameTv.setText(UserInfoTools.getUserPhone());
            } else {
                showBindPhoneDialog();
            }
        }
    }

    private void buildViewState() {
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.p_w_tel_layout);
        if (PwdActionIdUtil.getActionId() == 1000) {
            phoneEdt = (EditText) findViewById(R.id.p_w_tel_edt);
            WTextWatcherUtils.textWatcherListener(phoneEdt, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int count) {
                    // A phone counts as valid only at exactly 11 characters: 10 or 12 both disable
                    // Next.
                    if (count > 0 && count == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateNextButtonState();
                }
            });
        } else {
            // Outside action id 1000 the phone field is hidden and phoneEdt stays null, which
            // getPhone allows for.
            phoneLayout.setVisibility(View.GONE);
        }
    }

    private void restoreViewState() {
        smsCodeEdt = (EditText) findViewById(R.id.p_w_input_msg_code_tv);
        if (PwdActionIdUtil.getActionId() != 1000)
            smsCodeEdt.requestFocus();
        WTextWatcherUtils.textWatcherListener(smsCodeEdt, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                // Any non-empty code counts as valid; its length is not checked here.
                if (count > 0) smsCodeValid = true;
                else smsCodeValid = false;
                updateNextButtonState();
            }
        });
        getMsgCodeBtn = (TextView) findViewById(R.id.p_w_get_msg_code_tv);
        // The button starts selected, the same state updateGetMsgCodeText sets back when the
        // countdown ends.
        getMsgCodeBtn.setSelected(true);
        // The get-code button and Next share the presenter's one listener, so it must tell them
        // apart by view.
        getMsgCodeBtn.setOnClickListener(this.presenter.getClickListen());
    }

    private void applyRestoredState() {
        nextBtn = (TextView) findViewById(R.id.p_w_next_btn);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this.presenter.getClickListen());
    }

    private void showBindPhoneDialog() {
        // An earlier dialog is dismissed first so that two prompts never stack.
        dismissBindPhoneDialog();
        dialog = PayDialog.newInstance(getActivity(), null);
        dialog.setMessageText(getString(R.string.p_w_bind_tel_prompt))
                .setPositiveBtnText(getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WUtitls.closeActivity(getActivity());
                    }
                })
                .show();
        // Back on the dialog acts like its OK button and closes the activity, so this screen
        // cannot be used without a bound phone; returning true consumes the key.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    WUtitls.closeActivity(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    private void dismissBindPhoneDialog() {
        if (this.dialog != null)
            this.dialog.dismiss();
    }

    private void updateGetMsgCodeText(int second) {
        // For example, a tick of 5 shows "5" followed by the re-get text. A tick of 0 stops the
        // periodic timer and turns the button back on with the retry text.
        if (second != 0) {
            String format = second + getString(com.iqiyi.finance.security.R.string.p_w_re_get);
            getMsgCodeBtn.setText(format);
        } else {
            TimerTaskManager.stopPeriodTimer();
            getMsgCodeBtn.setSelected(true);
            getMsgCodeBtn.setEnabled(true);
            String tryAgain = getString(com.iqiyi.finance.security.R.string.p_w_re_try);
            getMsgCodeBtn.setText(tryAgain);
        }
    }

    /**
     * 更新下一步按钮可点击状态
     */
    private void updateNextButtonState() {
        // Under action id 1000 Next needs both a valid phone and a code; otherwise a code alone is
        // enough.
        if (PwdActionIdUtil.getActionId() == 1000) {
            if (phoneValid && smsCodeValid) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        } else {
            if (smsCodeValid) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    }

}
