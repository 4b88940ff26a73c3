/*
 * Runs the recharge screen: it renders sections from homeModel, reads the typed amount from
 * commonView, and submits a "recharge" request through the object returned by
 * dismissParentLoading(). The next button is never disabled here; instead nextButtonCover is shown
 * over it, and updateNextButtonState picks the cover state from the checked product's minimum
 * amount and protocol tick. shouldAutoRefresh and onDelayedRefresh both read the typed amount; the
 * first may raise quota dialogs and the second shows or hides the below-minimum tip. Password and
 * SMS dialogs are looked up from the layout only when showPwdDialog or showAccount runs, and
 * wipeInput, foldWindow and resetWindow act only on dialogs found so far.
 */
package app.pay.withdraw.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import java.util.HashMap;
import java.util.Map;

import app.auth.name.AuthPresenter;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;
import app.loan.track.LoanTracker;
import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.text.SpanUtils;
import recharge.contract.WithdrawPresenter;
import recharge.contract.WithdrawView;

public class RechargeFragment2 extends RechargeWithdrawBaseFragment<WithdrawPresenter> implements WithdrawView, View.OnClickListener {

    private View nextButtonCover;
    Button nextButton;
    /**
     * Consumed by shouldAutoRefresh: with an input reading of -1 it makes that call hide the tips
     * once, and it is then reset to false.
     */
    boolean pendingReset;

    /**
     * Shows the cover unless the amount is positive, at least the checked product's
     * minRechargeFee, and any named protocol is ticked. Example: with minimum 100, input 50 gives
     * the cover; input 200 with a named protocol whose checked is "0" also gives the cover; input
     * 200 with no protocol name removes it.
     */
    final void updateNextButtonState() {
        RechargeAndWithdrawProductModel chooseProduct = findCheckedProduct(homeModel.recharge.products);
        //金额不够
        if ((commonView.getInputAmountOfMoney() <= 0)
                ||
                commonView.getInputAmountOfMoney() < chooseProduct.minRechargeFee) {
            setNextButtonVisible(false);
            return;
        }

        // 金额足够，判断协议是否勾选
        if(chooseProduct.protocol ==null || TextUtils.isEmpty(chooseProduct.protocol.protocolName)){
            setNextButtonVisible(true);
        }

        // Without a named protocol there is nothing to tick, so the visible state set just above
        // stands.
        if (chooseProduct.protocol == null || TextUtils.isEmpty(chooseProduct.protocol.protocolName)) {
            return;
        }

        // The protocol counts as ticked only when checked is exactly the string "1"; any other
        // value keeps the cover.
        if (chooseProduct.protocol.checked.equals("1")) {
            this.setNextButtonVisible(true);
            return;
        }
        setNextButtonVisible(false);
    }

