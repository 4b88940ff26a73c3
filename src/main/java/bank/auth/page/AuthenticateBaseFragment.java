/*
 * Abstract fragment for an identity form with a name input, an ID-card input, an optional protocol
 * checkbox and a next button, filled from the AuthenticateModel passed to setCallback.
 * createContentView inflates the layouts and attaches package-private listener objects. These read
 * and write this class's package-visible fields, such as cardValid, prefilled and keyboardShown,
 * and call updateNextButton so the button follows the inputs. Subclasses supply content through
 * hooks such as bindCardInfo, initViews, onSubmit and getDialogStyle. Three dialog methods share
 * the inherited loadingDialog slot, while loadingDialog2 is a separate progress dialog that is
 * reused across calls.
 */
package bank.auth.page;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.commonbusiness.ui.AuthenticateStepView;
import com.iqiyi.commonbusiness.ui.CustomerAlphaButton;
import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;
import com.iqiyi.finance.wrapper.ui.RichTextView;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import psdk.ui.dialog.LoadingDialog;
import d.e.c.auth.contract.AuthenticateContractView;
import d.e.c.auth.contract.AuthenticateStateView;
import upload.idcard.model.AuthenticateModel;
import app.ui.text.IdCardFormatter;
import app.ui.text.IdCardValidator;
import app.ui.text.MoneyUtils;
import finance.core.resource.common.R;

public abstract class AuthenticateBaseFragment<T extends AuthenticateStateView> extends TitleBarFragment implements AuthenticateContractView<T>, View.OnClickListener {
    /**
     * Margin in dp that KeyboardLayoutListener subtracts from the free space below the form; it is
     * public, static and not final, so any code can change it.
     */
    public static int MARGIN_DP = 15;
    protected ImageView securityIcon;
    View placeholderView,deliverLine;
    /**
     * Despite its name, this flag tracks the protocol: setCallback sets it true when there are no
     * protocol spans, otherwise false, and ProtocolSelectListener then copies the checkbox state
     * into it. updateNextButton requires it in every branch that enables the button.
     */
    boolean cardValid=false;
    /**
     * True only when the model supplied both a name and an ID; IdCardTextWatcher then suppresses
     * its error tip.
     */
    boolean prefilled=false;
    /**
     * Set and cleared by KeyboardLayoutListener so its show and hide handling each run once per
     * keyboard change.
     */
    boolean keyboardShown=false;
    private KeyboardLayoutListener keyboardLayoutListener;
    private TextView securityText;
    private LinearLayout contentView2;
    ScrollView scrollView;
    protected RelativeLayout bottomLayout;
    private RelativeLayout bottomLayoutAlt;
    protected AuthenticateStepView stepView;
    protected AuthenticateInputView nameInput;
    AuthenticateInputView cardInput;
    View inputLayout;
    /**
     * idName and idCard start empty and are overwritten by setCallback, by a next click and by
     * restored state.
     */
    private String idName="";
    private String idCard="";
    private AuthenticateStateView presenter;
    /**
     * Stored by setName and handed to onPendingTextChanged on either back path.
     */
    private String pendingText;
    private QYFProtocolSelectView protocolSelect;
    /**
     * Last model from setCallback; it stays null until then, and updateNextButton skips its
     * shortcut while it is null.
     */
    private AuthenticateModel cardInfo;
    private RichTextView protocolText;
    private CustomerAlphaButton nextButton;
    private RelativeLayout protocolLayout;
    /**
     * Created lazily by showLoadingDialog and kept for reuse; dismissDialog hides it but keeps the
     * instance.
     */
    LoadingDialog loadingDialog2 = null;

    /**
     * Strips every space from the ID field, so "12 34" yields "1234"; both the length check and
     * the validation run on this stripped text.
     */
    protected String getIdCardText(){
       return cardInput.getEditText().getText().toString().replaceAll(" ","");
    }

    /**
     * Only moves focus into the name field; its text is left as it is.
     */
    @Override
    public void clearName() {
        nameInput.focusInput();
    }

    @Override
    public void clearIdCard() {
        cardInput.focusInput();
    }

