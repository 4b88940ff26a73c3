/*
 * Runs the bank-card verification form, where the user enters name, ID number, phone and, when
 * required, the security code and expiry date before moving on to SMS verification. Fixed card
 * data comes from the fragment arguments; the getters return either those arguments or the trimmed
 * text of the matching input. Each input's watcher updates a "filled" flag and calls
 * updateNextButton, which enables the next button only when every required flag is set. The
 * presenter supplies the click listener and reads values through the getters; on success it calls
 * toVerifyMsgCodePage, which passes the order data on to the SMS-code fragment.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifyUserInfoContract;
import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import com.iqiyi.finance.security.bankcard.presenters.WVerifySmsCodePresenter;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyUserInfoPresenter;
import com.iqiyi.finance.security.pay.dialog.WDialogUtils;
import com.iqiyi.finance.security.pay.utils.WDesensitizeUtils;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;

public class WVerifyUserInfoState extends WalletBaseFragment implements IVerifyUserInfoContract.IView {
    /**
     * Set through setPresenter and used in initView and initProtocol for the title and click
     * listeners, so it must be set before the view is built.
     */
    private IVerifyUserInfoContract.IPresenter presenter;

    /**
     * Starts disabled in initView; only updateNextButton changes its enabled state afterwards.
     */
    private TextView nextButton;

    // 姓名
    private boolean userNameFilled;
    private EditText userNameEdit;

    // 证件号码
    private boolean idCardFilled;
    private EditText idCardEdit;

    // 电话
    private boolean telephoneFilled;
    private EditText telephoneEdit;
    /**
     * Unmasked phone number from the "telphoneNum" argument; the field only shows its masked form.
     * It is emptied as soon as the user clears the field, and from then on getTelNum reads the
     * typed number.
     */
    private String presetTelephone;

    /**
     * Read from the arguments in initSecurityCodeInput; it decides whether securityCodeFilled is
     * required by updateNextButton.
     */
    private boolean needCvv;
    /**
     * Read from the arguments in initValidityInput; it decides whether validityFilled is required
     * by updateNextButton.
     */
    private boolean needExpireTime;

    // 验证码
    private boolean securityCodeFilled;
    private EditText securityCodeEdit;

    // 有效期
    private boolean validityFilled;
    private EditText validityEdit;

    // 协议勾选
    private boolean protocolChecked = true;

    // 是否自动添加"/"
    private boolean autoSlashValidity = true;

    @Override
    public void setPresenter(IVerifyUserInfoContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WVerifyUserInfoPresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String msg) {
        dismissLoading();
        WDialogUtils.showSecurityNoticeDialog(getActivity(), msg, "");
        sendErrorPingback(msg);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        sendBackPingback();
    }

    @Override
    public void onDoBack() {
        doback();
        sendBackPingback();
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
    public String getUserName() {
        String uName = getArguments().getString("user_name");
        if (TextUtils.isEmpty(uName) && userNameEdit != null) {
            uName = userNameEdit.getText().toString().trim();
        }

        return uName;
    }

    @Override
    public String getBankCardNum() {
        return getArguments().getString("card_num");
    }

    @Override
    public String getCardType() {
        return getArguments().getString("card_type");
    }

    @Override
    public String getTelNum() {
        String telNum = "";
        if (!TextUtils.isEmpty(presetTelephone)) {
            telNum = presetTelephone;
        } else {
            if (telephoneEdit != null) {
                telNum = telephoneEdit.getText().toString().trim();
            }
        }

        return telNum;
    }

    @Override
    public String getIdCard() {
        String idCard = getArguments().getString("id_card");
        if (TextUtils.isEmpty(idCard) && idCardEdit != null) {
            idCard = idCardEdit.getText().toString().trim();
        }
        return idCard;
    }

    @Override
    public String getValidity() {
        String validity = "";
        if (validityEdit != null) {
            validity = validityEdit.getText().toString();
        }
        return formatValidity(validity);
    }

    @Override
    public String getSecurityCode() {
        String securityCode = "";
        if (securityCodeEdit != null) {
            securityCode = securityCodeEdit.getText().toString().trim();
        }
        return securityCode;
    }

    @Override
    public void toVerifyMsgCodePage(WVerifyUserInfoModel model) {
        sendNextPingback();
        dismissLoading();
        WVerifySmsCodeState fragment = new WVerifySmsCodeState();
        new WVerifySmsCodePresenter(getActivity(), fragment);
        Bundle bundle = new Bundle();
        bundle.putString("cache_key", model.cache_key);
        bundle.putString("order_code", model.order_code);
        bundle.putString("trans_seq", model.trans_seq);
        bundle.putString("uid", getArguments().getString("uid"));
        bundle.putString("sms_key", model.sms_key);
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("tel", getTelNum());
        fragment.setArguments(bundle);
        replaceContainerFragmemt(fragment, true, false);
    }

    @Override
    public String getProtocolUrl() {
        return getArguments().getString("bank_protocol_url");
    }

    @Override
    public String getProtocolName() {
        return getArguments().getString("bank_protocol_name");
    }

    @Override
    public String getAdditionProtocolUrl() {
        return getArguments().getString("addition_protocol_url");
    }

    @Override
    public String getAdditionProtocolName() {
        return getArguments().getString("addition_protocol_name");
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            if (userNameEdit != null) {
                userNameEdit.setText(savedInstanceState.getString("name"));
            }

            if (idCardEdit != null) {
                idCardEdit.setText(savedInstanceState.getString("id"));
            }

            if (securityCodeEdit != null) {
                securityCodeEdit.setText(savedInstanceState.getString("code"));
            }

            if (validityEdit != null) {
                validityEdit.setText(savedInstanceState.getString("validity"));
            }

            if (telephoneEdit != null) {
                String savedTel = savedInstanceState.getString("tel");
                telephoneEdit.setText(savedTel);
                // A field that no longer shows the masked preset holds a number typed by the user.
                if (!TextUtils.isEmpty(presetTelephone)
                        && !WDesensitizeUtils.desensitizeTelephone(presetTelephone).equals(savedTel)) {
                    presetTelephone = "";
                }
            }
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (outState != null) {
            if (userNameEdit != null) {
                outState.putString("name", userNameEdit.getText().toString());
            }

            if (idCardEdit != null) {
                outState.putString("id", idCardEdit.getText().toString());
            }

            if (securityCodeEdit != null) {
                outState.putString("code", securityCodeEdit.getText().toString());
            }

            if (validityEdit != null) {
                outState.putString("validity", validityEdit.getText().toString());
            }

            if (telephoneEdit != null) {
                outState.putString("tel", telephoneEdit.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_user_info, container, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        initUserNameInput();
        initIdCardInput();
        initSecurityCodeInput();
        initValidityInput();
        initTelephoneInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendResumePingback();
        // Recomputes the button after restore or return from another page, since flags may have
        // changed while nextButton was not yet available.
        updateNextButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        sendStopPingback();
    }

    @Override
    protected void initView() {
        super.initView();
        // Builds the title and the next button and wires both to the presenter's click listener;
        // the button stays disabled until updateNextButton enables it.
        initTitleView(presenter, getString(R.string.p_w_verify_bank_card_num));

        nextButton = (TextView) findViewById(R.id.p_w_verify_user_info_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(presenter.getClickListen());

        initPromotion();
        initBankInfo();
        initProtocol();
    }

    private void initPromotion() {
        // The promotion block is shown only when a discount is flagged, both amounts are positive
        // and a subject is present; otherwise it keeps its layout visibility.
        boolean isDiscount = getArguments().getBoolean("has_off");
        int offPrice = getArguments().getInt("off_price");
        int price = getArguments().getInt("fee");
        String subject = getArguments().getString("subject");

        boolean showPromotion = isDiscount && offPrice > 0 && !TextUtils.isEmpty(subject) && price > 0;
        if (showPromotion) {
            RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.p_w_pay_promotion_layout);
            rLayout.setVisibility(View.VISIBLE);
            TextView subjectTV = (TextView) findViewById(R.id.p_w_product_name);
            subjectTV.setText(subject);

            TextView offTV = (TextView) findViewById(R.id.p_w_off_price);
            String offText = PriceFormatter.priceFormatD2(offPrice, 1);
            // The formatted amount is inserted into a string resource that is rendered as HTML.
            offTV.setText(Html.fromHtml(getString(R.string.p_w_pay_off_price, offText)));

            TextView priceTV = (TextView) findViewById(R.id.p_w_pay_price);
            String priceText = PriceFormatter.priceFormatD2(price, 1);
            priceTV.setText(Html.fromHtml(getString(R.string.p_w_pay_price, priceText)));
        }
    }

    private void initBankInfo() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p1);

        // 初始化银行icon
        String bankCode = getArguments().getString("bank_code");
        // The icon URL is stored as the view tag before loadImage is called with the view, and the
        // icon is shown only when a bank code exists.
        if (!TextUtils.isEmpty(bankCode)) {
            String bankIconUrl = "https://pay.example/image/bank_icon/" + bankCode;
            ImageView iconIV = linearLayout.findViewById(R.id.p_w_mid_p);
            iconIV.setTag(bankIconUrl);
            FinanceImageLoader.loadImage(iconIV);
            iconIV.setVisibility(View.VISIBLE);
        }
        // 初始化银行名称,卡类型
        String bankName = getArguments().getString("bank_name");
        String cardType = getArguments().getString("card_type_string");
        String cardNumber = getArguments().getString("card_num_last");
        // The label is shown only when name, type and last digits are all present, for example
        // bankName + cardType + "(1234)". It is made non-focusable so the user cannot edit it.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNumber)) {
            String cardInfo = bankName + cardType + "(" + cardNumber + ")";
            EditText rightP = linearLayout.findViewById(R.id.p_w_right_p);
            rightP.setText(cardInfo);
            rightP.setFocusable(false);
        }

        // gift
        boolean hasGift = getArguments().getBoolean("has_gift");
        String gifts = getArguments().getString("gift_msg");
        // The gift row needs both the flag and a non-empty message.
        boolean hasGiftMsg = hasGift && !TextUtils.isEmpty(gifts);
        if (hasGiftMsg) {
            LinearLayout giftLayout = linearLayout.findViewById(R.id.p_w_gifts_layout);
            giftLayout.setVisibility(View.VISIBLE);
            TextView giftTV = linearLayout.findViewById(R.id.p_w_gifts_tv);
            giftTV.setText(gifts);
        }
    }

    private void initUserNameInput() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p4);

        String username = getArguments().getString("user_name");
        // With a known name the row is hidden and counted as filled; otherwise the right-hand icon
        // serves as both the clear button and the help button, depending on whether text is
        // present.
        if (!TextUtils.isEmpty(username)) {
            userNameFilled = true;
            linearLayout.setVisibility(View.GONE);
        } else {
            TextView leftP = linearLayout.findViewById(R.id.p_w_left_p);
            final ImageView clearIcon = linearLayout.findViewById(R.id.p_right_iv);
            clearIcon.setVisibility(View.VISIBLE);
            leftP.setText(getString(R.string.p_w_user_name));
            userNameEdit = linearLayout.findViewById(R.id.p_w_right_p);
            userNameEdit.setHint(getString(R.string.p_w_user_name_hint));
            WTextWatcherUtils.textWatcherListener(userNameEdit, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int count) {
                    // The icon drawable shows the current role: a close image while text is
                    // present, an info image while the field is empty.
                    userNameFilled = count > 0;
                    if (userNameFilled) {
                        clearIcon.setBackgroundResource(R.drawable.p_close_1);
                    } else {
                        clearIcon.setBackgroundResource(R.drawable.p_w_info_1);
                    }
                    updateNextButton();
                }
            });
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A filled field is cleared, which fires the watcher and disables the button
                    // again; an empty field instead records a pingback and shows the name notice
                    // dialog.
                    if (userNameFilled) {
                        userNameEdit.setText("");
                    } else {
                        PayPingbackHelper.add("t", "20")
                                .add("rpage", "input_cardinfo")
                                .add("rseat", "info_name")
                                .send();
                        WDialogUtils.showSecurityNoticeDialog(getActivity(),
                                getString(R.string.p_name_instructions),
                                getString(R.string.p_ensure_account_safe),
                                getString(R.string.p_bind_card_of_yourself));
                    }
                }
            });
        }
    }

    private void initIdCardInput() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p5);

        boolean isShowIdCardNum = getArguments().getBoolean("isShowIdCardNum");
        // Unlike the name row, visibility here depends on the isShowIdCardNum flag and not on
        // whether an ID was passed in.
        if (!isShowIdCardNum) {
            idCardFilled = true;
            linearLayout.setVisibility(View.GONE);
        } else {
            TextView leftP = linearLayout.findViewById(R.id.p_w_left_p);
            leftP.setText(getString(R.string.p_w_id_num));

            final ImageView clearIcon = linearLayout.findViewById(R.id.p_right_iv);
            clearIcon.setBackgroundResource(R.drawable.p_close_1);

            idCardEdit = linearLayout.findViewById(R.id.p_w_right_p);
            idCardEdit.setHint(getString(R.string.p_w_id_num_hint));
            WTextWatcherUtils.textWatcherListener(idCardEdit, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int count) {
                    // Here the clear icon keeps one drawable and is shown or hidden with the text,
                    // rather than switching between clear and info.
                    idCardFilled = count > 0;
                    if (idCardFilled) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                    }
                    updateNextButton();
                }
            });
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "input_cardinfo")
                            .add("rseat", "info_clear")
                            .send();
                    idCardEdit.setText("");
                }
            });
        }
    }

    private void initSecurityCodeInput() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p6);

        // When the security code is not needed, securityCodeEdit stays null and getSecurityCode
        // returns "".
        needCvv = getArguments().getBoolean("needCvv");
        if (needCvv) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView leftP = linearLayout.findViewById(R.id.p_w_left_p);
            leftP.setText(getString(R.string.p_w_security_code));
            securityCodeEdit = linearLayout.findViewById(R.id.p_w_right_p);
            securityCodeEdit.setHint(getString(R.string.p_w_security_code_hint));
            securityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            WTextWatcherUtils.textWatcherListener(securityCodeEdit, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int count) {
                    securityCodeFilled = count > 0;
                    updateNextButton();
                }
            });
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void initValidityInput() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p7);

        needExpireTime = getArguments().getBoolean("needExpireTime");
        if (needExpireTime) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView leftP = linearLayout.findViewById(R.id.p_w_left_p);
            leftP.setText(getString(R.string.p_w_validity));
            validityEdit = linearLayout.findViewById(R.id.p_w_right_p);
            validityEdit.setHint(getString(R.string.p_w_validity_hint));
            // Five characters fit exactly one "MM/YY" value.
            InputFilter[] filters = {new InputFilter.LengthFilter(5)};
            validityEdit.setFilters(filters);

            validityEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Runs before each edit. When the old text already holds a slash (for example
                    // "12/"), auto-slash is turned off, so deleting back to "12" leaves it at
                    // "12".
                    autoSlashValidity = !s.toString().contains("/");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The flag follows any non-empty text, even an incomplete date such as "1", so
                    // the button can enable before the format is valid; formatValidity checks it
                    // later.
                    validityFilled = !TextUtils.isEmpty(s.toString());
                    updateNextButton();

                    // Typing the second digit, for example "1" to "12", sets "12/" and moves the
                    // cursor to the end. That setText re-enters this watcher with length 3, so the
                    // append does not repeat.
                    if (s.length() == 2 && autoSlashValidity) {
                        String validity = s.toString() + "/";
                        validityEdit.setText(validity);
                        validityEdit.setSelection(validity.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void initTelephoneInput() {
        // Unlike the other rows, the phone row is always shown, so telephoneFilled must become
        // true through the preset or user input.
        presetTelephone = getArguments().getString("telphoneNum");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p8);
        TextView leftP = linearLayout.findViewById(R.id.p_w_left_p);
        final ImageView clearIcon = linearLayout.findViewById(R.id.p_right_iv);
        clearIcon.setVisibility(View.VISIBLE);
        leftP.setText(getString(R.string.p_w_telphone));
        telephoneEdit = linearLayout.findViewById(R.id.p_w_right_p);
        telephoneEdit.setHint(getString(R.string.p_w_telphone_hint));
        // Eleven characters is also the length that the DEL handler below treats as a complete
        // number.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        telephoneEdit.setFilters(filters);
        telephoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        WTextWatcherUtils.textWatcherListener(telephoneEdit, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                telephoneFilled = count > 0;
                if (telephoneFilled) {
                    clearIcon.setBackgroundResource(R.drawable.p_close_1);
                } else {
                    clearIcon.setBackgroundResource(R.drawable.p_w_info_1);
                }
                updateNextButton();
            }
        });

        telephoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // When the field holds 11 characters, one DEL clears both the field and the
                    // preset. Returning true consumes the key so the normal one-character delete
                    // does not run as well.
                    if (telephoneEdit != null && telephoneEdit.getText().toString().trim().toCharArray().length == 11) {
                        // 号码完整时删除键清空整个号码
                        telephoneEdit.setText("");
                        presetTelephone = "";
                        return true;
                    }
                }
                return false;
            }
        });

        // Showing the masked preset counts as filled, so the user can continue without retyping.
        // The explicit flag and icon set the filled state no matter what the watcher reports for
        // this setText.
        if (!TextUtils.isEmpty(presetTelephone)) {
            telephoneEdit.setText(WDesensitizeUtils.desensitizeTelephone(presetTelephone));
            clearIcon.setBackgroundResource(R.drawable.p_close_1);
            telephoneFilled = true;
        }

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断输入框是否已经填了
                if (telephoneFilled) {
                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "input_cardinfo")
                            .add("rseat", "info_clear")
                            .send();
                    telephoneEdit.setText("");
                    presetTelephone = "";
                } else {
                    // With an empty field the icon acts as help: it records a pingback and shows
                    // the reserved-phone notice in a special layout.
                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "input_cardinfo")
                            .add("rseat", "info_phoneno")
                            .send();
                    WDialogUtils.showSecurityNoticeDialog(getActivity(),
                            getString(R.string.p_telephone_num_instructions),
                            getString(R.string.p_reserve_telephone_num),
                            getString(R.string.p_update_telephone_num),
                            R.layout.p_w_special_security_notice_layout);
                }
            }
        });
    }

    private void initProtocol() {
        String protocolUrl = getArguments().getString("bank_protocol_url");
        String protocolName = getArguments().getString("bank_protocol_name");
        // Both values must be non-empty and not the literal string "null"; the URL uses
        // BaseCoreUtil.isEmpty and the name uses TextUtils.isEmpty.
        boolean showProtocol = !BaseCoreUtil.isEmpty(protocolUrl) && !TextUtils.isEmpty(protocolName)
                && !"null".equals(protocolUrl) && !"null".equals(protocolName);

        LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.p_w_protocol_layout);
        if (showProtocol) {
            protocolLayout.setVisibility(View.VISIBLE);
            CheckBox protocolCB = (CheckBox) findViewById(R.id.p_w_verify_user_info_protocol_cb);
            protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Once the row is shown, unchecking the box disables the next button through
                    // updateNextButton.
                    protocolChecked = isChecked;
                    updateNextButton();
                }
            });

            TextView textView = (TextView) findViewById(R.id.p_w_verify_user_info_protocol_tv);
            textView.setText(getString(R.string.p_w_wallet_protocol, protocolName));
            textView.setOnClickListener(presenter.getClickListen());
            textView.setVisibility(View.VISIBLE);

            String extraProtocolUrl = getArguments().getString("addition_protocol_url");
            String extraProtocolName = getArguments().getString("addition_protocol_name");
            // The additional protocol link is checked only inside the shown-protocol branch, so it
            // never appears without the main protocol.
            boolean showExtraProtocol = !TextUtils.isEmpty(extraProtocolUrl) && !TextUtils.isEmpty(extraProtocolName)
                    && !"null".equals(extraProtocolUrl) && !"null".equals(extraProtocolName);
            if (showExtraProtocol) {
                TextView bankProtocolTV = (TextView) findViewById(R.id.p_w_bank_protocol_tv);
                bankProtocolTV.setText(getString(R.string.p_w_bank_protocol, extraProtocolName));
                bankProtocolTV.setOnClickListener(presenter.getClickListen());
                bankProtocolTV.setVisibility(View.VISIBLE);
            }
        } else {
            protocolLayout.setVisibility(View.GONE);
            // A hidden protocol row must not block the next button.
            protocolChecked = true;
        }
    }

    private void updateNextButton() {
        // The null check makes calls that come before initView has found the button do nothing.
        if (nextButton != null) {
            // The four branches amount to one rule: name, ID, phone and protocol are always
            // required, the security code only when needCvv is set and the validity only when
            // needExpireTime is set. For example, with needCvv false and needExpireTime true, an
            // empty security code does not matter.
            if (needCvv && needExpireTime) {
                if (userNameFilled && idCardFilled && telephoneFilled
                        && protocolChecked && securityCodeFilled && validityFilled) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else if (needCvv && !needExpireTime) {
                if (userNameFilled && idCardFilled && telephoneFilled
                        && protocolChecked && securityCodeFilled) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else if (!needCvv && needExpireTime) {
                if (userNameFilled && idCardFilled && telephoneFilled
                        && protocolChecked && validityFilled) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else {
                if (userNameFilled && idCardFilled && telephoneFilled
                        && protocolChecked) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Turns "MM/YY" into year followed by month, for example "12/25" becomes "2512". Empty input
     * is returned unchanged as "". Input longer than 5 characters or equal to "00/00" shows a
     * toast and is returned unchanged. Input without exactly one slash, for example "1225", also
     * shows a toast and is returned unchanged.
     */
    private String formatValidity(String validityEdit) {
        if (!TextUtils.isEmpty(validityEdit)) {
            // The length-over-5 check can only trigger if text got past the input's 5-character
            // filter, for example through restored state.
            if (validityEdit.length() > 5 || validityEdit.length() < 0 || validityEdit.equals("00/00")) {
                PayToast.showCustomToast(getActivity(), getString(R.string.p_w_data_format_error));
            } else {
                String[] vValues = validityEdit.split("/");
                if (vValues.length == 2) {
                    validityEdit = vValues[1] + vValues[0];
                } else {
                    PayToast.showCustomToast(getActivity(), getString(R.string.p_w_data_format_error));
                }
            }
        }
        return validityEdit;
    }

    private void sendBackPingback() {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "input_cardinfo")
                .add("rseat", "back")
                .send();
    }

    private void sendResumePingback() {
        String mcnt = "";
        // The mcnt value records whether a preset phone number is still held at resume time; it
        // becomes "autophone_N" once the user has cleared it.
        if (!TextUtils.isEmpty(presetTelephone)) {
            mcnt = "autophone_Y";
        } else {
            mcnt = "autophone_N";
        }

        PayPingbackHelper.add("t", "22")
                .add("rpage", "input_cardinfo")
                .add("mcnt", mcnt)
                .send();
    }

    private void sendStopPingback() {
        PayPingbackHelper.add("t", "22")
                .add("rpage", "input_cardinfo_out")
                .add("rtime", Long.toString(rtime))
                .send();
    }

    private void sendNextPingback() {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "input_cardinfo")
                .add("rseat", "next")
                .send();
    }

    private void sendErrorPingback(String msg) {
        String mcnt = msg;
        // An empty message is replaced by a fixed English description so the pingback always
        // carries an mcnt value.
        if (TextUtils.isEmpty(msg)) {
            mcnt = "The info of the bank card is wrong";
        }

        PayPingbackHelper.add("t", "21")
                .add("rpage", "input_cardinfo")
                .add("rseat", "error_msg")
                .add("mcnt", mcnt)
                .send();
    }
}
