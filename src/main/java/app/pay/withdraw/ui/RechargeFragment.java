/*
 * Shows one screen for depositing into a fund (rechargeType 1) or withdrawing from it (2), chosen
 * from the fragment arguments, and sends every network step through a RechargePresenter.
 * onViewCreated finds the amount field and confirm button, then reloadPayType asks the presenter
 * to load data. Once data exists, showContent fills in the bank info, the amount input and the
 * buttons. Deposits are checked against a single limit and sent with requestRecharge. Withdrawals
 * are checked against the balance and a retain threshold before verification. onConfirmClick opens
 * an SMS or password dialog, and that dialog's callback sends the verified request to the
 * presenter.
 */
package app.pay.withdraw.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.iqiyi.basefinance.dialog.PayDialog;
import app.payinfo.PayBaseInfoUtils;
import app.toast.ToastUtils2;
import ui.base.BaseFragment;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.bankcard.launch.BankCardRouter;
import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;
import recharge.contract.RechargeFragmentView;
import recharge.contract.RechargePresenter;
import app.auth.name.RechargeController;
import app.loan.track.LoanTracker;

public class RechargeFragment extends BaseFragment implements RechargeFragmentView {
    // 1: deposit, 2: withdraw
    int rechargeType = 1;
    /**
     * Fund code from the "v_fc" argument, sent with every request, every password check and every
     * tracking event.
     */
    String fundCode;
    /**
     * Set by setPresenter. showContent and the submit paths read it without a null check, so it
     * must be set before they run.
     */
    RechargePresenter presenter;
    /**
     * Both views are found on the activity in onViewCreated. getInputFee returns 0 while moneyEdit
     * is still null.
     */
    EditText moneyEdit;
    TextView rechargeButton;
    /**
     * Assigned in showPwdDialog; PwdVerifyCallback hides it on the withdraw path.
     */
    PwdDialog pwdDialog;
    private SmsDialog smsDialog;

    @Override
    public boolean interceptBackPress() {
        return true;
    }

    /**
     * Enables the button only when the text is non-empty and converts to a non-zero amount. For
     * example, "0.00" gives 0 and leaves the lighter, non-clickable background.
     */
    final void updateConfirmButton() {
        String input = moneyEdit.getText().toString();
        if (!BaseCoreUtil.isEmpty(input) && getInputFee() != 0) {
            rechargeButton.setBackgroundResource(DrawableIds.p_w_draw_45dp_ff7b23);
            rechargeButton.setClickable(true);
        } else {
            rechargeButton.setBackgroundResource(DrawableIds.p_w_draw_45dp_ffbd91);
            rechargeButton.setClickable(false);
        }
    }

    /**
     * Amounts above maxFee, compared directly with the cent value, get a single-limit toast. Any
     * other amount is sent as action type 1 with empty SMS fields. For example, with maxFee 50000,
     * input "600" gives 60000 and shows the toast.
     */
    final void submitDeposit() {
        long amount = getInputFee();
        if (amount > presenter.getRechargeData().maxFee) {
            ToastUtils2.showToast(getContext(), getString(WalletStringIds.p_over_single_limit));
        } else {
            requestRecharge("1", "", "", String.valueOf(amount));
        }
    }

    /**
     * Checks run in order. An amount over the balance shows a toast. A withdrawal that takes a
     * balance at or above activityFee to below it shows the retain dialog. Anything else goes to
     * verification. For example, with balance 10000 and activityFee 5000, input 6000 leaves 4000
     * and shows the dialog, while input 4000 leaves 6000 and proceeds.
     */
    final void submitWithdraw() {
        long inputAmount = getInputFee();
        if (inputAmount > presenter.getRechargeData().balance) {
            ToastUtils2.showToast(getContext(), getString(WalletStringIds.p_w_withdraw_amount_tip));
        } else if (presenter.getRechargeData().balance >= presenter.getRechargeData().activityFee && presenter.getRechargeData().balance - inputAmount < presenter.getRechargeData().activityFee) {
            showRetainDialog(inputAmount);
        } else {
            verifyByPwdOrSms(inputAmount);
        }
    }

