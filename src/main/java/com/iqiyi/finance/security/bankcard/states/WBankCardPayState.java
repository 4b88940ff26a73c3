/*
 * Runs the bank-card payment step, which either collects the payment password, prompts the user to
 * set one, or verifies the card with an SMS code plus an optional CVV2 and expiry date.
 * parseArguments fills the card details and mode flags from the fragment arguments. initView
 * schedules hideSoftInput 500 ms later; it picks the visible layout and calls applyRestoredState,
 * which binds the bank row and then calls buildViewState to wire the inputs. Button enablement
 * follows the three Empty flags, which text watchers keep current. Switching cards goes through
 * the card list page and returns via onActivityResult, and updateBankView then rebuilds the same
 * views.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.timer.TimerTaskManager;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IBankCardPayContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;
import com.iqiyi.finance.security.bankcard.presenters.WBankCardPayPresenter;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.dialog.WDialogUtils;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;

public class WBankCardPayState extends WalletBaseFragment implements IBankCardPayContract.IView {

    private IBankCardPayContract.IPresenter presenter;
    private RelativeLayout setPayPwdTip;
    private RelativeLayout inputPwdLayout;
    private TextView setPwdButton;
    private String cardId = "";
    private String isSetPwd = "0";
    private String partner = "";
    private String orderCode = "";
    private String bankCode = "";
    private TextView bankNameView;
    private ImageView bankIcon;
    private String bankName = "";
    private String cardType = "";
    private String cardNumLast = "";
    private ScrollView verifyCardScroll;
    private LinearLayout transparentLayout;

    private boolean canCardSwitch;//是否可以切换银行卡标志

    private EditText smsCodeInput;
    /**
     * Each flag is true while its input is empty. Text watchers update them, and onPause resets
     * all three to true.
     */
    private boolean cvv2Empty = true;
    private boolean validityEmpty = true;
    private boolean smsCodeEmpty = true;

    private EditText validityInput;
    private EditText cvv2Input;
    //是否需要二次验证卡信息能力标识
    private boolean secondCheckIdentity;
    //是否需要填写卡有效期
    private boolean validityDisplay;
    //是否需要填写CVV2
    private boolean cvv2Display;
    private boolean fromPlus = false;

    //有效期是否允许加"/"
    private boolean validitySlashAllowed = true;

    @Override
    public void setPresenter(IBankCardPayContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WBankCardPayPresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String msg) {
        dismissLoad();
        WDialogUtils.showSecurityNoticeDialog(getActivity(), msg, "");
        sendErrorPingback();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card list page opened by toBankCardListPage uses request code 1008. A result of
        // 1009 carries the card list as JSON under "cards", which Gson parses.
        if (requestCode == 1008 && resultCode == 1009) {
            WBankCardListModel model = new Gson().fromJson(data.getStringExtra("cards"), WBankCardListModel.class);
            updateBankView(model);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation tempAnim;
        // Entering slides the page up from one full height below its place. Leaving first clears
        // the dim background and then slides the page down by its own height. Both animations take
        // 500 ms.
        if (enter) {
            tempAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            if (transparentLayout == null) {
                transparentLayout = (LinearLayout) findViewById(R.id.p_top_transparent_layout);
            }
            transparentLayout.setBackgroundColor(0x00000000);
            tempAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        }
        tempAnim.setDuration(500);
        return tempAnim;
    }

    @Override
    public void updateOfferAndGiftView(WBankCardOfferAndGiftModel wBankCardOfferAndGiftModel) {
        // These branches only make the offer and gift rows visible; nothing here hides them when a
        // later response has no offer or gift.
        if (wBankCardOfferAndGiftModel.has_off) {
            TextView proInfo = (TextView) findViewById(R.id.p_w_pay_by_bank_card_pro_info);
            // The off price goes through PriceFormatter.priceFormatD2 and is inserted into an HTML
            // string resource rendered with Html.fromHtml.
            proInfo.setText(Html.fromHtml(getString(R.string.p_w_pay_off_price, PriceFormatter.priceFormatD2(wBankCardOfferAndGiftModel.off_price, 1))));
            proInfo.setVisibility(View.VISIBLE);
        }

        if (wBankCardOfferAndGiftModel.has_gift) {
            LinearLayout giftsLayout = (LinearLayout) findViewById(R.id.p_w_gifts_layout);
            TextView giftsTv = (TextView) findViewById(R.id.p_w_gifts_tv);
            giftsLayout.setVisibility(View.VISIBLE);
            giftsTv.setText(wBankCardOfferAndGiftModel.gift_msg);
        }
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public void toBankCardListPage() {

        // Passes the current cardId and request code 1008 so that onActivityResult can recognise
        // the reply.
        WBankCardJumpUtil.toBankCardListPage(this, getActivity().getPackageName(), "from_bank_card_pay", cardId, isSetPwd, orderCode, partner, 1008);
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public String getCvv2() {
        String cvv2 = "";
        if (cvv2Input != null) {
            // CVV2 and the SMS code are trimmed. The validity text is not trimmed; it goes through
            // formatValidity instead.
            cvv2 = cvv2Input.getText().toString().trim();
        }
        return cvv2;
    }

    @Override
    public String getValidity() {
        String m_validity = "";
        if (validityInput != null) {
            m_validity = validityInput.getText().toString();
        }
        return formatValidity(m_validity);
    }

    @Override
    public String getSmsCode() {
        String smsCode = "";
        if (smsCodeInput != null) {
            smsCode = smsCodeInput.getText().toString().trim();
        }
        return smsCode;
    }

    @Override
    public String getRpage() {
        // The page tag follows the mode, and the same value labels the resume and stop pingbacks.
        return secondCheckIdentity ? "highly_verify_card2nd" : "input_paycode_card2nd";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_pay_by_bank_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flags set here are read by the delayed view setup and by the pingback helpers.
        parseArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With both extra fields displayed, mcnt reads
        // card_smscode-card_cvv2_display-card_validity_display.
        PayPingbackHelper.add("t", "22").add("rpage", getRpage()).add("mcnt", buildPingbackMcnt()).send();
        presenter.getOfferAndGiftData();
    }

    @Override
    public void onStop() {
        super.onStop();
        PayPingbackHelper.add("t", "22").add("rpage", getRpage()).add("rtime", String.valueOf(rtime)).send();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
        // Stops the periodic timer and marks every input as empty, so the buttons start disabled
        // when the fields are wired again.
        TimerTaskManager.stopPeriodTimer();
        cvv2Empty = true;
        validityEmpty = true;
        smsCodeEmpty = true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Verification mode gets a plain title, while the other modes use initTitleView with the
        // presenter.
        if (secondCheckIdentity) {
            setTopTitle(getString(R.string.p_w_verify_card_info));
        } else {
            initTitleView(presenter, getString(R.string.p_w_input_pwd));
        }
        setPayPwdTip = (RelativeLayout) findViewById(R.id.set_pay_pwd_tip);
        inputPwdLayout = (RelativeLayout) findViewById(R.id.input_pwd_layout);
        verifyCardScroll = (ScrollView) findViewById(R.id.p_w_verify_card_info);
        verifyCardScroll.setVerticalScrollBarEnabled(false);
        // Only schedules the delayed layout choice; the views below are looked up right away.
        restoreViewState();

        setPwdButton = (TextView) findViewById(R.id.set_pwd_btn);
        TextView tip = (TextView) findViewById(R.id.tip_text);
        // Only the fromPlus case changes the tip and button text and passes the flag to the
        // presenter.
        if (fromPlus) {
            tip.setText(getString(R.string.p_w_set_pwd_tip2));
            setPwdButton.setText(getString(R.string.p_w_set_pwd));
            if (null != presenter) {
                presenter.setFromPlus(fromPlus);
            }
        }

        TextView forget = (TextView) findViewById(R.id.p_w_pay_by_bank_card_forget);
        if (presenter != null) {
            if (forget != null) {
                forget.setOnClickListener(presenter.getClickListen());
            }
            if (setPwdButton != null) {
                setPwdButton.setOnClickListener(presenter.getClickListen());
            }
        }
    }

    private void hideSoftInput() {
        if (secondCheckIdentity) {
            verifyCardScroll.setVisibility(View.VISIBLE);
            inputPwdLayout.setVisibility(View.GONE);
            setPayPwdTip.setVisibility(View.GONE);
        } else {
            // When isSetPwd equals "0", the set-password tip replaces the password input. Any
            // other value, null included, shows the input and lets the presenter attach its
            // keyboard to it.
            if (!TextUtils.isEmpty(isSetPwd) && "0".equals(isSetPwd)) {
                inputPwdLayout.setVisibility(View.GONE);
                setPayPwdTip.setVisibility(View.VISIBLE);
            } else {
                inputPwdLayout.setVisibility(View.VISIBLE);
                setPayPwdTip.setVisibility(View.GONE);
                LinearLayout keyboardLayout = (LinearLayout) WBankCardPayState.this.findViewById(R.id.w_keyb_layout);
                EditText pwdInput = (EditText) WBankCardPayState.this.findViewById(R.id.edt_pwdinput);
                presenter.setOnKeyboardClickLisenter(keyboardLayout, pwdInput);
            }
            verifyCardScroll.setVisibility(View.GONE);
        }
        // Runs in all three modes, so the verification inputs are wired even when they stay
        // hidden.
        applyRestoredState();
    }

    private void buildViewState() {
        final TextView payButton = verifyCardScroll.findViewById(R.id.p_w_pay_tv);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGoPingback();
                presenter.verifySmsCode();
            }
        });

        RelativeLayout smsCodeLayout = verifyCardScroll.findViewById(R.id.p_w_verification_code_rl);
        smsCodeInput = smsCodeLayout.findViewById(R.id.p_w_verification_code_et);
        // SMS codes are capped at 10 characters, and each change updates the empty flag and then
        // the pay button.
        smsCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        WTextWatcherUtils.textWatcherListener(smsCodeInput, new IWEdtWatcherCallback() {

            @Override
            public void getTextCount(int count) {
                smsCodeEmpty = count <= 0;
                updateSmsButton(payButton);
            }
        });

        final TextView smsCodeButton = smsCodeLayout.findViewById(R.id.p_w_verification_code_tv);
        smsCodeButton.setText(R.string.p_w_get_msg_code);
        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getSmsCode(smsCodeButton);
            }
        });

        // When verification needs neither CVV2 nor an expiry date, the SMS code is requested at
        // once, without a tap.
        if (secondCheckIdentity && !validityDisplay && !cvv2Display) {
            presenter.getSmsCode(smsCodeButton);
        }
        // At this point the pay button is disabled until a code is typed, and the SMS button
        // follows updateButtonState.
        updateSmsButton(payButton);
        updateButtonState(smsCodeButton);
        setupCvv2Input(smsCodeButton);
        setupValidityInput(smsCodeButton);

        // Must come after both setup methods, because they assign the inputs this call focuses.
        requestFocusOnInput();

    }

    private void setupValidityInput(final TextView smsCodeButton) {
        LinearLayout validityLayout = verifyCardScroll.findViewById(R.id.p_w_validity_period_layout);
        if (validityDisplay) {
            validityLayout.setVisibility(View.VISIBLE);
            ((TextView) validityLayout.findViewById(R.id.p_w_left_p)).setText(getString(R.string.p_w_validity));
            validityInput = validityLayout.findViewById(R.id.p_w_right_p);
            validityInput.setHint(getString(R.string.p_w_validity_hint));
            validityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Five characters fit the MM/YY form.
            validityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            validityInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records whether a slash existed before this edit. Deleting the slash from
                    // "12/" down to "12" therefore does not add it straight back.
                    validitySlashAllowed = !s.toString().contains("/");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing "1" then "2" reaches length 2 with no earlier slash, so the text
                    // becomes "12/" with the cursor at the end. setText re-enters this watcher at
                    // length 3, which ends the recursion.
                    if (s.length() == 2 && validitySlashAllowed) {
                        String result = s.toString() + "/";
                        validityInput.setText(result);
                        validityInput.setSelection(result.length());
                    }
                    validityEmpty = s.length() <= 0;
                    updateButtonState(smsCodeButton);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    private void setupCvv2Input(final TextView smsCodeButton) {
        LinearLayout cvv2Layout = verifyCardScroll.findViewById(R.id.p_w_security_code_layout);
        if (cvv2Display) {
            cvv2Layout.setVisibility(View.VISIBLE);
            ((TextView) cvv2Layout.findViewById(R.id.p_w_left_p)).setText(getString(R.string.p_w_security_code));
            cvv2Input = cvv2Layout.findViewById(R.id.p_w_right_p);
            cvv2Input.setHint(getString(R.string.p_w_security_code_hint));
            cvv2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // CVV2 is limited to 3 digits.
            cvv2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            WTextWatcherUtils.textWatcherListener(cvv2Input, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int count) {
                    cvv2Empty = count <= 0;
                    updateButtonState(smsCodeButton);
                }
            });
        } else {
            cvv2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * The SMS button needs every displayed field filled. With both fields shown it stays disabled
     * until CVV2 and expiry are both non-empty; with neither shown it is always enabled.
     */
    private void updateButtonState(TextView smsCodeButton) {
        if (cvv2Display && !validityDisplay) {
            if (cvv2Empty) {
                smsCodeButton.setEnabled(false);
            } else {
                smsCodeButton.setEnabled(true);
            }
        } else if (!cvv2Display && validityDisplay) {
            if (validityEmpty) {
                smsCodeButton.setEnabled(false);
            } else {
                smsCodeButton.setEnabled(true);
            }
        } else if (cvv2Display && validityDisplay) {
            if (cvv2Empty || validityEmpty) {
                smsCodeButton.setEnabled(false);
            } else {
                smsCodeButton.setEnabled(true);
            }
        } else {
            smsCodeButton.setEnabled(true);
        }
    }

    private void updateSmsButton(TextView payButton) {
        if (smsCodeEmpty) {
            payButton.setEnabled(false);
        } else {
            payButton.setEnabled(true);
        }
    }

    private void restoreViewState() {
        // Runs its setup only while transparentLayout is null; once it is set, later calls skip
        // the delayed work.
        if (transparentLayout == null) {
            transparentLayout = (LinearLayout) findViewById(R.id.p_top_transparent_layout);
            transparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Layout selection runs regardless of isUISafe; only the fade-in of the dim
                    // background checks it.
                    hideSoftInput();
                    if (isUISafe()) {
                        transparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                        aa.setDuration(500);
                        transparentLayout.startAnimation(aa);
                    }
                }
            }, 500);
        }
    }


    private void applyRestoredState() {
        if (getActivity() != null) {
            RelativeLayout p2 = (RelativeLayout) findViewById(R.id.p_w_pay_by_bank_card_p2);
            if (p2 != null) {
                ImageView arrowView = p2.findViewById(R.id.p_w_pay_by_bank_card_arrow);

                // canCardSwitch defaults to true when the argument is absent. When it is false,
                // the row gets no click listener and its arrow is hidden.
                if (canCardSwitch) {
                    if (null != presenter) {
                        p2.setOnClickListener(presenter.getClickListen());
                    }
                } else {
                    arrowView.setVisibility(View.INVISIBLE);
                }
                bankIcon = (ImageView) findViewById(R.id.p_w_pay_by_bank_card_icon);
                final String bankiconUrl = "https://pay.wallet.example/image/bank_icon/" + bankCode;
                // The icon URL is built from bankCode and stored as the view tag before calling
                // the loader, which receives only the view.
                bankIcon.setTag(bankiconUrl);
                FinanceImageLoader.loadImage(bankIcon);

                bankNameView = (TextView) findViewById(R.id.p_w_pay_by_bank_card_name);
                // For example, bank name "A", card type "B" and last digits "1234" give
                // "AB(1234)". The row is hidden below only when all three parts are empty.
                String payBankTitle = bankName + cardType + "(" + cardNumLast + ")";
                bankNameView.setText(payBankTitle);

                buildViewState();
                if (BaseCoreUtil.isEmpty(bankName) && BaseCoreUtil.isEmpty(cardType) && BaseCoreUtil.isEmpty(cardNumLast)) {
                    p2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isSetPwd = args.getString("isSetPwd");
            orderCode = args.getString("order_code");
            partner = args.getString("partner");
            bankCode = args.getString("bank_code");
            bankName = args.getString("bank_name");
            cardType = args.getString("card_type");
            cardId = args.getString("card_id");
            cardNumLast = args.getString("card_num_last");
            // Missing boolean keys read as false, except canCardSwitch, which defaults to true.
            canCardSwitch = args.getBoolean("canCardSwitch", true);
            secondCheckIdentity = args.getBoolean("secondCheckIdentity");
            validityDisplay = args.getBoolean("cardValidityDisplay");
            cvv2Display = args.getBoolean("cardCvv2Display");
            fromPlus = args.getBoolean("fromplus");
        }
    }

    public void updateBankView(WBankCardListModel bankCardListModel) {
        // The new cardId is stored even if no card matches. Only a matching card_id copies the
        // bank details and mode flags and rebuilds the views through hideSoftInput.
        cardId = bankCardListModel.cardId;
        for (WBankCardModel wBankCardModel : bankCardListModel.cards) {
            if (wBankCardModel.card_id.equals(bankCardListModel.cardId)) {
                bankCode = wBankCardModel.bank_code;
                bankName = wBankCardModel.bank_name;
                cardType = wBankCardModel.card_type;
                cardNumLast = wBankCardModel.card_num_last;
                secondCheckIdentity = wBankCardModel.secondCheckIdentity;
                validityDisplay = wBankCardModel.cardValidityDisplay;
                cvv2Display = wBankCardModel.cardCvv2Display;
                hideSoftInput();
                break;
            }
        }
    }

    private void sendErrorPingback() {
        PayPingbackHelper.add("t", "20").add("rpage", "input_paycode_card2nd").add("rseat", "error_msg").add("block", "input_code").add("mcnt", "to pay failed").send();
    }

    private void sendGoPingback() {
        PayPingbackHelper.add("t", "20").add("rpage", "highly_verify_card2nd").add("rseat", "go_pay").send();
    }

    /**
     * Turns "MM/YY" into "YYMM", so "08/27" splits into "08" and "27" and returns "2708". Text
     * longer than five characters, "00/00", or text that does not split into exactly two parts
     * shows a format-error toast and is returned unchanged. Empty text is returned as it is.
     */
    private String formatValidity(String validity) {
        if (!TextUtils.isEmpty(validity)) {
            if (validity.length() > 5 || validity.length() < 0 || validity.equals("00/00")) {
                PayToast.showCustomToast(getActivity(), getString(R.string.p_w_data_format_error));
            } else {
                String[] parts = validity.split("/");
                if (parts.length == 2) {
                    validity = parts[1] + parts[0];
                } else {
                    PayToast.showCustomToast(getActivity(), getString(R.string.p_w_data_format_error));
                }
            }
        }
        return validity;
    }

    private String buildPingbackMcnt() {
        String mcnt = "card_smscode";
        // Suffixes are appended in a fixed order, CVV2 first and then validity.
        if (cvv2Display) {
            mcnt += "-card_cvv2_display";
        }
        if (validityDisplay) {
            mcnt += "-card_validity_display";
        }
        return mcnt;
    }

    private void requestFocusOnInput() {
        // CVV2 takes focus ahead of validity when both are shown.
        if (cvv2Display) {
            cvv2Input.requestFocus();
        } else if (validityDisplay) {
            validityInput.requestFocus();
        }
    }

}
