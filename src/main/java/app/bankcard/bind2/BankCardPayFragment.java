/*
 * Collects payment verification for a chosen bank card. Depending on the card's flags it shows a
 * pay-password keypad, a prompt to set a password, or a second-verification form with an SMS code
 * and optional CVV2 and expiry fields. Arguments are read in onViewCreated, hideKeyboard looks up
 * the layouts that applyVerifyMode and bindBankCardInfo later toggle, and onResume fires the
 * presenter's pay request. Choosing another card goes through openCardListForResult and returns in
 * onActivityResult, which rebinds the screen for the new card. The view getters hand the typed
 * values back, and the pending flags, reset on pause, decide which buttons are enabled.
 */
package app.bankcard.bind2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.bankcard.bind.BankCardPayPresenterImpl;
import app.bankcard.launch.BankCardRouter;
import app.bankcard.contract.BankCardPayPresenter;
import app.bankcard.contract.BankCardPayView;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.input.TextWatchers;
import app.pay.dialog.NoticeDialog;
import app.pingback.BasePingback;
import app.pingback.PingbackSender;
import app.timer.TimerScheduler;
import app.toast.ToastUtils2;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class BankCardPayFragment extends SaveStateFragment implements BankCardPayView {
    private String cardId = "";
    private String setPwdFlag = "0";
    private String partner = "";
    private String orderCode = "";
    private String bankCode = "";
    private String bankName = "";
    private String cardType = "";
    private String cardNumLast = "";
    /**
     * While true, these pending flags keep buttons disabled in updateVerifyButtonState and
     * setSendButtonInitialState. They are package-private, with this fragment handed to helper
     * listener classes in the package, and onPause sets them back to true.
     */
    boolean cvv2Pending = true;
    boolean validityPending = true;
    boolean verifyCodePending = true;
    /**
     * Set from the "fromplus" argument; in hideKeyboard it swaps the tip and button texts and
     * calls presenter.setInputReady.
     */
    private boolean fromPlus = false;
    boolean verifyEnabled = true;
    boolean autoSlash;

    private TextView setPwdButton;
    private TextView bankNameView;

    private ImageView bankIconView;
    BankCardPayPresenter presenter;
    LinearLayout topTransparentLayout;

    private RelativeLayout setPayPwdTipLayout;
    private RelativeLayout inputPwdLayout;
    private ScrollView cardInfoScrollView;
    private EditText securityCodeEdit;
    EditText validityEdit;
    private EditText verifyCodeEdit;
    private boolean canCardSwitch; //二验时，卡片是否可切换
    private boolean secondCheckIdentity; //是否是二验
    private boolean cardValidityDisplay; //是否需要显示输入有效期
    private boolean cardCvv2Display; //是否需要显示输入CVV2
    /**
     * Each watched field remembers which EditText already has a listener, because
     * initVerificationViews runs again on every card rebind and must not stack a second listener
     * on the same view.
     */
    private EditText watchedVerifyCodeEdit;
    private EditText watchedSecurityCodeEdit;
    private EditText watchedValidityEdit;
    @Override
    public void setPresenter(BankCardPayPresenter presenter) {
        // A null presenter is replaced by a new BankCardPayPresenterImpl for the host activity and
        // this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardPayPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        if (secondCheckIdentity) {
            setTitle(getString(StringIds.p_w_verify_card_info));
        } else {
            bindRightAction(presenter, getString(StringIds.p_w_input_pwd));
        }
        setPayPwdTipLayout = (RelativeLayout) findView(ViewIds.set_pay_pwd_tip);
        inputPwdLayout = (RelativeLayout) findView(ViewIds.input_pwd_layout);
        cardInfoScrollView = (ScrollView) findView(ViewIds.p_w_verify_card_info);
        cardInfoScrollView.setVerticalScrollBarEnabled(false);

        initTopLayout();
        setPwdButton = (TextView) findView(ViewIds.set_pwd_btn);
        TextView setPwdTipView = (TextView) findView(ViewIds.tip_text);
        if (fromPlus) {
            setPwdTipView.setText(getString(StringIds.p_w_set_pwd_tip2));
            setPwdButton.setText(getString(StringIds.p_w_set_pwd));
            if (presenter != null) {
                this.presenter.setInputReady(fromPlus);
            }
        }
        TextView forgetPwdTextView = (TextView) findView(ViewIds.p_w_pay_by_bank_card_forget);
        // The listener returned by presenter.getOnClickListener() goes on the forget-password text
        // and the set-password button, and also on the card row in bindBankCardInfo.
        if (this.presenter != null) {
            if (forgetPwdTextView != null) {
                forgetPwdTextView.setOnClickListener(this.presenter.getOnClickListener());
            }
            if (setPwdButton != null) {
                setPwdButton.setOnClickListener(this.presenter.getOnClickListener());
            }
        }


    }

    @Override
    public void onPayError(String msg) {
        hideLoading();
        NoticeDialog.show(getActivity(), msg, "");
        reportPayFailed();
    }

    @Override
    public void openCardListForResult() {
        BankCardRouter.startBindForResult(this, getActivity().getPackageName(), "from_bank_card_pay", cardId, setPwdFlag, orderCode, partner, 1008);

    }

    @Override
    public String getValidity() {
        String expirydate = validityEdit != null ? validityEdit.getText().toString() : "";
        expirydate = formatExpiry(expirydate);
        return expirydate;
    }

    @Override
    public String getSecurityCode() {
        return securityCodeEdit != null ? securityCodeEdit.getText().toString().trim() : "";
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    /**
     * Turns "MM/YY" into "YYMM": "08/27" splits into "08" and "27" and becomes "2708". Input
     * longer than five characters, equal to "00/00", or not splitting into exactly two parts
     * around "/" shows a format-error toast and is returned unchanged. Empty input is also
     * returned unchanged, without a toast.
     */
    private String formatExpiry(String expirydate) {
        if (!TextUtils.isEmpty(expirydate)) {
            if (expirydate.length() > 5 || expirydate.length() < 0 || expirydate.equals("00/00")) {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_data_format_error));
            } else {
                String[] split = expirydate.split("/");
                if (split.length == 2) {
                    expirydate = split[1] + split[0];
                } else {
                    ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_data_format_error));
                }
            }
        }
        return expirydate;
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }

    @Override
    public String getVerifyCode() {
        return verifyCodeEdit != null ? verifyCodeEdit.getText().toString().trim() : "";
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
        TimerScheduler.cancel();
        cvv2Pending = true;
        validityPending = true;
        verifyCodePending = true;
    }

    @Override
    public void onResume() {
        // Sends a page pingback tagged with the visible card fields, then asks the presenter to
        // send the pay request. The presenter is not null-checked here, so setPresenter must run
        // before the first resume.
        super.onResume();
        BasePingback onResumePingback = PingbackSender.withParam("t", "22");
        onResumePingback.addParam("rpage", getPageName());
        onResumePingback.addParam("mcnt", buildCardTag());
        onResumePingback.post();
        presenter.sendPayRequest();
    }

    /**
     * Always starts with card_smscode; with both CVV2 and validity shown, the result is
     * "card_smscode-card_cvv2_display-card_validity_display".
     */
    private String buildCardTag() {
        String cardInfo = "card_smscode";
        if (cardCvv2Display) {
            cardInfo += "-card_cvv2_display";
        }
        if (cardValidityDisplay) {
            cardInfo += "-card_validity_display";
        }
        return cardInfo;
    }

    @Override
    public void onStop() {
        super.onStop();
        BasePingback onStopPingback = PingbackSender.withParam("t", "22");
        onStopPingback.addParam("rpage", getPageName());
        // visibleDuration is inherited from the base fragment.
        onStopPingback.addParam("rtime", String.valueOf(visibleDuration));
        onStopPingback.post();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
    }

    @Override
    public String getPageName() {
        return secondCheckIdentity ? "highly_verify_card2nd" : "input_paycode_card2nd";
    }

    private void readArguments() {
        // Nothing changes when there are no arguments. String keys missing from the bundle leave
        // null in place of the empty defaults; canCardSwitch defaults to true and the other
        // booleans to false.
        Bundle args = getArguments();
        if (args != null) {
            setPwdFlag = getArguments().getString("isSetPwd");
            orderCode = args.getString("order_code");
            partner = args.getString("partner");
            bankCode = args.getString("bank_code");
            bankName = args.getString("bank_name");
            cardType = args.getString("card_type");
            cardId = args.getString("card_id");
            cardNumLast = args.getString("card_num_last");
            canCardSwitch = args.getBoolean("canCardSwitch", true);
            secondCheckIdentity = args.getBoolean("secondCheckIdentity");
            cardValidityDisplay = args.getBoolean("cardValidityDisplay");
            cardCvv2Display = args.getBoolean("cardCvv2Display");
            fromPlus = args.getBoolean("fromplus", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == 1009) {
            Gson gson = new Gson();
            WBankCardListModel model = gson.fromJson(data.getStringExtra("cards"), WBankCardListModel.class);
            updateCardInfo(model);
        }
    }

    /**
     * Copies the fields of the first card whose card_id equals model.cardId and rebinds through
     * applyVerifyMode. If no card matches, cardId is still updated, but the other fields and the
     * views keep the previous card's values.
     */
    public void updateCardInfo(WBankCardListModel model) {
        cardId = model.cardId;
        for (WBankCardModel each : model.cards) {
            if (each.card_id.equals(model.cardId)) {
                bankCode = each.bank_code;
                bankName = each.bank_name;
                cardType = each.card_type;
                cardNumLast = each.card_num_last;
                secondCheckIdentity = each.secondCheckIdentity;
                cardValidityDisplay = each.cardValidityDisplay;
                cardCvv2Display = each.cardCvv2Display;
                applyVerifyMode();
                return;
            }
        }
    }

    /**
     * Only one of three layouts is shown. Second verification shows the card-info form. Otherwise
     * a setPwdFlag of "0" shows the set-password tip, and any other value, including null or
     * empty, shows the password input and has the presenter attach the keypad to it. The card row
     * is rebound in every case.
     */
    final void applyVerifyMode() {
        if (secondCheckIdentity) {
            cardInfoScrollView.setVisibility(View.VISIBLE);
            inputPwdLayout.setVisibility(View.GONE);
            setPayPwdTipLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(setPwdFlag) && "0".equals(setPwdFlag)) {
                inputPwdLayout.setVisibility(View.GONE);
                setPayPwdTipLayout.setVisibility(View.VISIBLE);
            } else {
                inputPwdLayout.setVisibility(View.VISIBLE);
                setPayPwdTipLayout.setVisibility(View.GONE);
                LinearLayout keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
                EditText passwordInputText = (EditText) findView(ViewIds.edt_pwdinput);
                presenter.setupKeyboard(keyboardLayout, passwordInputText);
            }
            cardInfoScrollView.setVisibility(View.GONE);
        }
        bindBankCardInfo();
    }

    private void bindBankCardInfo() {
        // Skipped while detached from an activity. When cards cannot be switched, the arrow
        // becomes INVISIBLE, which keeps its space, and the row gets no click listener.
        if (getActivity() != null) {
            RelativeLayout bankLayout = (RelativeLayout) findView(ViewIds.p_w_pay_by_bank_card_p2);
            if (bankLayout != null) {
                ImageView imageView = bankLayout.findViewById(ViewIds.p_w_pay_by_bank_card_arrow);
                if (canCardSwitch) {
                    if (presenter != null) {
                        bankLayout.setOnClickListener(presenter.getOnClickListener());
                    }
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

                bankIconView = (ImageView) findView(ViewIds.p_w_pay_by_bank_card_icon);
                String iconUrl = "https://pay.videopay.example/image/bank_icon/" + bankCode;
                // The icon address is built from bankCode and stored as the view tag before the
                // view is handed to the image loader.
                bankIconView.setTag(iconUrl);
                FinanceImageLoader.loadImage(bankIconView);
                bankNameView = (TextView) findView(ViewIds.p_w_pay_by_bank_card_name);
                // The label joins bank name, card type and last digits with no separator before
                // the brackets, e.g. "BankDebit(1234)"; the row is hidden only when all three
                // parts are empty.
                String bankInfo = bankName + cardType + "(" + cardNumLast + ")";
                bankNameView.setText(bankInfo);
                // Runs on every bind, so the verification fields follow the current card's CVV2
                // and validity flags.
                initVerificationViews();
                if (BaseCoreUtil.isEmpty(bankName) && BaseCoreUtil.isEmpty(cardType) && BaseCoreUtil.isEmpty(cardNumLast)) {
                    bankLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initTopLayout() {
        // Looks up the overlay and posts FadeInRunnable 500 ms later, but only on the first call.
        if (topTransparentLayout == null) {
            topTransparentLayout = (LinearLayout) findView(ViewIds.p_top_transparent_layout);
            topTransparentLayout.postDelayed(new FadeInRunnable(this), 500);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_pay_by_bank_card, container, false);
    }

    private void reportPayFailed() {
        BasePingback failedPingback = PingbackSender.withParam("t", "20");
        failedPingback.addParam("rpage", "input_paycode_card2nd");
        failedPingback.addParam("rseat", "error_msg");
        failedPingback.addParam("block", "input_code");
        failedPingback.addParam("mcnt", "to pay failed");
        failedPingback.post();
    }

    final void reportHighlyVerify() {
        BasePingback highlyVerifyPingback = PingbackSender.withParam("t", "20");
        highlyVerifyPingback.addParam("rpage","highly_verify_card2nd");
        highlyVerifyPingback.addParam("rseat","go_pay");
        highlyVerifyPingback.post();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (enter) {
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            if (topTransparentLayout == null) {
                topTransparentLayout = (LinearLayout) findView(ViewIds.p_top_transparent_layout);
            }
            topTransparentLayout.setBackgroundColor(0);
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        }
        animation.setDuration(500);
        return animation;
    }

    private void initVerificationViews() {
        // Wires the second-verification form. The confirm button p_w_pay_tv stays disabled while
        // verifyCodePending is true. The send-code button is enabled by updateVerifyButtonState
        // from the CVV2 and validity pending flags, and it is the button passed to the CVV2 and
        // expiry listeners.
        final TextView verificationButton = cardInfoScrollView.findViewById(ViewIds.p_w_pay_tv);
        verificationButton.setOnClickListener(new RetryClickListener(this));
        //验证码
        RelativeLayout verificationLayout = cardInfoScrollView.findViewById(ViewIds.p_w_verification_code_rl);
        verifyCodeEdit = verificationLayout.findViewById(ViewIds.p_w_verification_code_et);
        // The verification code is capped at 10 characters.
        verifyCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        if (watchedVerifyCodeEdit != verifyCodeEdit) {
            TextWatchers.addLengthWatcher(verifyCodeEdit, new AmountChangeListener(this, verificationButton));
            watchedVerifyCodeEdit = verifyCodeEdit;
        }
        final TextView sendCodeButton = verificationLayout.findViewById(ViewIds.p_w_verification_code_tv);
        // setText receives a string resource id here, which TextView resolves itself.
        sendCodeButton.setText(StringIds.p_w_get_msg_code);
        sendCodeButton.setOnClickListener(new ButtonClickListener(this, sendCodeButton));
        // In second-verification mode with no card field shown, the SMS code is requested right
        // away; updateVerifyButtonState enables the send button in that case anyway.
        if (secondCheckIdentity && (!cardValidityDisplay && !cardCvv2Display)) {
            presenter.sendSmsCode(sendCodeButton);
        }
        setSendButtonInitialState(verificationButton);
        updateVerifyButtonState(sendCodeButton);
        initSecurityCodeField(sendCodeButton);
        initValidityField(sendCodeButton);
        requestInitialFocus();
    }

    /**
     * Enables the given button only when every shown card field is no longer pending. With CVV2
     * only, cvv2Pending decides; with validity only, validityPending decides; with both, either
     * flag disables it; with neither, it is always enabled. For example, with both fields shown,
     * CVV2 done and validity still pending, the button is disabled.
     */
    void updateVerifyButtonState(TextView verificationButton) {
        if (cardCvv2Display && !cardValidityDisplay) {
            if (cvv2Pending) {
                verificationButton.setEnabled(false);
            } else {
                verificationButton.setEnabled(true);
            }
        } else if (!cardCvv2Display && cardValidityDisplay) {
            if (validityPending) {
                verificationButton.setEnabled(false);
            } else {
                verificationButton.setEnabled(true);
            }
        } else if (cardCvv2Display && cardValidityDisplay) {
            if (cvv2Pending || validityPending) {
                verificationButton.setEnabled(false);
            } else {
                verificationButton.setEnabled(true);
            }
        } else {
            verificationButton.setEnabled(true);
        }
    }

    private void initSecurityCodeField(TextView verificationButton) {
        // Every row uses the ids p_w_left_p and p_w_right_p for its label and input, so they are
        // looked up inside the security-code row. CVV2 is numeric and at most 3 digits.
        LinearLayout securityCodeLayout = cardInfoScrollView.findViewById(ViewIds.p_w_security_code_layout);
        if (cardCvv2Display) {
            securityCodeLayout.setVisibility(View.VISIBLE);
            TextView lpTV = securityCodeLayout.findViewById(ViewIds.p_w_left_p);
            lpTV.setText(getString(StringIds.p_w_security_code));
            securityCodeEdit = securityCodeLayout.findViewById(ViewIds.p_w_right_p);
            securityCodeEdit.setHint(getString(StringIds.p_w_security_code_hint));
            securityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            securityCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            if (watchedSecurityCodeEdit != securityCodeEdit) {
                TextWatchers.addLengthWatcher(securityCodeEdit, new InputChangeListener(this, verificationButton));
                watchedSecurityCodeEdit = securityCodeEdit;
            }
        } else {
            securityCodeLayout.setVisibility(View.GONE);
        }
    }

    private void initValidityField(TextView verificationButton) {
        // A limit of 5 characters fits "MM/YY", the shape formatExpiry expects; the lookup is
        // scoped to this row for the same shared-id reason as CVV2.
        LinearLayout validityFrame = cardInfoScrollView.findViewById(ViewIds.p_w_validity_period_layout);
        if (cardValidityDisplay) {
            validityFrame.setVisibility(View.VISIBLE);
            TextView lpTV = validityFrame.findViewById(ViewIds.p_w_left_p);
            lpTV.setText(getString(StringIds.p_w_validity));
            validityEdit = validityFrame.findViewById(ViewIds.p_w_right_p);
            validityEdit.setHint(getString(StringIds.p_w_validity_hint));
            validityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            validityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            if (watchedValidityEdit != validityEdit) {
                validityEdit.addTextChangedListener(new ExpiryDateWatcher(this, verificationButton));
                watchedValidityEdit = validityEdit;
            }
        } else {
            validityFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The button is enabled only once verifyCodePending is false, and onPause sets that flag back
     * to true.
     */
    final void setSendButtonInitialState(TextView sendCodeButton) {
        if (verifyCodePending) {
            sendCodeButton.setEnabled(false);
        } else {
            sendCodeButton.setEnabled(true);
        }
    }

    /**
     * CVV2 takes focus before validity; with neither field shown, focus is left alone.
     */
    private void requestInitialFocus() {
        if (cardCvv2Display) {
            securityCodeEdit.requestFocus();
        } else if (cardValidityDisplay) {
            validityEdit.requestFocus();
        }
    }

    @Override
    public void showOfferAndGift(WBankCardOfferAndGiftModel offerAndGiftModel) {
        if (offerAndGiftModel.has_off) {
            TextView proTV = (TextView) findView(ViewIds.p_w_pay_by_bank_card_pro_info);
            proTV.setText(Html.fromHtml(getString(StringIds.p_w_pay_off_price, PriceFormatter.priceFormatD2(offerAndGiftModel.off_price, 1))));
            proTV.setVisibility(View.VISIBLE);
        }

        if (offerAndGiftModel.has_gift) {
            LinearLayout layout = (LinearLayout) findView(ViewIds.p_w_gifts_layout);
            layout.setVisibility(View.VISIBLE);
            TextView giftTV = (TextView) findView(ViewIds.p_w_gifts_tv);
            giftTV.setText(offerAndGiftModel.gift_msg);
        }
    }
}
