/*
 * Runs a withdraw screen. It inflates a bottom bar with two alternative layouts: a plain next
 * button for the product with id "10000", and a predicted-total bar with a sliding rule popup for
 * other products. Each resume clears the amount and asks the presenter for page data, and the
 * show* callbacks render the bank, account, input, protocol and bottom sections from pageModel.
 * Each amount check goes through weatherHandlerQuickInput, which may open a limit dialog and stop;
 * otherwise handlerQuickInputAfter asks the presenter for a prediction, which comes back through
 * updatePredict into the shared predictModel field. Tapping next checks the balance against the
 * product's activity fee, then opens the password dialog, which calls doTakeOutMoney, or sends the
 * user to password setup.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.listeners.IPayResultListener;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IWithdrawContract;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.WithdrawPresenter;
import com.iqiyi.finance.smallchange.plus.util.AnimationUtil;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.AutoFitTextView;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;

import java.util.List;

/**
 * Acts as both the click listener for its own bottom bar and the withdraw view contract, so the
 * presenter drives rendering through the overridden callbacks below.
 */
public class WithdrawFragment extends BaseRechargeAndWithdrawFragment<IWithdrawContract.IWithdrawPresenter> implements View.OnClickListener, IWithdrawContract.IWithdrawView {

    /**
     * Next button of the bottom bar that showBottom shows for the "10000" product.
     */
    private Button profitNextBtn;
    /**
     * Next button of the other bottom bar, which also carries the predicted total and the popup
     * control.
     */
    private Button interestNextBtn;
    private LinearLayout bottomInterestLayout;
    private RelativeLayout bottomProfitLayout;
    private TextView predictSubTitle;
    /**
     * Shows the formatted predicted total, or the calculating text while a prediction is pending.
     */
    private AutoFitTextView predictTotalFeeView;
    /**
     * Popup container taken from the fragment's root view. Its bottom margin is set to 85dp or
     * 50dp depending on whether the soft keyboard is up.
     */
    private RelativeLayout predictIncludeLayout;
    private ImageView closePopImage;
    private ImageView popControlImage;
    private LinearLayout predictContentLayout;
    private TextView predictDetailText;
    private TextView predictDetailTitleView;
    /**
     * Latest prediction for the current amount and product. Null means no usable result, which
     * keeps the interest next button covered and the popup control disabled. It is cleared on
     * every amount check and every product switch, and set only by updatePredict.
     */
    private GetCustomerPredictModel predictModel;

    /**
     * Views laid over the two next buttons. VISIBLE blocks the button underneath and GONE exposes
     * it.
     */
    private View profitNextBtnCover;
    private View interestNextBtnCover;

    /**
     * Takes the already inflated root v and returns it unchanged. The bottom bar is inflated into
     * container, with the boolean parameter passed as inflate's attachToRoot flag. The buttons
     * come from the bottom layout, while the predict title and the popup come from v.
     */
    @Override
    public View onCreateView(View v, ViewGroup container, boolean savedInstanceState) {

        View bottomLayout = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_withdraw_bottom_layout, container,
                savedInstanceState);
        interestNextBtn = bottomLayout.findViewById(R.id.interest_next_btn);
        interestNextBtnCover = bottomLayout.findViewById(R.id.interest_next_btn_cover);
        profitNextBtn = bottomLayout.findViewById(R.id.profit_next_btn);
        profitNextBtnCover = bottomLayout.findViewById(R.id.profit_next_btn_cover);

        bottomInterestLayout = bottomLayout.findViewById(R.id.bottom_interest_lin);
        bottomProfitLayout = bottomLayout.findViewById(R.id.bottom_profit_lin);

        predictSubTitle = bottomLayout.findViewById(R.id.predict_sub_title);
        predictTotalFeeView = bottomLayout.findViewById(R.id.predict_total_fee);
        popControlImage = bottomLayout.findViewById(R.id.pop_control_im);
        predictDetailTitleView = v.findViewById(R.id.predict_detial_title);

        predictIncludeLayout = v.findViewById(R.id.predict_include);

        closePopImage = predictIncludeLayout.findViewById(R.id.close_pop_im);
        predictDetailText = predictIncludeLayout.findViewById(R.id.predict_detail_tv);

        predictContentLayout = predictIncludeLayout.findViewById(R.id.predict_content);