    // Entered amount in cents
    final long getInputFee() {
        // Shifts the decimal point two places: "12.34" gives 1234 and "5" gives 500. longValue
        // truncates digits past the second decimal, so "1.239" gives 123. Empty text and the bare
        // "0." both give 0.
        long fee = 0;
        if (this.moneyEdit != null) {
            final String input = moneyEdit.getText().toString();
            if (!BaseCoreUtil.isEmpty(input) && !input.equals("0.")) {
                fee = new BigDecimal(input).movePointRight(2).longValue();
            }
        }
        return fee;
    }

    /**
     * With no presenter it does nothing, not even showing loading. It also runs when the pay-setup
     * flow returns, through OnRechargeResultCallback.
     */
    final void reloadPayType() {
        if (presenter != null) {
            showLoading2();
            presenter.onRechargeTypeChanged(rechargeType);
        }
    }

    /**
     * Only types 1 and 2 set a title. Any other value, such as 0 from a missing argument, leaves
     * the title unchanged.
     */
    private void setTitleByType() {
        if (rechargeType == 1) {
            setTitle(getString(WalletStringIds.p_deposit));
        } else if (rechargeType == 2) {
            setTitle(getString(WalletStringIds.p_withdraw));
        }
    }

    /**
     * Without recharge data, all three views are left as they are. Deposits show the one-day limit
     * from maxFee, and withdrawals show withdrawTimeTip. Both show the bank as name(cardNum), for
     * example "Bank(1234)".
     */
    private void setBankInfo() {
        TextView bankTitle = getActivity().findViewById(ResourceIds.bank_title);
        TextView bankName = getActivity().findViewById(ResourceIds.bank_name);
        TextView bankHint = getActivity().findViewById(ResourceIds.bank_hint);

        if (presenter.getRechargeData() != null) {
            if (rechargeType == 1) {
                bankTitle.setText(getString(WalletStringIds.p_deposit_bank_name));
                bankHint.setText(getString(WalletStringIds.p_oneday_exchange_limit, PriceFormatter.priceFormatDouble((long) presenter.getRechargeData().maxFee)));
            } else if (rechargeType == 2) {
                bankTitle.setText(getString(WalletStringIds.p_withdraw_bank_name));
                bankHint.setText(presenter.getRechargeData().withdrawTimeTip);
            }
            bankName.setText(presenter.getRechargeData().bankName + "(" + presenter.getRechargeData().cardNum + ")");
        }
    }

