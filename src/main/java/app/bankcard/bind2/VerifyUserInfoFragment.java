/*
 * Card-verification form in a bank-card binding flow that collects name, ID number, CVV, expiry
 * and phone, showing and prefilling fields as the fragment arguments direct. onViewCreated builds
 * the input rows, hideKeyboard wires the next button and the promotion, bank info and protocol
 * sections, and onResume recomputes the next button from per-field valid flags. The presenter
 * reads entries through the getters, which prefer argument values over typed text, and answers
 * through showError or showNextPage. Typed text is kept across state saving under fixed bundle
 * keys, and pingbacks are posted on resume, stop, back, next and error.
 */
package app.bankcard.bind2;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.toast.ToastUtils2;
import app.pay.finance.security.R;
import app.bankcard.bind.SmsCodePresenter;
import app.bankcard.bind.UserInfoPresenter;
import app.bankcard.contract.VerifyUserInfoPresenterContract;
import app.bankcard.contract.VerifyUserInfoView;
import app.pay.dialog.NoticeDialog;
import pay.pwd.util.MaskUtils;
import app.input.TextWatchers;

public class VerifyUserInfoFragment extends SaveStateFragment implements VerifyUserInfoView {

    /**
     * Validity flags combined by updateNextButton. Setup marks a flag true when its row is hidden
     * or prefilled from arguments, so that row never blocks the button. The flags are
     * package-private, so listener classes in the same package can reach them.
     */
    boolean userNameValid;
    boolean idCardValid;
    boolean telValid;
    boolean cvvValid;
    boolean validityValid;
    /**
     * Unmasked phone number from the telphoneNum argument. While it is non-empty, getTelephone
     * returns it instead of the field, which shows only the masked form.
     */
    String telphone;
    /**
     * Starts true and is set true again when no bank protocol is shown, so an absent protocol
     * never disables the next button.
     */
    boolean bankProtocolValid = true;
    boolean additionProtocolValid = true;
    EditText userNameEdit;
    EditText idCardEdit;
    EditText telEdit;
    private EditText cvvEdit;
    EditText validityEdit;
    private TextView nextButton;
    /**
     * Set from the needCvv and needExpireTime arguments during onViewCreated; together they pick
     * the branch of updateNextButton.
     */
    private boolean hasCvv;
    private boolean hasExpireTime;
    /**
     * setPresenter never leaves this null. hideKeyboard and setupProtocol call getOnClickListener
     * on it, so setPresenter has to run before hideKeyboard.
     */
    private VerifyUserInfoPresenterContract presenter;


    /**
     * Reports whether a phone number came in the arguments, as telphone stands at that moment. It
     * runs on every onResume, so each resume posts another event.
     */
    private void autoPhonePingback() {
        boolean hasPhoneNumber = !TextUtils.isEmpty(telphone);
        String mcnt = hasPhoneNumber ? "autophone_Y" : "autophone_N";

        PayPingback payPingback = PingbackSender.withParam("t", "22");
        payPingback.addParam("rpage", "input_cardinfo");
        payPingback.addParam("mcnt", mcnt);
        payPingback.post();
    }