    /**
     * Shows the protocol row for a checked product that has a protocol and hides it otherwise;
     * when shown, the row's text, checkbox and listeners are rebuilt on every call.
     */
    @Override
    public void updateBanner() {
        RechargeAndWithdrawProductModel model = findCheckedProduct(homeModel.recharge.products);
        if (model == null || model.protocol == null) {
            if (this.protocolLayout.getVisibility() == View.VISIBLE) {
                // Once the tip has been shown, the scroll view grows by the protocol row's height
                // so the freed space goes to content, e.g. 800 + 120 gives 920; both heights are
                // read before the row is set to GONE, and the scroll to the bottom is posted so it
                // runs after the new layout.
                if (hasShownTip) {
                    ViewGroup.LayoutParams layoutParams = contentScrollView.getLayoutParams();
                    layoutParams.height = contentScrollView.getHeight() + protocolLayout.getHeight();
                    protocolLayout.setVisibility(View.GONE);
                    this.contentScrollView.setLayoutParams(layoutParams);
                    this.contentScrollView.post(new ScrollToBottomTask2(this));
                } else {
                    this.protocolLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Cleared first because the span text is appended below; without this each call would
            // add another copy.
            this.protocolContent.setText("");
            this.protocolLayout.setVisibility(View.VISIBLE);
            this.protocolCheckBox.setChecked(model.protocol.checked.equals("1"));
            // The listener is replaced on every call so it always refers to the product checked
            // now.
            this.protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this, model));
            String string = String.format(getString(WalletStringIds.f_plus_recharge_withdraw_protocol), model.protocol.protocolName);
            SpannableString spanString = new SpannableString(string);
            // The link span runs from the first 《 through the last 》, and setSpan's end is
            // exclusive, hence end + 1. For a text such as "同意《X》", start is 2 and end is 4, so
            // characters 2 to 4 become the link.
            int start = string.indexOf("《");
            int end = string.lastIndexOf("》");
            spanString.setSpan(new ProtocolLinkSpan(this, model), start, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // A transparent highlight keeps the pressed link from being tinted, and
            // LinkMovementMethod is what passes taps on the text to its spans.
            this.protocolContent.setHighlightColor(Color.TRANSPARENT);
            this.protocolContent.append(spanString);
            this.protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns true only in the first case, where product "10001" has an amount from 0 up to below
     * its minimum; that path blocks the button and skips every later step. Otherwise it may raise
     * a quota dialog, updates the tips, cancels any pending refresh, recomputes the button and
     * returns false.
     */
    @Override
    public boolean shouldAutoRefresh() {
        final RechargeAndWithdrawProductModel model = findCheckedProduct(homeModel.recharge.products);
        if ("10001".equals(model.productId) && commonView.getInputAmountOfMoney() < model.minRechargeFee
                && commonView.getInputAmountOfMoney() >= 0) {
            setNextButtonVisible(false);
            return true;
        }
        // When singleQuota exceeds accountQuota the account limit binds first, so amounts above
        // accountQuota get the ocrPopup dialog; e.g. single 5000, account 3000 and input 4000 take
        // this path.
        if (model.singleQuota > model.accountQuota) {
            if (commonView.getInputAmountOfMoney() > model.accountQuota && model.ocrPopupButton != null
                    && (dialog != null && !dialog.isShowing() || dialog == null)) {
                // Reached only when no dialog is showing, whether none exists yet or the existing
                // one is hidden.
                String[] ocrPopupButton = model.ocrPopupButton;
                if (ocrPopupButton != null) {
                    String btn1 = "", btn2 = "";
                    // With two or more labels the first two fill btn1 and btn2; with one, it goes
                    // to btn2 and btn1 stays empty. The max-fee branch below splits its labels the
                    // same way.
                    if (ocrPopupButton.length > 1) {
                        btn1 = ocrPopupButton[0];
                        btn2 = ocrPopupButton[1];
                    } else {
                        btn2 = ocrPopupButton[0];
                    }
                    // The comment string is split by SpanUtils.splitKeyValueDefaultValue into the
                    // title at [0] and the content at [1].
                    showConfirmDialog(SpanUtils.splitKeyValueDefaultValue(model.ocrPopupComment)[0],
                            SpanUtils.splitKeyValueDefaultValue(model.ocrPopupComment)[1],
                            btn1, btn2,
                            new ProductButtonClickListener(this, model),
                            new FillAmountClickListener(this, model));
                }
            }
        } else {
            // Here the per-payment limit binds; e.g. single 2000, account 3000 and input 2500 log
            // the block event, with a reminder chosen by whether the product is "10001", and offer
            // the maxFee dialog when no dialog is showing.
            if (commonView.getInputAmountOfMoney() > model.singleQuota) {
                if ("10001".equals(model.productId)) {
                    LoanTracker.trackRollinBlock21(vfcCode, LoanTracker.rollinReminder2);
                } else {
                    LoanTracker.trackRollinBlock21(vfcCode, LoanTracker.rollinReminder1);
                }
                if (dialog != null && !dialog.isShowing() || dialog == null) {
                    String[] maxFeeButton = model.maxFeeButton;
                    if (maxFeeButton != null) {
                        String btn1 = "", btn2 = "";
                        if (maxFeeButton.length > 1) {
                            btn1 = maxFeeButton[0];
                            btn2 = maxFeeButton[1];
                        } else {
                            btn2 = maxFeeButton[0];
                        }
                        showConfirmDialog(SpanUtils.splitKeyValueDefaultValue(model.maxFeeComment)[0],
                                SpanUtils.splitKeyValueDefaultValue(model.maxFeeComment)[1],
                                btn1, btn2,
                                new MaxFeeClickListener2(this, model),
                                new ClearInputClickListener(this, model));
                    }
                }
            }
        }
        // Hides the tips once the amount reaches the minimum; showing them for smaller amounts is
        // left to onDelayedRefresh.
        if (commonView.getInputAmountOfMoney() >= model.minRechargeFee) {
            commonView.hideTips();
        }
        if (commonView.getInputAmountOfMoney() == -1L && pendingReset) {
            commonView.hideTips();
            pendingReset = false;
        }
        cancelPendingRefresh();
        updateNextButtonState();
        return false;
    }

    /**
     * Sends the first-step request: action type "1", no SMS data, and the typed amount as the fee.
     */
    public void initScrollListener() {
        submitRequest("1", "", "", String.valueOf(commonView.getInputAmountOfMoney()));
    }

    /**
     * Returns the typed amount rather than any stored balance.
     */
    @Override
    public long getAvailableBalance() {
        return this.commonView.getInputAmountOfMoney();
    }

    @Override
    public String getCardId() {
        return getVfcCode();
    }

    /**
     * Reopens the keyboard on each verification dialog looked up so far; both may be present at
     * once.
     */
    @Override
    public void wipeInput() {
        if (smsDialog != null) {
            smsDialog.showKeyboard();
        }
        if (pwdDialog != null) {
            pwdDialog.showKeyboard();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }


    /**
     * Reloads the page data: load-more off, empty view hidden, then verifySms with the current
     * productCode and vfcCode.
     */
    @Override
    public void loadFirstPage() {
        setLoadMoreEnabled(false);
        hideEmptyView();
        dismissParentLoading().verifySms(productCode, vfcCode);
    }

    @Override
    public void foldWindow() {
        if (smsDialog != null) {
            smsDialog.hide();
        }
    }

    /**
     * Submits, then shows the cover so repeat taps are blocked, and posts ShowImageRunnable 5000
     * ms later on a handler created on the first click and reused after that.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.next_btn) {
            BaseCoreUtil.hideSoftkeyboard(getActivity());
            initScrollListener();
            LoanTracker.trackRollinNext(vfcCode);
            setNextButtonVisible(false);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new ShowImageRunnable(this), 5000L);
        }
    }

    /**
     * The recharge page has no prediction popup whose place needs restoring when the keyboard
     * hides.
     */
    @Override
    public void refreshContent() {
    }

    @Override
    public void showCardList() {
    }

    /**
     * Every resume clears the typed amount and requests fresh data with the same verifySms call
     * that loadFirstPage makes.
     */
    @Override
    public void onResume() {
        super.onResume();
        commonView.setEditInputContent("");
        showLoading2();
        dismissParentLoading().verifySms(productCode, vfcCode);
    }

    @Override
    public void resetWindow() {
        if (pwdDialog != null) {
            pwdDialog.hideDialog();
        }
    }

    /**
     * Example: with minimum 100, input 50 shows lessFeeTip only if no tip is showing yet, and the
     * scroll is posted so it runs after the tip is laid out; at 100 or above the tip is hidden.
     */
    @Override
    public void onDelayedRefresh() {

        RechargeAndWithdrawProductModel model = findCheckedProduct(homeModel.recharge.products);
        // Below the minimum, the less-fee tip is shown unless it already shows.
        if (commonView.getInputAmountOfMoney() < model.minRechargeFee) {
            if (!commonView.isTipsShown()) {
                commonView.showTips(true, model.lessFeeTip);
                submitting = true;
                submitting = false;
                commonView.post(new ScrollDownRunnable(this));
            }
        } else {
            commonView.showTips(false, model.lessFeeTip);
        }
        updateNextButtonState();
    }


    @Override
    public void renderHomeInfo() {
        setTitle3(homeModel.recharge.title);
    }

    @Override
    public void renderProtocol() {
        LoanTracker.trackRollinBlock21Third(vfcCode, pageSource);
        setTitle3(getString(WalletStringIds.p_plus_recharge_title));
        commonView.setTakeOutAllButton(getString(WalletStringIds.f_p_recharge_in), new MaxAmountClickListener(this));
    }

    /**
     * A chooseProduct value of "0" leaves the account section unset; any other value shows the
     * product list with ResetClickListener2.
     */
    @Override
    public void renderProducts() {
        if (homeModel.recharge.chooseProduct.equals("0")) {
            return;
        }
        commonView.setAccountSection(false,
                getString(WalletStringIds.p_plus_recharge_account_subtitle),
                homeModel.recharge.products, new ResetClickListener2(this));
    }

    /**
     * The bank line reads bankName(cardNum), and the rate text is the checked product's
     * productDesc, or empty when none is checked.
     */
    @Override
    public void renderAmount() {
        if (homeModel.recharge == null) {
            return;
        }
        String bankInfo = homeModel.recharge.bankName + "(" + homeModel.recharge.cardNum + ")";
        RechargeAndWithdrawProductModel model = this.findCheckedProduct(homeModel.recharge.products);
        String rate = model != null ? model.productDesc : "";
        commonView.setBankInfo(
                getString(WalletStringIds.p_plus_recharge_from_bank_subtitle),
                bankInfo, rate);
    }

    @Override
    public void renderTips() {
    }

    /**
     * The checked product's inputTip is read directly, so a product must be checked; the money
     * field is then handed to watchEditText.
     */
    @Override
    public void renderSubmit() {
        commonView.setAmountHint(getString(WalletStringIds.p_plus_recharge_money_count_subtitle),
                findCheckedProduct(homeModel.recharge.products).inputTip);
        this.watchEditText(this.commonView.getMoneyEdit());
    }

    // the cover sits over the next button and blocks it while shown
    void setNextButtonVisible(boolean visible) {
        // nextButtonCover is set in attachBottomView, which must have run first.
        nextButtonCover.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks the password dialog up again on each call, shows it, and binds PwdConfirmListener with
     * the click time passed in.
     */
    @Override
    public void showPwdDialog(final long lastClickTime) {
        LoanTracker.trackValidatePaycode(vfcCode);
        pwdDialog = (PwdDialog) findView(ResourceIds.pwd_dialog);
        pwdDialog.show();
        pwdDialog.setOnVerifyPwdCallback(new PwdConfirmListener(this, lastClickTime));
    }

    @Override
    public WithdrawPresenter createData() {
        return new AuthPresenter(activity, this);
    }

    /**
     * The incoming parent is ignored and replaced by the inflated bottom layout; this fragment
     * becomes the next button's listener, so taps reach onClick.
     */
    @Override
    public View attachBottomView(View parent, ViewGroup contentView, boolean attachGroup) {
        parent = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_recharge_bottom_layout, contentView, attachGroup);
        nextButton = parent.findViewById(ResourceIds.next_btn);
        nextButtonCover = parent.findViewById(ResourceIds.next_btn_cover);
        nextButton.setOnClickListener(this);
        return parent;
    }

    @Override
    public int showParentLoading() {
        return 0;
    }

    @Override
    public void showHome(RechargeAndWithdrawHomeModel model) {
        LoanTracker.trackRollinResult(vfcCode);
        onHomeModelLoaded(model);
    }

    /**
     * Builds the parameter map for the recharge call. The second and third parameters are sent as
     * sms_key and sms_trade_no, and only when smsFlag is "2"; with "1", as from
     * initScrollListener, they are dropped.
     */
    void submitRequest(String smsFlag, String showSmsDialog, String showPwdDialog, String fee) {
        showLoading2();
        Map<String, String> map = new HashMap<>();
        map.put("method", "recharge");
        map.put("action_type", smsFlag);
        map.put("v_fc", vfcCode);
        map.put("device_dfp", PayBaseInfoUtils.getDfp());
        if ("2".equals(smsFlag)) {
            map.put("sms_key", showSmsDialog);
            map.put("sms_trade_no", showPwdDialog);
        }
        map.put("fee", fee);
        dismissParentLoading().submitWithdraw(map);
    }

    /**
     * The SMS dialog shows the bank icon, the bankName(cardNum) label, and reg_mobile from the
     * auth info held by the object returned by dismissParentLoading().
     */
    @Override
    public void showAccount(final long lastClickTime, boolean hasPwd, AuthInfo data) {
        LoanTracker.trackValidateBank(vfcCode);
        smsDialog = (SmsDialog) findView(ResourceIds.sms_dialog);
        smsDialog.show(hasPwd, homeModel.recharge.bankIcon, homeModel.recharge.bankName + "(" + homeModel.recharge.cardNum + ")",
                dismissParentLoading().getWithdrawAuthInfo().reg_mobile);
        smsDialog.setOnVerifySmsCallback(new SmsConfirmListener(this, lastClickTime));
    }

    /**
     * The event is logged before the null check, so it is logged even when no dialog follows.
     * Button labels are split as in shouldAutoRefresh; FinishClickListener handles the first
     * button, and ProductClickListener2, given the whole array, handles the second.
     */
    @Override
    public void showConfirmDialog(String title, String content, boolean alert, String[] buttons) {
        String btn1 = "", btn2 = "";
        LoanTracker.trackRollinBlock21Again(vfcCode, LoanTracker.rollinReminder3);
        if (buttons == null) {
            return;
        } else {
            if (buttons.length > 1) {
                btn1 = buttons[0];
                btn2 = buttons[1];
            } else {
                btn2 = buttons[0];
            }
        }
        showResultDialog(title,
                SpanUtils.splitKeyValueDefaultValue(content)[0],
                SpanUtils.splitKeyValueDefaultValue(content)[1],
                btn1, btn2, new FinishClickListener(this), new ProductClickListener2(this,buttons));
    }
}
