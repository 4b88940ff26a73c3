/*
 * Shows a scanned card image with its recognized number split into editable digit groups, lets the
 * user correct it and hands it to a bind-card presenter. The arguments bundle is required and
 * supplies the image, number, fromPage, contract, order code and fee fields. onCreate reads the
 * image and number; onViewCreated builds one EditText per group, all sharing one watcher that
 * keeps the next button enabled only for 16 to 19 characters. The presenter must be set before the
 * view is created, because the next button uses its click listener. After verification succeeds,
 * the fragment either shows the presenter's dialog or opens VerifyUserInfoFragment with the
 * verified data.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.toast.ToastUtils2;
import app.ui.ids.BankCardColors;
import app.ui.ids.DrawableResources;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.bankcard.contract.BindCardNumPresenter;
import app.bankcard.contract.BindCardNumView;
import app.bankcard.bind2.VerifyUserInfoFragment;
import app.bankcard.bind.UserInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class CardResultFragment extends SaveStateFragment implements BindCardNumView, View.OnClickListener {

    private View rootView;
    private ImageView imageView;
    /**
     * Package-visible so that CardNumberWatcher can enable and disable it.
     */
    Button nextButton;
    private LinearLayout editorContainer;

    private Bitmap bitmap;
    private String cardNumber;
    private String[] cardNumberParts;
    private String fromPage;

    /**
     * Editors in group order. CardNumberWatcher sums their lengths, and joinCardNumber
     * concatenates them in this order.
     */
    List<EditText> editTexts;

    /**
     * One watcher instance is attached to every editor, so an edit in any group re-evaluates the
     * whole number.
     */
    private final TextWatcher textWatcher = new CardNumberWatcher(this);

    /**
     * Cuts the number into four-character groups, with a shorter last group, and pads with empty
     * strings up to four groups. Example: 19 characters give groups 4,4,4,4,3; 10 characters give
     * 4,4,2 and "". The number must be non-null.
     */
    private String[] splitCardNumber(String num) {
        int length = num.length();
        // This is a ceiling division. An empty string gives (-1)/4+1 = 1 group, which is "", and
        // is then padded to four.
        int groups = (length - 1) / 4 + 1;
        int count = groups;

        // at least four groups of up to four digits
        if (count < 4) {
            count = 4;
        }
        String[] results = new String[count];
        for (int i = 0; i < results.length; i++) {
            if (i < groups) {
                int begin = (4 * i);
                int end = begin + 4 > length ? length : begin + 4;
                results[i] = num.substring(begin, end);
            } else {
                results[i] = "";
            }
        }
        return results;
    }

    /**
     * Throws if there are no arguments. Each creation also sends a page pingback; the cast to
     * PayPingback assumes that withParam returns that type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("Use newInstance to create this fragment");
        }

        bitmap = arguments.getParcelable("extra.bitmap");
        cardNumber = arguments.getString("extra.card.number");

        BasePingback pb = PingbackSender.withParam("t", "22");
        pb.addParam("rpage", "bankcard_confirm");
        ((PayPingback) pb).post();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.p_w_bankcardscan_result_layout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = rootView.findViewById(ViewIds.qy_w_bankcardscan_result_image);
        editorContainer = rootView.findViewById(ViewIds.qy_w_bankcardscan_result_editor_container);
        nextButton = rootView.findViewById(ViewIds.qy_w_bankcardscan_result_next);
        // The presenter must already be set here, or this line throws before any editor exists.
        nextButton.setOnClickListener(presenter.getOnClickListener());
        // The initial state is taken from the raw argument length, because the watcher fires only
        // on later edits.
        nextButton.setEnabled(cardNumber.length() <= 19 && cardNumber.length() >= 16);
        cardNumberParts = splitCardNumber(cardNumber);
        editTexts = new ArrayList<>(cardNumberParts.length);
        for (int i = 0; i < cardNumberParts.length; i++) {
            String part = cardNumberParts[i];
            // The fifth group takes at most three characters, so five groups cap at 19. Any later
            // groups, from numbers over 20 characters, take four.
            int maxLength = (i == 4) ? 3 : 4;
            // Every editor except the last is followed by a divider.
            boolean separator = i != cardNumberParts.length - 1;
            editTexts.add(createEditText(editorContainer, part, maxLength, separator));
        }

        imageView.setImageBitmap(bitmap);
        initTitleBar();
        Bundle b = getArguments();
        // fromPage decides the withdraw branch in onVerifySuccess.
        fromPage = b.getString("fromPage");
    }

    /**
     * Adds a one-line, centred, numeric editor to the container and returns it. The editor uses
     * the given length limit and the shared watcher, and a 1px divider follows it when requested.
     */
    private EditText createEditText(LinearLayout container, String text, int maxLength, boolean separator) {
        EditText editText = new EditText(getContext());
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        // Text is set before the watcher is attached, so filling the editors does not trigger
        // afterTextChanged.
        editText.setText(text);
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(getResources().getColor(BankCardColors.p_color_333333));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(textWatcher);

        // Zero width with weight 1 shares the row equally among editors; -1 is MATCH_PARENT
        // height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
        lp.weight = 1;
        container.addView(editText, lp);

        if (separator) {
            View sep = new View(getContext());
            sep.setBackgroundResource(DrawableResources.p_w_draw_bankcardscan_editor_divider);
            lp = new LinearLayout.LayoutParams(1, -1);
            container.addView(sep, lp);
        }

        return editText;
    }

    private void initTitleBar() {
        TextView title = rootView.findViewById(ViewIds.phoneTitle);
        title.setText(getString(StringIds.qy_w_bankcardscan_result_title));

        ImageView back = rootView.findViewById(ViewIds.phoneTopBack);

        back.setOnClickListener(this);
    }

    @Override
    public String getContract() {
        Bundle arguments = getArguments();
        return arguments.getString("contract");
    }

    @Override
    public void onScanClick() {
    }

    @Override
    public void onExit() {
        goBack();
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public void showLoading() {
    }

    /**
     * Concatenates every editor's trimmed text in order. Empty groups add nothing, so 4,4,4,4,""
     * joins to 16 characters.
     */
    private String joinCardNumber() {
        StringBuilder sb = new StringBuilder();
        for (EditText e : editTexts) {
            Editable n = e.getText();
            if (n != null) {
                sb.append(n.toString().trim());
            }
        }
        return sb.toString();
    }

    @Override
    public String getCardNumber() {
        return joinCardNumber();
    }

    /**
     * In the withdraw flow, card types "2" and "3" get the presenter's credit-not-supported dialog
     * instead of the next page.
     */
    @Override
    public void onVerifySuccess(WVerifyBankCardNumModel data) {
        // The loading state is dismissed before either branch, so it is gone whichever page or
        // dialog follows.
        dismissLoading();
        String cardType = data.card_type;
        //提现流程
        if ("from_withdraw".equals(fromPage) && ("2".equals(cardType) || "3".equals(cardType))) {
            presenter.showCreditNotSupportDialog();
        } else {
            openNextStep(data);
        }
    }

    /**
     * A blank message falls back to the generic load-error string.
     */
    @Override
    protected void showErrorMessage(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils2.showToast(getActivity(), errorMsg);
        } else {
            ToastUtils2.showResToast(getActivity(), StringIds.p_getdata_error);
        }
    }

    @Override
    public void showError(String errorMsg) {
        dismissLoading();
        showErrorMessage(errorMsg);
    }

    /**
     * Only the title-bar back icon is routed here; the next button uses the presenter's listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phoneTopBack) {
            goBack();
        }
    }

    private BindCardNumPresenter presenter;

    /**
     * A null presenter is ignored, and the previously set one is kept.
     */
    @Override
    public void setPresenter(BindCardNumPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void showCardInfo(WBankCardInfoModel data) {

    }

    @Override
    public void showCardNumError(WBankCardInfoModel data) {

    }

    @Override
    public void setPromotionInfo(WPromotionalInfoModel data) {

    }

    /**
     * Builds the next page's arguments from the verification data, the user-edited card number and
     * this fragment's own fee and discount arguments. Missing fee arguments read as null, false
     * and 0.
     */
    @Override
    public void openNextStep(WVerifyBankCardNumModel data) {
        VerifyUserInfoFragment bindCardFragment = new VerifyUserInfoFragment();
        // The presenter is bound to the new fragment through its constructor; no reference to it
        // is kept here.
        new UserInfoPresenter(getActivity(), bindCardFragment);
        Bundle args = new Bundle();
        args.putString("uid", data.uid);
        args.putString("id_card", data.id_card);
        args.putString("user_name", data.user_name);
        args.putString("bank_code", data.bank_code);
        args.putString("bank_name", data.bank_name);
        args.putString("card_type", data.card_type);
        args.putString("card_type_string", data.card_type_string);
        args.putString("order_code", data.order_code);
        args.putString("card_num", getCardNumber());
        args.putString("card_num_last", data.card_num_last);
        args.putString("fromPage", fromPage);
        args.putString("bank_protocol_url", data.bank_protocol_url);
        args.putString("bank_protocol_name", data.bank_protocol_name);
        args.putString("addition_protocol_url", data.addition_protocol_url);
        args.putString("addition_protocol_name", data.addition_protocol_name);
        args.putString("subject", data.subject);
        Bundle b = getArguments();
        args.putString("fee", b.getString("fee"));
        args.putBoolean("has_off", b.getBoolean("has_off"));
        args.putInt("off_price", b.getInt("off_price"));
        args.putBoolean("has_gift", data.has_gift);
        args.putString("gift_msg", data.gift_msg);
        args.putString("telphoneNum", data.telphoneNum);
        args.putBoolean("needCvv", data.needCvv);
        args.putBoolean("needExpireTime", data.needExpireTime);
        args.putBoolean("isShowIdCardNum", data.isShowIdCardNum);

        bindCardFragment.setArguments(args);
        // When this result page is on top, it is popped first, so the next page replaces it
        // instead of stacking above it.
        if (host.getTopFragment() instanceof CardResultFragment)
            getActivity().getSupportFragmentManager().popBackStack();
        pushFragmentAnimated(bindCardFragment, true, false);
    }
}