    /**
     * Dismisses any dialog held in loadingDialog first, so the field only ever holds the latest
     * one. The dialog is left-aligned and can't be cancelled, so the user has to press the confirm
     * button.
     */
    final void showConfirmDialog(String title, String describe){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        final CartoonDialog dialog = new CartoonDialog(getContext());
        dialog.setTitle(title);
        dialog.setContentText(describe);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setRightButtonTextRes(R.string.f_c_dialog_confirm);
        dialog.setRightButtonTextColor(getDialogStyle());
        dialog.setRightButtonClickListener(new LoadingRetryClickListener(this));
        loadingDialog = PayDialog.newInstance(getActivity(), dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        // Only hides the dialog; the instance stays set, so showLoadingDialog reuses it.
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void setCallback(AuthenticateModel authenticateModel) {
        // The subclass binds the model before the content is shown and before cardInfo changes, so
        // it still sees the previous cardInfo.
        bindCardInfo(authenticateModel);

        showContent();
        cardInfo = authenticateModel;

        protocolSelect.setVisibility(View.VISIBLE);
        // With a null model or no spans, the protocol row is hidden and cardValid becomes true, so
        // the protocol can't block the button.
        if(authenticateModel == null || authenticateModel.protocolSpans == null ||
                authenticateModel.protocolSpans.size() == 0){
            protocolSelect.setVisibility(View.GONE);
            protocolText.setVisibility(View.GONE);
            cardValid = true;

        }
        // With spans, cardValid starts false and only becomes true when the user ticks the
        // checkbox.
        if(authenticateModel != null && authenticateModel.protocolSpans != null && authenticateModel.protocolSpans.size() > 0) {
            cardValid = false;
            protocolSelect.setVisibility(View.VISIBLE);
            protocolText.setVisibility(View.VISIBLE);
            protocolText.setRichText(authenticateModel.protocolText,
                    authenticateModel.protocolSpans);
            protocolText.setClickSpanListener(new RichTextClickListener(this));
        }

        // A null model leaves the button unclickable until updateNextButton runs after an edit or
        // a checkbox change.
        nextButton.setButtonClickable(authenticateModel != null && authenticateModel.buttonEnabled);
        if (authenticateModel != null && !BaseCoreUtil.isEmpty(authenticateModel.bottomTips)) {
            stepView.setBottomTips(authenticateModel.bottomTips);
        }

        // Both a name and an ID are needed for prefilled mode; one empty value falls through to
        // the else branch, which clears both fields.
        if (authenticateModel != null && !TextUtils.isEmpty(authenticateModel.name) && !TextUtils.isEmpty(authenticateModel.idCard)) {
            idName = authenticateModel.name;
            idCard = authenticateModel.idCard;
            prefilled = true;
            nameInput.setFixedContent(idName);
            nameInput.setInputTextColor(ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
            cardInput.setFixedContent(IdCardFormatter.formatIdCard(authenticateModel.idCard));
            cardInput.setInputTextColor(ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
            // In prefilled mode the name icon runs ConfirmCardClickListener, which calls
            // onNextClicked before the dialog; the card field's end drawable is not changed here.
            nameInput.setEndDrawable(R.drawable.f_c_auth_ic_tips, R.drawable.f_c_edit_delete_ic, new ConfirmCardClickListener(this, authenticateModel));
        } else {
            prefilled = false;
            idName = "";
            idCard = "";
            nameInput.getEditText().setText("");
            cardInput.getEditText().setText("");
            nameInput.setEndDrawable(R.drawable.f_c_auth_ic_tips, R.drawable.f_c_edit_delete_ic, new UseCardClickListener(this, authenticateModel));
            // Editable mode gives the card field only a delete icon with no click listener.
            cardInput.setEndDrawable(0, R.drawable.f_c_edit_delete_ic,null);
        }
    }

    @Override
    public void dismissLoading2() {
        dismissLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // These keys must match those read back in onViewStateRestored.
            outState.putString("idName", idName);
            outState.putString("idCard", idCard);
        }
    }

    public void setPresenter(final T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setName(String name) {
        pendingText = name;
    }

    @Override
    public void onBackClick() {
        onPendingTextChanged(pendingText);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_c_authenticate_fragment, container, false);
        view.setVisibility(View.GONE);
        contentView2 = view.findViewById(R.id.content_view);
        bottomLayout = view.findViewById(R.id.authenticate_bottom);
        scrollView = view.findViewById(R.id.scroll_view);
        // This looks up the same id as bottomLayout, so both fields refer to the same view.
        bottomLayoutAlt = view.findViewById(R.id.authenticate_bottom);
        securityIcon = view.findViewById(R.id.p_security_iv);
        securityText = view.findViewById(R.id.securite_tv);
        deliverLine = view.findViewById(R.id.security_deliver_line);
        // With attachToRoot true, inflate returns the parent, so inputLayout is contentView2 and
        // the lookups below search it.
        inputLayout = inflater.inflate(R.layout.f_c_authenticate_input, contentView2, true);
        stepView =(AuthenticateStepView) inputLayout.findViewById(R.id.step_view);
        protocolLayout = inputLayout.findViewById(R.id.protocol_lin);
        nameInput = inputLayout.findViewById(R.id.name_input_view);
        cardInput = inputLayout.findViewById(R.id.card_input_view);
        // Only digits, x, X and space can be typed into the ID field.
        cardInput.setDigits("0123456789xX ");
        // These run before onViewStateRestored, so at this point the fields still hold their
        // earlier values.
        nameInput.getEditText().setText(idName);
        cardInput.getEditText().setText(idCard);
        nextButton = inputLayout.findViewById(R.id.next_step_btn);
        // The subclass hook gets the button before this class installs its own click listener on
        // it.
        bindNextButton(nextButton);
        protocolText =(RichTextView) inputLayout.findViewById(R.id.protocol_text);
        protocolSelect =(QYFProtocolSelectView) inputLayout.findViewById(R.id.agreement_img);
        placeholderView = inputLayout.findViewById(R.id.placeholder_view);
        nextButton.setButtonOnclickListener(this);
        protocolSelect.setSelectListener(new ProtocolSelectListener(this));
        cardInput.setFilters(new InputFilter[]{MoneyUtils.createBankCardFilter()});
        nameInput.getEditText().addTextChangedListener(new NameTextWatcher(this));
        cardInput.getEditText().addTextChangedListener(new IdCardTextWatcher(this));
        cardInput.getClipboardEditText().setOnPasteCallback(new ClipboardPasteListener(this));
        listenKeyboardLayout();
        securityText.setText(R.string.f_c_security_tips);
        return view;
    }

    public void listenKeyboardLayout(){
        // Hangs keyboard detection off the name field's view tree, until the view is destroyed.
        keyboardLayoutListener = new KeyboardLayoutListener(this);
        nameInput.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed from the same view tree it was added to in listenKeyboardLayout,
        // before the views go away.
        if (keyboardLayoutListener != null) {
            nameInput.getEditText().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The text is copied, with spaces stripped from the ID, before onSubmit, so the values
        // saved in onSaveInstanceState match what was submitted.
        if (v.getId() == R.id.next_btn) {
            idName = nameInput.getEditText().getText().toString();
            idCard = getIdCardText();
            onSubmit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, so all views from createContentView exist when the subclass
        // initialises them.
        initViews();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Bundle.getString returns null for a missing key, so these fields can become null.
        if (savedInstanceState != null) {
            idName = savedInstanceState.getString("idName");
            idCard = savedInstanceState.getString("idCard");
        }
    }

    /**
     * Same flow as showConfirmDialog, but with default gravity and a confirm button that only
     * dismisses the dialog.
     */
    @Override
    public void showAuthenticateDialog(String title, String describe){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        final CartoonDialog dialog = new CartoonDialog(getContext());
        dialog.setTitle(title);
        dialog.setContentText(describe);
        dialog.setRightButtonTextRes(R.string.f_c_dialog_confirm);
        dialog.setRightButtonTextColor(getDialogStyle());
        dialog.setRightButtonClickListener(new DismissLoadingClickListener(this));
        loadingDialog = PayDialog.newInstance(getActivity(), dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Uses the "know" label; its button dismisses the dialog and then calls goBack.
     */
    @Override
    public void showDialogMessage(String title, String describe) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        final CartoonDialog dialog = new CartoonDialog(getContext());
        dialog.setTitle(title);
        dialog.setContentText(describe);
        dialog.setRightButtonTextRes(R.string.f_c_dialog_know);
        dialog.setRightButtonTextColor(getDialogStyle());
        dialog.setRightButtonClickListener(new KnownDialogClickListener(this));
        loadingDialog = PayDialog.newInstance(getActivity(), dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Empty hook called once, when showLoadingDialog first creates loadingDialog2.
     */
    protected void setCallback(LoadingDialog callback) {

    }

    @Override
    public boolean interceptBackPress() {
        return true;
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        // Back presses go to the superclass first, then the pending text goes to the subclass, the
        // same as onBackClick.
        onPendingTextChanged(pendingText);
    }

    @Override
    public void refresh() {
        showException();
    }

    /**
     * A model with both a name and an ID plus cardValid enables the button without looking at the
     * fields. Otherwise the name must be non-empty and the stripped ID must pass IdCardValidator,
     * with cardValid also true. An ID the validator rejects disables the button.
     */
    final void updateNextButton(){
        if(cardInfo != null && !TextUtils.isEmpty(cardInfo.name)  && !TextUtils.isEmpty(cardInfo.idCard) && cardValid){
            nextButton.setButtonClickable(true);
        }
        else if (TextUtils.isEmpty(nameInput.getEditText().getText().toString()) || TextUtils.isEmpty(getIdCardText()) ||
                !IdCardValidator.isValidIdCard(getIdCardText())
                || !cardValid) {
            nextButton.setButtonClickable(false);
        } else {
            nextButton.setButtonClickable(true);
        }
    }

    @Override
    public void onInputChanged() {
        onInputHint();
    }

    /**
     * The dialog is built only once; each later call only updates the message and shows it again.
     */
    public void showLoadingDialog(final String title) {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(getContext());
            setCallback(loadingDialog2);
        }
        loadingDialog2.setMessage(title);
        loadingDialog2.show();
    }

    protected abstract void onInputHint();

    protected abstract void onSubmit();

    public void bindNextButton(CustomerAlphaButton nextButton) {

    }

    protected abstract int getDialogStyle();

    protected abstract void initViews();

    public abstract void onPendingTextChanged(final String pendingText);

    public abstract void onNextClicked();

    public abstract void bindCardInfo(AuthenticateModel authenticateModel);
}
