/*
 * Drives the bank-card check step of setting or resetting a payment password. onResume asks the
 * DataView presenter for data. showBankCard then fills the card header and the form rows from the
 * returned WVerifyBankCardModel, whose display flags decide which rows show. The getters expose
 * typed or server-filled values through the BankCardVerifyPresenter interface. Picking another
 * card goes through a separate card-list activity and comes back in onActivityResult, and
 * showMsgCode hands the returned phone token to a PayPwdSetFragment.
 */
package app.pay.verify;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import app.bankcard.launch.BankCardRouter;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.input.TextWatchers;
import app.pay.security.paycode.CardVerifyPresenter;
import app.pay.security.paycode.SetPwdPresenter;
import app.pay.view.BankCardVerifyPresenter;
import app.pay.view.DataView;
import app.pingback.PingbackSender;
import app.timer.TimerScheduler;
import app.toast.ToastUtils2;
import ui.base.BackActionProvider;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import pay.pwd.util.PayActionHolder;

public class BankCardVerifyFragment extends PwdSetupFragment implements BankCardVerifyPresenter {
    private EditText cardNumberInput;
    private EditText cvvInput;
    private EditText msgCodeInput;
    private EditText realNameInput;
    private EditText idNumberInput;
    private TextView cardNameText;
    private EditText phoneInput;
    private TextView getMsgCodeButton;
    private ImageView cardIcon;
    private LinearLayout cvvLayout;
    EditText validityInput;
    private LinearLayout validityLayout;
    TextView nextButton;
    /**
     * Set by setPresenter. It supplies the click listener shared by the next button, the card
     * header and the message-code button, and hideKeyboard casts it to BackActionProvider.
     */
    DataView presenter;
    /**
     * Server data from showBankCard; bindCardInfo overwrites its cardId with each card it binds.
     */
    private WVerifyBankCardModel verifyModel;
    /**
     * Cleared in onNextClick, so that later onResume calls skip the data reload and later
     * hideKeyboard calls skip the row setup while the card-list choice is applied.
     */
    private boolean shouldRefresh = true;
    boolean submitEnabled = true;

    @Override
    public void onNextClick() {
        shouldRefresh = false;
        // The flag travels as the string "1" or "0"; a missing arguments bundle or a missing flag
        // gives "0".
        String isSetPwd = "0";
        if (getArguments() != null && getArguments().getBoolean("isSetPwd")) {
            isSetPwd = "1";
        }
        Intent intent = new Intent();
        intent.putExtra("fromPage", "from_bank_set_or_reset_pwd");
        intent.putExtra("cardId", verifyModel.cardId);
        intent.putExtra("isSetPwd", isSetPwd);
        // The card list is opened by class name within this app's package; 1013 is the request
        // code that onActivityResult checks.
        intent.setComponent(new ComponentName(getActivity().getPackageName(), BankCardRouter.popCardListActivityName));
        startActivityForResult(intent, 1013);
    }

