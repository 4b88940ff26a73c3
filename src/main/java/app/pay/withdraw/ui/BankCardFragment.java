/*
 * Bank card step screen built on BaseBankCardAuthFragment. It supplies the colors and strings the
 * base class asks for, fills and decorates the input views from an IdCardOcrResult, and forwards
 * every submit, SMS and card request to a CardPresenter. The verify code stored under "v_fc" moves
 * between the arguments, the saved state and the presenter, and onCreate and setPresenter together
 * make sure selectCard gets it whichever runs first. Back presses are always intercepted and end
 * in the verify dialog for the presenter's card token. Most presenter calls have no null check, so
 * setPresenter must run before the views are used.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.finance.wrapper.ui.RichTextView;

import app.log.Logger2;
import ui.base.BaseFragment;
import app.colors.ColorRes;
import app.colors.WalletStringIds;
import upload.idcard.model.IdCardImage;
import upload.idcard.model.IdCardOcrResult;
import upload.idcard.model.UploadPayload;
import bank.auth.page.BaseBankCardAuthFragment;
import app.ui.text.TextFormatter;
import com.iqiyi.finance.smallchange.plus.model.CardData;
import recharge.contract.CardPresenter;
import recharge.contract.CardView2;

public class BankCardFragment extends BaseBankCardAuthFragment<CardPresenter> implements CardView2 {
    private static final String TAG2 = "j";
    /**
     * This is set only by setPresenter. If it is not yet set in onCreate, setPresenter hands over
     * the verify code instead.
     */
    private recharge.contract.CardPresenter presenter;
    /**
     * Read from "v_fc" in onCreate, and again in onViewCreated for the jump-to-card-info case,
     * where a saved instance state then overrides it. onSaveInstanceState writes it back, and
     * showIdCardImage tracks with it.
     */
    private String verifyCode;

    /**
     * Unlike newInstance, passes the bundle to setArguments even when it is null.
     */
    public static BaseFragment setupViews(Bundle bundle) {
        BankCardFragment bankCardFragment = new BankCardFragment();
        bankCardFragment.setArguments(bundle);
        return bankCardFragment;
    }

    @Override
    protected int getCheckBankColor() {
        // Returns the color resource id itself, whereas the other color hooks here resolve the
        // color value first.
        return ColorRes.f_plus_check_bank_text_color;
    }

    @Override
    protected String getTopTipsText() {
        return getResources().getString(WalletStringIds.f_c_bank_code);
    }

    /**
     * Resolves through getContext(), so this hook and the other resolving hooks work only while
     * the fragment is attached to a context.
     */
    @Override
    protected int getModifyTitleRes() {
        return ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue);
    }

    @Override
    protected int getSendCodeColor() {
        return ContextCompat.getColor(getContext(), ColorRes.f_plus_item_blue);
    }

    @Override
    protected String getStepInfo() {
        return getResources().getString(WalletStringIds.f_c_authenticate_binding_bank);
    }

    @Override
    protected int getSendCodeDisabledColor() {
        return ContextCompat.getColor(getContext(), ColorRes.f_c_authenticate_step_gray1);
    }

    @Override
    protected int getDialogRightRes() {
        return ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue);
    }

    @Override
    protected boolean hasExistBankCard2() {
        return super.hasExistBankCard2();
    }

    @Override
    protected void requestData() {
        // Routes to the ID card page, passing the presenter's name as "v_fc" and its open account
        // info as the serializable "upload_id_model".
        Bundle bundle = new Bundle();
        bundle.putString("route_to_page", "jump_to_id_card_page");
        bundle.putString("v_fc", this.presenter.getName());
        bundle.putSerializable("upload_id_model", this.presenter.getOpenAccountInfo());
        dispatchBundle(bundle);
    }

    @Override
    protected void showSmsCode() {
        // Without a data model or a context there is nothing to build the description from, so no
        // dialog is shown and no card info is loaded.
        if (getDataModel() == null || getContext() == null) {
            return;
        }

        // The description is the f_c_send_sms_desc format filled with the OCR result's address.
        // The presenter is asked to load card info only after the dialog is up.
        smsDialog.show(
                getContext().getString(WalletStringIds.p_input_msg_code_3),
                String.format(getResources().getString(WalletStringIds.f_c_send_sms_desc), getDataModel().getOcrResult().address));
        this.presenter.loadCardInfo();
    }

    @Override
    protected void applyModifyContent(IdCardOcrResult idCardOcrResult, AuthenticateInputView nameInputView, AuthenticateInputView idInputView) {
        Logger2.debug(TAG2, "setMobileInputViewAttribute");
        if (idCardOcrResult == null) {
            return;
        }

        // Edit mode 257 fills both inputs and a colored bottom tip. Mode 258 only adds a clickable
        // tip that opens the bank card dialog, and any other mode changes nothing.
        if (257 == getEditMode()) {
            nameInputView.setEditContent(null);
            // The name input shows gender followed by nation in parentheses. For example, gender
            // "A" and nation "B" give "A(B)", and the cursor is placed after its 4 characters.
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(idCardOcrResult.gender);
            nameBuilder.append("(");
            nameBuilder.append(idCardOcrResult.nation);
            nameBuilder.append(")");
            nameInputView.setEditContent(String.valueOf(nameBuilder));
            nameInputView.getEditText().setSelection(String.valueOf(nameBuilder).length());
            Logger2.debug(TAG2, "content: " + String.valueOf(nameBuilder));
            Logger2.debug(this.TAG2, "  nameInputView.setEditContent(nameBuilder.toString());");
            idInputView.setEditContent(TextFormatter.formatPhoneNumber(idCardOcrResult.address));
            // The bottom tip text is idNumber in both cases. issueOffice "1" picks the tips color;
            // any other value, null included, picks the error color.
            if ("1".equals(idCardOcrResult.issueOffice)) {
                nameInputView.setBottomTipsWithIcon(null, idCardOcrResult.idNumber, ContextCompat.getColor(getContext(), ColorRes.f_c_authenticate_tips_color));
            } else {
                nameInputView.setBottomTipsWithIcon(null, idCardOcrResult.idNumber, ContextCompat.getColor(getContext(), ColorRes.f_c_support_bank_bottom_error));
            }

        } else {
            if (258 == getEditMode()) {
                nameInputView.setBottomTipsWithClick(null, idCardOcrResult.idNumber, ContextCompat.getColor(getContext(), ColorRes.f_c_authenticate_change_text), new ChangeBankClickListener(this));
            }
        }
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        // The card token is read from the presenter after the base back handling has run.
        showVerifyDialog(this.presenter.getCardToken());
    }

    @Override
    public void showVerifyDialog(String cardToken) {
        super.showVerifyDialog(cardToken);
    }

    @Override
    public void onBackClick() {
        if (interceptBackPress()) {
            handleBackPress();
        } else {
            goBack();
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Always true, so onBackClick sends every back press to handleBackPress and on to the
        // verify dialog.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The verify code from the arguments is handed to the presenter as soon as the fragment is
        // created, or when setPresenter runs if the presenter is not set yet.
        if (getArguments() != null) {
            verifyCode = getArguments().getString("v_fc");
            if (this.presenter != null) {
                this.presenter.selectCard(verifyCode);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Read back from the saved state in onViewCreated.
        outState.putString("v_fc", verifyCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With "jumptocardinfo" set to "1", the code from the arguments goes to selectCard and
        // showNameError at once, so the presenter must already be set.
        if (getArguments() != null
                && "1".equals(getArguments().getString("jumptocardinfo"))) {

            verifyCode = getArguments().getString("v_fc");
            this.presenter.selectCard(verifyCode);
            this.presenter.showNameError(verifyCode);
        }

        // A restored value replaces verifyCode after the presenter calls above, so those calls
        // used the argument value.
        if (savedInstanceState != null) {
            verifyCode = savedInstanceState.getString("v_fc");
        }

        setTitle2(getResources().getString(WalletStringIds.f_p_auth_title));
    }

    @Override
    protected int getBindBankTipsRes() {
        return ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue);
    }

    @Override
    protected int getDialogCancelRes() {
        return ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue);
    }

    public static BaseFragment newInstance(Bundle bundle) {
        BankCardFragment bankCardFragment = new BankCardFragment();
        // Like AuthFragment.newInstance: a null bundle sets no arguments.
        if (bundle != null) {
            bankCardFragment.setArguments(bundle);
        }
        return bankCardFragment;
    }

    /**
     * Keeps a typed copy next to the base class's reference. If onCreate already read a verify
     * code, it is handed to the presenter here.
     */
    public void setPresenter(CardPresenter presenter) {
        super.setPresenter(presenter);
        this.presenter = presenter;
        // Each later call with a non-null presenter repeats selectCard with the stored code.
        if (presenter != null && verifyCode != null) {
            presenter.selectCard(verifyCode);
        }
    }

    @Override
    public void handleSmsDialogStatus(String dismissSmsControllerDialog, String clearSmsDialogContent) {
        // The two flags are independent. "1" in both first hides the dialog and then dismisses it;
        // any other value, null included, skips that step.
        if ("1".equals(dismissSmsControllerDialog)) {
            Logger2.debug(TAG2, "handleSmsDialogStatus dismissSmsControllerDialog");
            hideSmsDialog();
        }
        if ("1".equals(clearSmsDialogContent)) {
            Logger2.debug(TAG2, "handleSmsDialogStatus clearSmsDialogContent");
            dismissSmsDialog2();
        }
    }

    @Override
    protected void onSpanClick(RichTextView.SpanInfo spanInfo) {
        // The clicked span's text becomes the label and the address of the page to open, and the
        // agreement click is tracked afterwards.
        app.sdk.launch.LaunchOptions.Builder builder = new app.sdk.launch.LaunchOptions.Builder();
        builder.setLabel(spanInfo.getText2());
        builder.setUri(spanInfo.getText2());
        app.sdk.launch.LaunchOptions options = builder.build();
        app.payinfo.PayBaseInfoUtils.openPage(getContext(), options);
        app.loan.track.LoanTracker.trackAgreement2();
    }

    @Override
    protected void requestSubmitWithTip(String tip, String vcode, IdCardOcrResult idResult, String innerId) {
        this.presenter.submitCard(tip, vcode, idResult, innerId);
    }

    @Override
    protected void requestSubmit(String vcode, String name, IdCardOcrResult<?> idResult) {
        // All three submit paths end in presenter.submitCard. This one passes a fixed "1" first,
        // requestSubmitDirectly passes "2", and requestSubmitWithTip passes the caller's tip. The
        // cast is unchecked, so the type argument is not verified here.
        this.presenter.submitCard("1", vcode, name, (IdCardOcrResult<CardData>) idResult);
    }

    @Override
    protected void onSecurityLayoutBound(RelativeLayout layout) {
        super.onSecurityLayoutBound(layout);
        // Made visible after the base binding, whatever visibility the base class left.
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardNo(String tip) {
        setBottomTips(tip);
    }

    @Override
    protected void requestSubmitDirectly(String name, String no, IdCardOcrResult idCardOcrResult) {
        this.presenter.submitCard("2", name, no, idCardOcrResult);
    }

    @Override
    public void showIdCardImage(IdCardImage idCardImage) {
        // Tracks with the current verifyCode before showing the image. The (Bundle) cast picks the
        // restoreState overload that takes a Bundle, which is called with null, and the protocol
        // is shown last.
        app.loan.track.LoanTracker.trackNewUpdate2Result(verifyCode);
        showItem(idCardImage);
        restoreState((Bundle) null);
        showProtocol();
    }

    @Override
    protected String getLinkText(UploadPayload uploadInfo) {
        // Joins url and path with one space, so "a" and "b" give "a b". A null field appears as
        // "null".
        return uploadInfo.url + " " + uploadInfo.path;
    }
}
