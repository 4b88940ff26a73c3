/*
 * A vertical layout for the bank-card and phone step. It inflates one layout, and bindData then
 * fills the card row, the phone row, the next button and the tips. When a card list is given, its
 * first card is preselected and shown as a read-only label; otherwise the card field takes typed
 * digits. selectedCardIndex, cardId, bankCode and bankTitle hold the choice that updateButtonState
 * and submit read. The listener objects are built with this view, and results leave through
 * UpgradeBankCallback.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.CustomerButton;
import com.iqiyi.finance.smallchange.plus.model.CardData;

import java.util.List;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.core.plus.R;

public class UpgradeBankView extends LinearLayout {
    private View contentView;

    private RelativeLayout cardNumLayout;
    BankEditText cardNumInput;
    private TextView cardTypeLabel;
    ImageView cardIcon;
    private TextView cardChangeText;

    private RelativeLayout cardTypePanel;
    private TextView cardTypeTitle;
    private ImageView cardTypeIcon;

    private RelativeLayout phoneLayout;
    EditText phoneInput;
    private TextView phoneLabel;
    ImageView phoneIcon;

    CustomerButton nextButton;
    private LinearLayout tipsLayout;

    UpgradeBankCallback callback;

    /**
     * True while a saved card from the list is shown in the card field instead of typed digits.
     */
    public boolean cardSelected;
    public boolean phoneSelected;
    /**
     * Id of the chosen saved card; empty while a new card number is typed.
     */
    private String cardId;
    /**
     * Bank code set by setCardType; a typed card cannot be submitted while it is empty.
     */
    private String bankCode;
    private String bankTitle;
    /**
     * -1 means a new card is typed; 0 or more indexes cardList.
     */
    int selectedCardIndex;
    private List<CardData> cardList;
    /**
     * Kept so the next setupCardInput can detach it, and repeated binds do not stack watchers.
     */
    private UpgradeBankTextWatcher cardNumWatcher;

    public interface UpgradeBankCallback {
        void onBankSubmitted(String cardId, String bankCode, String cardNo, String phoneNo, String bankName);
        void onPhoneSubmitted(String phoneNo, String mob);
        void onCardSelected(String cardId, String cardNo);
        void onCardListSelected(List<CardData> cardList, int index);
    }

    /**
     * Must be set before submit or notifyCardNumChanged runs, because both call the callback
     * directly.
     */
    public void setOnUpgradeNameCallback(UpgradeBankCallback cb) {
        callback = cb;
    }

    public UpgradeBankView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeBankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public UpgradeBankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Strips every space, so "6222 0212 3456 7890" gives "6222021234567890" (16 digits); an empty
     * field gives "".
     */
    public String getRealBankCardNum() {
        String number = "";
        if (!TextUtils.isEmpty(cardNumInput.getText().toString())) {
            number = cardNumInput.getText().toString().replace(" ", "");
        }
        return number;
    }

    /**
     * The card and phone rows share one row layout, so the same ids are looked up inside each
     * row's parent. The button starts clickable until updateButtonState runs.
     */
    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_upgrade_step_two, this);
        cardNumLayout = contentView.findViewById(R.id.plus_card_num);
        cardTypeLabel = cardNumLayout.findViewById(R.id.p_w_left_p);
        cardNumInput = cardNumLayout.findViewById(R.id.p_w_right_p);
        cardIcon = cardNumLayout.findViewById(R.id.p_right_iv);
        cardChangeText = cardNumLayout.findViewById(R.id.p_right_text);
        cardTypePanel = contentView.findViewById(R.id.plus_card_type_pannel);
        cardTypeTitle = cardTypePanel.findViewById(R.id.hint_card_title);
        cardTypeIcon = cardTypePanel.findViewById(R.id.hint_card_img);
        phoneLayout = contentView.findViewById(R.id.plus_phone);
        phoneLabel = phoneLayout.findViewById(R.id.p_w_left_p);
        phoneInput = phoneLayout.findViewById(R.id.p_w_right_p);
        phoneIcon = phoneLayout.findViewById(R.id.p_right_iv);
        nextButton = contentView.findViewById(R.id.plus_next_button);
        if (nextButton != null) {
            nextButton.setButtonClickable(true);
        }
        tipsLayout = contentView.findViewById(R.id.plus_tips);
    }

    /**
     * Order matters: setupCardInput sets selectedCardIndex, and setupPhoneInput then reads it to
     * take the phone from the selected card. msg becomes the tip lines.
     */
    public void bindData(String cardId, List<CardData> cards, String energyToken,
               String mob, String msg, String token) {
        this.setVisibility(VISIBLE);
        setupCardInput(cards, energyToken);
        setupPhoneInput(cards, mob, token);
        setupNextButton();
        setTips(msg);
        hideCardTypePanel();
    }

    /**
     * Passing a null list puts the card field back into typed mode and drops the saved cards. The
     * empty token keeps the earlier icon tag.
     */
    public void reset() {
        phoneInput.setText("");
        selectedCardIndex = -1;
        setupCardInput(null, "");
    }

    /**
     * Setting the text fires the fields' text watchers. An index outside cardList, such as -1,
     * leaves cardId empty.
     */
    public void setCardInfo(String cardNo, String mob, int index) {
        cardNumInput.setText(cardNo);
        phoneInput.setText(mob);
        selectedCardIndex = index;
        if (cardList != null && index >= 0 && index < cardList.size()) {
            cardId = cardList.get(index).card_id;
        } else {
            cardId = "";
        }
    }

    private void setupCardInput(List<CardData> list, String token) {
        cardTypeLabel.setText(getContext().getString(R.string.p_w_debit_card));
        cardNumInput.setHint(getContext().getString(R.string.p_w_plus_input_card_num));
        // The cap of 23 counts spaces as well; getRealBankCardNum removes them before the 16 to 19
        // digit check.
        cardNumInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(23)
        });
        cardNumInput.setOnKeyListener(new UpgradeBankKeyListener(this));
        if (cardNumWatcher != null) {
            cardNumInput.removeTextChangedListener(cardNumWatcher);
        }
        cardNumWatcher = new UpgradeBankTextWatcher(this, token);
        cardNumInput.addTextChangedListener(cardNumWatcher);
        cardList = list;
        // The first saved card is selected by default.
        if (list != null && list.size() > 0) {
            selectedCardIndex = 0;
            cardId = list.get(selectedCardIndex).card_id;
        } else {
            selectedCardIndex = -1;
            cardId = "";
        }

        // A single pass that breaks in either branch. A valid selection shows a disabled
        // "name(last digits)" label, such as "Bank(1234)", with a change link; otherwise the field
        // is cleared for typing.
        for (;;) {
            if (list != null && list.size() > selectedCardIndex && selectedCardIndex >= 0) {
                cardIcon.setVisibility(GONE);
                String bankName = list.get(selectedCardIndex).bank_name;
                String cardNo = list.get(selectedCardIndex).card_num_last;
                cardNumInput.setText(bankName + "(" + cardNo + ")");
                cardNumInput.setEnabled(false);
                cardSelected = true;
                cardChangeText.setVisibility(VISIBLE);
                cardChangeText.setOnClickListener(new AddBankClickListener(this, list));
                break;
            }
            // Typed mode: numeric input, enabled, with the tips icon showing and the change link
            // hidden.
            cardNumInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            cardNumInput.setText("");
            cardIcon.setVisibility(VISIBLE);
            cardChangeText.setVisibility(GONE);
            cardNumInput.setEnabled(true);
            cardIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            cardSelected = false;
            break;
        }

        // The icon's tag keeps the last non-empty token. The tag must already be non-null when it
        // is read below.
        if (!BaseCoreUtil.isEmpty(token)) {
            cardIcon.setTag(token);
        }
        String tag = cardIcon.getTag().toString();
        cardIcon.setOnClickListener(new BankTextClickListener(this, tag));
    }

    /**
     * If either the title or the code is empty, both are cleared and the panel is hidden. The icon
     * URL is stored as the view's tag before the loader is given the view. The button is rechecked
     * at the end because bankCode gates typed-card submission.
     */
    public void setCardType(String icon, String title, String bankCode) {
        if (BaseCoreUtil.isEmpty(title) || BaseCoreUtil.isEmpty(bankCode)) {
            this.bankCode = "";
            bankTitle = "";
            cardTypePanel.setVisibility(GONE);
        } else {
            if (!BaseCoreUtil.isEmpty(icon)) {
                cardTypeIcon.setTag(icon);
                FinanceImageLoader.loadImage(cardTypeIcon);
            }
            cardTypeTitle.setText(title);
            cardTypeTitle.setTextColor(Color.parseColor("#666666"));
            this.bankCode = bankCode;
            bankTitle = title;
            cardTypePanel.setVisibility(VISIBLE);
        }
        updateButtonState();
    }

    final void hideCardTypePanel() {
        if ((null != cardTypePanel) && (cardTypePanel.getVisibility() == VISIBLE)) {
            cardTypePanel.setVisibility(GONE);
        }
    }

    /**
     * Allows 11 digits. The phone comes first from the selected card's mobile, then from the phone
     * argument, and is otherwise left empty. phoneSelected and the cancel icon mark a prefilled
     * number.
     */
    private void setupPhoneInput(List<CardData> list, String phone, String token) {
        phoneLabel.setText(getContext().getString(R.string.p_w_plus_tel_num));
        phoneInput.setHint(getContext().getString(R.string.p_w_telphone_hint));
        phoneInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new BankInputWatcher(this));
        // A single pass: the selected card's non-empty mobile wins and breaks out early.
        for (;;) {
            if (list != null && selectedCardIndex >= 0 &&
                    list.size() > selectedCardIndex && !BaseCoreUtil.isEmpty(list.get(selectedCardIndex).mobile)) {
                phoneInput.setText(list.get(selectedCardIndex).mobile);
                phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
                phoneSelected = true;
                break;
            }
            if (!BaseCoreUtil.isEmpty(phone)) {
                phoneInput.setText(phone);
                phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
                phoneSelected = true;
            } else {
                phoneInput.setText("");
                phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
                phoneSelected = false;
            }
            break;
        }
        phoneIcon.setVisibility(VISIBLE);
        phoneIcon.setOnClickListener(new BankCardClickListener(this, token));
    }

    /**
     * Each ";"-separated piece becomes its own grey 12sp line, so "a;b" adds two TextViews. Empty
     * tips leave the existing lines in place.
     */
    private void setTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            tipsLayout.removeAllViews();
            String[] tipArray = tips.split(";");
            for (String s : tipArray) {
                TextView tv = new TextView(getContext());
                tv.setText(s);
                tv.setTextColor(getResources().getColor(R.color.f_plus_item_grey));
                tv.setTextSize(12);
                tv.setLineSpacing(1, 1.2f);
                tipsLayout.addView(tv);
            }
        }
    }

    private void setupNextButton() {
        nextButton.setButtonOnclickListener(new SubmitClickListener(this));
        updateButtonState();
    }

    /**
     * Both fields must be non-empty and the phone exactly 11 characters. A typed card also needs
     * 16 to 19 digits after spaces are removed and a non-empty bankCode. For example, "6222 0212
     * 3456 789" is 15 digits and keeps the button disabled. A saved card passes because its label
     * is non-empty.
     */
    final void updateButtonState() {
        boolean buttonClickable = false;
        if (null != cardNumInput && !BaseCoreUtil.isEmpty(cardNumInput.getText().toString()) &&
                null != phoneInput && !BaseCoreUtil.isEmpty(phoneInput.getText().toString()) && phoneInput.getText().toString().length() == 11) {
            buttonClickable = true;
            if (selectedCardIndex < 0 &&
                    (getRealBankCardNum().length() < 16 ||
                            getRealBankCardNum().length() > 19 ||
                            BaseCoreUtil.isEmpty(bankCode))) {
                buttonClickable = false;
            }
        }

        if (cardTypePanel != null) {
            // A visible type panel with neither a title nor a code also blocks the button.
            if (cardTypePanel.getVisibility() == VISIBLE && BaseCoreUtil.isEmpty(bankTitle) && BaseCoreUtil.isEmpty(bankCode)) {
                buttonClickable = false;
            }
        }

        if (buttonClickable) {
            nextButton.setButtonClickable(true);
        } else {
            nextButton.setButtonClickable(false);
        }
    }

    /**
     * A saved card sends only its cardId and the phone; a typed card sends bankCode, the stripped
     * digits, the phone and the bank title instead.
     */
    final void submit() {
        String mob = phoneInput.getText().toString();
        if (selectedCardIndex > -1) {
            callback.onBankSubmitted(cardId, "", "", mob, "");
        } else {
            callback.onBankSubmitted("", bankCode, getRealBankCardNum(), mob, bankTitle);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public void requestCardFocus() {
        cardNumInput.requestFocus();
    }

    public void requestPhoneFocus() {
        phoneInput.requestFocus();
    }

    // Clears the current card type and, once 11 characters are entered (or on a hit), passes the first 11 to the callback
    final void notifyCardNumChanged(boolean isHit, String cardNumStr, String token) {
        // Exactly 11 characters goes through whole; a hit with 16 characters sends only the first
        // 11. A string over 11 characters without a hit changes nothing and keeps bankCode.
        if (cardNumStr.length() == 11 || isHit) {
            bankTitle = "";
            bankCode = "";
            if (cardNumStr.length() > 11) {
                callback.onPhoneSubmitted(cardNumStr.substring(0, 11), token);
            } else {
                callback.onPhoneSubmitted(cardNumStr, token);
            }
        } else if (cardNumStr.length() < 11) {
            bankTitle = "";
            bankCode = "";
            hideCardTypePanel();
        }
    }
}