    @Override
    public void showProgress() {
        dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_bank_card_info, container, false);
    }

    @Override
    public String getCardNumber() {
        // A non-empty server real_name wins over typed input.
        if (verifyModel != null && !TextUtils.isEmpty(verifyModel.real_name)) {
            return verifyModel.real_name;
        } else if (realNameInput != null) {
            return realNameInput.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public String getCardholderName() {
        // Returns the trimmed security-code entry. cvvInput stays null, giving empty, until
        // setupCvvRow shows that row.
        if (cvvInput != null) {
            return cvvInput.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public String getCardType() {
        // Returns the card id of the card bound last, or empty before any data arrives.
        if (verifyModel != null) {
            return verifyModel.cardId;
        } else {
            return "";
        }
    }

    @Override
    public String getIdNumber() {
        // Returns the typed card number with every space removed, e.g. "6222 0201" gives
        // "62220201", or empty when that row was never set up.
        if (cardNumberInput != null) {
            return removeSpaces(cardNumberInput.getText().toString().trim());
        } else {
            return "";
        }
    }

    @Override
    public String getBankName() {
        // Returns the expiry entry reordered by formatExpiryDate. With no validity row, the empty
        // string passes through unchanged.
        String text = "";
        if (validityInput != null) {
            text = validityInput.getText().toString();
        }
        return formatExpiryDate(text);
    }

    // Turns "MM/YY" into "YYMM"
    private String formatExpiryDate(String str) {
        // Empty input returns as is. Input of at most five characters that is not "00/00" and
        // splits into two parts is swapped, e.g. "08/27" gives "2708". Anything else shows a
        // format-error toast and returns the input unchanged, so the caller always gets a string.
        if (!TextUtils.isEmpty(str)) {
            if (str.length() <= 5 && str.length() >= 0 && !str.equals("00/00")) {
                String[] split = str.split("/");
                if (split.length == 2) {
                    str = split[1] + split[0];
                } else {
                    ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_data_format_error));
                }
            } else {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_data_format_error));
            }
        }
        return str;
    }

    @Override
    public boolean interceptBackPress() {
        // Whether back is intercepted is left to the presenter.
        return presenter.isBackInterceptable();
    }

    @Override
    public String getPhone() {
        // Returns the certificate number: a non-empty server cert_num first, else the trimmed ID
        // entry, else empty.
        if (!TextUtils.isEmpty(verifyModel.cert_num)) {
            return verifyModel.cert_num;
        } else if (idNumberInput != null) {
            return idNumberInput.getText().toString().trim();
        } else {
            return "";
        }
    }


    @Override
    public void handleBackPress() {
        // A visible custom keyboard absorbs the back press; reset() runs only when no keyboard was
        // dismissed.
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        reset();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // The title bar, the labels, the phone and message-code rows and a disabled next button
        // are set up here, and only while shouldRefresh is true. presenter must already be set and
        // must implement BackActionProvider, or the cast throws.
        if (shouldRefresh) {
            setCallback((BackActionProvider) this.presenter);
            setLabelsSelected();
            setupPhoneRow();
            setupMsgCodeRow();
            nextButton = (TextView) findView(ViewIds.p_w_next_btn);
            nextButton.setOnClickListener(this.presenter.getOnClickListener());
            nextButton.setEnabled(false);
        }
    }

    /**
     * Sets the selected state on the left number, left content and dividing-line views so that
     * their selected styling applies.
     */
    private void setLabelsSelected() {
        ((TextView) findView(ViewIds.p_w_left_num)).setSelected(true);
        ((TextView) findView(ViewIds.p_w_left_content)).setSelected(true);
        findView(ViewIds.p_w_dividing_line).setSelected(true);
    }

    @Override
    public String getCvv() {
        // Returns the trimmed phone entry, or empty before setupPhoneRow runs.
        return phoneInput != null ? phoneInput.getText().toString().trim() : "";
    }

    @Override
    public String getValidity() {
        // Returns the trimmed SMS code entry, or empty before setupMsgCodeRow runs.
        return msgCodeInput != null ? msgCodeInput.getText().toString().trim() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the card list's reply is handled (request 1013, result 1014). Its "cards" extra is
        // JSON for a WBankCardListModel carrying the chosen cardId.
        if (requestCode == 1013 && resultCode == 1014) {
            Gson gson = new Gson();
            WBankCardListModel wBankCardListModel = gson.fromJson(intent.getStringExtra("cards"), WBankCardListModel.class);
            // The reply is ignored once the fragment is inactive or before the card data has
            // loaded.
            if (isActive() && verifyModel != null) {
                WBankCardModel wBankCardModel = null;
                // Walks the server card list and stops at the first card whose card_id equals the
                // chosen id.
                for (int i = 0; i < verifyModel.cards.size(); i++) {
                    wBankCardModel = verifyModel.cards.get(i);
                    if (wBankCardListModel.cardId.equals(wBankCardModel.card_id)) {
                        break;
                    }
                }
                // The chosen card replaces the header, and the CVV and validity rows are decided
                // again for its type.
                if (wBankCardModel != null) {
                    bindCardInfo(wBankCardModel);
                    setupCvvRow(wBankCardModel);
                    setupValidityRow(wBankCardModel);
                }

            }
        }
    }

    /**
     * Phone row: numeric keyboard and at most 11 digits.
     */
    private void setupPhoneRow() {
        LinearLayout findView = (LinearLayout) findView(ViewIds.p_w_verify_user_info_p6);
        ((TextView) findView.findViewById(ViewIds.p_w_left_p)).setText(getString(StringIds.p_w_telphone));
        phoneInput = findView.findViewById(ViewIds.p_w_right_p);
        phoneInput.setHint(StringIds.p_w_telphone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onResume() {
        super.onResume();
        // A block pingback goes out on every resume. The data request runs only while
        // shouldRefresh is true, with loading shown until showBankCard dismisses it.
        PingbackSender.sendBlockEvent("22", "verify_bindcard", null, null);
        if (shouldRefresh) {
            showLoading2();
            presenter.getData();
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public TextView getTipView() {
        // Returns the message-code button, looking it up when setupMsgCodeRow has not cached it
        // yet.
        if (getMsgCodeButton != null) {
            return getMsgCodeButton;
        } else {
            return (TextView) findView(ViewIds.p_w_get_msg_code_tv);
        }
    }

    /**
     * Makes the card header clickable, marks the card selected and stores its card_id as the
     * model's cardId. The icon URL is built from bank_code and set as the view tag before
     * loadImage. The name reads bank name, type label and last digits, e.g. name + label +
     * "(1234)". A null card shows the empty layout instead.
     */
    private void bindCardInfo(WBankCardModel wBankCardModel) {
        if (wBankCardModel != null) {
            RelativeLayout relativeLayout = (RelativeLayout) findView(ViewIds.p_w_bank_card_layout);
            relativeLayout.setOnClickListener(this.presenter.getOnClickListener());
            wBankCardModel.setSelected(true);
            verifyModel.cardId = wBankCardModel.card_id;
            String str = "https://pay.example/image/bank_icon/" + wBankCardModel.bank_code;
            cardIcon = (ImageView) findView(ViewIds.p_w_card_icon);
            cardIcon.setTag(str);
            cardIcon.setVisibility(View.VISIBLE);
            FinanceImageLoader.loadImage(this.cardIcon);
            cardNameText = (TextView) findView(ViewIds.p_w_card_name);
            this.cardNameText.setText(wBankCardModel.bank_name + getCardTypeLabel(wBankCardModel) + "(" + wBankCardModel.card_num_last + ")");
            return;
        }
        showEmptyView(ViewIds.tk_empty_layout, new PwdTopBarClickListener(this));
    }

    /**
     * card_type "1" maps to the debit-card string and "2" to the other label; any other value adds
     * nothing to the name.
     */
    private String getCardTypeLabel(WBankCardModel wBankCardModel) {
        String cardTypeLabel = "";
        if ("1".equals(wBankCardModel.card_type)) {
            cardTypeLabel = getString(StringIds.p_w_debit_card);
        } else if ("2".equals(wBankCardModel.card_type)) {
            cardTypeLabel = getString(StringIds.p_vip_month_xingyongka_pay);
        }
        return cardTypeLabel;
    }

    private void setupRealNameRow() {
        LinearLayout findView = (LinearLayout) findView(ViewIds.p_w_verify_user_info_p2);
        // When real_name_display is set, a non-empty server name fills the field and makes it
        // unfocusable, so it cannot be typed over.
        if (verifyModel.real_name_display) {
            ((TextView) findView.findViewById(ViewIds.p_w_left_p)).setText(getString(StringIds.p_w_user_name));
            realNameInput = findView.findViewById(ViewIds.p_w_right_p);
            realNameInput.setHint(StringIds.p_w_input_real_name);
            if (!TextUtils.isEmpty(verifyModel.real_name)) {
                realNameInput.setText(verifyModel.real_name);
                realNameInput.setFocusable(false);
            }
            return;
        }
        // The row is hidden when the server does not ask for it.
        findView.setVisibility(View.GONE);
    }

    private void setupCardNumberRow() {
        LinearLayout findView = (LinearLayout) findView(ViewIds.p_w_verify_user_info_p1);
        // Shown only when card_num_display is set. The field takes focus and gets a grouping
        // watcher that reports to a PwdProgressListener.
        if (verifyModel.card_num_display) {
            ((TextView) findView.findViewById(ViewIds.p_w_left_p)).setText(getString(StringIds.p_w_bank_card_num));
            cardNumberInput = findView.findViewById(ViewIds.p_w_right_p);
            TextWatchers.addGroupingWatcher(getActivity(), cardNumberInput, new PwdProgressListener(this));
            cardNumberInput.requestFocus();
            cardNumberInput.setHint(StringIds.p_w_input_bank_card_num);
            cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            return;
        }
        findView.setVisibility(View.GONE);
    }

    private void setupIdNumberRow() {
        LinearLayout findView = (LinearLayout) findView(ViewIds.p_w_verify_user_info_p3);
        // ID row: up to 18 characters. A non-empty server cert_num is filled in and locked, which
        // matches getPhone's preference for it.
        if (verifyModel.cert_num_display) {
            ((TextView) findView.findViewById(ViewIds.p_w_left_p)).setText(getString(StringIds.p_w_id_num));
            idNumberInput = findView.findViewById(ViewIds.p_w_right_p);
            idNumberInput.setHint(StringIds.p_w_id_num_hint);
            idNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            if (!TextUtils.isEmpty(verifyModel.cert_num)) {
                idNumberInput.setText(verifyModel.cert_num);
                idNumberInput.setFocusable(false);
                return;
            }
            return;
        }
        findView.setVisibility(View.GONE);
    }

    private void setupCvvRow(WBankCardModel wBankCardModel) {
        cvvLayout = (LinearLayout) findView(ViewIds.p_w_verify_user_info_p4);
        // The CVV row shows only when card_cvv2_display is set and card_type is "2" or "3";
        // otherwise it is hidden. It runs again on each card change, so the row can toggle. Entry
        // is numeric with at most 3 digits.
        if (verifyModel != null && verifyModel.card_cvv2_display) {
            if ("2".equals(wBankCardModel.card_type) || "3".equals(wBankCardModel.card_type)) {
                ((TextView) cvvLayout.findViewById(ViewIds.p_w_left_p)).setText(getString(StringIds.p_w_security_code));
                cvvInput = cvvLayout.findViewById(ViewIds.p_w_right_p);
                cvvInput.setHint(StringIds.p_w_security_code_hint);
                cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                cvvLayout.setVisibility(View.VISIBLE);
                return;
            }
            cvvLayout.setVisibility(View.GONE);
            return;
        }
        cvvLayout.setVisibility(View.GONE);
    }

    private void setupValidityRow(WBankCardModel wBankCardModel) {
        validityLayout = (LinearLayout) findView(ViewIds.p_w_verify_user_info_p5);
        // Follows the same rule as the CVV row, using card_validity_display. The field allows 5
        // characters, room for "MM/YY", and gets a DateSlashWatcher.
        if (verifyModel != null && verifyModel.card_validity_display) {
            if ("2".equals(wBankCardModel.card_type) || "3".equals(wBankCardModel.card_type)) {
                validityLayout.setVisibility(View.VISIBLE);
                ((TextView) validityLayout.findViewById(ViewIds.p_w_left_p)).setText(getString(StringIds.p_w_validity));
                validityInput = validityLayout.findViewById(ViewIds.p_w_right_p);
                validityInput.setHint(StringIds.p_w_validity_hint);
                validityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                validityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                validityInput.addTextChangedListener(new DateSlashWatcher(this));
                return;
            }
            validityLayout.setVisibility(View.GONE);
            return;
        }
        validityLayout.setVisibility(View.GONE);
    }

    /**
     * Caches the SMS code field and button. A length watcher reports to PwdLengthListener, and the
     * button uses the presenter's shared click listener.
     */
    private void setupMsgCodeRow() {
        ((TextView) findView(ViewIds.p_w_msg_code)).setText(getString(StringIds.p_w_msg_code));
        msgCodeInput = (EditText) findView(ViewIds.p_w_input_msg_code_tv);
        TextWatchers.addLengthWatcher(msgCodeInput, new PwdLengthListener(this));
        getMsgCodeButton = (TextView) findView(ViewIds.p_w_get_msg_code_tv);
        getMsgCodeButton.setOnClickListener(this.presenter.getOnClickListener());
    }

    private String removeSpaces(String str) {
        // Null or empty input gives empty; otherwise every space is removed.
        if (!TextUtils.isEmpty(str)) {
            return str.replace(" ", "");
        }
        return "";
    }

    @Override
    public void setPresenter(DataView dataView) {
        // A null argument falls back to a new CardVerifyPresenter bound to this fragment.
        if (dataView != null) {
            presenter = dataView;
            return;
        }
        presenter = new CardVerifyPresenter(getActivity(), this);
    }

    @Override
    public void showError(String str) {
        showErrorMessage(str);
    }

    @Override
    public void showBankCard(WVerifyBankCardModel wVerifyBankCardModel) {
        // verifyModel must be assigned before the setup calls, which read its display flags. The
        // first card is bound by default, so cards must hold at least one entry or get(0) throws.
        verifyModel = wVerifyBankCardModel;
        dismissLoading();
        bindCardInfo(wVerifyBankCardModel.cards.get(0));
        setupCardNumberRow();
        setupRealNameRow();
        setupIdNumberRow();
        setupCvvRow(wVerifyBankCardModel.cards.get(0));
        setupValidityRow(wVerifyBankCardModel.cards.get(0));
    }

    @Override
    public void showMsgCode(WVerifyMsgCodeModel wVerifyMsgCodeModel) {
        // Cancels TimerScheduler and opens the password-setting step. It passes the phone token,
        // an empty old password, the certificate number from getPhone under card_id and the name
        // from getCardNumber under real_name, with fromProcess 1004. The SetPwdPresenter is
        // created for its constructor's effect; no reference is kept here.
        TimerScheduler.cancel();
        dismissLoading();
        PayPwdSetFragment payPwdSetFragment = new PayPwdSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", wVerifyMsgCodeModel.phone_token);
        bundle.putString("old_password", "");
        bundle.putString("card_id", getPhone());
        bundle.putString("real_name", getCardNumber());
        bundle.putInt("fromProcess", 1004);
        payPwdSetFragment.setArguments(bundle);
        new SetPwdPresenter(getActivity(), payPwdSetFragment);
        pushFragment(payPwdSetFragment, true);
    }

    @Override
    protected void setCallback(BackActionProvider backActionProvider) {
        super.setCallback(backActionProvider);
        // The title follows the current pay action: 1002 gives the reset title, and any other
        // value gives the set title.
        if (PayActionHolder.getCurrentAction() == 1002) {
            setTitle(getString(StringIds.p_w_reset_pwd));
        } else {
            setTitle(getString(StringIds.p_w_set_pwd));
        }
        // The back arrow keeps its space but is hidden. Cancel takes its role
        // through the provider's listener.
        getTopBackView().setVisibility(View.INVISIBLE);
        TextView rightTxt = getRightText();
        rightTxt.setText(getString(StringIds.p_cancel));
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(backActionProvider.getOnClickListener());
    }
}
