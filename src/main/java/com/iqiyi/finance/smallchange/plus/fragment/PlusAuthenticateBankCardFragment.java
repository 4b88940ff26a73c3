/*
 * Builds the Plus bank card step of the authentication flow on top of
 * AuthenticateBankCardFragment. The base class drives the form and the SMS dialog, while this
 * subclass supplies colours, texts and tips and routes user actions to the presenter. setPresenter
 * keeps the typed presenter in presenter2, which onCreate, onViewCreated and the presenter-bound
 * handlers call, so it must be set before the fragment is created. The "v_fc" source code is read
 * from the arguments, written to saved state and read back in onViewCreated, and it tags the
 * pingbacks and the upgrade-info request. The presenter calls back through updatePage,
 * handleSmsDialogStatus and showStepView.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.commonbusiness.authentication.fragment.AuthenticateBankCardFragment;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankRelateInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankSupportViewModel;
import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.commonbusiness.util.StringFormatUtils;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.PAuthenticateBankCardContract;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.wrapper.ui.RichTextView;

public class PlusAuthenticateBankCardFragment extends AuthenticateBankCardFragment<PAuthenticateBankCardContract.PAuthenticateBankCardPresenter>
        implements PAuthenticateBankCardContract.PAuthenticateBankCardView {

    private static final String logTag = PlusAuthenticateBankCardFragment.class.getSimpleName();
    /**
     * This is the same presenter that is handed to the base class. It is kept here with its Plus
     * contract type so that Plus-only calls such as pingBackShowBankCardPage and getUpgradeInfo
     * can be made.
     */
    private PAuthenticateBankCardContract.PAuthenticateBankCardPresenter presenter2;


    /**
     * Source code ("v_fc") passed through the upgrade flow
     */
    private String sourceCode;

    /**
     * The arguments carry "v_fc" and, optionally, "jumptocardinfo"; they are read in onCreate and
     * onViewCreated.
     */
    public static PayBaseFragment newInstance(@NonNull Bundle args) {
        PayBaseFragment bankCardFragment = new PlusAuthenticateBankCardFragment();
        bankCardFragment.setArguments(args);
        return bankCardFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, the source code is recorded and the page-show pingback is sent;
        // presenter2 must already be set at this point.
        if (getArguments() != null) {

            sourceCode = getArguments().getString("v_fc");
            presenter2.pingBackShowBankCardPage(sourceCode);
        }

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the source code so that onViewCreated can restore it after the fragment is
        // recreated.
        outState.putString("v_fc", sourceCode);
    }

    @Override
    public void setPresenter(PAuthenticateBankCardContract.PAuthenticateBankCardPresenter presenter) {
        super.setPresenter(presenter);
        this.presenter2 = presenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            String jumpToCard = getArguments().getString("jumptocardinfo");
            // When "jumptocardinfo" is "1", the source code is read again, the page-show pingback
            // is sent and upgrade info is requested for that source code.
            if ("1".equals(jumpToCard)) {
                sourceCode = getArguments().getString("v_fc");
                presenter2.pingBackShowBankCardPage(sourceCode);
                presenter2.getUpgradeInfo(sourceCode);
            }
        }
        // This runs after the argument branch, so on recreation the saved source code takes
        // precedence over the argument value.
        if (savedInstanceState != null) {
            sourceCode = savedInstanceState.getString("v_fc");
        }
        setTitleText(getResources().getString(R.string.f_p_auth_title));

    }

    @Override
    protected void onSmsDialogShow() {
        // The dialog is shown only when both a card view model and a context exist. The
        // description template is filled with the mobile number of the card's support model, and
        // then the presenter is told that SMS verification is showing.
        if (getBankCardInfoViewModel() != null && getContext() != null) {
            mSmsDialog.showSmsDialog(getContext().getString(R.string.p_input_msg_code_3),
                    String.format(getResources().getString(R.string.f_c_send_sms_desc), getBankCardInfoViewModel().getBankSupportViewModel().mobile));
            presenter2.showVerifySms();

        }
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        // Back always ends in the cancel dialog, and that dialog's text comes from the presenter's
        // getGoComment.
        showCancelDialog(presenter2.getGoComment());
    }

    @Override
    protected void onLeftBtnClick() {
        // isSupportKeyBack returns true here, so the left title button goes through
        // onSupportKeyBack and its cancel dialog rather than doback.
        if (isSupportKeyBack()) {
            onSupportKeyBack();
        } else {
            doback();
        }
    }

    @Override
    protected boolean hasExistBankCard() {
        return super.hasExistBankCard();
    }

    @Override
    protected void setMobileInputViewAttribute(BankSupportViewModel bankSupportViewModel,
                                               final AuthenticateInputView nameInputView,
                                               AuthenticateInputView mobileInputView) {
        DbLog.d(logTag, "setMobileInputViewAttribute");

        // Without support data, both inputs are left untouched.
        if (bankSupportViewModel == null) {
            return;
        }

        // Edit mode 257 fills the first input with the bank name and the last digits and places
        // the cursor at its end. For example, bank_name "X" with bank_last_num "1234" gives
        // "X(1234)". The mobile input then gets the formatted number.
        if (257 == getCurrentEditMode()) {
            // The input is cleared first so that the new text replaces any earlier content.
            nameInputView.setEditContent(null);
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(bankSupportViewModel.bank_name).append("(")
                    .append(bankSupportViewModel.bank_last_num).append(")");
            nameInputView.setEditContent(nameBuilder.toString());
            nameInputView.getEditText().setSelection(nameBuilder.toString().length());
            DbLog.d(logTag, "content: " + nameBuilder.toString());
            DbLog.d(logTag, "  nameInputView.setEditContent(nameBuilder.toString());");
            mobileInputView.setEditContent(StringFormatUtils.formatMobileNum(bankSupportViewModel.mobile));

            // Only the value "1" uses the normal tips colour; any other value, including null,
            // uses the error colour.
            if ("1".equals(bankSupportViewModel.available)) {
                nameInputView.setBottomTips(null,
                        bankSupportViewModel.tips, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
            } else {
                nameInputView.setBottomTips(null,
                        bankSupportViewModel.tips, ContextCompat.getColor(getContext(), R.color.f_c_support_bank_bottom_error));
            }
        } else if (258 == getCurrentEditMode()) {
            // In edit mode 258, the tip is drawn in the change-text colour and tapping it opens
            // the bottom dialog. Any other mode leaves the inputs as they are.
            nameInputView.setBottomTips(null,
                    bankSupportViewModel.tips, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_change_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setBottomDialog();
                        }
                    });
        }
    }

    @Override
    protected void onProtocolSpanClick(@NonNull RichTextView.RichTextParams richTextParams) {
        // Opens the tapped protocol link in the shared webview, then records the protocol click.
        QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder()
                .setUrl(richTextParams.getUrl())
                .build();
        PayBaseInfoUtils.toWebview(getContext(), webviewBean);
        PlusPingbackHelper.clickUpgradeProtocal2();
    }

    @Override
    protected void sendSmsCode(String name, String identityNum, BankSupportViewModel bankCardInputInfoViewModel) {
        // Passes "2" as the first argument, while onNextClick passes "1" to the same presenter
        // method, so the presenter can tell the two call sites apart.
        presenter2.sendSmsCode("2", name, identityNum, bankCardInputInfoViewModel);
    }

    @Override
    protected void openAccount(String name, String idNum, BankSupportViewModel bankSupportViewModel, String smsCode) {
        presenter2.openAccount(name, idNum, bankSupportViewModel, smsCode);
    }

    @Override
    protected void jumpToUploadId() {
        // Builds the routing bundle for the ID card upload page. The source code and the upload
        // model come from the presenter, not from the sourceCode field.
        Bundle bundle = new Bundle();
        bundle.putString("route_to_page", "jump_to_id_card_page");
        bundle.putString("v_fc", presenter2.getVfcParams());
        bundle.putSerializable("upload_id_model", presenter2.getUploadCardIdModel());
        jumpToPage(bundle);
    }

    @Override
    protected int getBtnColor() {
        return ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue);
    }

    @ColorRes
    @Override
    protected int getCheckCardTextColor() {
        // Returns the resource id itself, as @ColorRes marks, whereas the neighbouring colour
        // getters resolve an ARGB value through ContextCompat.
        return R.color.f_plus_check_bank_text_color;
    }

    @Override
    protected int getUploadIdDialogColor() {
        return ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue);
    }

    @Override
    protected int getModifyRightTextColor() {
        return ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue);
    }

    @Override
    protected int getBottomTipsTextColor() {
        return ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue);
    }

    @Override
    protected String getStepInfoText() {
        return getResources().getString(R.string.f_c_authenticate_binding_bank);
    }

    @Override
    protected String getFirstInputTopTip() {
        return getResources().getString(R.string.f_c_bank_code);
    }

    @Override
    protected int getSendCodeDefaultTextColor() {
        return ContextCompat.getColor(getContext(), R.color.f_plus_item_blue);
    }

    @Override
    protected int getUnenableTextColor() {
        return ContextCompat.getColor(getContext(), R.color.f_c_authenticate_step_gray1);
    }

    @Override
    protected void onNextClick(String name, String idNumber, BankSupportViewModel<?> bankSupportViewModel) {
        // Casts from the wildcard type to the raw type that the presenter's sendSmsCode accepts.
        presenter2.sendSmsCode("1", name, idNumber, (BankSupportViewModel) bankSupportViewModel);
    }


    @Override
    public void showCancelDialog(String contnet) {
        super.showCancelDialog(contnet);
    }

    @Override
    public void updatePage(BankCardInfoViewModel viewModel) {

        // In this order, sends the step-two show pingback, fills the form from the user's existing
        // card data, clears the card number input and sets up the protocol rich text.
        PlusPingbackHelper.showUpgradePage2(sourceCode);
        setUserExistBankCardInfo(viewModel);
        setBankCardContent(null);
        setRichText();
    }

    @Override
    public void handleSmsDialogStatus(String dismiss, String stop) {
        // The two flags are checked independently, so "1" in both closes the SMS dialog and also
        // clears its content. Any other value, including null, does nothing.
        if ("1".equals(dismiss)) {
            DbLog.d(logTag, "handleSmsDialogStatus dismissSmsControllerDialog");
            dismissSmsControllerDialog();
        }

        if ("1".equals(stop)) {
            DbLog.d(logTag, "handleSmsDialogStatus clearSmsDialogContent");
            clearSmsDialogContent();
        }
    }

    @Override
    public void showStepView(String tips) {
        showStepViewText(tips);
    }

    @Override
    protected void setBottomEncryptTextVisibleStatus(RelativeLayout bottom2Layout) {
        // Whatever the base class decides, the encrypt-text layout ends up visible.
        super.setBottomEncryptTextVisibleStatus(bottom2Layout);
        bottom2Layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String createBottomTip(BankRelateInfoViewModel bankRelateInfoViewModel) {
        // Joins the bank name and the tip with one space; for example, "B" and "T" give "B T". A
        // null part is appended as the text "null".
        return bankRelateInfoViewModel.bankName + " " + bankRelateInfoViewModel.tip;
    }
}
