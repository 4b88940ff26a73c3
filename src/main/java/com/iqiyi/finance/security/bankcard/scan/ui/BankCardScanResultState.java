/*
 * Fragment that shows the scanned card image and its number split into editable groups of four
 * digits, with a Next button enabled only while the total digit count is 16 to 19. It must be
 * built through newInstance and given a presenter through setPresenter before its view is created,
 * since onViewCreated attaches the presenter's click listener. The presenter reads the number back
 * through getBankCardNum and answers through toNextPage or showDataError. toNextPage either shows
 * a not-supported dialog or opens the user-info verification page with a bundle built from the
 * server model and this page.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifyBankCardNumContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyUserInfoPresenter;
import com.iqiyi.finance.security.bankcard.states.WVerifyUserInfoState;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡识别结果页面
 */

public class BankCardScanResultState extends WalletBaseFragment implements
        View.OnClickListener, IVerifyBankCardNumContract.IView {

    private Bitmap cardBitmap;
    private String cardNumber;
    private ImageView resultImage;
    private LinearLayout editorContainer;
    /**
     * One entry per editor, in display order; editTexts holds the editors built from these parts.
     */
    private String[] cardNumberParts;
    private List<EditText> editTexts;

    Button nextButton;
    /**
     * Must be set through setPresenter before onViewCreated runs.
     */
    private IVerifyBankCardNumContract.IPresenter presenter;
    private String fromPage;
    private View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is assigned in onCreateView, which runs before onViewCreated.
        resultImage = rootView.findViewById(R.id.qy_w_bankcardscan_result_image);
        editorContainer = rootView.findViewById(R.id.qy_w_bankcardscan_result_editor_container);
        nextButton = rootView.findViewById(R.id.qy_w_bankcardscan_result_next);
        nextButton.setOnClickListener(presenter.getClickListen());
        // Same 16 to 19 rule the text watcher applies later; a 15-digit scan leaves the button
        // disabled until the user adds a digit.
        nextButton.setEnabled(cardNumber.length() <= 19 && cardNumber.length() >= 16);
        cardNumberParts = this.splitCardNumber(cardNumber);
        // add editor
        int count = cardNumberParts.length;
        editTexts = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String text = cardNumberParts[i];
            // The fifth editor (index 4) takes at most 3 digits, so four groups of four plus three
            // give the 19-digit upper bound; any other editor takes 4.
            int maxLen = i == 4 ? 3 : 4;
            EditText editor = addCardNumberEditor(editorContainer, text, maxLen,
                    i != count - 1);
            editTexts.add(editor);
        }
        resultImage.setImageBitmap(cardBitmap);
        hideSoftInput();
        fromPage = getArguments().getString("fromPage");
    }

    /**
     * Despite the name, this only sets the title text and routes back-arrow clicks to onClick.
     */
    private void hideSoftInput() {
        TextView title = rootView.findViewById(R.id.phoneTitle);
        title.setText(getString(R.string.qy_w_bankcardscan_result_title));
        ImageView back = rootView.findViewById(R.id.phoneTopBack);
        back.setOnClickListener(this);
    }

    @Override
    public String getBankCardNum() {
        // Concatenates the trimmed editor texts, e.g. "6222", "0212", "3456", "7890" give
        // "6222021234567890".
        return this.buildViewState();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recounts all editors after any edit: 4+4+4+4+3 = 19 enables Next, while 4+4+4+3 = 15
            // disables it.
            int len = 0;
            for (EditText editText : editTexts) {
                len += editText.length();
            }
            nextButton.setEnabled(len <= 19 && len >= 16);
        }
    };

    /**
     * @param cardBitmap 用于UI展示的卡片图片
     * @param cardNumber 银行卡卡号，目前展示的地方没什么要求，但是表达式可能会限定为16到19位
     */
    public static BankCardScanResultState newInstance(Bitmap cardBitmap, String cardNumber, String order_code, String contract) {
        // Keys written here are read back in onCreate, getOrderCode and getContract.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.bitmap", cardBitmap);
        bundle.putString("extra.card.number", cardNumber);
        bundle.putString("order_code", order_code);
        bundle.putString("contract", contract);
        BankCardScanResultState state = new BankCardScanResultState();
        state.setArguments(bundle);
        return state;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Arguments are required; a fragment created without newInstance fails here.
        if (bundle == null) {
            throw new IllegalArgumentException("Use newInstance to create this fragment");
        }
        cardBitmap = bundle.getParcelable("extra.bitmap");
        cardNumber = bundle.getString("extra.card.number");
        // Sends a page pingback each time the fragment is created.
        PayPingbackHelper.add("t", "22")
                .add("rpage", "bankcard_confirm")
                .send();
    }

    @NonNull
    private String[] splitCardNumber(String cardNumberStr) {
        int len = cardNumberStr.length();
        // Ceiling of len / 4: length 19 gives 18 / 4 + 1 = 5 parts, length 16 gives 4, and length
        // 0 gives 1 part holding an empty string.
        int partCount = (len - 1) / 4 + 1;
        // always at least four editors, the extra ones stay empty
        int count = partCount < 4 ? 4 : partCount;
        String[] cardNumber = new String[count];
        for (int i = 0; i < count; i++) {
            if (i < partCount) {
                int start = i * 4;
                int end = (i + 1) * 4;
                // Clamps the last group, e.g. length 19 at i = 4 gives start 16 and end 19, so
                // three digits.
                end = end > len ? len : end;
                String card = cardNumberStr.substring(start, end);
                cardNumber[i] = card;
            } else {
                cardNumber[i] = "";
            }
        }
        return cardNumber;
    }

    private String buildViewState() {
        StringBuilder sb = new StringBuilder();
        for (EditText editText : editTexts) {
            Editable editable = editText.getText();
            // Editors with no text add nothing.
            if (editable != null) {
                sb.append(editable.toString().trim());
            }
        }
        return sb.toString();
    }

    private EditText addCardNumberEditor(LinearLayout layout, String initText, int maxLen, boolean needSplit) {

        EditText edittext = new EditText(this.getContext());
        edittext.setMaxLines(1);
        // Caps how many digits this editor accepts.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        edittext.setText(initText);
        edittext.setGravity(Gravity.CENTER);
        // Transparent background so only the text and dividers show.
        edittext.setBackgroundColor(0);
        edittext.setTextColor(this.getResources().getColor(R.color.p_color_333333));
        edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // All editors share one watcher, so any edit recomputes the total length.
        edittext.addTextChangedListener(this.textWatcher);
        // Zero width with weight 1 splits the row equally among editors; dividers are 1 pixel
        // wide.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        layout.addView(edittext, param);
        if (needSplit) {
            View split = new View(getContext());
            split.setBackgroundResource(R.drawable.p_w_draw_bankcardscan_editor_divider);
            layout.addView(split, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return edittext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept for onViewCreated and hideSoftInput, which look up views through it.
        rootView = inflater.inflate(R.layout.p_w_bankcardscan_result_layout, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back arrow is handled here; the Next button uses the presenter's listener.
        if (id == R.id.phoneTopBack) {
            doback();
        }
    }

    @Override
    public String getOrderCode() {
        // Read from the arguments set in newInstance.
        return getArguments().getString("order_code");
    }

    @Override
    public String getContract() {
        return getArguments().getString("contract");
    }

    @Override
    public void onDoBack() {
        doback();
    }

    @Override
    public void clearNum() {

    }

    @Override
    public void toNextPage(WVerifyBankCardNumModel wBankCardInfoModel) {
        dismissLoading();
        String cardType = wBankCardInfoModel.card_type;
        // The dialog is shown only when fromPage is "from_withdraw" and the card type is "2" or
        // "3"; every other case goes on to user-info verification.
        if ("from_withdraw".equals(fromPage) && ("2".equals(cardType) || "3".equals(cardType))) {
            presenter.showNotSupportCreditDialog();
        } else {
            this.toVerifyUserInfoPage(wBankCardInfoModel);
        }
    }

    @Override
    public void updatePromotionalInfo(WPromotionalInfoModel wPromotionalInfoModel) {

    }

    @Override
    public void toVerifyUserInfoPage(WVerifyBankCardNumModel wVerifyBankCardNumModel) {
        WVerifyUserInfoState state = new WVerifyUserInfoState();
        // The presenter is created for the new state and not kept by this fragment.
        new WVerifyUserInfoPresenter(getActivity(), state);
        Bundle bundle = new Bundle();
        bundle.putString("uid", wVerifyBankCardNumModel.uid);
        bundle.putString("id_card", wVerifyBankCardNumModel.id_card);
        bundle.putString("user_name", wVerifyBankCardNumModel.user_name);
        bundle.putString("bank_code", wVerifyBankCardNumModel.bank_code);
        bundle.putString("bank_name", wVerifyBankCardNumModel.bank_name);
        bundle.putString("card_type", wVerifyBankCardNumModel.card_type);
        bundle.putString("card_type_string", wVerifyBankCardNumModel.card_type_string);
        bundle.putString("order_code", wVerifyBankCardNumModel.order_code);
        // Taken from the editors, not the model, so digits the user corrected are passed on.
        bundle.putString("card_num", getBankCardNum());
        bundle.putString("card_num_last", wVerifyBankCardNumModel.card_num_last);
        bundle.putString("fromPage", fromPage);
        bundle.putString("bank_protocol_url", wVerifyBankCardNumModel.bank_protocol_url);
        bundle.putString("bank_protocol_name", wVerifyBankCardNumModel.bank_protocol_name);
        bundle.putString("addition_protocol_url", wVerifyBankCardNumModel.addition_protocol_url);
        bundle.putString("addition_protocol_name", wVerifyBankCardNumModel.addition_protocol_name);
        bundle.putString("subject", wVerifyBankCardNumModel.subject);
        // These three values come from this fragment's own arguments rather than the model; absent
        // keys give null, false and 0.
        bundle.putString("fee", this.getArguments().getString("fee"));
        bundle.putBoolean("has_off", this.getArguments().getBoolean("has_off"));
        bundle.putInt("off_price", this.getArguments().getInt("off_price"));
        bundle.putBoolean("has_gift", wVerifyBankCardNumModel.has_gift);
        bundle.putString("gift_msg",wVerifyBankCardNumModel.gift_msg);
        bundle.putString("telphoneNum", wVerifyBankCardNumModel.telphoneNum);
        bundle.putBoolean("needCvv",wVerifyBankCardNumModel.needCvv);
        bundle.putBoolean("needExpireTime",wVerifyBankCardNumModel.needExpireTime);
        bundle.putBoolean("isShowIdCardNum", wVerifyBankCardNumModel.isShowIdCardNum);
        state.setArguments(bundle);
        // When the presenter's view is this page, it is popped off the back stack first, so going
        // back from the next page does not land here.
        if (this.presenter.getIview() instanceof BankCardScanResultState) {
            this.getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
        this.replaceContainerFragmemt(state, true, false);
    }

    @Override
    public void updateBankCardInfo(WBankCardInfoModel wBankCardInfoModel) {

    }

    @Override
    public void updateCardErrorInfo(WBankCardInfoModel wBankCardInfoModel) {

    }

    @Override
    public void showDataError(String str) {
        // Hides the loading state before showing the error.
        dismissLoading();
        showErrorMsg(str);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setPresenter(IVerifyBankCardNumContract.IPresenter presenter) {
        // A null presenter is ignored and the earlier one kept.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    protected void showErrorMsg(String errorMsg) {
        // A null or empty message falls back to the generic data-error string.
        if (!TextUtils.isEmpty(errorMsg)) {
            PayToast.showCustomToast(getActivity(), errorMsg);
        } else {
            PayToast.showCustomToast(getActivity(), R.string.p_getdata_error);
        }
    }


}
