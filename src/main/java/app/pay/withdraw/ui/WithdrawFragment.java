/*
 * Drives the withdrawal screen. It renders the home model's title, products, bank info, tips and
 * amount hint, and it requests a fee prediction through dismissParentLoading().verifyPwd as the
 * amount changes. The next button checks the amount against the product balance and the password
 * state before withdrawing. Two product ids split the flow: "10000" shows a profit bottom bar with
 * no fee prediction, and any other id shows an interest bar whose next-button cover and fee text
 * follow the latest result held in predictModel. shouldAutoRefresh gates each refresh and opens a
 * confirm dialog when the amount passes a product limit, and a detail pop-up slides over the
 * bottom bar to list the prediction details.
 */
package app.pay.withdraw.ui;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.view.AutoFitTextView;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;

import java.util.List;

import app.bankcard.launch.BankCardRouter;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.text.SpanUtils;
import app.pay.R;
import app.plus.detail.motion.SlideAnimationHelper;
import recharge.contract.RechargeWithdrawView;
import recharge.contract.SmsPresenter;
import app.auth.name.WithdrawPresenter;
import app.loan.track.LoanTracker;

public class WithdrawFragment
        extends RechargeWithdrawBaseFragment<SmsPresenter>
        implements RechargeWithdrawView, View.OnClickListener {

    /**
     * These views come from the bottom layout and the prediction pop-up; they stay null until
     * attachBottomView binds them.
     */
    private AutoFitTextView predictTotalFeeView;
    private LinearLayout bottomInterestLayout;
    private RelativeLayout bottomProfitLayout;
    private Button profitNextButton;
    private Button interestNextButton;
    private View profitNextCover;
    private View interestNextCover;
    private TextView predictSubTitle;
    private ImageView predictRuleIcon;
    private RelativeLayout predictInclude;
    private TextView predictDetailTitle;
    private TextView predictDetailText;
    private LinearLayout predictContent;
    private ImageView closePopIcon;
    /**
     * Holds the latest prediction from onPredictLoaded. shouldAutoRefresh resets it to null each
     * time it runs, so until a new result arrives the interest next button stays covered and the
     * rule icon stays unclickable.
     */
    GetCustomerPredictModel predictModel;

    @Override
    public void updateBanner() {
        // A null checked product and a product without a protocol both take the else branch below.
        final RechargeAndWithdrawProductModel product = findCheckedProduct(homeModel.withdraw.products);
        if (product != null && product.protocol != null) {
            // The text is cleared and then appended, so repeated calls don't stack copies of the
            // protocol sentence.
            protocolContent.setText("");
            protocolLayout.setVisibility(View.VISIBLE);
            protocolCheckBox.setChecked(product.protocol.checked.equals("1") ? true : false);
            String text = String.format(getString(R.string.f_plus_recharge_withdraw_protocol), product.protocol.protocolName);
            protocolCheckBox.setOnCheckedChangeListener(new OnProtocolCheckedListener(this, product));
            SpannableString spannableString = new SpannableString(text);
            // The span runs from the first 《 to the last 》 inclusive, hence end + 1. For example,
            // in "agree 《A》" the marks sit at 6 and 8, so the span covers indices 6 to 9
            // exclusive.
            int start = text.indexOf("《");
            int end = text.lastIndexOf("》");
            spannableString.setSpan(new ProtocolClickSpan(this, product), start, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The transparent highlight keeps a tap from painting a background, and
            // LinkMovementMethod is what lets the click span receive taps.
            protocolContent.setHighlightColor(Color.TRANSPARENT);
            protocolContent.append(spannableString);
            protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (protocolLayout.getVisibility() == View.VISIBLE) {
            if (hasShownTip) {
                ViewGroup.LayoutParams scrollParams = contentScrollView.getLayoutParams();
                scrollParams.height = contentScrollView.getHeight() + protocolLayout.getHeight();
                protocolLayout.setVisibility(View.GONE);
                contentScrollView.setLayoutParams(scrollParams);
                contentScrollView.post(new ScrollToBottomTask(this));
            } else {
                protocolLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void onDelayedRefresh() {
        RechargeAndWithdrawProductModel checkedProduct = findCheckedProduct(homeModel.withdraw.products);
        // Input of zero or less only restores the amount hint. A positive amount requests a
        // prediction for the checked product and puts the bottom bar into its calculating state.
        if (commonView.getInputAmountOfMoney() <= 0) {
            commonView.setAmountHint(getString(R.string.p_plus_withdraw_money_count_subtitle), findCheckedProduct(homeModel.withdraw.products).inputTip);
        } else {
            dismissParentLoading().verifyPwd(commonView.getInputAmountOfMoney(), checkedProduct.productId, vfcCode);
            updateBottomLayout(true);
        }
    }

    @Override
    public int showParentLoading() {
        return 0;
    }

    @Override
    public void loadFirstPage() {
        // Disables load-more and hides the empty view, then sends the same verifySms request that
        // onResume sends.
        setLoadMoreEnabled(false);
        hideEmptyView();
        dismissParentLoading().verifySms(productCode, vfcCode);
    }

    @Override
    public void renderHomeInfo() {
        setTitle3(homeModel.withdraw.title);
    }

    @Override
    public void renderProtocol() {
        LoanTracker.trackRolloutBlock21Third(vfcCode, pageSource);
        setTitle3(getString(R.string.f_plus_withdraw_title));
    }

    @Override
    public void renderProducts() {
        // The account section is shown for any chooseProduct value except "0"; with "0" it is left
        // untouched.
        if (!homeModel.withdraw.chooseProduct.equals("0")) {
            commonView.setAccountSection(true,
                    getString(R.string.p_plus_withdraw_account_subtitle),
                    homeModel.withdraw.products, new CancelClickListener(this));
        }
    }

    @Override
    public void renderAmount() {
        // Without a withdraw block nothing is rendered. Otherwise a bankName of "X" and a cardNum
        // of "1234" show as "X(1234)".
        if (homeModel.withdraw == null) {
            return;
        }
        String bankInfo = homeModel.withdraw.bankName + "(" + homeModel.withdraw.cardNum + ")";
        commonView.setBankInfo(getString(R.string.p_plus_withdraw_from_bank_subtitle), bankInfo, homeModel.withdraw.withdrawInfo);
    }

    @Override
    public void renderTips() {
        RechargeAndWithdrawProductModel checkedProduct = findCheckedProduct(homeModel.withdraw.products);
        // Product "10000" gets the profit bar. Any other id gets the interest bar with the home
        // model's predicted total, which is highlighted and makes the rule icon clickable only
        // when it is above zero.
        if ("10000".equals(checkedProduct.productId)) {
            bottomProfitLayout.setVisibility(View.VISIBLE);
            bottomInterestLayout.setVisibility(View.GONE);
        } else {
            bottomProfitLayout.setVisibility(View.GONE);
            bottomInterestLayout.setVisibility(View.VISIBLE);
            predictSubTitle.setText(homeModel.withdraw.predictTotalTip);
            if (homeModel.withdraw.predictTotalFee > 0) {
                predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_recharge_sub_title_color));
                predictRuleIcon.setClickable(true);
            } else {
                predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
                predictRuleIcon.setClickable(false);
            }
            predictTotalFeeView.setText(PriceFormatter.priceFormatDouble(homeModel.withdraw.predictTotalFee));
        }
    }

    @Override
    public void renderSubmit() {
        // Clears the input and attaches the text watcher before setting the hint, then offers
        // take-out-all. Product "10000" gets the plain variant, and other products get the variant
        // that shows the home model's predicted fee.
        commonView.setEditInputContent("");
        watchEditText(commonView.getMoneyEdit());
        commonView.setAmountHint(getString(R.string.p_plus_withdraw_money_count_subtitle), findCheckedProduct(homeModel.withdraw.products).inputTip);
        if ("10000".equals(findCheckedProduct(homeModel.withdraw.products).productId)) {
            commonView.showTakeOutAll(new MaxFeeClickListener(this));
        } else {
            commonView.showTakeOutAllPredict(new MaxFeeTrackClickListener(this), homeModel.withdraw.predictTip,
                    PriceFormatter.priceFormatDouble(homeModel.withdraw.predictFee));
        }
    }

    final void requestPredictFee() {
        // Shows the calculating text in the prediction row first, then requests a prediction for
        // the current amount and checked product.
        commonView.showPredictSuccess(homeModel.withdraw.predictTip, getResources().getString(R.string.f_plus_withdraw_calculating));
        dismissParentLoading().verifyPwd(commonView.getInputAmountOfMoney(), findCheckedProduct(homeModel.withdraw.products).productId, vfcCode);
    }

    @Override
    public void onResume() {
        // Every resume clears the typed amount, shows the loading indicator and reloads, so an
        // amount entered before leaving is discarded.
        super.onResume();
        commonView.setEditInputContent("");
        showLoading2();
        dismissParentLoading().verifySms(productCode, vfcCode);
    }

    @Override
    public void dismissSmsDialog() {
        // These dialog fields can be null, so each show or hide call does nothing until a dialog
        // has been assigned.
        if (smsDialog != null) {
            smsDialog.hide();
        }
    }

    @Override
    public void dismissPwdDialog() {
        if (pwdDialog != null) {
            pwdDialog.hideDialog();
        }
    }

    @Override
    public void showPwdDialog() {
        if (pwdDialog != null) {
            pwdDialog.show();
        }
    }

    private void checkAndWithdraw() {
        RechargeAndWithdrawProductModel checkedProduct = findCheckedProduct(homeModel.withdraw.products);
        // The fee passed along depends on the product. For "10001" it is predictModel's total, or
        // 0 if there is no prediction yet. For any other id it is the input amount when positive,
        // otherwise 0.
        long fee = 0l;
        if ("10001".equals(checkedProduct.productId)) {
            if (predictModel != null) {
                fee = predictModel.predictTotalFee;
            }
        } else {
            if (commonView.getInputAmountOfMoney() > 0) {
                fee = commonView.getInputAmountOfMoney();
            }
        }
        // The confirm dialog appears only when the balance is at or above activityFee and the
        // withdrawal would drop it below. For example, with a balance of 500 and activityFee 300,
        // an input of 250 leaves 250 < 300 and shows the dialog, while 100 leaves 400 and goes
        // straight to the password step.
        if (checkedProduct.productBalance >= checkedProduct.activityFee
                && checkedProduct.productBalance - commonView.getInputAmountOfMoney() < checkedProduct.activityFee) {
            showTakeOutConfirmDialog(commonView.getInputAmountOfMoney(), fee);
        } else {
            checkPwdAndWithdraw(commonView.getInputAmountOfMoney(), fee);
        }
    }

    final void checkPwdAndWithdraw(long amount, long fee) {
        // Only "1" counts as a set password and opens the password dialog. Otherwise the pay-code
        // setup is opened with PayResultCallback and the event is tracked.
        if (homeModel.withdraw.isPwdSet.equals("1")) {
            showPwdVerifyDialog(amount, fee);
        } else {
            BankCardRouter.openPay(getContext(), 1015, new PayResultCallback(this));
            LoanTracker.trackSetPaycode();
        }
    }

    private void showPwdVerifyDialog(final long inputMoney, final long fee) {
        // The dialog is looked up in the host activity's layout on each call and stored in
        // pwdDialog, which showPwdDialog and dismissPwdDialog then use. Its callback carries this
        // call's amount and fee.
        pwdDialog = (PwdDialog) getActivity().findViewById(R.id.pwd_dialog);
        pwdDialog.setOnVerifyPwdCallback(new WithdrawPwdSubmitCallback(this, inputMoney, fee));
        pwdDialog.show();
    }

    @Override
    public SmsPresenter createData() {
        return new WithdrawPresenter(hostActivity, this);
    }

    @Override
    public View attachBottomView(View parentView, ViewGroup viewGroup, boolean toRef) {
        // The bottom layout is inflated into viewGroup and attached only when toRef is true. The
        // pop-up views are found under parentView, and parentView is what gets returned.
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_withdraw_bottom_layout, viewGroup, toRef);
        interestNextButton = bottomView.findViewById(R.id.interest_next_btn);
        interestNextCover = bottomView.findViewById(R.id.interest_next_btn_cover);
        profitNextButton = bottomView.findViewById(R.id.profit_next_btn);
        profitNextCover = bottomView.findViewById(R.id.profit_next_btn_cover);
        bottomInterestLayout = bottomView.findViewById(R.id.bottom_interest_lin);
        bottomProfitLayout = bottomView.findViewById(R.id.bottom_profit_lin);
        predictSubTitle = bottomView.findViewById(R.id.predict_sub_title);
        predictTotalFeeView = bottomView.findViewById(R.id.predict_total_fee);
        predictRuleIcon = bottomView.findViewById(R.id.pop_control_im);
        predictInclude = parentView.findViewById(R.id.predict_include);
        predictDetailTitle = parentView.findViewById(R.id.predict_detial_title);
        closePopIcon = predictInclude.findViewById(R.id.close_pop_im);
        predictDetailText = predictInclude.findViewById(R.id.predict_detail_tv);
        predictContent = predictInclude.findViewById(R.id.predict_content);
        // This fragment handles all five clicks, and onClick tells them apart by view id.
        // predictInclude matches no branch there, so a tap on it does nothing further.
        profitNextButton.setOnClickListener(this);
        interestNextButton.setOnClickListener(this);
        predictRuleIcon.setOnClickListener(this);
        closePopIcon.setOnClickListener(this);
        predictInclude.setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onHomeModelLoaded2(RechargeAndWithdrawHomeModel homeModel) {
        LoanTracker.trackRolloutResult(vfcCode);
        onHomeModelLoaded(homeModel);
    }

    @Override
    public boolean shouldAutoRefresh() {
        // The earlier prediction is dropped before anything else, even when the method returns
        // early.
        predictModel = null;
        // Before the home model loads there is nothing to check, so no refresh happens.
        if (homeModel == null) {
            return false;
        }
        RechargeAndWithdrawProductModel checkedProduct = findCheckedProduct(homeModel.withdraw.products);
        // Only one limit is checked. When maxWithdrawFee is within accountQuota the amount is
        // compared with maxWithdrawFee; otherwise it is compared with accountQuota. For example,
        // max 5000, quota 8000 and input 6000 opens the max-fee dialog, while max 9000, quota 8000
        // and input 8500 opens the OCR dialog.
        if (checkedProduct.maxWithdrawFee <= checkedProduct.accountQuota) {
            if (commonView.getInputAmountOfMoney() > checkedProduct.maxWithdrawFee && checkedProduct.maxFeeComment != null) {
                if ("10001".equals(checkedProduct.productId)) {
                    LoanTracker.trackRolloutBlock21(vfcCode, LoanTracker.rolloutReminder4);
                } else {
                    LoanTracker.trackRolloutBlock21(vfcCode, LoanTracker.rolloutReminder3);
                }
                // A new dialog opens only when none exists or the current one is hidden. If one is
                // already showing, the method falls through to the normal path below.
                if ((dialog != null && !dialog.isShowing()) || dialog == null) {
                    // With two or more labels, the first names the left (min) button and the
                    // second the right (max); any extra labels are unused.
                    String[] maxFeeButton = checkedProduct.maxFeeButton;
                    String maxBtnName;
                    String minBtnName = "";
                    // 只有一个按钮时放在右侧
                    if (maxFeeButton.length > 1) {
                        minBtnName = checkedProduct.maxFeeButton[0];
                        maxBtnName = checkedProduct.maxFeeButton[1];
                    } else {
                        maxBtnName = checkedProduct.maxFeeButton[0];
                    }
                    // maxFeeComment is split by SpanUtils.splitKeyValueDefaultValue into a title
                    // [0] and a message [1].
                    showConfirmDialog(SpanUtils.splitKeyValueDefaultValue(checkedProduct.maxFeeComment)[0],
                            SpanUtils.splitKeyValueDefaultValue(checkedProduct.maxFeeComment)[1],
                            minBtnName, maxBtnName, new ProductClickListener(this, checkedProduct),
                            new ProductMaxFeeClickListener(this, checkedProduct));
                    // The dialog replaces this refresh. cancel() and cancelPendingRefresh() stop
                    // further work, the bar leaves its calculating state, and false blocks the
                    // prediction.
                    dismissParentLoading().cancel();
                    cancelPendingRefresh();
                    updateBottomLayout(false);
                    if ("10000".equals(checkedProduct.productId)) {
                        showProfitBottom(false);
                    }
                    return false;
                }
            }
        } else {
            // Same dialog flow as above, but driven by accountQuota and the ocrPopup fields, with
            // quota-fill and OCR listeners.
            if (commonView.getInputAmountOfMoney() > checkedProduct.accountQuota && checkedProduct.ocrPopupComment != null) {
                if ((dialog != null && !dialog.isShowing()) || dialog == null) {
                    String[] ocrPopupButton = checkedProduct.ocrPopupButton;
                    String maxBtnName;
                    String minBtnName = "";
                    if (ocrPopupButton.length > 1) {
                        minBtnName = checkedProduct.ocrPopupButton[0];
                        maxBtnName = checkedProduct.ocrPopupButton[1];
                    } else {
                        maxBtnName = checkedProduct.ocrPopupButton[0];
                    }
                    showConfirmDialog(SpanUtils.splitKeyValueDefaultValue(checkedProduct.ocrPopupComment)[0],
                            SpanUtils.splitKeyValueDefaultValue(checkedProduct.ocrPopupComment)[1],
                            minBtnName, maxBtnName, new QuotaFillClickListener(this, checkedProduct),
                            new OcrPopupClickListener(this, checkedProduct));
                    dismissParentLoading().cancel();
                    cancelPendingRefresh();
                    updateBottomLayout(false);
                    if ("10000".equals(checkedProduct.productId)) {
                        showProfitBottom(false);
                    }
                    return false;
                }
            }
        }

        // Product "10000" never requests a prediction. It only shows the profit bar, with the next
        // button uncovered when the amount is positive.
        if ("10000".equals(checkedProduct.productId)) {
            showProfitLayout();
            return false;
        }
        // The prediction row is set to calculating here. A non-positive amount then switches it to
        // the disabled state with the home model's default fee and cancels the refresh.
        commonView.showPredictSuccess(homeModel.withdraw.predictTip, getResources().getString(R.string.f_plus_withdraw_calculating));
        if (commonView.getInputAmountOfMoney() <= 0) {
            commonView.showPredictDisabled(homeModel.withdraw.predictTip, PriceFormatter.priceFormatDouble(homeModel.withdraw.predictFee));
            dismissParentLoading().cancel();
            cancelPendingRefresh();
            updateBottomLayout(false);
            return false;
        }
        // This point is reached only with a positive amount on a product other than "10000" and no
        // dialog opened above, so the refresh may go ahead.
        updateBottomLayout(true);
        return true;
    }

    final void showProfitLayout() {
        bottomProfitLayout.setVisibility(View.VISIBLE);
        bottomInterestLayout.setVisibility(View.GONE);
        // The cover over the next button is hidden only while the amount is positive.
        profitNextCover.setVisibility(commonView.getInputAmountOfMoney() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showConfirmDialog(String title, String msg, boolean hadMarked, String[] maxFeeButton) {
        LoanTracker.trackRolloutBlock21Again(vfcCode, LoanTracker.rolloutReminder5);
        // The tracking call runs before the null check, so the event is logged even when no dialog
        // is built.
        if (maxFeeButton == null) {
            return;
        }
        String maxBtnName;
        String minBtnName = "";
        // Labels are split as in shouldAutoRefresh: a single label becomes the right button, and
        // the left label is left empty.
        if (maxFeeButton.length > 1) {
            minBtnName = maxFeeButton[0];
            maxBtnName = maxFeeButton[1];
        } else {
            maxBtnName = maxFeeButton[0];
        }
        // msg is split into two parts that follow the passed title; the close listener and the
        // reset listener holding the labels handle the two buttons.
        showResultDialog(title, SpanUtils.splitKeyValueDefaultValue(msg)[0], SpanUtils.splitKeyValueDefaultValue(msg)[1], minBtnName, maxBtnName,
                new WithdrawCloseClickListener(this),
                new ResetClickListener(this, maxFeeButton));
    }

    public void showPredictDetail(String title, List<String> details) {
        // Null or empty details leave the pop-up closed and the icon unchanged.
        if (details != null && details.size() != 0) {
            // The pop-up sits 85dp above the bottom when hasShownTip is set and 50dp otherwise;
            // 50dp is also the margin that initScrollListener restores.
            if (hasShownTip) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) predictInclude.getLayoutParams();
                relativeParams.bottomMargin = ScreenUtils.dip2px(getContext(), 85.0F);
                predictInclude.setLayoutParams(relativeParams);
            } else {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) predictInclude.getLayoutParams();
                relativeParams.bottomMargin = ScreenUtils.dip2px(getContext(), 50.0F);
                predictInclude.setLayoutParams(relativeParams);
            }
            SlideAnimationHelper.getInstance().slideIn(predictInclude, predictContent, 200);
            // The details are joined with newlines and no trailing one, so ["a", "b"] becomes "a"
            // newline "b".
            StringBuilder contentBuilder = new StringBuilder();
            for (int i = 0; i < details.size(); i++) {
                contentBuilder.append(details.get(i));
                if (i != details.size() - 1) {
                    contentBuilder.append("\n");
                }
            }
            predictDetailText.setText(contentBuilder);
            predictDetailTitle.setText(title);
            // While the pop-up is open the rule icon shows its close image, and showEmptyState
            // switches it back.
            predictRuleIcon.setImageResource(R.drawable.f_plus_ic_predict_rule_close);
        }
    }

    public void showTakeOutConfirmDialog(long inputMoney, long fee) {
        // loadingDialog is reused to hold this confirm dialog, so any current one is dismissed and
        // dropped first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // popupComment supplies the title [0] and the body [1]. The right button continues the
        // withdrawal with this amount and fee, and the left one goes to
        // WithdrawProductClickListener.
        String popupComment = findCheckedProduct(homeModel.withdraw.products).popupComment;
        CartoonDialog dialogView = new CartoonDialog(getContext());
        dialogView.setTitle(SpanUtils.splitKeyValueDefaultValue(popupComment)[0]);
        dialogView.setContentText(SpanUtils.splitKeyValueDefaultValue(popupComment)[1]);
        dialogView.setRightButtonTextRes(R.string.f_goon_take_out);
        dialogView.setRightButtonTextColor(ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue));
        dialogView.setRightButtonClickListener(new FeeRangeClickListener(this, inputMoney, fee));
        dialogView.setLeftButtonText(getString(R.string.f_donot_take_out));
        dialogView.setLeftButtonClickListener(new WithdrawProductClickListener(this));
        loadingDialog = PayDialog.newInstance(getActivity(), dialogView);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Product "10000" logs a different reminder event from the other products.
        if ("10000".equals(findCheckedProduct(homeModel.withdraw.products).productId)) {
            LoanTracker.trackRolloutReminderShow();
        } else {
            LoanTracker.trackRolloutReminder2Show();
        }
    }

    public void initScrollListener() {
        // Resets the pop-up's bottom margin to 50dp, the value used when hasShownTip is unset;
        // refreshContent calls this while the pop-up is visible.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) predictInclude.getLayoutParams();
        relativeParams.bottomMargin = ScreenUtils.dip2px(getContext(), 50.0F);
        predictInclude.setLayoutParams(relativeParams);
    }

    public void showEmptyState() {
        // Slides the pop-up out with the same 200 duration value that slideIn uses, and restores
        // the icon's open image.
        SlideAnimationHelper.getInstance().slideOut(predictInclude, predictContent, 200);
        predictRuleIcon.setImageResource(R.drawable.f_plus_ic_predict_rule_open);
    }

    void updateBottomLayout(boolean isPredictShow) {
        // This always switches to the interest bar, even for product "10000". shouldAutoRefresh
        // calls showProfitBottom afterwards for that product.
        bottomProfitLayout.setVisibility(View.GONE);
        bottomInterestLayout.setVisibility(View.VISIBLE);
        RechargeAndWithdrawProductModel checkedProduct = findCheckedProduct(homeModel.withdraw.products);
        // The interest next button is uncovered only when the amount is positive, a prediction
        // exists, a protocol with a non-empty name exists and its checked flag is "1". A null
        // protocol or an empty name leaves the cover as it was; every other case covers it.
        if (commonView.getInputAmountOfMoney() > 0 && predictModel != null) {
            //协议是不是存在
            if (checkedProduct.protocol != null) {
                if (!TextUtils.isEmpty(checkedProduct.protocol.protocolName)) {
                    if (checkedProduct.protocol.checked.equals("1")) {
                        if (predictModel != null) {
                            interestNextCover.setVisibility(View.GONE);
                        } else {
                            interestNextCover.setVisibility(View.VISIBLE);
                        }
                    } else {
                        interestNextCover.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            interestNextCover.setVisibility(View.VISIBLE);
        }
        // true puts the fee text into its calculating state; false shows the prediction or the
        // home model's fallback total.
        updatePredictFee(isPredictShow);
    }

    private void showProfitBottom(boolean isInputGreaterZero) {
        bottomProfitLayout.setVisibility(View.VISIBLE);
        bottomInterestLayout.setVisibility(View.GONE);
        // Works like showProfitLayout, except the cover follows the passed flag instead of the
        // current input.
        profitNextCover.setVisibility(isInputGreaterZero ? View.GONE : View.VISIBLE);
    }

    public void updatePredictFee(boolean isPredictShow) {
        // There are three states: calculating, a loaded prediction, or none, which falls back to
        // the home model's total. Only a loaded prediction above zero highlights the fee and makes
        // the rule icon clickable.
        if (isPredictShow) {
            predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
            predictTotalFeeView.setText(getResources().getString(R.string.f_plus_withdraw_calculating));
            predictRuleIcon.setImageResource(R.drawable.f_plus_ic_predict_rule_unselected);
            predictRuleIcon.setClickable(false);
        } else {
            if (predictModel != null) {
                predictTotalFeeView.setText(PriceFormatter.priceFormatDouble(predictModel.predictTotalFee));
                if (predictModel.predictTotalFee > 0) {
                    predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_recharge_sub_title_color));
                    predictRuleIcon.setImageResource(R.drawable.f_plus_ic_predict_rule_open);
                    predictRuleIcon.setClickable(true);
                } else {
                    predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
                    predictRuleIcon.setImageResource(R.drawable.f_plus_ic_predict_rule_unselected);
                    predictRuleIcon.setClickable(false);
                }
            } else {
                predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
                predictTotalFeeView.setText(PriceFormatter.priceFormatDouble(homeModel.withdraw.predictTotalFee));
                predictRuleIcon.setImageResource(R.drawable.f_plus_ic_predict_rule_unselected);
                predictRuleIcon.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profit_next_btn || v.getId() == R.id.interest_next_btn) {
            // A tap on either bar's next button hides the keyboard, runs the withdrawal checks,
            // closes the pop-up and covers both next buttons. ProfitNextRunnable is then posted to
            // run 5000 ms later.
            BaseCoreUtil.hideSoftkeyboard(getActivity());
            checkAndWithdraw();
            LoanTracker.trackRolloutNext();
            showEmptyState();
            profitNextCover.setVisibility(View.VISIBLE);
            interestNextCover.setVisibility(View.VISIBLE);
            // The handler is created on the first tap and reused on later taps.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new ProfitNextRunnable(this, v), 5000);
        } else if (v.getId() == R.id.pop_control_im) {
            // The rule icon toggles. It opens the detail pop-up only when the content is hidden
            // and a prediction exists, and in every other case it closes the pop-up.
            if (predictContent.getVisibility() != View.VISIBLE && predictModel != null) {
                showPredictDetail(predictModel.predictDetailTitle, predictModel.predictDetailList);
            } else {
                showEmptyState();
            }
        } else if (v.getId() == R.id.close_pop_im) {
            showEmptyState();
        }
    }

    @Override
    public void onPredictLoaded(final GetCustomerPredictModel model) {
        // The result is stored even when it is null. A null result shows the calculate-failed
        // state with a ConfirmClickListener, and in either case the bottom bar leaves its
        // calculating state.
        predictModel = model;
        if (predictModel != null) {
            commonView.showPredictSuccess(homeModel.withdraw.predictTip, PriceFormatter.priceFormatDouble(model.predictFee));
        } else {
            commonView.showCalculateFail(new ConfirmClickListener(this), homeModel.withdraw.predictTip);
        }
        updateBottomLayout(false);
    }

    @Override
    public void refreshContent() {
        // The margin is reset only while the pop-up is visible; a hidden pop-up keeps its current
        // margin.
        if (predictInclude.getVisibility() == View.VISIBLE) {
            initScrollListener();
        }
    }
}