    private void setAmountInput() {
        TextView rechargeTitle = getActivity().findViewById(ResourceIds.recharge_title);
        if (rechargeType == 1) {
            rechargeTitle.setText(getString(WalletStringIds.p_deposit_money));
        } else if (rechargeType == 2) {
            rechargeTitle.setText(getString(WalletStringIds.p_withdraw_money));
        }
        if (presenter.getRechargeData() != null && moneyEdit != null) {
            // The hint comes from tips, styled over its full length at 12dp with normal weight,
            // then wrapped in an immutable SpannedString for setHint.
            SpannableString string = new SpannableString(presenter.getRechargeData().tips);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(styleSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyEdit.setHint(new SpannedString(string));
            // Accepts digits with a decimal point. The input filter and the text watcher both
            // receive this fragment.
            moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            moneyEdit.setFilters(new InputFilter[]{new DecimalInputFilter(this)});
            moneyEdit.addTextChangedListener(new BalanceTextWatcher(this));
        }

    }

    /**
     * Deposit hides the subtitle and the fill-all button and submits through SubmitClickListener.
     * Withdraw shows the formatted balance, passes that same string to the fill-all listener, and
     * submits through NextButtonClickListener. The button state is refreshed last so it matches
     * any text already typed.
     */
    private void setupButtons() {
        TextView subtitle = getActivity().findViewById(ResourceIds.recharge_subtitle);
        TextView allButton = getActivity().findViewById(ResourceIds.recharge_all_button);
        if (rechargeType == 1) {
            subtitle.setVisibility(View.GONE);
            allButton.setVisibility(View.GONE);
            rechargeButton.setText(getString(WalletStringIds.p_next_step));
            rechargeButton.setOnClickListener(new SubmitClickListener(this));
        } else if (rechargeType == 2) {
            subtitle.setVisibility(View.VISIBLE);
            String balanceStr = PriceFormatter.priceFormatDouble(presenter.getRechargeData().balance);
            subtitle.setText(getString(WalletStringIds.p_last_money, balanceStr));
            allButton.setVisibility(View.VISIBLE);
            allButton.setOnClickListener(new AmountSuggestionClickListener(this, balanceStr));
            rechargeButton.setText(getString(WalletStringIds.p_next_step));
            rechargeButton.setOnClickListener(new NextButtonClickListener(this));
        }
        updateConfirmButton();
    }

    @Override
    public void onConfirmClick() {
        // Nothing happens without auth info, or when sign_status is neither 1 nor 2. The amount is
        // read once here and passed into the dialog callbacks, so edits made while a dialog is
        // open are not sent.
        if (presenter.getAuthInfo() != null) {
            long inputAmount = getInputFee();
            if (presenter.getAuthInfo().sign_status == 1) {
                // 需要短信验证
                showSmsDialog(inputAmount, true);
                LoanTracker.trackValidateBank(fundCode);
            } else if (presenter.getAuthInfo().sign_status == 2) {
                if (presenter.getRechargeData().isPwdSet.equals("1")) {
                    //已设置支付密码，需要密码验证
                    showPwdDialog(inputAmount);
                    LoanTracker.trackValidatePaycode(fundCode);
                } else {
                    //未设置支付密码,需要短信验证
                    showSmsDialog(inputAmount, false);
                    LoanTracker.trackValidateSms(fundCode);
                }
            }
        }
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the defaults stay (deposit and a null fundCode). With arguments but no
        // "RechargeType" key, getInt returns 0, which matches neither type.
        Bundle arguments = getArguments();
        if (arguments != null) {
            rechargeType = arguments.getInt("RechargeType");
            fundCode = arguments.getString("v_fc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds2.p_w_plus_recharge_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCoreUtil.hideSoftkeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleByType();
        // Fetched before reloadPayType because setAmountInput, setupButtons and
        // updateConfirmButton use these fields once data is shown.
        this.moneyEdit = getActivity().findViewById(ResourceIds.money_edit);
        this.rechargeButton = getActivity().findViewById(ResourceIds.recharge_button);
        reloadPayType();
    }

    /**
     * Always dismisses loading first. With data, it shows the panel and fills it in a fixed order:
     * bank info, then the amount input, then the buttons, whose last step reads the input. Without
     * data, it shows the empty layout with a LoginCheckClickListener.
     */
    @Override
    public void showContent() {
        dismissLoading();
        if (this.presenter.getRechargeData() != null) {
            hideEmptyView();
            RelativeLayout contentPannel = getActivity().findViewById(ResourceIds.content_pannel);
            contentPannel.setVisibility(View.VISIBLE);
            setBankInfo();
            setAmountInput();
            setupButtons();
            if (rechargeType == 1) {
                LoanTracker.trackRollinResult(fundCode);
            } else if (rechargeType == 2) {
                LoanTracker.trackRolloutResult(fundCode);
            }
        } else {
            this.showEmptyView(ResourceIds.tk_empty_layout, new LoginCheckClickListener(this));
        }
    }

    /**
     * Finds the dialog in the activity layout, keeps it in pwdDialog for PwdVerifyCallback, and
     * binds the amount captured at click time.
     */
    private void showPwdDialog(long inputAmount) {
        pwdDialog = getActivity().findViewById(ResourceIds.pwd_dialog);
        pwdDialog.show();
        pwdDialog.setOnVerifyPwdCallback(new PwdVerifyCallback(this, inputAmount));
    }

    /**
     * If a payment password is set ("1"), verifies by password. Otherwise it opens the pay-setup
     * flow with 1015 and a callback that reloads the pay type on return. isPwdSet must be
     * non-null, since equals is called on it.
     */
    final void verifyByPwdOrSms(long amount) {
        if (presenter.getRechargeData().isPwdSet.equals("1")) {
            showPwdDialog(amount);
        } else {
            BankCardRouter.openPay(getContext(), 1015, new OnRechargeResultCallback(this));
            LoanTracker.trackSetPaycode();
        }
    }

    /**
     * Builds a non-cancelable confirmation dialog. OK continues with RetryClickListener3 and the
     * same amount, and No uses DismissLoadingClickListener. The dialog is kept in the inherited
     * loadingDialog field.
     */
    public void showRetainDialog(long inputAmount) {
        View retainTakeOutDialogView = View.inflate(getActivity(), ResourceIds2.p_w_plus_retain_take_out_dialog, null);
        if (retainTakeOutDialogView != null) {
            // The tip is split into title and content at the first colon (ASCII or full-width)
            String tipSplit;
            // The ASCII colon is checked first, so a tip containing both kinds splits at the ASCII
            // one. With neither, the title and content keep their layout text.
            if (presenter.getRechargeData().withdrawTip.contains(":")) {
                tipSplit = ":";
            } else if (presenter.getRechargeData().withdrawTip.contains("：")) {
                tipSplit = "：";
            } else {
                tipSplit = "";
            }
            TextView titleTextView = retainTakeOutDialogView.findViewById(ResourceIds.content_title);
            TextView contentTextView = retainTakeOutDialogView.findViewById(ResourceIds.content);
            if (!BaseCoreUtil.isEmpty(tipSplit)) {
                // Both separators are one character, so +1 skips exactly the separator: "Note:Keep
                // 50" gives the title "Note" and the content "Keep 50".
                int tipSplitIndex = presenter.getRechargeData().withdrawTip.indexOf(tipSplit);
                String titleStr = presenter.getRechargeData().withdrawTip.substring(0, tipSplitIndex);
                String contentStr = presenter.getRechargeData().withdrawTip.substring(tipSplitIndex + 1);

                titleTextView.setText(titleStr);
                contentTextView.setText(contentStr);
            }
            TextView okButton = retainTakeOutDialogView.findViewById(ResourceIds.ok_button);
            TextView noButton = retainTakeOutDialogView.findViewById(ResourceIds.no_button);
            okButton.setOnClickListener(new RetryClickListener3(this, inputAmount));
            noButton.setOnClickListener(new DismissLoadingClickListener(this));
            loadingDialog = PayDialog.newInstance(getActivity(), retainTakeOutDialogView);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            LoanTracker.trackRolloutReminderShow();
        }
    }

    /**
     * A null presenter is replaced by a RechargeController bound to the activity and this view.
     */
    @Override
    public void setPresenter(RechargePresenter item) {
        if (item != null) {
            presenter = item;
        } else {
            presenter = new RechargeController(getActivity(), this);
        }
    }

    /**
     * Loading is shown before the presenter check, so with no presenter nothing is sent. sms_key
     * and sms_trade_no are added only for action type "2", which comes from the SMS resend; type
     * "1" comes from submitDeposit.
     */
    final void requestRecharge(final String actionType, String smsKey, final String smsTradeNo, String fee) {
        showLoading2();
        if (presenter != null) {
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("method", "recharge");
            keyMap.put("action_type", actionType);
            keyMap.put("v_fc", fundCode);
            keyMap.put("device_dfp", PayBaseInfoUtils.getDfp());
            if ("2".equals(actionType)) {
                keyMap.put("sms_key", smsKey);
                keyMap.put("sms_trade_no", smsTradeNo);
            }
            keyMap.put("fee", fee);
            presenter.submitRecharge(keyMap);
        }
    }

    /**
     * isSigned picks the dialog variant: true when sign_status is 1, false when no payment
     * password is set. The card label uses the same name(cardNum) form as setBankInfo, and
     * reg_mobile requires non-null auth info.
     */
    private void showSmsDialog(final long amount, boolean isSigned) {
        smsDialog = getActivity().findViewById(ResourceIds.sms_dialog);
        smsDialog.show(isSigned, presenter.getRechargeData().bankIcon, presenter.getRechargeData().bankName + "(" + presenter.getRechargeData().cardNum + ")",
                presenter.getAuthInfo().reg_mobile);
        smsDialog.setOnVerifySmsCallback(new SmsVerifyCallback(this, amount));
    }
}
