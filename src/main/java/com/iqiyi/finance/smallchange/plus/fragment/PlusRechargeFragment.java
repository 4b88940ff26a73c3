/*
 * Deposit (rechargeType 1) or withdrawal (rechargeType 2) screen, with the type and v_fc taken
 * from the fragment arguments. Once the view exists, the presenter is asked for page data and
 * answers through updateView. updateView fills the bank row, sets up the amount field with an
 * input filter and a capping watcher, then wires the buttons. Typed amounts are turned into long
 * hundredths and compared with the presenter's maxFee or balance. A deposit goes requestRecharge →
 * presenter.getAuth → updateAuthInfo, which opens an SMS or password dialog; a withdrawal may
 * first show a retention dialog, then asks for a password or starts password setup. The presenter
 * reports outcomes through updateResult and showResultDialog.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.listeners.IPayResultListener;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IPlusRechargeContract;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.PlusRechargePresenter;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 存钱Fragment
 */
public class PlusRechargeFragment extends PayBaseFragment implements IPlusRechargeContract.IRechargeView {

    /*** 存取类型：1 存钱，2 取钱 */
    private int rechargeType = 1;
    /*** 页面入口*/
    private String vFc;

    /**
     * Source of rechargeData and authInfo for nearly every method here; if it is still null when
     * the view is created, no page data is requested.
     */
    private IPlusRechargeContract.IRechargePresenter mPresenter;

    /**
     * Looked up on the activity rather than the fragment view in onViewCreated; the refresh,
     * amount and submit paths read these two views.
     */
    private EditText moneyEdit;
    private TextView rechargeButton;
    /**
     * Assigned only when its dialog is first shown; updateResult acts on whichever of the two
     * dialogs is non-null.
     */
    private PwdDialog pwdDialog;
    private SmsDialog smsDialog;


    @Override
    public void setPresenter(IPlusRechargeContract.IRechargePresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            mPresenter = new PlusRechargePresenter(getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the defaults stay: type 1 and a null vFc. If the bundle lacks
        // "RechargeType", getInt yields 0, which matches neither the title nor the button branch.
        if(bundle != null) {
            rechargeType = bundle.getInt("RechargeType");
            vFc = bundle.getString("v_fc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.p_w_plus_recharge_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses rechargeType, which onCreate has already read from the arguments.
        updateTitle();

        moneyEdit = (EditText) getActivity().findViewById(R.id.money_edit);
        rechargeButton = (TextView) getActivity().findViewById(R.id.recharge_button);
        // Starts the page-data request; the response comes back through updateView.
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden again each time the screen returns to the foreground.
        BaseCoreUtil.hideSoftkeyboard(getActivity());
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        doback();
    }

    // 加载页面数据
    private void hideSoftInput() {
        // The loading indicator is shown only when a request is really made, so a null presenter
        // leaves the screen without a spinner or data.
        if(mPresenter!=null){
            showDefaultLoading();
            mPresenter.getPage(rechargeType);
        }
    }

    @Override
    public void updateView() {
        // The loading indicator is closed for both outcomes before the data is checked.
        dismissLoading();

        // With no page data, an empty-state view is shown; tapping it reloads only when the
        // network is available.
        if(mPresenter.getRechargeData()!=null) {
            dismissLoadDataExcepitonView();

            RelativeLayout panel = (RelativeLayout) getActivity().findViewById(R.id.content_pannel);
            panel.setVisibility(View.VISIBLE);

            // Order matters: updateButtons ends with refreshButtonState, which reads the amount
            // field set up by updateAmountInput.
            updateBankInfo();
            updateAmountInput();
            updateButtons();

            if(rechargeType == 1){
                PlusPingbackHelper.showSaveMoneyPage(vFc);
            }else if(rechargeType == 2){
                PlusPingbackHelper.showTakeMoneyPage(vFc);
            }
        } else {
            showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(BaseCoreUtil.isNetAvailable(getActivity())) {
                        hideSoftInput();
                    }
                }
            });
        }
    }

    private void updateTitle() {
        // Any other type leaves the title unchanged.
        if (rechargeType == 1) {
            setTopTitle(getString(R.string.p_deposit));
        } else if (rechargeType == 2) {
            setTopTitle(getString(R.string.p_withdraw));
        }
    }