    /**
     * Does nothing until hideKeyboard has looked up the button. Name, ID, phone and bank-protocol
     * flags are always required; cvvValid counts only when hasCvv is set, and validityValid only
     * when hasExpireTime is set. Example: with hasCvv true and hasExpireTime false, the second
     * branch runs, so a false validityValid is ignored and the button is enabled.
     */
    final void updateNextButton() {
        if (nextButton == null) {
            return;
        }
        if (hasCvv && hasExpireTime) {
            if (userNameValid && idCardValid && telValid && bankProtocolValid && cvvValid && validityValid) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else if (hasCvv && !hasExpireTime) {
            if (userNameValid && idCardValid && telValid && bankProtocolValid && cvvValid) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else if (!hasCvv && hasExpireTime) {
            if (userNameValid && idCardValid && telValid && bankProtocolValid && validityValid) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }

        } else {
            if (userNameValid && idCardValid && telValid && bankProtocolValid) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Swaps the two slash-separated halves and joins them, so "08/27" splits into "08" and "27"
     * and returns "2708". Empty input is returned untouched with no toast. "00/00", text over five
     * characters, or text that does not split into exactly two parts shows a format-error toast
     * and is returned unchanged. Examples of the last case are "0827", or "08/", where
     * String.split drops the trailing empty part.
     */
    private String convertExpireDate(String expireDate) {
        if (!TextUtils.isEmpty(expireDate)) {
            if (0 <= expireDate.length() && expireDate.length() <= 5 && !expireDate.equals("00/00")) {
                String[] arr = expireDate.split("/");
                if (arr.length == 2) {
                    expireDate = arr[1] + arr[0];
                } else {
                    ToastUtils2.showToast(getActivity(), getString(R.string.p_w_data_format_error));
                }
            } else {
                ToastUtils2.showToast(getActivity(), getString(R.string.p_w_data_format_error));
            }
        }

        return expireDate;
    }

    /**
     * An empty or null message is replaced with a fixed English text, so mcnt is never empty.
     */
    private void errorPingback(String mcnt) {
        if (TextUtils.isEmpty(mcnt)) {
            mcnt = "The info of the bank card is wrong";
        }
        PayPingback payPingback = PingbackSender.withParam("t", "21");
        payPingback.addParam("rpage", "input_cardinfo");
        payPingback.addParam("rseat", "error_msg");
        payPingback.addParam("mcnt", mcnt);
        payPingback.post();
    }



    /**
     * The bank icon loads only when bank_code is present: the address built from it is set as the
     * ImageView's tag before the view goes to FinanceImageLoader. The card label is set only when
     * name, type text and last digits are all present, and they are joined with no separator:
     * "Bank", "Debit" and "1234" give "BankDebit(1234)". The label field is then made
     * non-focusable.
     */
    private void fillBankInfo() {
        LinearLayout bankInfoLayout = (LinearLayout) findView(R.id.p_w_verify_user_info_p1);

        String bankCode = getArguments().getString("bank_code");
        if (!TextUtils.isEmpty(bankCode)) {
            String bankIconUrl = "https://pay.example/image/bank_icon/" + bankCode;
            ImageView bankIcon = bankInfoLayout.findViewById(R.id.p_w_mid_p);
            bankIcon.setTag(bankIconUrl);
            FinanceImageLoader.loadImage(bankIcon);
            bankIcon.setVisibility(View.VISIBLE);
        }

        String bankName = getArguments().getString("bank_name");
        String cardTypeString = getArguments().getString("card_type_string");
        String cardNumLast = getArguments().getString("card_num_last");
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardTypeString) && !TextUtils.isEmpty(cardNumLast)) {
            String bankTypeString = bankName + cardTypeString + "(" + cardNumLast + ")";
            EditText bankType = bankInfoLayout.findViewById(R.id.p_w_right_p);
            bankType.setText(bankTypeString);
            bankType.setFocusable(false);
        }

        // The gift row appears only when has_gift is true (a missing key reads as false) and
        // gift_msg is non-empty.
        boolean hasGift = getArguments().getBoolean("has_gift");
        String giftMsg = getArguments().getString("gift_msg");
        boolean showGift = hasGift && !TextUtils.isEmpty(giftMsg);
        if (showGift) {
            LinearLayout giftsLayout = bankInfoLayout.findViewById(R.id.p_w_gifts_layout);
            giftsLayout.setVisibility(View.VISIBLE);
            TextView giftsTv = bankInfoLayout.findViewById(R.id.p_w_gifts_tv);
            giftsTv.setText(giftMsg);
        }
    }

    /**
     * When isShowIdCardNum is false or absent, the row is hidden and idCardValid is forced true,
     * so getIdCard returns the id_card argument alone. Otherwise the row gets its label, hint and
     * icon, plus a length watcher and a click listener on the icon.
     */
    private void setupIdCardField() {
        LinearLayout layout = (LinearLayout) findView(R.id.p_w_verify_user_info_p5);
        boolean isShowIdCardNum = getArguments().getBoolean("isShowIdCardNum");
        if (!isShowIdCardNum) {
            idCardValid = true;
            layout.setVisibility(View.GONE);
        } else {
            ((TextView) layout.findViewById(R.id.p_w_left_p)).setText(getString(R.string.p_w_id_num));
            ImageView imageView = layout.findViewById(R.id.p_right_iv);
            imageView.setBackgroundResource(R.drawable.p_close_1);
            idCardEdit = layout.findViewById(R.id.p_w_right_p);
            idCardEdit.setHint(getString(R.string.p_w_id_num_hint));
            TextWatchers.addLengthWatcher(idCardEdit, new ClearIconVisibilityListener(this,imageView));
            imageView.setOnClickListener(new CallbackClickListener(this));
        }
    }

    /**
     * Shown only when has_off is true, both prices are positive and subject is non-empty. getInt
     * yields 0 for a missing key, so absent prices hide the block. Both prices are passed through
     * PriceFormatter.priceFormatD2 and placed into HTML string resources rendered by
     * Html.fromHtml.
     */
    private void setupPromotion() {
        boolean hasOff = getArguments().getBoolean("has_off");
        int offPrice = getArguments().getInt("off_price");
        int fee = getArguments().getInt("fee");
        String subject = getArguments().getString("subject");
        boolean showPromotion = hasOff && offPrice > 0 && !TextUtils.isEmpty(subject) && fee > 0;
        if (showPromotion) {
            RelativeLayout promotionLayout = (RelativeLayout) findView(R.id.p_w_pay_promotion_layout);
            promotionLayout.setVisibility(View.VISIBLE);

            TextView productName = (TextView) findView(R.id.p_w_product_name);
            productName.setText(subject);

            TextView offPriceTv = (TextView) findView(R.id.p_w_off_price);
            String offPriceValue = PriceFormatter.priceFormatD2(offPrice, 1);
            String html = getString(R.string.p_w_pay_off_price, offPriceValue);
            offPriceTv.setText(Html.fromHtml(html));

            TextView payPrice = (TextView) findView(R.id.p_w_pay_price);
            String payPriceValue = PriceFormatter.priceFormatD2(fee, 1);
            payPrice.setText(Html.fromHtml(getString(R.string.p_w_pay_price, payPriceValue)));
        }
    }

    /**
     * A bank protocol counts only if its URL and name are both non-empty and neither is the
     * literal text "null". The addition protocol is tested the same way but only inside that case,
     * so it never shows without the bank protocol. Both links share the presenter's click
     * listener. With no bank protocol the section is hidden and bankProtocolValid is set true.
     */
    private void setupProtocol() {
        String bankProtocolUrl = getArguments().getString("bank_protocol_url");
        String bankProtocolName = getArguments().getString("bank_protocol_name");
        boolean hasBankProtocol = !BaseCoreUtil.isEmpty(bankProtocolUrl) && !TextUtils.isEmpty(bankProtocolName)
                && !"null".equals(bankProtocolUrl) && !"null".equals(bankProtocolName);

        LinearLayout protocolLayout = (LinearLayout) findView(R.id.p_w_protocol_layout);
        if (hasBankProtocol) {
            protocolLayout.setVisibility(View.VISIBLE);

            ((CheckBox) findView(R.id.p_w_verify_user_info_protocol_cb))
                    .setOnCheckedChangeListener(new CheckedChangeHandler(this));

            TextView bankProtocolTv = (TextView) findView(R.id.p_w_verify_user_info_protocol_tv);
            bankProtocolTv.setText(getString(R.string.p_w_wallet_protocol, bankProtocolName));
            bankProtocolTv.setOnClickListener(presenter.getOnClickListener());
            bankProtocolTv.setVisibility(View.VISIBLE);

            String additionProtocolUrl = getArguments().getString("addition_protocol_url");
            String additionProtocolName = getArguments().getString("addition_protocol_name");
            boolean hasAdditionProtocol = !TextUtils.isEmpty(additionProtocolUrl) && !TextUtils.isEmpty(additionProtocolName)
                    && !"null".equals(additionProtocolUrl) && !"null".equals(additionProtocolName);
            if (hasAdditionProtocol) {
                TextView additionProtocolTv = (TextView) findView(R.id.p_w_bank_protocol_tv);
                additionProtocolTv.setText(getString(R.string.p_w_bank_protocol, additionProtocolName));
                additionProtocolTv.setOnClickListener(presenter.getOnClickListener());
                additionProtocolTv.setVisibility(View.VISIBLE);
            }
        } else {
            protocolLayout.setVisibility(View.GONE);
            bankProtocolValid = true;
        }
    }

    /**
     * hasCvv is false when needCvv is absent. When it is true, the row becomes a numeric
     * security-code field with a length watcher. Otherwise the row is hidden and cvvEdit stays
     * null, so getCvv returns an empty string.
     */
    private void setupCvvField() {
        LinearLayout layout = (LinearLayout) findView(R.id.p_w_verify_user_info_p6);
        hasCvv = getArguments().getBoolean("needCvv");

        if (hasCvv) {
            layout.setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.p_w_left_p)).setText(
                    getString(R.string.p_w_security_code));
            cvvEdit = layout.findViewById(R.id.p_w_right_p);
            cvvEdit.setHint(getString(R.string.p_w_security_code_hint));
            cvvEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            TextWatchers.addLengthWatcher(cvvEdit, new LikeAfterPrivacyCheck(this));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The phone row is always shown, limited to 11 characters and numeric input. When telphoneNum
     * is given, the field shows MaskUtils.maskMiddle of it while the raw number stays in telphone,
     * and telValid is set true so the prefilled row does not block the button.
     */
    private void setupTelField() {
        telphone = getArguments().getString("telphoneNum");
        LinearLayout layout = (LinearLayout) findView(R.id.p_w_verify_user_info_p8);
        TextView textView = layout.findViewById(R.id.p_w_left_p);
        final ImageView clearIcon = layout.findViewById(R.id.p_right_iv);
        clearIcon.setVisibility(View.VISIBLE);

        textView.setText(getString(R.string.p_w_telphone));
        telEdit = layout.findViewById(R.id.p_w_right_p);
        telEdit.setHint(getString(R.string.p_w_telphone_hint));
        telEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        telEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextWatchers.addLengthWatcher(telEdit, new LikeViewListener(this, clearIcon));
        telEdit.setOnKeyListener(new VideoSurfaceListener(this));

        if (!TextUtils.isEmpty(telphone)) {
            telEdit.setText(MaskUtils.maskMiddle(telphone));
            clearIcon.setBackgroundResource(R.drawable.p_close_1);
            telValid = true;
        }

        clearIcon.setOnClickListener(new FingerLoginActions(this));
    }

    /**
     * A user_name argument hides the row and marks the name valid. Without one, the row gets an
     * editable field with a length watcher and a click listener on its icon.
     */
    private void setupUserNameField() {
        LinearLayout layout = (LinearLayout) findView(R.id.p_w_verify_user_info_p4);

        String userName = getArguments().getString("user_name");
        if (!TextUtils.isEmpty(userName)) {
            userNameValid = true;
            layout.setVisibility(View.GONE);
        } else {
            TextView textView = layout.findViewById(R.id.p_w_left_p);
            final ImageView clearIcon = layout.findViewById(R.id.p_right_iv);
            clearIcon.setVisibility(View.VISIBLE);

            textView.setText(getString(R.string.p_w_user_name));
            userNameEdit = layout.findViewById(R.id.p_w_right_p);
            userNameEdit.setHint(getString(R.string.p_w_user_name_hint));
            TextWatchers.addLengthWatcher(userNameEdit, new PwdVisibilityIconListener(this, clearIcon));

            clearIcon.setOnClickListener(new ClearOrHelpClickListener(this));
        }
    }


    /**
     * The validity field is capped at five characters, the longest text convertExpireDate accepts.
     * It takes a plain TextWatcher instead of the length watcher the other rows use.
     */
    private void setupExpireField() {
        LinearLayout layout = (LinearLayout) findView(R.id.p_w_verify_user_info_p7);
        hasExpireTime = getArguments().getBoolean("needExpireTime");

        if (hasExpireTime) {
            layout.setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.p_w_left_p)).setText(
                    getString(R.string.p_w_validity));
            validityEdit = layout.findViewById(R.id.p_w_right_p);
            validityEdit.setHint(getString(R.string.p_w_validity_hint));
            validityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            validityEdit.addTextChangedListener(new LikeAfterPrivacyCheckElse(this));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the inherited visibleDuration as the time spent, once on every onStop.
     */
    private void pingbackForTimeSpent() {
        PayPingback payPingback = PingbackSender.withParam("t", "22");
        payPingback.addParam("rpage", "input_cardinfo_out");
        payPingback.addParam("rtime", Long.toString(visibleDuration));
        payPingback.post();
    }

    /**
     * Called from showNextPage, so this is sent only after the presenter reports success, not on
     * the click itself.
     */
    private void nextPingback() {
        // 点击"下一步"，更新埋点
        PayPingback payPingback = PingbackSender.withParam("t", "20");
        payPingback.addParam("rpage", "input_cardinfo");
        payPingback.addParam("rseat", "next");
        payPingback.post();
    }

    /**
     * Sent by both handleBackPress and onCloseClicked, after their navigation call.
     */
    private void backPingback() {
        // 绑卡页返回，更新埋点
        PayPingback payPingback = PingbackSender.withParam("t", "20");
        payPingback.addParam("rpage", "input_cardinfo");
        payPingback.addParam("rseat", "back");
        payPingback.post();
    }

    @Override
    public String getCardNumber() {
        return getArguments().getString("card_num");
    }

    /**
     * Returns an empty string when the expiry row is absent. Each call goes through
     * convertExpireDate, so a malformed entry shows the toast on every read and is passed on as
     * typed.
     */
    @Override
    public String getExpireDate() {
        String expireDate = validityEdit != null ? validityEdit.getText().toString() : "";
        expireDate = convertExpireDate(expireDate);
        return expireDate;
    }

    /**
     * Prefers the unmasked argument number. Only when it is empty, either never given or cleared
     * in onRestoreState, is the trimmed field text used; with no field it returns "".
     */
    @Override
    public String getTelephone() {
        if (!TextUtils.isEmpty(telphone)) {
            return telphone;
        } else {
            return telEdit != null ? telEdit.getText().toString().trim() : "";
        }

    }

    @Override
    public String getAdditionProtocolName() {
        return getArguments().getString("addition_protocol_name");
    }

    @Override
    public String getAdditionProtocolUrl() {
        return getArguments().getString("addition_protocol_url");
    }

    @Override
    public String getBankProtocolName() {
        return getArguments().getString("bank_protocol_name");
    }

    /**
     * The id_card argument wins. The trimmed field text is used only when the argument is empty
     * and the row exists. If neither applies, the argument value is returned as it is, which can
     * be null.
     */
    @Override
    public String getIdCard() {
        String idCard = getArguments().getString("id_card");
        if (TextUtils.isEmpty(idCard)) {
            if (idCardEdit != null) {
                idCard = idCardEdit.getText().toString().trim();
            }
        }
        return idCard;
    }

    @Override
    public String getBankProtocolUrl() {
        return getArguments().getString("bank_protocol_url");
    }

    /**
     * Same rule as getIdCard: the user_name argument, else the trimmed field text, else the
     * argument's own value, which may be null.
     */
    @Override
    public String getUserName() {
        String userName = getArguments().getString("user_name");
        if (TextUtils.isEmpty(userName)) {
            if (userNameEdit != null) {
                userName = userNameEdit.getText().toString().trim();
            }
        }
        return userName;
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        backPingback();
    }

    @Override
    public void onCloseClicked() {
        goBack();
        backPingback();
    }

    /**
     * Besides hiding the keyboard, this binds the right action with the verify-card text and sets
     * up the next button, which starts disabled and uses the presenter's click listener. It then
     * fills the promotion, bank info and protocol sections. Until this runs nextButton is null, so
     * updateNextButton does nothing.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        bindRightAction(presenter, getString(R.string.p_w_verify_bank_card_num));
        nextButton = (TextView) findView(R.id.p_w_verify_user_info_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(presenter.getOnClickListener());
        setupPromotion();
        fillBankInfo();
        setupProtocol();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_user_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        autoPhonePingback();
        updateNextButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        pingbackForTimeSpent();
    }

    /**
     * Rows are set up in the order name, ID, CVV, expiry, phone. The CVV and expiry steps also set
     * hasCvv and hasExpireTime.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUserNameField();
        setupIdCardField();
        setupCvvField();
        setupExpireField();
        setupTelField();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public String getCardType() {
        return getArguments().getString("card_type");
    }

    @Override
    public String getCvv() {
        return cvvEdit != null ? cvvEdit.getText().toString().trim() : "";
    }

    @Override
    public String getUid() {
        return getArguments().getString("uid");
    }

    /**
     * Saved text is written back only into edits that exist, so rows hidden by arguments are
     * skipped. setText also fires any TextWatchers already attached to the field.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        if (userNameEdit != null) {
            userNameEdit.setText(savedInstanceState.getString("name"));
        }

        if (idCardEdit != null) {
            idCardEdit.setText(savedInstanceState.getString("id"));
        }

        if (cvvEdit != null) {
            cvvEdit.setText(savedInstanceState.getString("code"));
        }

        if (validityEdit != null) {
            validityEdit.setText(savedInstanceState.getString("validity"));
        }

        // This restores the saved display text, which may be the masked number. A field that no
        // longer shows the masked argument holds a number typed by the user, which getTelephone
        // then returns.
        if (telEdit != null) {
            String savedTel = savedInstanceState.getString("tel");
            telEdit.setText(savedTel);
            if (!TextUtils.isEmpty(telphone) && !MaskUtils.maskMiddle(telphone).equals(savedTel)) {
                telphone = "";
            }
        }
    }

    /**
     * Stores each existing edit's raw text under the keys onRestoreState reads. The phone is saved
     * as displayed, so a prefilled number is stored masked.
     */
    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (outState == null) {
            return;
        }
        if (userNameEdit != null) {
            outState.putString("name", userNameEdit.getText().toString());
        }

        if (idCardEdit != null) {
            outState.putString("id", idCardEdit.getText().toString());
        }

        if (cvvEdit != null) {
            outState.putString("code", cvvEdit.getText().toString());
        }

        if (validityEdit != null) {
            outState.putString("validity", validityEdit.getText().toString());
        }

        if (telEdit != null) {
            outState.putString("tel", telEdit.getText().toString());
        }
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    /**
     * A null argument is replaced by a new UserInfoPresenter built with the activity and this
     * view.
     */
    @Override
    public void setPresenter(VerifyUserInfoPresenterContract presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new UserInfoPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        NoticeDialog.show(getActivity(), msg, "");
        errorPingback(msg);
    }

    /**
     * Sends the next pingback, then opens the SMS-code step with an SmsCodePresenter built on the
     * new fragment. That step gets cache_key, order_code, trans_seq and sms_key from the response
     * model, and uid and fromPage from this fragment's arguments. Its tel comes from getTelephone,
     * so the unmasked number is passed when one was prefilled.
     */
    @Override
    public void showNextPage(WVerifyUserInfoModel wVerifyUserInfo) {
        nextPingback();
        dismissLoading();
        VerifySmsCodeFragment smsCodeFragment = new VerifySmsCodeFragment();
        new SmsCodePresenter(getActivity(), smsCodeFragment);

        Bundle args = new Bundle();
        args.putString("cache_key", wVerifyUserInfo.cache_key);
        args.putString("order_code", wVerifyUserInfo.order_code);
        args.putString("trans_seq", wVerifyUserInfo.trans_seq);
        args.putString("uid", getArguments().getString("uid"));
        args.putString("sms_key", wVerifyUserInfo.sms_key);
        args.putString("fromPage", getArguments().getString("fromPage"));
        args.putString("tel", getTelephone());
        smsCodeFragment.setArguments(args);
        pushFragmentAnimated(smsCodeFragment, true, false);
    }
}
