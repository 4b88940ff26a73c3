/*
 * Drives a recharge screen: it loads page data through the presenter, then renders the bank, the
 * account (product) selector, the amount field and the protocol row for whichever product is
 * checked in pageModel.recharge. Each time quick input is handled, the typed amount is checked
 * against that product's minimum, single and account quotas, and a limit or ID-verification dialog
 * is opened when a quota is exceeded. A cover view over the next button is shown or hidden from
 * the amount and the protocol tick. Pressing next sends an auth request; the presenter then calls
 * back into goSms or goVerifyPwd, and later showResultDialog.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.graphics.Color;
import android.os.Handler;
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

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;
import com.iqiyi.commonbusiness.util.EditTextInputFilterUtil;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IRechargeContract;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.RechargePresenter;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;

import java.util.HashMap;
import java.util.Map;

public class RechargeFragment extends BaseRechargeAndWithdrawFragment<IRechargeContract.IRechargePresenter> implements View.OnClickListener, IRechargeContract.IRechargeView{

    private Button nextButton;
    /**
     * Overlay for the next button, driven only through setCoverVisible: made visible while the
     * amount or protocol state is not ready, hidden once it is.
     */
    private View nextButtonCover;
    /**
     * Set when the user switches account; weatherHandlerQuickInput consumes it once, hiding the
     * tips and resetting it, when the amount reads -1.
     */
    private boolean accountChanged;

    @Override
    public View onCreateView(View bottom, ViewGroup parent, boolean showTips) {
        // The showTips argument is passed to inflate as attachToRoot, so it decides whether the
        // layout is attached to parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_recharge_bottom_layout,parent,showTips);
        nextButton = view.findViewById(R.id.next_btn);
        nextButtonCover = view.findViewById(R.id.next_btn_cover);
        // The fragment is the listener; onClick acts only when the view id is next_btn.
        nextButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated() {
        PlusPingbackHelper.rechargeSourcePage(v_fc, statisticsPageSource);

        setTitleInTitleBar(getString(R.string.p_plus_recharge_title));
        // The trailing action in the amount field fills in the checked product's singleQuota,
        // formatted as a price, and logs a pingback first.
        commonView.showEidtTextEnd(getString(R.string.f_p_recharge_in), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.rechargeLimitSave(v_fc, PlusPingbackHelper.RECHARGE_WITHDRAW_LIMIT_SAVE);
                RechargeAndWithdrawProductModel model = getCheckedProduct(pageModel.recharge.products);
                commonView.setEditInputContent(EditTextInputFilterUtil.priceFormatDouble(model.singleQuota));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the amount before the page data is reloaded, so an old value is not checked
        // against freshly loaded quotas.
        commonView.setEditInputContent("");
        showDefaultLoading();
        getPresenter().getPageDataFromNetwork(prod, v_fc);
    }

    @Override
    public IRechargeContract.IRechargePresenter initAgainByPresenterIsNull() {
        return new RechargePresenter(mActivity,this);
    }

    @Override
    public String getVFC() {
        return getV_fc();
    }

    @Override
    public void updateView(RechargeAndWithdrawHomeModel model) {

        PlusPingbackHelper.showSaveMoneyPage(v_fc);
        // Logs the page-show pingback, then hands the model to the shared page-rendering routine.
        updatePageView(model);
    }

    @Override
    public void showBank() {
        if (pageModel.recharge != null){
            // Example: bankName "ABC" with cardNum "1234" gives the subtitle "ABC(1234)".
            String sub_content = pageModel.recharge.bankName + "(" + pageModel.recharge.cardNum + ")";
            RechargeAndWithdrawProductModel model = getCheckedProduct(pageModel.recharge.products);
            // Stays empty when no product is checked, so the bank view still gets a description
            // string.
            String pro_desc = "";
            if (model != null){
                pro_desc = model.productDesc;
            }
            commonView.initBankView(getString(R.string.p_plus_recharge_from_bank_subtitle), sub_content, pro_desc);
        }

    }

    @Override
    public void showAcount() {
        // The account selector is built only when chooseProduct is not "0"; otherwise no selector
        // is shown.
        if (!pageModel.recharge.chooseProduct.equals("0")){
            commonView.initAcountView(false, getString(R.string.p_plus_recharge_account_subtitle), pageModel.recharge.products, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUISafe()){
                        BaseCoreUtil.hideSoftkeyboard(getActivity());
                    }
                    // Records the switch so a later quick-input pass can clear the tips once the
                    // amount reads -1.
                    accountChanged = true;
                    if (handler != null){
                        // Drops pending callbacks, including the 5-second cover reset posted by
                        // onClick, so it cannot fire after the account has changed.
                        handler.removeCallbacksAndMessages(null);
                    }
                    // Clears the amount and rebuilds the bank, selector, input and protocol views
                    // for the newly checked product, then shows the cover until a valid amount is
                    // entered.
                    commonView.setEditInputContent("");
                    showBank();
                    showAcount();
                    showInput();
                    showProtocol();
                    commonView.hintRechargeTips();
                    setCoverVisible(false);
                }
            });
        }
    }

    @Override
    public void showInput() {
        commonView.initOperateView(getString(R.string.p_plus_recharge_money_count_subtitle), getCheckedProduct(pageModel.recharge.products).inputTip);
        handlerEditText(commonView.getMoneyEdit());
    }


    /**
     * Returns true only for product "10001" when the amount is from 0 up to just under
     * minRechargeFee; in that case the cover is shown and nothing else runs. Otherwise it runs the
     * quota checks and dialogs, updates the tips, cancels handler callbacks, recomputes the cover
     * and returns false.
     */
    @Override
    public boolean weatherHandlerQuickInput() {
        //是否要继续处理点击屏幕后的逻辑
        boolean isContinueHandler = true;
        final RechargeAndWithdrawProductModel productModel = getCheckedProduct(pageModel.recharge.products);
        // Example: minRechargeFee 100 with 50 typed takes this branch. An amount of -1 fails the
        // >= 0 test and falls through to the checks below.
        if ("10001".equals(productModel.productId) && commonView.getInputAmountOfMoney() < productModel.minRechargeFee && commonView.getInputAmountOfMoney() >= 0){
            setCoverVisible(false);
        }else {
            // When singleQuota is above accountQuota, the account quota is the limit that applies.
            // Example: singleQuota 50000, accountQuota 5000, amount 6000 opens the ID dialog.
            if (productModel.singleQuota > productModel.accountQuota) { //判断是否要进行二要素／三要素校验
                if (commonView.getInputAmountOfMoney() > productModel.accountQuota){
                    //校验身份证号

                    if (productModel.ocrPopupButton != null && ((dialogNew != null && !dialogNew.isShowing()) || dialogNew == null) && productModel.ocrPopupButton != null) {
                        String familBtn = "";
                        String defaultBtn = "";
                        // With two button texts, the first goes on the secondary button and the
                        // second on the default one. With a single text, the secondary label stays
                        // empty.
                        if (productModel.ocrPopupButton.length > 1) {
                            familBtn = productModel.ocrPopupButton[0];
                            defaultBtn = productModel.ocrPopupButton[1];
                        } else {
                            defaultBtn = productModel.ocrPopupButton[0];
                        }
                        // getTitleAndContent splits ocrPopupComment; index 0 is the dialog title
                        // and index 1 its body.
                        showTipDialogByTwoButton(TextViewUtil.getTitleAndContent(productModel.ocrPopupComment)[0], TextViewUtil.getTitleAndContent(productModel.ocrPopupComment)[1], familBtn, defaultBtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first button caps the amount at accountQuota and closes the
                                // dialog.
                                String moneyStr = PriceFormatter.priceFormatDouble(productModel.accountQuota);
                                commonView.setEditInputContent(moneyStr);
                                dismissWithdrawAndRechargeDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When only one button text exists, the default button finishes
                                // the activity. Otherwise it opens the ID upload page, passing
                                // type "3" for product "10001" and "4" for any other product.
                                if (productModel.ocrPopupButton.length == 1){
                                    if (isUISafe()){
                                        getActivity().finish();
                                    }
                                }else {
                                    dismissWithdrawAndRechargeDialog();
                                    PlusJumpUtil.toUploadIDCardPage(getActivity(), v_fc, "10001".equals(productModel.productId)? "3":"4", pageModel.recharge.ocrDesc, pageModel.recharge.ocrProtocol, pageModel.recharge.protocolDesc);
                                }
                            }
                        });
                    }
                }
            }else if (commonView.getInputAmountOfMoney() > productModel.singleQuota){
                if ("10001".equals(productModel.productId)){
                    PlusPingbackHelper.rechargeShowLimitDialogBlock(v_fc, PlusPingbackHelper.RECHARGE_INTEREST_LIMIT_SAVE_DIALOG);
                }else {
                    PlusPingbackHelper.rechargeShowLimitDialogBlock(v_fc, PlusPingbackHelper.RECHARGE_PROFIT_LIMIT_SAVE_DIALOG);
                }
                // Requires maxFeeButton texts and no visible dialogNew; the pingback above is
                // logged even when no dialog opens.
                if (((dialogNew != null && !dialogNew.isShowing()) || dialogNew == null) && productModel.maxFeeButton != null){
                    String familBtn = "";
                    String defaultBtn = "";
                    if (productModel.maxFeeButton.length > 1){
                        familBtn = productModel.maxFeeButton[0];
                        defaultBtn = productModel.maxFeeButton[1];
                    }else {
                        defaultBtn = productModel.maxFeeButton[0];
                    }
                    showTipDialogByTwoButton(TextViewUtil.getTitleAndContent(productModel.maxFeeComment)[0], TextViewUtil.getTitleAndContent(productModel.maxFeeComment)[1], familBtn, defaultBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first button logs a cancel event for the matching product,
                            // clears the amount and closes the dialog.
                            if ("10001".equals(productModel.productId)) {
                                PlusPingbackHelper.rechargeLimitDialog(v_fc, PlusPingbackHelper.RECHARGE_INTEREST_LIMIT_SAVE_DIALOG, PlusPingbackHelper.RECHARGE_LIMIT_SAVE_DIALOG_CANCEL);
                            } else {
                                PlusPingbackHelper.rechargeLimitDialog(v_fc, PlusPingbackHelper.RECHARGE_PROFIT_LIMIT_SAVE_DIALOG, PlusPingbackHelper.RECHARGE_LIMIT_SAVE_DIALOG_CANCEL);
                            }
                            commonView.setEditInputContent("");
                            dismissWithdrawAndRechargeDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A single button finishes the activity. With two buttons, the default
                            // one logs a go event, caps the amount at singleQuota, hides the tips
                            // and closes the dialog.
                            if (productModel.maxFeeButton.length == 1){
                                if (isUISafe()){
                                    getActivity().finish();
                                }
                            }else {
                                if ("10001".equals(productModel.productId)) {
                                    PlusPingbackHelper.rechargeLimitDialog(v_fc, PlusPingbackHelper.RECHARGE_INTEREST_LIMIT_SAVE_DIALOG, PlusPingbackHelper.RECHARGE_LIMIT_SAVE_DIALOG_GO);
                                } else {
                                    PlusPingbackHelper.rechargeLimitDialog(v_fc, PlusPingbackHelper.RECHARGE_PROFIT_LIMIT_SAVE_DIALOG, PlusPingbackHelper.RECHARGE_LIMIT_SAVE_DIALOG_GO);
                                }
                                String moneyStr = PriceFormatter.priceFormatDouble(productModel.singleQuota);
                                commonView.setEditInputContent(moneyStr);
                                commonView.hintRechargeTips();
                                dismissWithdrawAndRechargeDialog();
                            }
                        }
                    });
                }
            }
            // Any amount at or above the minimum hides the recharge tips, including after a capped
            // value has been filled in.
            if (commonView.getInputAmountOfMoney() >= productModel.minRechargeFee){
                commonView.hintRechargeTips();
            }
            // An amount of -1 just after an account switch also hides the tips; the flag is
            // cleared so this happens only once per switch.
            if (commonView.getInputAmountOfMoney() == -1 && accountChanged){
                commonView.hintRechargeTips();
                accountChanged = false;
            }
            // Cancels pending callbacks, then recomputes the cover for the current amount and
            // protocol state.
            removeAllHandlerCallBack();
            hideSoftInput();
            isContinueHandler = false;
        }
        return isContinueHandler;
    }

    @Override
    public void handlerQuickInputAfter() {
        // Below the minimum, shows lessFeeTip only if the tips are not already showing. At or
        // above the minimum it hides them. In both cases the cover is recomputed at the end.
        RechargeAndWithdrawProductModel productModel = getCheckedProduct(pageModel.recharge.products);
        if (commonView.getInputAmountOfMoney() < productModel.minRechargeFee){
            if (!commonView.isRechargeShowTips()){
                commonView.showRechargeTips(true, productModel.lessFeeTip);
                isInterceptOntextChange = true;
                isInterceptOntextChange = false;
                // Posted so the scroll runs after the new tip has been laid out; the runnable then
                // removes itself from the view's queue.
                commonView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        commonView.removeCallbacks(this);
                    }
                });
            }else {
                if (commonView.getInputAmountOfMoney() >= 0){

                }
            }
        }else {
            commonView.showRechargeTips(false, productModel.lessFeeTip);
        }
        hideSoftInput();
    }

    @Override
    public void dismissProgressLoading() {
        super.dismissProgressLoading();
    }

    @Override
    public void hintKeySoftWord() {

    }

    @Override
    public void showProtocol() {
        // Rebuilds the protocol row from the checked product's protocol. The text is reset first
        // because the clickable text is appended.
        final RechargeAndWithdrawProductModel model = getCheckedProduct(pageModel.recharge.products);
        if (model != null && model.protocol != null) {
            protocolContent.setText("");
            protocolLin.setVisibility(View.VISIBLE);
            // "1" means ticked. The listener writes the tick back into the model, so hideSoftInput
            // can read it when deciding the cover.
            protocolCheck.setChecked(model.protocol.checked.equals("1"));
            protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    model.protocol.checked = isChecked ? "1" : "0";
                    hideSoftInput();
                }
            });
            // The clickable span runs from the first 《 to the last 》. end + 1 is used because
            // setSpan's end index is exclusive, which keeps the closing bracket inside the link.
            String content = String.format(getString(R.string.f_plus_recharge_withdraw_protocol), model.protocol.protocolName);
            SpannableString spannable = new SpannableString(content);
            int start = content.indexOf("《");
            int end = content.lastIndexOf("》");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Draws the link in the subtitle colour without an underline.
                    ds.setColor(getResources().getColor(R.color.f_plus_recharge_sub_title_color));
                }

                @Override
                public void onClick(View view) {
                    PlusPingbackHelper.rechargeAgreementClick(v_fc, PlusPingbackHelper.RECHARGE_WITHDRAW_AGREEMENT);
                    QYPayWebviewBean qyPayWebviewBean = new QYPayWebviewBean.Builder()
                            .setUrl(model.protocol.protocolUrl).build();
                    PayBaseInfoUtils.toWebview(getActivity(), qyPayWebviewBean);
                }
            };
            spannable.setSpan(clickableSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // A transparent highlight stops the tapped link from flashing a background colour.
            protocolContent.setHighlightColor(Color.TRANSPARENT);
            protocolContent.append(spannable);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With no protocol, a visible row is hidden. While the keyboard is up, the scroll view
            // is first grown by the row's height and then scrolled to the bottom after layout, so
            // the visible content keeps its place.
            if (protocolLin.getVisibility() == View.VISIBLE){
                if (SOFTKEYWORDSHOW){
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    layoutParams.height =  scrollView.getHeight() + protocolLin.getHeight();
                    protocolLin.setVisibility(View.GONE);
                    scrollView.setLayoutParams(layoutParams);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }else {
                    protocolLin.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getProtocolHeight() {
        // Reports no protocol height to the caller, whatever the row's actual size.
        return 0;
    }

    @Override
    public void showBottom() {

    }

    @Override
    public void pagePingBack() {

        PlusPingbackHelper.showSaveMoneyPage(v_fc);
    }

    @Override
    public void initTitle() {
        setTitleInTitleBar(pageModel.recharge.title);
    }

    @Override
    public void errorLoadViewClick() {
        // Retry after a load error: hides the content and the error view, then requests the page
        // data again.
        setContentViewVisible(false);
        dismissLoadDataExcepitonView();
        getPresenter().getPageDataFromNetwork(prod, v_fc);
    }

    /**
     * The flag is inverted: true sets the cover to GONE and false sets it to VISIBLE.
     */
    private void setCoverVisible(boolean isShow){
        nextButtonCover.setVisibility(isShow?View.GONE:View.VISIBLE);
    }

    /**
     * Only updates the cover; the keyboard itself is not touched. The cover is hidden when the
     * amount is positive, at least minRechargeFee, and there is either no protocol name or the
     * protocol is ticked "1". Example: minimum 100, amount 200, protocol "0" keeps the cover
     * visible.
     */
    private void hideSoftInput(){
        RechargeAndWithdrawProductModel productModel = getCheckedProduct(pageModel.recharge.products);
        if (commonView.getInputAmountOfMoney() > 0 && commonView.getInputAmountOfMoney() >= productModel.minRechargeFee){
            if (productModel.protocol == null || TextUtils.isEmpty(productModel.protocol.protocolName)){
                setCoverVisible(true);
            }
            if (productModel.protocol != null && ! TextUtils.isEmpty(productModel.protocol.protocolName)){
                if (productModel.protocol.checked.equals("1")){
                    setCoverVisible(true);
                }else {
                    setCoverVisible(false);
                }
            }
        }else {
            setCoverVisible(false);
        }
    }

    public void rechargeMoney(){
        // A first auth request uses action_type "1" with empty SMS fields and the current amount
        // as the fee.
        requestRechargeAuth("1", "", "", String.valueOf(commonView.getInputAmountOfMoney()));
    }
    /**
     * Shows loading, builds the recharge auth parameters and hands them to the presenter. sms_key
     * and sms_trade_no are sent only for action_type "2", which is the SMS resend path in goSms.
     */
    private void requestRechargeAuth(String action_type, String sms_key, String sms_trade_no, String fee){
        showDefaultLoading();
        Map<String,String> params = new HashMap<>();
        params.put("method", "recharge");
        params.put("action_type", action_type);
        params.put("v_fc", v_fc);
        params.put("device_dfp", PayBaseInfoUtils.getDfp());
        if ("2".equals(action_type)){
            params.put("sms_key", sms_key);
            params.put("sms_trade_no", sms_trade_no);
        }
        params.put("fee", fee);
        getPresenter().getAuth(params);
    }

    @Override
    public long getInputFee() {
        return commonView.getInputAmountOfMoney();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn){
            BaseCoreUtil.hideSoftkeyboard(getActivity());
            rechargeMoney();
            PlusPingbackHelper.clickSaveMoney(v_fc);
            setCoverVisible(false);
            // The handler is created on first use; the account-switch path and
            // removeAllHandlerCallBack clear its callbacks.
            if (handler == null){
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isUISafe() && nextButton != null){
                        setCoverVisible(true);
                    }
                }
            }, 5*1000);
        }
    }

    @Override
    public void goSms(final long fee, boolean isShowRegPhone, AuthInfo authInfo) {
        PlusPingbackHelper.showSaveMoneySms1(v_fc);
        mSmsDialog = (SmsDialog) findViewById(R.id.sms_dialog);
        mSmsDialog.show(isShowRegPhone, pageModel.recharge.bankIcon, pageModel.recharge.bankName + "(" + pageModel.recharge.cardNum + ")", getPresenter().getAuthInfo().reg_mobile);
        mSmsDialog.setOnVerifySmsCallback(new SmsDialog.IOnVerifySmsCallback(){
            public void onFinishSms(String code) {
                showProgressLoading(getString(R.string.f_p_loading_text_validate));
                if (getPresenter() != null && getPresenter().getAuthInfo() != null){
                    getPresenter().doSaveMoney(fee, "", v_fc,
                            getPresenter().getAuthInfo().sms_key, getPresenter().getAuthInfo().sms_trade_no, code,getCheckedProduct(pageModel.recharge.products).productId);
                }
            }

            public void onResendSms() {

                if (getPresenter() != null && getPresenter().getAuthInfo() != null){
                    requestRechargeAuth("2", getPresenter().getAuthInfo().sms_key,
                            getPresenter().getAuthInfo().sms_trade_no, String.valueOf(fee));
                }
            }
        });
    }

    @Override
    public void showResultDialog(String title, String content, boolean isSuccess, final String[] btnText) {
        PlusPingbackHelper.rechargeShowResultDialog(v_fc, PlusPingbackHelper.RECHARGE_RESULT_DIALOG);
        if (btnText != null){
            String familBtn = "";
            String defaultBtn = "";
            if (btnText.length > 1){
                familBtn = btnText[0];
                defaultBtn = btnText[1];
            }else {
                defaultBtn = btnText[0];
            }
            showCommonResultDialog(title, TextViewUtil.getTitleAndContent(content)[0], TextViewUtil.getTitleAndContent(content)[1],
                    familBtn, defaultBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlusPingbackHelper.rechargeLimitDialog(v_fc, PlusPingbackHelper.RECHARGE_RESULT_DIALOG, PlusPingbackHelper.RECHARGE_LIMIT_SAVE_DIALOG_CANCEL);
                            if (isUISafe()){
                                if (pageModel.recharge.chooseProduct.equals("0")){
                                    getActivity().finish();
                                }else {
                                    PlusJumpUtil.returnHomePage(getActivity());
                                }
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (btnText.length == 1){
                                if (isUISafe()){
                                    getActivity().finish();
                                }
                            }else {
                                PlusPingbackHelper.rechargeLimitDialog(v_fc, PlusPingbackHelper.RECHARGE_RESULT_DIALOG, PlusPingbackHelper.RECHARGE_LIMIT_SAVE_DIALOG_GO);
                                commonView.setEditInputContent("");
                                showDefaultLoading();
                                getPresenter().getPageDataFromNetwork(prod, v_fc);
                            }
                        }
                    });
        }
    }

    @Override
    public void goVerifyPwd(final long fee) {

        PlusPingbackHelper.showSaveMoneyVerigyPwd(v_fc);
        mPwdDialog = (PwdDialog) findViewById(R.id.pwd_dialog);
        mPwdDialog.show();
        mPwdDialog.setOnVerifyPwdCallback(new PwdDialog.IOnVerifyPwdCallback() {
            public void onFinishPwd(String pwd) {
                showProgressLoading(getString(R.string.f_p_loading_text_validate));
                if (getPresenter() != null && getPresenter().getAuthInfo() != null){
                    getPresenter().doSaveMoney(fee, pwd, v_fc,
                            getPresenter().getAuthInfo().sms_key, getPresenter().getAuthInfo().sms_trade_no, "",getCheckedProduct(pageModel.recharge.products).productId);
                }

            }
        });
    }

    @Override
    public void dismissSmsDialog() {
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
        if (mSmsDialog != null) {
            mSmsDialog.showKeyboard();
        }
        if (mPwdDialog != null) {
            mPwdDialog.showKeyboard();
        }
    }

}
