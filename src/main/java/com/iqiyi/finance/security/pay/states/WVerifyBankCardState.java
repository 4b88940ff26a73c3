/*
 * Drives the bank-card verification step of the set or reset payment password flow, as the view
 * half of a presenter contract. On resume the presenter fetches a WVerifyBankCardModel and hands
 * it back through updateView. The model's display flags decide which input rows (card number, real
 * name, ID number, CVV2, validity) are shown, and the getters read those rows back for the
 * presenter. The user can pick a different card on a separate list activity, and the chosen card
 * is redrawn in onActivityResult. Once the SMS code is verified, toSetPwdPage swaps in
 * WSetPwdState with the phone token, ID number and name.
 */
package com.iqiyi.finance.security.pay.states;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.timer.TimerTaskManager;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.contracts.IVerifyBankCardContract;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.finance.security.pay.presenters.WSetPwdPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyBankCardPresenter;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

/**
 * View for bank-card verification; the presenter owns all network work and click handling, and
 * this class only builds rows and reads their values.
 */
public class WVerifyBankCardState extends WSecurityWrapperFragment implements IVerifyBankCardContract.IView {

    private IVerifyBankCardContract.IPresenter presenter;
    /**
     * Latest model from the presenter; null until the first updateView, and its cardId is
     * overwritten whenever a card is shown.
     */
    private WVerifyBankCardModel verifyModel;

    //展示银行卡信息
    private EditText cardNumEdt;
    private EditText realNameEdt;
    private EditText cardIdEdt;
    private ImageView cardIcon;
    private TextView cardName;
    // 信用卡cvv2
    private LinearLayout cvv2Layout;
    private EditText cvv2Edt;
    // 信用卡有效期
    private LinearLayout validityLayout;
    private EditText validityEdt;

    private EditText phoneEdt;
    private EditText smsCodeEdt;
    private TextView timerTv;

    private TextView nextBtn;
    /**
     * Cleared before opening the card list so that returning from it neither refetches data in
     * onResume nor repeats the setup in initView.
     */
    private boolean loadOnResume = true;

    /**
     * Set in beforeTextChanged and read in onTextChanged of the validity watcher; true only when
     * the text before the edit had no slash.
     */
    private boolean slashInsertable = true;

    @Override
    public void setPresenter(IVerifyBankCardContract.IPresenter presenter) {
        // A null argument falls back to a default WVerifyBankCardPresenter bound to this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WVerifyBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_bank_card_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PayPingbackHelper.sendPingback("22", "verify_bindcard", null, null);
        // Each resume refetches and redraws the page while loadOnResume is true, showing the
        // loading view until updateView or an error arrives.
        if (loadOnResume) {
            showDefaultLoading();
            presenter.getData();
        }
    }

    @Override
    public boolean isSupportKeyBack() {
        return presenter.isSupportKeyBack();
    }

    /**
     * 物理返回按键的点击事件
     */
    @Override
    public void onSupportKeyBack() {
        // The first back press only closes the custom keyboard if it is open; the cancel dialog
        // appears only when there was no keyboard to dismiss.
        if (!WCustomKeyBoardUtils.dismissKeyBoard()) {
            showCancelDialog();
        }
    }

    /**
     * 更新view
     */
    @Override
    public void updateView(WVerifyBankCardModel verifyModel) {
        // The model must be stored first, because showCardInfo writes verifyModel.cardId. The
        // model must also hold at least one card, since the first card is shown by default.
        this.verifyModel = verifyModel;
        dismissLoading();
        showCardInfo(verifyModel.cards.get(0));
        // buildViewState, restoreViewState and applyRestoredState set up the card number, real
        // name and ID number rows in that order, each from its own display flag.
        buildViewState();
        restoreViewState();
        applyRestoredState();
        // The CVV2 and validity rows depend on the card type, so they are rebuilt here and again
        // whenever a different card is chosen.
        initCvv2View(verifyModel.cards.get(0));
        initValidityView(verifyModel.cards.get(0));
    }