    private void updateBankInfo() {
        TextView bankTitle = (TextView) getActivity().findViewById(R.id.bank_title);
        TextView bankName = (TextView) getActivity().findViewById(R.id.bank_name);
        TextView bankHint = (TextView) getActivity().findViewById(R.id.bank_hint);

        if(mPresenter.getRechargeData()!=null) {
            if (rechargeType == 1) {
                bankTitle.setText(getString(R.string.p_deposit_bank_name));
                // The deposit hint shows the daily limit formatted from maxFee; the withdrawal
                // hint shows the server's withdrawTimeTip text as is.
                bankHint.setText(getString(R.string.p_oneday_exchange_limit, PriceFormatter.priceFormatD5(mPresenter.getRechargeData().maxFee)));
            } else if (rechargeType == 2) {
                bankTitle.setText(getString(R.string.p_withdraw_bank_name));
                bankHint.setText(mPresenter.getRechargeData().withdrawTimeTip);
            }
            // Shown as bank name followed by the card number in parentheses, the same label the
            // SMS dialog uses.
            bankName.setText(mPresenter.getRechargeData().bankName + "(" + mPresenter.getRechargeData().cardNum + ")");
        }
    }

    private void updateAmountInput() {
        TextView moneyTitle = (TextView) getActivity().findViewById(R.id.recharge_title);
        if (rechargeType == 1) {
            moneyTitle.setText(getString(R.string.p_deposit_money));
        } else if (rechargeType == 2) {
            moneyTitle.setText(getString(R.string.p_withdraw_money));
        }

        if(mPresenter.getRechargeData()!=null && moneyEdit != null) {

            // Both spans cover the whole tips text, so the hint is drawn at 12 dip in normal
            // style, independent of the typed-text style.
            SpannableString sp = new SpannableString(mPresenter.getRechargeData().tips);
            sp.setSpan(new AbsoluteSizeSpan(12,true),0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.NORMAL),0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyEdit.setHint(new SpannedString(sp));

            moneyEdit.setInputType(8194);
            // Filter examples: typing "." into an empty field inserts "0."; after "0", any non-dot
            // input is dropped, so "05" cannot form; once the text holds a dot and two digits
            // after it (".23" is 3 chars), further input is dropped. Returning null accepts the
            // input unchanged.
            moneyEdit.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    if (dest.toString().equals("0") && !source.equals(".") && (source.toString().length() > 0)) {
                        return "";
                    }
                    String temp = dest.toString();
                    if (temp.contains(".")) {
                        int posDot = temp.indexOf(".");
                        if (temp.substring(posDot).length() == 3) {
                            return "";
                        }
                    }
                    return null;
                }
            }});
            // Every text change refreshes the button and caps the amount: at maxFee for deposits,
            // at balance for any other type.
            moneyEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshButtonState();
                    // Example: with maxFee 500000, typing "6000" gives 600000 > 500000, so the
                    // text becomes the formatted maxFee and the cursor moves to its end.
                    long inputAmount = getInputAmount();
                    if (rechargeType == 1) {
                        if (inputAmount >  mPresenter.getRechargeData().maxFee) {
                            String amount = PriceFormatter.priceFormatDouble(mPresenter.getRechargeData().maxFee);
                            moneyEdit.setText(amount);
                            moneyEdit.setSelection(amount.length());
                        }
                    } else {
                        if (inputAmount >  mPresenter.getRechargeData().balance) {
                            String amount = PriceFormatter.priceFormatDouble(mPresenter.getRechargeData().balance);
                            moneyEdit.setText(amount);
                            moneyEdit.setSelection(amount.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Converts the typed text into hundredths: "12.3" → 1230 and "0.05" → 5. Empty text or a bare
     * "0." gives 0, and a missing field also gives 0. Text that BigDecimal cannot parse makes it
     * throw NumberFormatException.
     */
    private long getInputAmount(){
        long inputAmount = 0;
        if(moneyEdit !=null) {
            String inputText = moneyEdit.getText().toString();
            if (BaseCoreUtil.isEmpty(inputText) || inputText.equals("0.")) {
                inputAmount = 0;
            } else {
                BigDecimal amount = new BigDecimal(inputText.trim());
                inputAmount = amount.movePointRight(2).longValue();
            }
        }

        return inputAmount;
    }

    private void updateButtons(){
        // Both views are present in each mode; the subtitle and the "all" button are hidden for
        // deposits and shown for withdrawals.
        TextView withdrawTips = (TextView) getActivity().findViewById(R.id.recharge_subtitle);
        TextView withdrawAllButton = (TextView) getActivity().findViewById(R.id.recharge_all_button);

        if (rechargeType == 1) {
            withdrawTips.setVisibility(View.GONE);
            withdrawAllButton.setVisibility(View.GONE);

            rechargeButton.setText(getString(R.string.p_next_step));
            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseCoreUtil.hideSoftkeyboard(getActivity());

                    submitDeposit();

                    PlusPingbackHelper.clickSaveMoney(vFc);

                    // After a click, the button stays disabled for 5000 ms so taps cannot send
                    // repeated submits. It is re-enabled only if the UI is still usable and the
                    // button is still there.
                    rechargeButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isUISafe() && rechargeButton != null) {
                                rechargeButton.setEnabled(true);
                            }
                        }
                    }, 5000);
                }
            });
        } else if (rechargeType == 2) {
            withdrawTips.setVisibility(View.VISIBLE);

            // The balance text is formatted once here, and the "all" button below reuses that same
            // string.
            String balanceText = PriceFormatter.priceFormatDouble(mPresenter.getRechargeData().balance);
            withdrawTips.setText(getString(R.string.p_last_money, balanceText));

            withdrawAllButton.setVisibility(View.VISIBLE);
            withdrawAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the text goes through the input filter and the capping watcher, like
                    // typed input does.
                    moneyEdit.setText(balanceText);
                    moneyEdit.setSelection(balanceText.length());

                    PlusPingbackHelper.clickTakeAllMoney();
                }
            });

            rechargeButton.setText(getString(R.string.p_next_step));
            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseCoreUtil.hideSoftkeyboard(getActivity());

                    submitWithdraw();

                    PlusPingbackHelper.clickTakeMoney();

                    // Uses the same 5000 ms lock as the deposit button.
                    rechargeButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isUISafe() && rechargeButton != null) {
                                rechargeButton.setEnabled(true);
                            }
                        }
                    }, 5000);
                }
            });
        }

        // Sets the starting button state from whatever the field already holds.
        refreshButtonState();
    }

    private void refreshButtonState() {
        String inputText = moneyEdit.getText().toString();
        long inputAmount = getInputAmount();
        // An amount of 0 disables the button even for non-empty text such as "0.00". This uses
        // setClickable, separate from the timed setEnabled lock.
        if (BaseCoreUtil.isEmpty(inputText) || inputAmount == 0) {
            rechargeButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ffbd91);
            rechargeButton.setClickable(false);
        } else {
            rechargeButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ff7b23);
            rechargeButton.setClickable(true);
        }
    }

    private void submitDeposit() {
        long amount = getInputAmount();
        // The limit is checked again at submit time, in the same hundredths as getInputAmount;
        // action type "1" sends no SMS fields.
        if(amount > mPresenter.getRechargeData().maxFee){
            PayToast.showCustomToast(getContext(), getString(R.string.p_over_single_limit));
            return;
        }

        requestRecharge("1","","",String.valueOf(amount));
    }

    private void submitWithdraw() {
        long amount = getInputAmount();
        // Withdrawing more than the balance shows a toast and stops.
        if(amount >  mPresenter.getRechargeData().balance){
            PayToast.showCustomToast(getContext(), getString(R.string.p_w_withdraw_amount_tip));
            return;
        }

        //是否满足最低投资要求
        if(mPresenter.getRechargeData().balance >= mPresenter.getRechargeData().activityFee &&
                mPresenter.getRechargeData().balance - amount < mPresenter.getRechargeData().activityFee){
            // Example: activityFee 10000, balance 15000, amount 8000 leaves 7000 < 10000, so the
            // retention dialog opens. With a balance already under activityFee, no dialog is
            // shown.
            showLackBalanceDialog(amount);
            return;
        }

        // Reached directly when the withdrawal keeps the balance at or above activityFee.
        verifyAndSubmit(amount);
    }

    private void verifyAndSubmit(final long amount) {
        // isPwdSet "1" goes straight to password entry. Otherwise the password-setup flow starts
        // with request code 1015, and its result listener clears the static listener and requests
        // the page data again.
        if (mPresenter.getRechargeData().isPwdSet.equals("1")) {
            showPwdDialog(amount);
        } else {
            WBankCardJumpUtil.toSetPwdNew(getContext(),1015, new IPayResultListener() {
                @Override
                public void onResult(int code, String msg) {
                    WBankCardJumpUtil.unsetStaticListener();
                    hideSoftInput();
                }
            });

            PlusPingbackHelper.showTakeMoneySetPwd();
        }
    }

    /**
     * Builds the "recharge" request. sms_key and sms_trade_no are added only for action type "2",
     * the SMS resend, and fee carries the amount in hundredths as text.
     */
    private void requestRecharge(String actionType, String smsKey, String smsTradeNo, String rechargeAmount){
        showDefaultLoading();
        if (mPresenter != null) {
            Map<String, String> map = new HashMap<>();

            map.put("method", "recharge");
            map.put("action_type", actionType);
            map.put("v_fc", vFc);
            map.put("device_dfp", PayBaseInfoUtils.getDfp());

            if ("2".equals(actionType)) {
                map.put("sms_key", smsKey);
                map.put("sms_trade_no", smsTradeNo);
            }

            map.put("fee", rechargeAmount);

            // The presenter's answer comes back through updateAuthInfo.
            mPresenter.getAuth(map);
        }
    }

    @Override
    public void updateAuthInfo() {
        // The amount is read again from the field. sign_status 1 opens the SMS dialog with
        // signing; 2 opens the password dialog if a password is set, else the SMS dialog without
        // signing; other values open nothing.
        if(mPresenter.getAuthInfo()!=null){
            final long amount = getInputAmount();
            if (mPresenter.getAuthInfo().sign_status == 1) {
                showSmsDialog(amount, true);

                PlusPingbackHelper.showSaveMoneySms1(vFc);
            } else if (mPresenter.getAuthInfo().sign_status == 2) {
                if (mPresenter.getRechargeData().isPwdSet.equals("1")) {
                    showPwdDialog(amount);
                    PlusPingbackHelper.showSaveMoneyVerigyPwd(vFc);
                } else {
                    showSmsDialog(amount, false);
                    PlusPingbackHelper.showSaveMoneySms2(vFc);
                }
            }
        }
    }

    private void showSmsDialog(final long amount, boolean isNeedSign){
        // The dialog is a view inside the activity layout, found by id and filled with the bank
        // icon, bank label and registered mobile number.
        smsDialog = (SmsDialog) getActivity().findViewById(R.id.sms_dialog);
        smsDialog.show(isNeedSign, mPresenter.getRechargeData().bankIcon,
                mPresenter.getRechargeData().bankName + "(" + mPresenter.getRechargeData().cardNum + ")",
                mPresenter.getAuthInfo().reg_mobile);
        smsDialog.setOnVerifySmsCallback(new SmsDialog.IOnVerifySmsCallback() {
            @Override
            public void onFinishSms(String smsCode) {
                // Submits the deposit with the entered SMS code and an empty password, reusing
                // sms_key and sms_trade_no from the auth response.
                showDefaultLoading();

                if (mPresenter != null && mPresenter.getAuthInfo()!=null) {
                    mPresenter.doSaveMoney(String.valueOf(amount), "", vFc, mPresenter.getAuthInfo().sms_key, mPresenter.getAuthInfo().sms_trade_no, smsCode);
                }
            }

            @Override
            public void onResendSms() {
                if (mPresenter != null && mPresenter.getAuthInfo()!=null) {
                    // A resend issues a new recharge request with the earlier key and trade
                    // number, so the response passes through updateAuthInfo again.
                    requestRecharge("2", mPresenter.getAuthInfo().sms_key, mPresenter.getAuthInfo().sms_trade_no, String.valueOf(amount));
                }
            }
        });
    }

    private void showPwdDialog(final long amount) {

        pwdDialog = (PwdDialog) getActivity().findViewById(R.id.pwd_dialog);

        pwdDialog.show();
        pwdDialog.setOnVerifyPwdCallback(new PwdDialog.IOnVerifyPwdCallback() {
            @Override
            public void onFinishPwd(String pwd) {
                showDefaultLoading();

                // A deposit sends the password with the auth SMS fields and needs authInfo. A
                // withdrawal closes the dialog first and needs no authInfo.
                if (rechargeType == 1) {
                    if (mPresenter != null && mPresenter.getAuthInfo()!=null) {
                        mPresenter.doSaveMoney(String.valueOf(amount), pwd, vFc, mPresenter.getAuthInfo().sms_key, mPresenter.getAuthInfo().sms_trade_no, "");
                    }
                } else {
                    pwdDialog.dismiss();
                    mPresenter.doTakeOutMoney(String.valueOf(amount), pwd, vFc);
                }
            }
        });
    }


    /*** 续投1次，不要取走*/
    public void showLackBalanceDialog(final long amount){
        // withdrawTip is split at its first ASCII colon, or else at its first full-width colon,
        // into a title and a body: "A:B" gives title "A" and body "B". Without a colon, both views
        // keep their layout text.
        View contentView = View.inflate(getActivity(), R.layout.p_w_plus_retain_take_out_dialog, null);
        if(contentView != null) {
            String splitWord = "";
            if(mPresenter.getRechargeData().withdrawTip.contains(":")){
                splitWord = ":";
            }else if(mPresenter.getRechargeData().withdrawTip.contains("：")){
                splitWord = "：";
            }
            TextView contentViewTitle = (TextView)contentView.findViewById(R.id.content_title);
            TextView contentViewText = (TextView)contentView.findViewById(R.id.content);
            if(!BaseCoreUtil.isEmpty(splitWord)){
                int splitPosition = mPresenter.getRechargeData().withdrawTip.indexOf(splitWord);
                String contentViewTitleStr = mPresenter.getRechargeData().withdrawTip.substring(0,splitPosition);
                String contentViewTextStr = mPresenter.getRechargeData().withdrawTip.substring(splitPosition + 1);
                contentViewTitle.setText(contentViewTitleStr);
                contentViewText.setText(contentViewTextStr);
            }

            TextView ok_button = (TextView) contentView.findViewById(R.id.ok_button);
            TextView no_button = (TextView) contentView.findViewById(R.id.no_button);
            // "Continue" carries on with the withdrawal through verifyAndSubmit; "no" only closes
            // the loading indicator and sends its pingback.
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                    verifyAndSubmit(amount);
                    PlusPingbackHelper.clickContinueTakeout();
                }
            });
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                    PlusPingbackHelper.clickDonotTakeout();
                }
            });
            // Stored in the inherited mPayDialog and made non-cancelable, so the two buttons are
            // the intended way to answer it.
            mPayDialog = PayDialog.newInstance(getActivity(),contentView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();

            PlusPingbackHelper.showContinueTakeout();
        }
    }

    @Override
    public void showResultDialog(String iconUrl, String msg) {
        View contentView = View.inflate(getActivity(), R.layout.p_w_plus_result_dialog, null);
        if(contentView != null) {
            ImageView cartoonIcon = (ImageView) contentView.findViewById(R.id.cartoon_icon);
            // The icon URL travels in the view tag for FinanceImageLoader; an empty URL hides the
            // icon instead.
            if (!BaseCoreUtil.isEmpty(iconUrl)) {
                cartoonIcon.setTag(iconUrl);
                FinanceImageLoader.loadImage(cartoonIcon);
                cartoonIcon.setVisibility(View.VISIBLE);
            } else {
                cartoonIcon.setVisibility(View.GONE);
            }
            TextView messageContent = (TextView) contentView.findViewById(R.id.content);
            TextView okButton = (TextView) contentView.findViewById(R.id.ok_button);

            messageContent.setText(msg);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is finished and the home page opened only while the UI is still
                    // usable; the success pingback for the current type is sent either way.
                    dismissLoading();
                    if (isUISafe()) {
                        getActivity().finish();
                        PlusJumpUtil.returnHomePage(getActivity());
                    }

                    if(rechargeType == 1){
                        PlusPingbackHelper.clickSaveMoneySuccess();
                    }else if(rechargeType == 2){
                        PlusPingbackHelper.clickTakeMoneySuccess();
                    }
                }
            });

            mPayDialog = PayDialog.newInstance(getActivity(), contentView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        }
    }

    @Override
    public void updateResult(String getCodeStatus, String pwdStatus) {
        if ("1".equals(getCodeStatus)) {
            if (smsDialog != null) {
                smsDialog.dismiss();
            }
            if (pwdDialog != null) {
                pwdDialog.dismiss();
            }
        } else if ("2".equals(getCodeStatus)){
            if ("1".equals(pwdStatus)) {
                if (smsDialog != null) {
                    smsDialog.showKeyboard();
                }
                if (pwdDialog != null) {
                    pwdDialog.showKeyboard();
                }
            }
        } else {
            if (smsDialog != null) {
                smsDialog.dismiss();
            }
            if (pwdDialog != null) {
                pwdDialog.dismiss();
            }
        }
    }
}