        // Every listener here is this fragment's onClick. predictIncludeLayout has no branch
        // there, so a tap on the popup background does nothing.
        profitNextBtn.setOnClickListener(this);
        interestNextBtn.setOnClickListener(this);
        popControlImage.setOnClickListener(this);
        closePopImage.setOnClickListener(this);
        predictIncludeLayout.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated() {
        // Sets a default title only; initTitle replaces it with pageModel.withdraw.title once page
        // data is present.
        PlusPingbackHelper.withdrawSourcePage(v_fc, statisticsPageSource);

        setTitleInTitleBar(getString(R.string.f_plus_withdraw_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the amount and shows loading before the request, so each return to the screen
        // starts from an empty input with fresh page data.
        commonView.setEditInputContent("");
        showDefaultLoading();
        getPresenter().getPageDataFromNetwork(prod, v_fc);
    }

    @Override
    public IWithdrawContract.IWithdrawPresenter initAgainByPresenterIsNull() {
        // Builds a new WithdrawPresenter bound to this view and activity.
        return new WithdrawPresenter(mActivity, this);
    }

    @Override
    public String getVFC() {
        return getV_fc();
    }

    @Override
    public void updateView(RechargeAndWithdrawHomeModel model) {
        PlusPingbackHelper.showTakeMoneyPage(v_fc);
        updatePageView(model);
    }

    /**
     * The pingback is sent even when doubleButtons is null and no dialog follows.
     */
    @Override
    public void showResultDialog(String title, String content, boolean isReload, final String[] doubleButtons) {
        PlusPingbackHelper.withdrawShowResultDialog(v_fc, PlusPingbackHelper.WITHDRAW_RESULT_DIALOG);
        if (doubleButtons == null) {
            return;
        }
        String leftText = "";
        String rightText = "";
        // One label goes to the right button and leaves the left one empty: {"OK"} gives left ""
        // and right "OK". Two labels fill left then right.
        if (doubleButtons.length > 1) {
            leftText = doubleButtons[0];
            rightText = doubleButtons[1];
        } else {
            rightText = doubleButtons[0];
        }
        // content is split by getTitleAndContent, and its elements 0 and 1 follow the separate
        // title argument.
        showCommonResultDialog(title, TextViewUtil.getTitleAndContent(content)[0],
                TextViewUtil.getTitleAndContent(content)[1], leftText, rightText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlusPingbackHelper.withdrawLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_RESULT_DIALOG, PlusPingbackHelper.WITHDRAW_LIMIT_SAVE_DIALOG_CANCEL);
                        if (!isUISafe()) {
                            return;
                        }
                        // chooseProduct "0" means no product picker, so the left button just
                        // finishes the activity; any other value returns to the home page through
                        // PlusJumpUtil.
                        if (pageModel.withdraw.chooseProduct.equals("0")) {
                            getActivity().finish();
                        } else {
                            PlusJumpUtil.returnHomePage(getActivity());
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // With a single label, the right button closes the screen. With two
                            // labels, it reloads the page the same way onResume does: it clears
                            // the input and shows loading first.
                            if (doubleButtons.length == 1) {
                                if (!isUISafe()) {
                                    return;
                                }
                                getActivity().finish();
                            } else {
                                PlusPingbackHelper.withdrawLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_RESULT_DIALOG,
                                        PlusPingbackHelper.WITHDRAW_LIMIT_SAVE_DIALOG_GO);
                                commonView.setEditInputContent("");
                                showDefaultLoading();
                                getPresenter().getPageDataFromNetwork(prod, v_fc);
                            }
                    }
                });
    }

    @Override
    public void showBank() {
        // Draws nothing without a withdraw section. The subtitle is the bank name with the card
        // number in parentheses, for example name "B" and number "1234" give "B(1234)".
        if (pageModel.withdraw != null) {
            String bankSubTitle = pageModel.withdraw.bankName + "(" + pageModel.withdraw.cardNum + ")";
            commonView.initBankView(getString(R.string.p_plus_withdraw_from_bank_subtitle),
                    bankSubTitle, pageModel.withdraw.withdrawInfo);
        }
    }

    @Override
    public void showAcount() {
        // The account picker is shown only when chooseProduct is not "0".
        if (!pageModel.withdraw.chooseProduct.equals("0")) {
            commonView.initAcountView(true, getString(R.string.p_plus_withdraw_account_subtitle), pageModel.withdraw.products, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUISafe()) {
                        BaseCoreUtil.hideSoftkeyboard(getActivity());
                    }
                    // On a product change, the prediction and every pending handler callback and
                    // predict request are dropped first, so a result computed for the previous
                    // product cannot be applied to the new one.
                    predictModel = null;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    getPresenter().cancelAllPredictRequest();
                    commonView.setEditInputContent("");
                    // Redraws in the order account, input, protocol, bottom. Input comes before
                    // protocol and bottom because those read the product that is now checked.
                    // Calling showAcount again re-registers this same listener.
                    showAcount();
                    showInput();
                    showProtocol();
                    showBottom();
                }
            });
        }
    }

    @Override
    public void showInput() {
        // The edit is cleared before handlerEditText attaches to it, so the reset is not treated
        // as a user amount.
        commonView.setEditInputContent("");
        handlerEditText(commonView.getMoneyEdit());
        commonView.initOperateView(getString(R.string.p_plus_withdraw_money_count_subtitle),
                getCheckedProduct(pageModel.withdraw.products).inputTip);
        // The "10000" product gets a plain take-all action. Other products also show predictTip
        // and the page-level predictFee. Both handlers fill the edit with the product's
        // maxWithdrawFee formatted by priceFormatDouble.
        if ("10000".equals(getCheckedProduct(pageModel.withdraw.products).productId)) {
            commonView.showInitWithdraw(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long maxWithdrawFee = getCheckedProduct(pageModel.withdraw.products).maxWithdrawFee;
                    // For a non-positive maxWithdrawFee, the value is still written into the edit,
                    // but the take-all pingback is not sent.
                    if (maxWithdrawFee <= 0) {
                        String defaultMoney = PriceFormatter.priceFormatDouble(maxWithdrawFee);
                        commonView.setEditInputContent(defaultMoney);
                    } else {
                        PlusPingbackHelper.clickTakeAllMoney();
                        String defaultMoney = PriceFormatter.priceFormatDouble(maxWithdrawFee);
                        commonView.setEditInputContent(defaultMoney);
                    }
                }
            });
        } else {
            commonView.showInitWithdraw(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For products other than "10000", the pingback is sent before the amount is
                    // filled, whatever the maximum is.
                    PlusPingbackHelper.withdrawLimitSave(v_fc, PlusPingbackHelper.RECHARGE_WITHDRAW_LIMIT_SAVE);
                    long maxWithdrawFee = getCheckedProduct(pageModel.withdraw.products).maxWithdrawFee;
                    if (maxWithdrawFee <= 0) {
                        String defaultMoney = PriceFormatter.priceFormatDouble(maxWithdrawFee);
                        commonView.setEditInputContent(defaultMoney);
                    } else {
                        String defaultMoney = PriceFormatter.priceFormatDouble(maxWithdrawFee);
                        commonView.setEditInputContent(defaultMoney);
                    }
                }
            }, pageModel.withdraw.predictTip, PriceFormatter.priceFormatDouble(pageModel.withdraw.predictFee));
        }
    }

    @Override
    public boolean weatherHandlerQuickInput() {
        // The previous prediction stops counting as valid as soon as the amount is checked again,
        // so the next button stays covered until updatePredict delivers a new one.
        predictModel = null;
        if (pageModel == null) {
            return false;
        }
        final RechargeAndWithdrawProductModel product = getCheckedProduct(pageModel.withdraw.products);
        // The smaller of maxWithdrawFee and accountQuota decides which limit applies, and a tie
        // goes to the first branch. Max 5000 with quota 20000: entering 6000 opens the max-fee
        // dialog. Max 30000 with quota 20000: entering 25000 opens the ID-upload dialog.
        if (product.maxWithdrawFee <= product.accountQuota) {
            if (commonView.getInputAmountOfMoney() > product.maxWithdrawFee
                    && product.maxFeeComment != null) {
                // Only the pingback names differ between the "10001" product and the others; the
                // dialog is the same.
                if ("10001".equals(product.productId)) {
                    PlusPingbackHelper.withdrawShowLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_INTEREST_LIMIT_SAVE_DIALOG);
                } else {
                    PlusPingbackHelper.withdrawShowLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_PROFIT_LIMIT_SAVE_DIALOG);
                }
                // This amounts to dialogNew being null or not showing. If a dialog is already up,
                // the code falls through to the normal path below instead of returning.
                if ((dialogNew != null && !dialogNew.isShowing()) || dialogNew == null) {
                    String leftText = "";
                    String rightText = "";
                    // maxFeeButton follows the same rule as showResultDialog: one label fills only
                    // the right button.
                    if (product.maxFeeButton.length > 1) {
                        leftText = product.maxFeeButton[0];
                        rightText = product.maxFeeButton[1];
                    } else {
                        rightText = product.maxFeeButton[0];
                    }
                    showTipDialogByTwoButton(TextViewUtil.getTitleAndContent(product.maxFeeComment)[0],
                            TextViewUtil.getTitleAndContent(product.maxFeeComment)[1], leftText, rightText,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("10001".equals(product.productId)) {
                                        PlusPingbackHelper.withdrawLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_INTEREST_LIMIT_SAVE_DIALOG, PlusPingbackHelper.WITHDRAW_LIMIT_SAVE_DIALOG_CANCEL);
                                    } else {
                                        PlusPingbackHelper.withdrawLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_PROFIT_LIMIT_SAVE_DIALOG, PlusPingbackHelper.WITHDRAW_LIMIT_SAVE_DIALOG_CANCEL);
                                    }
                                    // Cancelling clears the amount, so no over-limit value stays
                                    // in the edit.
                                    commonView.setEditInputContent("");
                                    dismissWithdrawAndRechargeDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With a single label, the right button closes the screen.
                                    // With two labels, it caps the edit at maxWithdrawFee and
                                    // hides the recharge tips.
                                    if (product.maxFeeButton.length == 1) {
                                        if (!isUISafe()) {
                                            return;
                                        }
                                        getActivity().finish();
                                    } else {
                                        if ("10001".equals(product.productId)) {
                                            PlusPingbackHelper.withdrawLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_INTEREST_LIMIT_SAVE_DIALOG, PlusPingbackHelper.WITHDRAW_LIMIT_SAVE_DIALOG_GO);
                                        } else {
                                            PlusPingbackHelper.withdrawLimitDialog(v_fc, PlusPingbackHelper.WITHDRAW_PROFIT_LIMIT_SAVE_DIALOG, PlusPingbackHelper.WITHDRAW_LIMIT_SAVE_DIALOG_GO);
                                        }
                                        String defaultMoney = PriceFormatter.priceFormatDouble(product.maxWithdrawFee);
                                        commonView.setEditInputContent(defaultMoney);
                                        commonView.hintRechargeTips();
                                        dismissWithdrawAndRechargeDialog();
                                    }
                                }
                            });
                    // With the dialog up, pending predictions and delayed callbacks are cancelled
                    // and the interest bar is reset to not calculating. For "10000",
                    // showProfitBottomWithCover(false) then switches to the profit bar with its
                    // cover visible.
                    getPresenter().cancelAllPredictRequest();
                    removeAllHandlerCallBack();
                    showInterestBottom(false);
                    if ("10000".equals(product.productId)) {
                        showProfitBottomWithCover(false);
                    }
                    return false;
                }
            }
        } else {
            // Here the account quota is the tighter limit. Unlike the max-fee branch, no pingback
            // is sent when this dialog opens.
            if (commonView.getInputAmountOfMoney() > product.accountQuota &&
                    product.ocrPopupComment != null) {
                if ((dialogNew != null && !dialogNew.isShowing()) || dialogNew == null) {
                    String leftText = "";
                    String rightText = "";
                    if (product.ocrPopupButton.length > 1) {
                        leftText = product.ocrPopupButton[0];
                        rightText = product.ocrPopupButton[1];
                    } else {
                        rightText = product.ocrPopupButton[0];
                    }
                    showTipDialogByTwoButton(TextViewUtil.getTitleAndContent(product.ocrPopupComment)[0],
                            TextViewUtil.getTitleAndContent(product.ocrPopupComment)[1],
                            leftText, rightText,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The left button caps the amount at accountQuota rather than
                                    // clearing it.
                                    String defaultMoney = PriceFormatter.priceFormatDouble(product.accountQuota);
                                    commonView.setEditInputContent(defaultMoney);
                                    commonView.hintRechargeTips();
                                    dismissWithdrawAndRechargeDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (product.ocrPopupButton.length == 1) {
                                        if (!isUISafe()) {
                                            return;
                                        }
                                        getActivity().finish();
                                    } else {
                                        // Opens the ID-card upload page with the page's OCR texts.
                                        // It passes "6" for the "10001" product and "7" for any
                                        // other.
                                        PlusJumpUtil.toUploadIDCardPage(getActivity(), v_fc,
                                                "10001".equals(product.productId) ? "6" : "7",
                                                pageModel.withdraw.ocrDesc,
                                                pageModel.withdraw.ocrProtocol,
                                                pageModel.withdraw.protocolDesc);
                                        dismissWithdrawAndRechargeDialog();
                                    }
                                }
                            });
                    getPresenter().cancelAllPredictRequest();
                    removeAllHandlerCallBack();
                    showInterestBottom(false);
                    if ("10000".equals(product.productId)) {
                        showProfitBottomWithCover(false);
                    }
                    return false;
                }
            }
        }
        // The "10000" product never requests a prediction. It shows the profit bar, uncovers the
        // button only for a positive amount, and returns false.
        if ("10000".equals(product.productId)) {
            hideSoftInput();
            return false;
        } else {
            commonView.showCalculatingWithdraw(pageModel.withdraw.predictTip, getResources().getString(R.string.f_plus_withdraw_calculating));
            // Zero or negative amounts reset the predict line to the page-level tip and fee and
            // cancel outstanding work. Only a positive amount reaches the calculating bar and
            // returns true.
            if (commonView.getInputAmountOfMoney() <= 0) {
                commonView.showInitWithdraw(pageModel.withdraw.predictTip,
                        PriceFormatter.priceFormatDouble(pageModel.withdraw.predictFee));
                getPresenter().cancelAllPredictRequest();
                removeAllHandlerCallBack();
                showInterestBottom(false);
                return false;
            }
            showInterestBottom(true);
        }

        return true;
    }

    @Override
    public void handlerQuickInputAfter() {
        // A non-positive amount only restores the input tip. A positive one requests a prediction
        // for the checked product, and the bottom shows the calculating state until updatePredict
        // arrives.
        final RechargeAndWithdrawProductModel product = getCheckedProduct(pageModel.withdraw.products);
        if (commonView.getInputAmountOfMoney() <= 0) {
            commonView.initOperateView(getString(R.string.p_plus_withdraw_money_count_subtitle),
                    getCheckedProduct(pageModel.withdraw.products).inputTip);
            return;
        }
        getPresenter().getPredict(commonView.getInputAmountOfMoney(), product.productId, v_fc);
        showInterestBottom(true);
    }

    @Override
    public void showProtocol() {
        final RechargeAndWithdrawProductModel product = getCheckedProduct(pageModel.withdraw.products);
        // Without a product protocol the row is hidden. The scroll adjustment applies only while
        // the keyboard is up and the row is still visible.
        if (product == null || product.protocol == null) {
            if (protocolLin.getVisibility() == View.VISIBLE) {
                if (SOFTKEYWORDSHOW) {
                    // keep the scroll area filling the space of the removed protocol row and scroll to the end
                    ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                    lp.height = scrollView.getHeight() + protocolLin.getHeight();
                    protocolLin.setVisibility(View.GONE);
                    scrollView.setLayoutParams(lp);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                } else {
                    protocolLin.setVisibility(View.GONE);
                }
            }
            return;
        }
        // The text is cleared because the link is appended below; without this, every call would
        // add another copy of the protocol text.
        protocolContent.setText("");
        protocolLin.setVisibility(View.VISIBLE);
        // The box is checked only when the model holds "1"; any other value leaves it unchecked.
        protocolCheck.setChecked(product.protocol.checked.equals("1"));
        String protocolText = String.format(getString(R.string.f_plus_recharge_withdraw_protocol), product.protocol.protocolName);

        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is written back into the product model, so it survives redraws while
                // that product stays selected. The bottom bar is re-evaluated because the cover
                // depends on this flag.
                product.protocol.checked = isChecked ? "1" : "0";
                showInterestBottom(false);
            }
        });

        SpannableString msp = new SpannableString(protocolText);
        // The link spans from the first "《" to the last "》", both brackets included, since the end
        // is exclusive. In "Read《Terms》" that is indices 4 to 11.
        int singleMaplesympolAgreementIndex = protocolText.indexOf("《");
        int doubleMaplesympolAgreementIndex = protocolText.lastIndexOf("》");
        msp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link without an underline, in the sub-title color.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.f_plus_recharge_sub_title_color));
            }

            @Override
            public void onClick(View widget) {
                PlusPingbackHelper.withdrawAgreementClick(v_fc, PlusPingbackHelper.RECHARGE_WITHDRAW_AGREEMENT);
                // Opens the protocol URL in the pay webview.
                QYPayWebviewBean qyPayWebviewBean = new QYPayWebviewBean.Builder().setUrl(product.protocol.protocolUrl).build();
                PayBaseInfoUtils.toWebview(getActivity(), qyPayWebviewBean);
            }
        }, singleMaplesympolAgreementIndex, doubleMaplesympolAgreementIndex + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight avoids a colored flash on tap. LinkMovementMethod is what routes
        // taps to the ClickableSpan.
        protocolContent.setHighlightColor(Color.TRANSPARENT);
        protocolContent.append(msp);
        protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getProtocolHeight() {
        // Always reports no extra protocol height.
        return 0;
    }

    @Override
    public void pagePingBack() {

    }

    @Override
    public void initTitle() {
        // Needs pageModel.withdraw to be loaded.
        setTitleInTitleBar(pageModel.withdraw.title);
    }

    @Override
    public void errorLoadViewClick() {
        // Hides the content and the error view before reloading, so only the loading state shows.
        setContentViewVisible(false);
        dismissLoadDataExcepitonView();
        getPresenter().getPageDataFromNetwork(prod, v_fc);
    }

    @Override
    public void hintKeySoftWord() {
        // With the keyboard gone, an open popup goes back to the 50dp margin used when no keyboard
        // is shown.
        if (predictIncludeLayout.getVisibility() == View.VISIBLE) {
            adjustPredictRuleViewHeight();
        }
    }

    @Override
    public void dismissSmsDialog() {
        // Each of these dialog helpers acts only on a dialog that already exists.
        if (mSmsDialog != null) {
            mSmsDialog.dismiss();
        }
    }

    @Override
    public void dismissPwdDialog() {
        if (mPwdDialog != null) {
            mPwdDialog.dismiss();
        }
    }

    @Override
    public void clearSmsAndPwdDialogInput() {
        // Calls showKeyboard on each dialog that exists.
        if (mSmsDialog != null) {
            mSmsDialog.showKeyboard();
        }
        if (mPwdDialog != null) {
            mPwdDialog.showKeyboard();
        }
    }

    @Override
    public void clearPwdInputContent() {
        if (mPwdDialog != null) {
            mPwdDialog.clearInputContent();
        }
    }

    public void adjustPredictRuleViewHeight() {

        // 50dp is the popup's bottom margin when the keyboard is hidden, matching the non-keyboard
        // case of showPredictRuleViwe.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) predictIncludeLayout.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dip2px(50);
        predictIncludeLayout.setLayoutParams(layoutParams);

    }

    public void showPredictRuleViwe(String title, List<String> rules) {

        // No rules means no popup. The icon and the text stay as they were.
        if (rules == null || rules.size() == 0) {
            return;
        }

        // The popup sits higher, 85dp instead of 50dp, while the soft keyboard is shown.
        if (SOFTKEYWORDSHOW) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) predictIncludeLayout.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dip2px(85);
            predictIncludeLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) predictIncludeLayout.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dip2px(50);
            predictIncludeLayout.setLayoutParams(layoutParams);
        }


        // Slides the content up into place over 200 ms.
        AnimationUtil.getInstance().bottomMoveToViewLocation(predictIncludeLayout, predictContentLayout, 200);

        StringBuilder predictContent = new StringBuilder();
        // Joins the rules with a newline between items and none after the last: ["a","b"] gives
        // "a\nb".
        for (int i = 0; i < rules.size(); i++) {
            predictContent.append(rules.get(i));
            if (i != rules.size() - 1) {
                predictContent.append("\n");
            }
        }
        predictDetailText.setText(predictContent);
        predictDetailTitleView.setText(title);

        // The control icon switches to its close image while the popup is open;
        // hintPredictRuleViwe switches it back.
        popControlImage.setImageResource(R.drawable.f_plus_ic_predict_rule_close);
    }

    public void hintPredictRuleViwe() {

        // Slides the content down out of view over 200 ms, the reverse of showPredictRuleViwe.
        AnimationUtil.getInstance().moveToViewBottom(predictIncludeLayout, predictContentLayout, 200);

        popControlImage.setImageResource(R.drawable.f_plus_ic_predict_rule_open);
    }

    /**
     * There are three states. While calculating, the calculating text is shown in gray and the
     * control is disabled. With a prediction, its total is shown and the control is enabled only
     * if the total is above 0. Without one, the page-level total is shown in gray and the control
     * is disabled.
     */
    public void clickableControlPop(boolean calculating) {
        if (calculating) {
            predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
            predictTotalFeeView.setText(getResources().getString(R.string.f_plus_withdraw_calculating));
            popControlImage.setImageResource(R.drawable.f_plus_ic_predict_rule_unselected);
            popControlImage.setClickable(false);
        } else {
            if (predictModel != null) {
                predictTotalFeeView.setText(PriceFormatter.priceFormatDouble(predictModel.predictTotalFee));
                if (predictModel.predictTotalFee > 0) {
                    predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_recharge_sub_title_color));
                    popControlImage.setImageResource(R.drawable.f_plus_ic_predict_rule_open);
                    popControlImage.setClickable(true);
                } else {
                    predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
                    popControlImage.setImageResource(R.drawable.f_plus_ic_predict_rule_unselected);
                    popControlImage.setClickable(false);
                }
            } else {
                predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
                predictTotalFeeView.setText(PriceFormatter.priceFormatDouble(pageModel.withdraw.predictTotalFee));
                popControlImage.setImageResource(R.drawable.f_plus_ic_predict_rule_unselected);
                popControlImage.setClickable(false);
            }
        }
    }

    /**
     * Shows the profit bar and uncovers its next button only for a positive amount: 0 keeps the
     * cover, 100 removes it.
     */
    private void hideSoftInput() {
        bottomProfitLayout.setVisibility(View.VISIBLE);
        bottomInterestLayout.setVisibility(View.GONE);
        profitNextBtnCover.setVisibility(commonView.getInputAmountOfMoney() > 0 ? View.GONE : View.VISIBLE);
    }

    private void showProfitBottomWithCover(boolean coverShow) {
        bottomProfitLayout.setVisibility(View.VISIBLE);
        bottomInterestLayout.setVisibility(View.GONE);
        // true hides the cover and false shows it.
        profitNextBtnCover.setVisibility(coverShow ? View.GONE : View.VISIBLE);
    }

    private void showInterestBottom(boolean calculating) {
        bottomProfitLayout.setVisibility(View.GONE);
        bottomInterestLayout.setVisibility(View.VISIBLE);

        final RechargeAndWithdrawProductModel product = getCheckedProduct(pageModel.withdraw.products);

        // The cover comes off only when the amount is positive, a prediction exists, and the
        // product has a named protocol marked "1". A positive amount with a prediction but no
        // named protocol leaves the cover as it was.
        if (commonView.getInputAmountOfMoney() > 0 && predictModel != null) {
            if (product.protocol != null && !TextUtils.isEmpty(product.protocol.protocolName)) {
                if (product.protocol.checked.equals("1")) {
                    if (predictModel != null) {
                        interestNextBtnCover.setVisibility(View.GONE);
                    } else {
                        interestNextBtnCover.setVisibility(View.VISIBLE);
                    }
                } else {
                    interestNextBtnCover.setVisibility(View.VISIBLE);
                }
            }
        } else {
            interestNextBtnCover.setVisibility(View.VISIBLE);
        }
        // Always finishes by refreshing the total and the popup control for the given calculating
        // flag.
        clickableControlPop(calculating);
    }

    @Override
    public void onClick(View v) {
        // Both next buttons start the withdrawal the same way. They hide the keyboard, run the
        // balance check, close the popup and cover both buttons so that repeated taps are ignored.
        if (v.getId() == R.id.profit_next_btn || v.getId() == R.id.interest_next_btn) {
            BaseCoreUtil.hideSoftkeyboard(getActivity());
            showErrorView();
            PlusPingbackHelper.clickTakeMoney();
            hintPredictRuleViwe();
            interestNextBtnCover.setVisibility(View.VISIBLE);
            profitNextBtnCover.setVisibility(View.VISIBLE);
            // The handler is created lazily, and other paths in this fragment clear the same
            // handler, which drops a pending restore.
            if (handler == null) {
                handler = new Handler();
            }
            // the button covers stay up for a few seconds to block repeated taps
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isUISafe()) {
                        return;
                    }
                    // After 5000 ms the covers are restored to match the tapped button's bar: the
                    // profit bar depends on the amount, and the interest bar depends on the
                    // amount, the prediction and the protocol.
                    if (v.getId() == R.id.profit_next_btn) {
                        hideSoftInput();
                    } else {
                        showInterestBottom(false);
                    }

                }
            }, 5000);
        } else if (v.getId() == R.id.pop_control_im) {
            // The control opens the popup only when it is closed and a prediction exists;
            // otherwise it closes it. close_pop_im always closes it.
            if (predictContentLayout.getVisibility() != View.VISIBLE && predictModel != null) {
                showPredictRuleViwe(predictModel.predictDetailTitle, predictModel.predictDetailList);
            } else {
                hintPredictRuleViwe();
            }
        } else if (v.getId() == R.id.close_pop_im) {
            hintPredictRuleViwe();
        }
    }

    private void showErrorView() {
        long predictFee;
        // The fee passed on depends on the product. For "10001" it is the predicted total, or 0
        // without a prediction. For any other product it is the amount itself, or 0 if not
        // positive.
        final RechargeAndWithdrawProductModel product = getCheckedProduct(pageModel.withdraw.products);
        if ("10001".equals(product.productId)) {
            predictFee = predictModel != null ? predictModel.predictTotalFee : 0;
        } else {
            predictFee = commonView.getInputAmountOfMoney() > 0 ? commonView.getInputAmountOfMoney() : 0;
        }
        // The warning appears only if the balance meets the activity fee now and the withdrawal
        // would take it below. Balance 10000, activity fee 3000: amount 8000 leaves 2000, so the
        // dialog opens; amount 5000 leaves 5000, so it goes straight on. A balance already under
        // the fee never warns.
        if (product.productBalance >= product.activityFee) {
            if (product.productBalance - commonView.getInputAmountOfMoney() < product.activityFee) {
                showLackBalanceDialog(commonView.getInputAmountOfMoney(), predictFee);
            } else {
                checkPwdAndWithdraw(commonView.getInputAmountOfMoney(), predictFee);
            }
        } else {
            checkPwdAndWithdraw(commonView.getInputAmountOfMoney(), predictFee);
        }
    }

    public void showLackBalanceDialog(final long moneyNumber, final long predictFee) {
        // A previous pay dialog is dismissed and dropped before the new one replaces it.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        // Title and description both come from the product's popupComment, split by
        // getTitleAndContent.
        String tipDialogContent = getCheckedProduct(pageModel.withdraw.products).popupComment;
        CustormerDialogView customerDialogView = new CustormerDialogView(getContext());
        customerDialogView.setTitle(TextViewUtil.getTitleAndContent(tipDialogContent)[0])
                .setDesc(TextViewUtil.getTitleAndContent(tipDialogContent)[1])
                .setRightBtn(R.string.f_goon_take_out)
                .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue))
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continuing hides loading and proceeds with the amount and fee captured
                        // when the dialog was built, not the current edit value.
                        dismissLoading();
                        checkPwdAndWithdraw(moneyNumber, predictFee);
                        if ("10000".equals(getCheckedProduct(pageModel.withdraw.products).productId)) {
                            PlusPingbackHelper.clickContinueTakeout();
                        } else {
                            PlusPingbackHelper.clickContinueInterestTakeout();
                        }
                    }
                })
                .setLeftBtn(getString(R.string.f_donot_take_out))
                .setLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining only hides loading and sends its pingback; no withdrawal is
                        // started.
                        dismissLoading();
                        if ("10000".equals(getCheckedProduct(pageModel.withdraw.products).productId)) {
                            PlusPingbackHelper.clickDonotTakeout();
                        } else {
                            PlusPingbackHelper.clickDonotInterestTakeout();
                        }
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), customerDialogView);
        // The dialog is not cancelable, so it is left through its two buttons.
        mPayDialog.setCancelable(false);
        mPayDialog.show();
        if ("10000".equals(getCheckedProduct(pageModel.withdraw.products).productId)) {
            PlusPingbackHelper.showContinueTakeout();
        } else {
            PlusPingbackHelper.showInterestContinueTakeout();
        }
    }

    private void checkPwdAndWithdraw(final long moneyNumber, final long predictFee) {
        // isPwdSet "1" leads straight to the password dialog. Any other value opens password setup
        // with request code 1015.
        if (pageModel.withdraw.isPwdSet.equals("1")) {
            showPwdDialog(moneyNumber, predictFee);
        } else {
            WBankCardJumpUtil.toSetPwdNew(getContext(), 1015, new IPayResultListener() {
                @Override
                public void onResult(int resultCode, String message) {
                    // The static listener is unset on every result. Only resultCode 1 reloads the
                    // page, and the withdrawal itself is not resumed, so next has to be tapped
                    // again.
                    WBankCardJumpUtil.unsetStaticListener();
                    if (resultCode == 1) {
                        showDefaultLoading();
                        getPresenter().getPageDataFromNetwork(prod, v_fc);
                    }
                }
            });
            PlusPingbackHelper.showTakeMoneySetPwd();
        }
    }

    private void showPwdDialog(final long moneyNumber, final long predictFee) {
        // The password dialog is a view found by id in the activity's layout. Each call replaces
        // its callback, so only the latest amount and fee are used.
        mPwdDialog = getActivity().findViewById(R.id.pwd_dialog);
        mPwdDialog.setOnVerifyPwdCallback(new PwdDialog.IOnVerifyPwdCallback() {
            @Override
            public void onFinishPwd(String pwdStr) {
                // The product id is read when the password is finished, so it is the product
                // checked at that moment.
                showProgressLoading(getString(R.string.f_p_loading_text_validate));
                getPresenter().doTakeOutMoney(moneyNumber, pwdStr, v_fc, predictFee,
                        getCheckedProduct(pageModel.withdraw.products).productId);
            }
        });
        mPwdDialog.show();
    }

    /**
     * Used as the retry for a failed prediction. It shows the calculating line and requests a
     * prediction for the current amount again.
     */
    private void initKeyboardListener() {

        commonView.showCalculatingWithdraw(pageModel.withdraw.predictTip, getResources().getString(R.string.f_plus_withdraw_calculating));
        getPresenter().getPredict(commonView.getInputAmountOfMoney(),
                getCheckedProduct(pageModel.withdraw.products).productId, v_fc);
    }

    @Override
    public void showBottom() {
        // "10000" gets the profit bar only. Other products get the interest bar filled from the
        // page-level predicted total.
        if ("10000".equals(getCheckedProduct(pageModel.withdraw.products).productId)) {
            bottomProfitLayout.setVisibility(View.VISIBLE);
            bottomInterestLayout.setVisibility(View.GONE);
        } else {
            bottomProfitLayout.setVisibility(View.GONE);
            bottomInterestLayout.setVisibility(View.VISIBLE);
            predictSubTitle.setText(pageModel.withdraw.predictTotalTip);
            // The popup control is enabled only when the page-level total is above 0, and the text
            // turns gray otherwise.
            if (pageModel.withdraw.predictTotalFee > 0) {
                predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_recharge_sub_title_color));
                popControlImage.setClickable(true);
            } else {
                predictTotalFeeView.setTextColor(getResources().getColor(R.color.f_plus_withdraw_bottom_predict_gray_color));
                popControlImage.setClickable(false);
            }
            predictTotalFeeView.setText(PriceFormatter.priceFormatDouble(pageModel.withdraw.predictTotalFee));

        }

    }

    @Override
    public void updatePredict(GetCustomerPredictModel model) {
        // A null model means the prediction failed, and the retry action then calls
        // initKeyboardListener. A non-null model puts its predictFee on the predict line.
        predictModel = model;
        if (predictModel != null) {
            commonView.showCalculatingWithdraw(pageModel.withdraw.predictTip, PriceFormatter.priceFormatDouble(model.predictFee));
        } else {
            commonView.showCalculateFailWithdraw(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initKeyboardListener();
                }
            }, pageModel.withdraw.predictTip);
        }
        // Re-evaluates the bottom bar as not calculating, so the cover and the popup control
        // follow the new predictModel.
        showInterestBottom(false);
    }

    @Override
    public void dismissProgressLoading() {
        super.dismissProgressLoading();
    }

}