    @Override
    public void toBankCardListPage() {
        // Blocks the refetch on return, so the card picked on the list page is not overwritten by
        // a fresh first card.
        loadOnResume = false;
        String isSetPwd = "0";
        if (getArguments() != null) {
            if (getArguments().getBoolean("isSetPwd")) {
                isSetPwd = "1";
            }
        }
        Intent intent = new Intent();
        intent.putExtra("fromPage", "from_bank_set_or_reset_pwd");
        intent.putExtra("cardId", verifyModel.cardId);
        intent.putExtra("isSetPwd", isSetPwd);
        intent.setComponent(new ComponentName(getActivity().getPackageName(), WBankCardJumpUtil.TO_BANKCARD_LIST_ACTIVITY));
        // The result arrives in onActivityResult under request code 1013, and a picked card comes
        // back as result code 1014.
        startActivityForResult(intent, 1013);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1013) {
            // The "cards" extra is JSON for a WBankCardListModel, and its cardId is matched
            // against the card_id of each card already held in verifyModel.
            if (resultCode == 1014) {
                WBankCardModel bankCardModel = null;
                WBankCardListModel model = new Gson().fromJson(data.getStringExtra("cards"), WBankCardListModel.class);
                if (isUISafe() && verifyModel != null) {
                    for (int i = 0; i < verifyModel.cards.size(); i++) {
                        bankCardModel = verifyModel.cards.get(i);
                        if (model.cardId.equals(bankCardModel.card_id)) {
                            break;
                        }
                    }
                    if (bankCardModel != null) {
                        // Redraws the card header and rebuilds the card-type-dependent rows for
                        // the chosen card; showCardInfo also records its id as the selected
                        // cardId.
                        showCardInfo(bankCardModel);
                        initCvv2View(bankCardModel);
                        initValidityView(bankCardModel);
                    }
                }
            }
        }
    }

    /**
     * 获取用户选中的卡的id
     */
    @Override
    public String getUserCardId() {
        return verifyModel != null ? verifyModel.cardId : "";
    }

    @Override
    public String getCardNum() {
        // Card numbers may be typed with spaces, which are stripped here; for example "6222 0000
        // 1234" becomes "622200001234".
        return cardNumEdt != null ? removeSpaces(cardNumEdt.getText().toString().trim()) : "";
    }

    @Override
    public String getCardId() {
        // An ID number already held in the model takes priority over the edit text, which is then
        // read-only anyway (see applyRestoredState).
        return !TextUtils.isEmpty(verifyModel.cert_num) ? verifyModel.cert_num : (cardIdEdt != null ? cardIdEdt.getText().toString().trim() : "");
    }

    @Override
    public String getRealName() {
        // Same priority as getCardId: a non-empty real_name from the model wins over whatever the
        // name field holds.
        return verifyModel != null && !TextUtils.isEmpty(verifyModel.real_name) ? verifyModel.real_name : (realNameEdt != null ? realNameEdt.getText().toString().trim() : "");
    }

    @Override
    public String getUserMobile() {
        return phoneEdt != null ? phoneEdt.getText().toString().trim() : "";
    }

    @Override
    public String getCardValidity() {
        // The raw MM/YY text is converted to YYMM by formatValidity before the presenter sees it.
        return formatValidity(validityEdt != null ? validityEdt.getText().toString() : "");
    }

    @Override
    public String getCardCvv2() {
        return cvv2Edt != null ? cvv2Edt.getText().toString().trim() : "";
    }

    @Override
    public String getSmsCode() {
        return smsCodeEdt != null ? smsCodeEdt.getText().toString().trim() : "";
    }

    /**
     * 跳转到设置密码页面
     */
    @Override
    public void toSetPwdPage(WVerifyMsgCodeModel model) {
        // Stops the periodic timer before leaving the page, so it does not keep running against
        // views being replaced.
        TimerTaskManager.stopPeriodTimer();
        dismissLoading();
        WSetPwdState state = new WSetPwdState();
        Bundle bundle = new Bundle();
        // The phone_token from the SMS verification becomes the token for the password step;
        // old_password is empty because the card check stands in for it, and fromProcess 1004
        // marks this route.
        bundle.putString("token", model.phone_token);
        bundle.putString("old_password", "");
        bundle.putString("card_id", getCardId());
        bundle.putString("real_name", getRealName());
        bundle.putInt("fromProcess", 1004);
        state.setArguments(bundle);
        // The new presenter is built with the new state before the swap, so the state is given its
        // presenter before it is shown.
        new WSetPwdPresenter(getActivity(), state);
        replaceContainerFragmemt(state, true);
    }


    @Override
    public TextView getTimerTv() {
        // Falls back to a lookup when the presenter asks for the timer before initSmsCodeView has
        // stored the field.
        return timerTv != null ? timerTv : (TextView) findViewById(R.id.p_w_get_msg_code_tv);
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    protected void initView() {
        super.initView();
        // Setup runs only on the first pass; after returning from the card list, loadOnResume is
        // false and the existing listeners and inputs are kept.
        if (loadOnResume) {
            initTitleView(presenter);
            hideSoftInput();
            initPhoneView();
            initSmsCodeView();
            nextBtn = (TextView) findViewById(R.id.p_w_next_btn);
            nextBtn.setOnClickListener(presenter.getClickListen());
            // Starts disabled; the SMS code watcher enables it once six or more characters are
            // entered.
            nextBtn.setEnabled(false);
        }
    }

    @Override
    protected void initTitleView(IBasePresenter presenter) {
        super.initTitleView(presenter);
        // Action id 1002 gives the reset-password title, and any other id gives the set-password
        // title.
        if (PwdActionIdUtil.getActionId() == 1002) {
            setTopTitle(getString(R.string.p_w_reset_pwd));
        } else {
            setTopTitle(getString(R.string.p_w_set_pwd));
        }
        // INVISIBLE rather than GONE hides the back arrow but keeps its space in the title bar;
        // leaving goes through the right-hand cancel text instead.
        getTitleLeftBack().setVisibility(View.INVISIBLE);
        TextView cancelTv = getTitleRightView();
        cancelTv.setText(getString(R.string.p_cancel));
        cancelTv.setVisibility(View.VISIBLE);
        cancelTv.setOnClickListener(presenter.getClickListen());
    }

    private void hideSoftInput() {
        // Marks the left-number, left-content and dividing-line views as selected; no soft
        // keyboard call happens here.
        TextView leftNum = (TextView) findViewById(R.id.p_w_left_num);
        TextView rightNum = (TextView) findViewById(R.id.p_w_left_content);
        View dividingLine = findViewById(R.id.p_w_dividing_line);
        leftNum.setSelected(true);
        rightNum.setSelected(true);
        dividingLine.setSelected(true);
    }

    private void showCardInfo(WBankCardModel bankCardModel) {
        if (bankCardModel != null) {
            RelativeLayout bankCardLayout = (RelativeLayout) findViewById(R.id.p_w_bank_card_layout);
            // Tapping the card header is handled by the presenter's shared click listener, which
            // leads to toBankCardListPage.
            bankCardLayout.setOnClickListener(presenter.getClickListen());
            // The chosen card is flagged selected and its id becomes the model's cardId, which
            // getUserCardId and the card list page both read.
            bankCardModel.setSelected(true);
            verifyModel.cardId = bankCardModel.card_id;
            String iconUrl = "https://pay.example/image/bank_icon/" + bankCardModel.bank_code;
            cardIcon = (ImageView) findViewById(R.id.p_w_card_icon);
            // The icon URL is built from bank_code and stored as the view's tag before loadImage
            // is called with only the view.
            cardIcon.setTag(iconUrl);
            cardIcon.setVisibility(View.VISIBLE);
            FinanceImageLoader.loadImage(cardIcon);
            cardName = (TextView) findViewById(R.id.p_w_card_name);

            String bankName = getCardTypeName(bankCardModel);
            // The label is bank name, then type name, then the last digits in brackets; for card
            // type "1" it is the bank name, the debit label and the last digits in parentheses.
            bankName = bankCardModel.bank_name + bankName + "(" + bankCardModel.card_num_last + ")";
            cardName.setText(bankName);
        } else {
            // A null card shows the empty-data view, and its retry hides that view and asks the
            // presenter for data again.
            showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoadDataExcepitonView();
                    showDefaultLoading();
                    presenter.getData();
                }
            });
        }
    }

    private String getCardTypeName(WBankCardModel bankCardModel) {
        String type = "";
        // Only types "1" and "2" get a label; any other type, including "3", which elsewhere is
        // treated like a credit card, gets an empty string.
        if ("1".equals(bankCardModel.card_type)) {
            //借记卡
            type = getString(R.string.p_w_debit_card);
        } else if ("2".equals(bankCardModel.card_type)) {
            //信用卡
            type = getString(R.string.p_vip_month_xingyongka_pay);
        }
        return type;
    }

    private void buildViewState() {
        LinearLayout cardNumInfoLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p1);
        // When the flag is off the row is hidden and cardNumEdt stays null, so getCardNum returns
        // an empty string.
        if (verifyModel.card_num_display) {
            TextView cardNumTextView = cardNumInfoLayout.findViewById(R.id.p_w_left_p);
            cardNumTextView.setText(getString(R.string.p_w_bank_card_num));

            cardNumEdt = cardNumInfoLayout.findViewById(R.id.p_w_right_p);
            // The shared text-watcher utility is attached for its own handling of the field; the
            // count callback does nothing here.
            com.iqiyi.finance.wrapper.utils.WTextWatcherUtils.textChangedListener(getActivity(), cardNumEdt, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int count) {

                }
            });
            cardNumEdt.requestFocus();
            cardNumEdt.setHint(R.string.p_w_input_bank_card_num);
            cardNumEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            cardNumInfoLayout.setVisibility(View.GONE);
        }
    }

    private void restoreViewState() {
        LinearLayout realNameLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p2);
        if (verifyModel.real_name_display) {
            TextView nameText = realNameLayout.findViewById(R.id.p_w_left_p);
            nameText.setText(getString(R.string.p_w_user_name));

            realNameEdt = realNameLayout.findViewById(R.id.p_w_right_p);
            realNameEdt.setHint(R.string.p_w_input_real_name);
            // A name the server already knows is filled in and made non-focusable, so the user
            // cannot change it.
            if (!TextUtils.isEmpty(verifyModel.real_name)) {
                realNameEdt.setText(verifyModel.real_name);
                realNameEdt.setFocusable(false);
            }
        } else {
            realNameLayout.setVisibility(View.GONE);
        }
    }

    private void applyRestoredState() {
        LinearLayout certNumLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p3);
        if (verifyModel.cert_num_display) {
            TextView nameText = certNumLayout.findViewById(R.id.p_w_left_p);
            nameText.setText(getString(R.string.p_w_id_num));

            cardIdEdt = certNumLayout.findViewById(R.id.p_w_right_p);
            cardIdEdt.setHint(R.string.p_w_id_num_hint);
            // Capped at 18 characters; a known cert_num is filled in and locked the same way as
            // the name.
            cardIdEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            if (!TextUtils.isEmpty(verifyModel.cert_num)) {
                cardIdEdt.setText(verifyModel.cert_num);
                cardIdEdt.setFocusable(false);
            }
        } else {
            certNumLayout.setVisibility(View.GONE);
        }
    }

    private void initCvv2View(WBankCardModel bankCardModel) {
        cvv2Layout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p4);
        if (verifyModel != null && verifyModel.card_cvv2_display) {
            //展示信用卡cvv2输入情况
            if ("2".equals(bankCardModel.card_type) || "3".equals(bankCardModel.card_type)) {  //信用  准贷记
                TextView cvv2 = cvv2Layout.findViewById(R.id.p_w_left_p);
                cvv2.setText(getString(R.string.p_w_security_code));
                cvv2Edt = cvv2Layout.findViewById(R.id.p_w_right_p);
                cvv2Edt.setHint(R.string.p_w_security_code_hint);
                cvv2Edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The CVV2 input is numeric and capped at three characters.
                cvv2Edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                cvv2Layout.setVisibility(View.VISIBLE);
            } else { //借记
                cvv2Layout.setVisibility(View.GONE);
            }
        } else {
            cvv2Layout.setVisibility(View.GONE);
        }
    }

    private void initValidityView(WBankCardModel bankCardModel) {
        validityLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p5);
        if (verifyModel != null && verifyModel.card_validity_display) {
            //展示信用卡有效期输入情况
            if ("2".equals(bankCardModel.card_type) || "3".equals(bankCardModel.card_type)) {  //信用  准贷记
                validityLayout.setVisibility(View.VISIBLE);
                TextView validity = validityLayout.findViewById(R.id.p_w_left_p);
                validity.setText(getString(R.string.p_w_validity));
                validityEdt = validityLayout.findViewById(R.id.p_w_right_p);
                validityEdt.setHint(R.string.p_w_validity_hint);
                validityEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Five characters fit MM/YY, with the slash included.
                validityEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

                // 为有效输入"/"
                validityEdt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Remembers whether the text had no slash before this edit, so deleting
                        // back past the slash does not put it straight back.
                        slashInsertable = !s.toString().contains("/");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Typing the second digit appends the slash and moves the cursor to the
                        // end; for example typing "0" then "8" gives "08/". Deleting "08/" to "08"
                        // leaves it alone, because the text before that edit had a slash.
                        if (s.length() == 2 && slashInsertable) {
                            String result = s.toString() + "/";
                            // setText re-enters the watcher, but the new text has length 3, so no
                            // second slash is added.
                            validityEdt.setText(result);
                            validityEdt.setSelection(result.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else { //借记
                validityLayout.setVisibility(View.GONE);
            }
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化手机号view
     */
    private void initPhoneView() {
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.p_w_verify_user_info_p6);
        TextView phoneTextView = phoneLayout.findViewById(R.id.p_w_left_p);
        phoneTextView.setText(getString(R.string.p_w_telphone));
        phoneEdt = phoneLayout.findViewById(R.id.p_w_right_p);
        phoneEdt.setHint(R.string.p_w_telphone_hint);
        phoneEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Eleven digits is the limit for the phone number.
        phoneEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    /**
     * 初始化短信验证码view
     */
    private void initSmsCodeView() {
        TextView smsCodeTextView = (TextView) findViewById(R.id.p_w_msg_code);
        smsCodeTextView.setText(getString(R.string.p_w_msg_code));
        smsCodeEdt = (EditText) findViewById(R.id.p_w_input_msg_code_tv);
        WTextWatcherUtils.textWatcherListener(smsCodeEdt, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                // Enables next at six or more characters and disables it again below that,
                // including when the field is cleared.
                if (count >= 6) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });
        timerTv = (TextView) findViewById(R.id.p_w_get_msg_code_tv);
        // The timer text also acts as the "get code" button, handled by the presenter's click
        // listener.
        timerTv.setOnClickListener(presenter.getClickListen());
    }

    /**
     * 对有效期做处理（输入格式为MM/YY，返回YYMM）
     */
    private String formatValidity(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Over five characters or exactly "00/00" shows a format toast, but the text is still
            // returned unchanged; empty input is returned as is with no toast.
            if (s.length() > 5 || s.length() < 0 || s.equals("00/00")) {
                PayToast.showCustomToast(getActivity(), getString(R.string.p_w_data_format_error));
            } else {
                String[] array = s.split("/");
                if (array.length == 2) {
                    // Swaps the two halves around the slash: "08/27" splits into "08" and "27" and
                    // becomes "2708". Text with no slash, such as "0827", shows the toast and is
                    // returned unchanged.
                    s = array[1] + array[0];
                } else {
                    PayToast.showCustomToast(getActivity(), getString(R.string.p_w_data_format_error));
                }
            }
        }
        return s;
    }

    /**
     * 删除银行卡号中的空格
     */
    private String removeSpaces(String str) {
        // Removes every space; empty input gives "".
        if (!TextUtils.isEmpty(str)) {
            str = str.replace(" ", "");
        } else {
            str = "";
        }
        return str;
    }
}
