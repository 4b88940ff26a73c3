/*
 * Drives one form step for binding a bank card: the card number is typed into nameInputView and
 * the mobile number into cardInputView. setupEditMode picks one of three edit modes from the
 * IdCardImage holder and the view model, and each mode sets up the two fields in its own way. The
 * text-change handlers reformat the input, set the checkBankFlag, checkPhoneFlag and
 * forceCheckBankFlag fields, and post a delayed refresh through the StepHandler. Input is written
 * back into the holder's OCR result: validDate carries the card number and address carries the
 * phone. setPresenter must run before onCreate, and showItem before createContentView, or
 * restoreState finds no holder and the fields stay unconfigured.
 */
package bank.auth.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.commonbusiness.ui.AuthenticateStepView;
import com.iqiyi.commonbusiness.ui.CustomerAlphaButton;
import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;
import com.iqiyi.commonbusiness.ui.adapter.BankAdapter;
import com.iqiyi.commonbusiness.ui.dialogView.BottomMenuDialog;
import com.iqiyi.commonbusiness.ui.dialogView.NewSmsDialog;
import com.iqiyi.finance.wrapper.ui.RichTextView;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import com.iqiyi.basefinance.dialog.PayDialog;
import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;
import app.log.Logger2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import psdk.ui.dialog.LoadingDialog;
import d.e.c.auth.contract.AuthenticateFragmentView;
import d.e.c.auth.contract.AuthenticateView;
import upload.idcard.model.IdCardImage;
import upload.idcard.model.IdCardOcrResult;
import upload.idcard.model.UploadPayload;
import finance.core.business.model.ProtocolItem;
import app.ui.text.ClickDebouncer;
import app.ui.text.KeyboardVisibilityListener;
import app.ui.text.TextFormatter;
import finance.sdk.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the card-binding step; subclasses supply colours, texts, step info and the
 * three submit variants, while this class owns the field state machine, the saved-state round trip
 * and the shared dialog slot.
 */
@SuppressWarnings({"unchecked", "FieldCanBeLocal"})
public abstract class BaseBankCardAuthFragment<T extends AuthenticateView> extends TitleBarFragment
        implements AuthenticateFragmentView<T>, View.OnClickListener {

    // 257: modify, 258: modify with new card, 259: plain input
    int editMode = 259;


    // True once the card number counts as checked: 16 or more digits were entered, or the OCR
    // result already holds a card number; it is cleared again on deletions at the start of the
    // field.
    boolean checkBankFlag;
    // Written by setEnabled, by paste and typing paths that clear it, and by restoreState in mode
    // 257 when the stored number contains the stored nation value.
    boolean forceCheckBankFlag;
    // True once the phone field holds at least 11 digits after spaces are removed, or the OCR
    // result already holds a phone.
    boolean checkPhoneFlag;
    // Saved under "protocol_key" and pushed to protocolSelectView in restoreState; forced to true
    // when no protocol layout is shown.
    boolean protocolChecked;
    boolean keyboardVisible;
    // Kept as a field so onDestroyView can remove the very instance that addLayoutListener
    // registered.
    private KeyboardLayoutListener2 keyboardLayoutListener;

    // Flipped on each handled card-number edit and read in the start-of-field deletion test;
    // setEnabled resets it to false.
    private boolean nameToggleFlag;
    // Set after a long card number (20 or more digits) is reformatted in place, so that the next
    // change event on the field returns at once instead of being handled as a new edit; cleared by
    // that event or by setEnabled.
    private boolean prasedFlag;
    // Phone-field counterpart of nameToggleFlag, flipped on each handled edit and read by the
    // start-of-field test in onMobileTextChanged.
    private boolean mobileToggleFlag;
    // Set when an 11-digit phone is detected; the very next change event only clears it, so the
    // reformat that follows is not treated as a user edit.
    private boolean mobileAutoFilled;
    // Marks that a showResult link was applied; cleared on each card-number edit so a later result
    // is applied again in mode 258.
    private boolean linkResolved;

    // Raw field texts, spaces included, captured by saveInputValues and written to or read from
    // the saved-state bundle.
    private String bankCardNum;
    private String mobilePhoneNum;
    // Held so a value set before the view exists still reaches stepView in onViewCreated.
    private String bottomTips;
    // Only written here, from whether the OCR result already had a card number or phone when
    // updateCheckFlags ran; fillMobileContent clears the phone one when it fills the field.
    private boolean noNeedCheckBank;
    private boolean noNeedCheckPhone;
    // Created in onCreate, so postRefresh and showTitle must not run before it.
    private StepHandler handler;
    // Created lazily on the first showStepIndex and reused for later steps.
    private LoadingDialog loadingDialog3 = null;

    private RelativeLayout securityNoticeLayout;
    private RelativeLayout protocolLayout;
    private TextView checkBankListView;
    private ViewStub smsDialogStub;
    private TextView securityTipsView;
    private TextView bottomTitleView;
    private QYFProtocolSelectView protocolSelectView;
    private RichTextView protocolTextView;

    AuthenticateView viewModel;
    // Shared model for the whole form: its OCR result reuses fields, with validDate for the card
    // number, address for the phone, cardType for the bank, and name, gender, birth and idNumber
    // for link data from showResult.
    IdCardImage bankCardInfoHolder;
    BottomMenuDialog bottomDialog;
    // Inflated from smsDialogStub on the first showSmsDialog call that passes its checks; null
    // until then.
    protected NewSmsDialog smsDialog;
    AuthenticateStepView stepView;
    AuthenticateInputView nameInputView;
    AuthenticateInputView cardInputView;
    CustomerAlphaButton nextButton;
    View inputView;
    View placeholderView;
    View securityDeliverLine;
    ScrollView scrollView;

    static final String TAG = "w";

    // Called again by resetInputs, which replaces the watcher on the card-number field each time a
    // mode is configured.
    private void bindNameTextWatcher() {
        nameInputView.setAuthenticateTextWatchListener(new FirstInputWatcher(this));
    }

    private void bindCardTextWatcher() {
        cardInputView.setAuthenticateTextWatchListener(new SecondInputWatcher(this));
    }

    protected abstract int getSendCodeDisabledColor();

    // Each call posts its own ButtonStateRunnable 100 ms later, so a burst of edits queues several
    // refreshes that all run after the current callback has returned.
    final void postRefresh() {
        handler.postDelayed(new ButtonStateRunnable(this), 100);
    }

    // The listener sits on the card-number EditText's tree observer and must be removed in
    // onDestroyView, or the observer keeps a reference to this fragment.
    private void addLayoutListener() {
        keyboardLayoutListener = new KeyboardLayoutListener2(this);
        nameInputView.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // The null check plus reset make a second call skip the removal.
        if (keyboardLayoutListener != null) {
            nameInputView.getEditText().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    // True only when an OCR result exists and its valid flag is set; setupEditMode uses this to
    // choose mode 258 in both branches.
    private boolean isNewAddFlag() {
        return bankCardInfoHolder != null && bankCardInfoHolder.getOcrResult() != null && bankCardInfoHolder.getOcrResult().valid;
    }

    private void showCheckBankList() {
        checkBankListView.setVisibility(View.VISIBLE);
        checkBankListView.setOnClickListener(this);
    }


    // With no agreement to tick, protocolChecked is set to true so the agreement is not left
    // unmet, and the button's top margin is replaced by the p_dimen_15 dimension to close the gap
    // left by the hidden layout.
    private void hideProtocolLayout() {
        protocolLayout.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) nextButton.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_15);
        protocolChecked = true;
        postRefresh();
    }

    protected abstract String getStepInfo();


    protected int getEditMode() {
        return editMode;
    }


    // Mode 259: both fields start empty and editable, the card field gets a numeric keyboard, and
    // setEnabled(false) clears forceCheckBankFlag and the paste and toggle flags.
    private void configDefaultMode() {
        Logger2.log(TAG, "setEditNameInputEditConfig");
        editMode = 259;
        resetInputs();
        setEnabled(false);
        nameInputView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        setDeleteIcon(nameInputView, viewModel.getCardNames());
        setTipsAndDeleteIcon(cardInputView, viewModel.getProtocolNames());
        nameInputView.setEditEnable(true);
        cardInputView.setEditEnable(true);
    }

    protected void onBackHook() {

    }

    protected void onSecurityLayoutBound(RelativeLayout securityNoticeLayout) {

    }

    protected void onTitleHook(int fromWhere) {

    }

    // The next button starts unclickable; from here on only the posted refreshes can change its
    // state.
    private void bindListeners() {
        bindNameTextWatcher();
        bindCardTextWatcher();
        nextButton.setButtonClickable(false);
        nextButton.setButtonOnclickListener(this);
        protocolSelectView.setSelectListener(new ProtocolCheckListener(this));
        protocolTextView.setClickSpanListener(new RichTextClickListener2(this));
    }

    // The next button does nothing without a holder or on a fast repeat click; otherwise both
    // fields are passed with spaces removed, e.g. "1234 5678" becomes "12345678", together with
    // the current OCR result.
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.check_bank_list) {
            goBankCardList();
        } else if (view.getId() == R.id.next_btn) {
            if (bankCardInfoHolder == null) {
                return;
            }
            //避免点击过快
            if (ClickDebouncer.isFastClick()) {
                return;
            }

            requestSubmit(TextFormatter.removeSpaces(nameInputView.getEditText().getText().toString()),
                    TextFormatter.removeSpaces(cardInputView.getEditText().getText().toString()),
                    bankCardInfoHolder.getOcrResult()
            );
        }
    }

    public void onButtonBound(CustomerAlphaButton nextButton) {

    }

    // Mode 257: the card field shows the modify end text with a ConfirmClickListener, and the
    // phone field is always locked.
    private void configModifyMode() {
        Logger2.log(TAG, "setNameInputModifyConfig");
        editMode = 257;
        clearEditMode();
        setTipsAndDeleteIcon(cardInputView, viewModel.getProtocolNames());
        nameInputView.setEndText(getResources().getString(R.string.f_c_modify), getModifyTitleRes(), new ConfirmClickListener(this));
        // A card number already in the OCR result locks the card field; an empty one leaves it
        // editable so it can be filled in.
        if (!BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().validDate)) {
            nameInputView.setEditEnable(false);
            nameInputView.getEditText().setFocusable(false);
        } else {
            nameInputView.setEditEnable(true);
            nameInputView.getEditText().setFocusable(true);
        }
        cardInputView.setEditEnable(false);
        cardInputView.getEditText().setFocusable(false);
    }

    protected abstract int getModifyTitleRes();

    protected abstract int getBindBankTipsRes();

    protected abstract int getCheckBankColor();

    protected abstract void requestData();


    // The handler must be created here, before any postRefresh or showTitle call can use it.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is assigned only in setPresenter(), so setPresenter() must run before onCreate or this
        // dereferences null.
        viewModel.restoreState(getArguments());
        handler = new StepHandler();
        Logger2.log(TAG, "onCreate");
    }

    private static class StepHandler extends Handler {

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(TAG, "onPause");
        // Copies the current field text into the holder so that values typed before a pause
        // survive.
        saveInputValues();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.log(TAG, "onSaveInstanceState: mBankCardNum" + bankCardNum + "mMobilePhoneNum: " + mobilePhoneNum);
        // saveInputValues runs first so the bundle gets the current text and not the values from
        // the previous pause.
        saveInputValues();
        outState.putBoolean("protocol_key", protocolChecked);
        outState.putString("bank_num_key", bankCardNum);
        outState.putString("mobile_num_key", mobilePhoneNum);
    }

    // Reads both fields as shown, then writes the trimmed, space-free values into the OCR result,
    // creating an empty one when it is missing. For example "1234 5678 9012" is stored as
    // "123456789012". In mode 257 the stored card number is left unchanged, and the phone is
    // always overwritten.
    private void saveInputValues() {
        bankCardNum = nameInputView.getEditText().getText().toString();
        mobilePhoneNum = cardInputView.getEditText().getText().toString();
        Logger2.log(TAG, "mBankCardNum: " + bankCardNum + "mMobilePhoneNum: " + mobilePhoneNum);
        if (bankCardInfoHolder != null) {
            if (bankCardInfoHolder.getOcrResult() == null) {
                bankCardInfoHolder.setOcrResult(new IdCardOcrResult());
            }
            if (editMode != 257) {
                Logger2.log(TAG, "mViewModel.getBankSupportViewModel().bank_num");
                bankCardInfoHolder.getOcrResult().validDate = TextFormatter.removeSpaces(bankCardNum.trim());
            }
            bankCardInfoHolder.getOcrResult().address = TextFormatter.removeSpaces(mobilePhoneNum.trim());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The help text is set but hidden, and any bottom tips given earlier through setBottomTips
        // are applied now that stepView exists.
        super.onViewCreated(view, savedInstanceState);
        showRightTextRes(R.string.f_c_authenticate_build_help);
        setRightTextVisibility(View.GONE);
        stepView.setBottomTips(bottomTips);
        Logger2.log(TAG, "onViewCreated");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.f_c_authenticate_build_account);
    }

    // Opens the SMS step; it does nothing unless the OCR result already holds a phone.
    @Override
    public void showBack() {
        showSmsDialog();
    }

    @Override
    public void showTitle() {
        // Hides the SMS dialog and schedules a DeferredRefreshRunnable 500 ms later on the step
        // handler.
        hideSmsDialog();
        handler.postDelayed(new DeferredRefreshRunnable(this), 500);
    }

    // Strips every start and end drawable and all content from both fields; configModifyMode calls
    // it before adding the modify-specific end text.
    protected void clearEditMode() {
        Logger2.log(TAG, "clearEditMode");
        nameInputView.setEditDrawablesBounds(null, null, null, null, 0, 0);
        nameInputView.setEditDrawables(0, 0, 0, 0);
        nameInputView.setEndDrawable(-1, -1, null);
        cardInputView.setEndDrawable(-1, -1, null);
        cardInputView.setEditDrawables(0, 0, 0, 0);
        nameInputView.setEditContent(null);
        cardInputView.setEditContent(null);
        nameInputView.setDefaultEditEndDraw(0);
        nameInputView.setInputDrawEditEndDraw(0);
        cardInputView.setDefaultEditEndDraw(0);
        cardInputView.setInputDrawEditEndDraw(0);

    }

    // Clears the fields, end drawables, end-text click and bottom tips, and binds a fresh
    // card-number watcher; modes 259 and 258 call it before setting their icons.
    protected void resetInputs() {
        nameInputView.setEndTextClick("", null);
        bindNameTextWatcher();
        nameInputView.setEditContent(null);
        cardInputView.setEditContent(null);
        nameInputView.setEndDrawables(0, 0, 0, 0);
        cardInputView.setEndDrawables(0, 0, 0, 0);
        nameInputView.setEditDrawablesBounds(null, null, null, null, 0, 0);
        cardInputView.setEndDrawable(-1, -1, null);
        nameInputView.setEndDrawable(-1, -1, null);
        nameInputView.setBottomTipsWithIcon(null, null, 0);
    }


    protected abstract void requestSubmit(String bankCardNum, String mobilePhone, IdCardOcrResult<?> ocrResult);

    protected abstract void requestSubmitWithTip(String bankCardNum, String mobilePhone, IdCardOcrResult ocrResult,
                                                 String tip);

    protected abstract void requestSubmitDirectly(String bankCardNum, String mobilePhone, IdCardOcrResult ocrResult);

    protected abstract String getTopTipsText();


    protected abstract int getSendCodeColor();

    protected abstract int getDialogRightRes();

    protected void onSubmitHook() {

    }

    protected abstract int getDialogCancelRes();

    @Override
    public void showMessage(String message) {
        // Empty messages produce no toast.
        if (!BaseCoreUtil.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    // Clears only the code typed into the SMS dialog; the dialog stays in whatever visibility it
    // has.
    protected void dismissSmsDialog2() {
        if (smsDialog != null) {
            smsDialog.clearInput();
        }
    }

    @Override
    public void showMessagePair(String dialogTitle, String dialogText) {
        // Without a body text or a context the title falls back to a toast, or nothing if it is
        // empty too.
        if (BaseCoreUtil.isEmpty(dialogText) || getContext() == null) {
            if (!BaseCoreUtil.isEmpty(dialogTitle)) {
                showMessage(dialogTitle);
            }
            return;
        }
        // Every dialog method here dismisses and drops the shared loadingDialog before building a
        // new one, so only one of these dialogs is up at a time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        CartoonDialog cartoonDialog = new CartoonDialog(getContext());
        cartoonDialog.setTitle(dialogTitle);
        cartoonDialog.setContentText(dialogText);
        cartoonDialog.setRightButtonTextRes(R.string.f_c_dialog_confirm);
        cartoonDialog.setRightButtonTextColor(getDialogCancelRes());
        cartoonDialog.setRightButtonClickListener(new DialogDismissClickListener(this));
        loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

    }

    protected void onPreAction() {
    }

    // Asks the host to route to the bank card list, passing the view model's name under "v_fc".
    protected void goBankCardList() {
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", viewModel.getName());
        bundle.putString("route_to_page", "route_to_bank_card_list");
        dispatchBundle(bundle);
    }

    protected abstract void showSmsCode();

    // Returns early on an empty list or a missing context. When the holder has a cardType, each
    // OCR item in the list is marked verified only when its cardType equals it; with holder "A"
    // and items "A" and "B" the flags become true and false.
    public void showBankCardDialog() {
        List uList = viewModel.getFormItems();
        if (uList == null || uList.size() == 0) {
            return;
        }

        if (getContext() == null) {
            return;
        }
        if (bankCardInfoHolder != null && bankCardInfoHolder.getOcrResult() != null && !BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().cardType)) {
            int size = uList.size();
            for (int i = 0; i < size; i++) {
                ListItem tmp = (ListItem) uList.get(i);
                if (tmp.getData() instanceof IdCardOcrResult) {
                    IdCardOcrResult data = (IdCardOcrResult) tmp.getData();
                    String bank = bankCardInfoHolder.getOcrResult().cardType;
                    if (bank.equals(data.cardType)) {
                        data.verified = true;
                    } else {
                        data.verified = false;
                    }
                }

            }
        }
        // The dialog, its adapter and its select listener are built on the first call only and
        // keep that call's list; later calls just show the same dialog again.
        if (bottomDialog == null) {
            BankAdapter adapter = new BankAdapter(getContext(), uList);
            bottomDialog = new BottomMenuDialog();
            bottomDialog.setPosition(257);
            bottomDialog.setTitle(getResources().getString(R.string.f_c_bottom_title));
            bottomDialog.setOnSelectListener(new SupportCardSelectListener(this, uList));
            bottomDialog.setAdapter(adapter);
        }
        bottomDialog.show(getChildFragmentManager(), "bottom");
    }

    // Views are labelled first, then the protocol layout, then the saved or OCR state.
    // restoreState can overwrite the protocolChecked value that hideProtocolLayout set, with the
    // value from the bundle.
    private void setupViews(Bundle savedInstanceState) {
        securityTipsView.setText(R.string.f_c_security_tips);
        stepView.setStepTips(getResources().getString(R.string.f_c_authenticate_num_2));
        stepView.setStepInfo(getStepInfo());
        stepView.setBottomTips("");
        nameInputView.setInputHint(getResources().getString(R.string.f_c_input_bank_code));
        nameInputView.setTopTips(getTopTipsText());
        cardInputView.setInputHint(getResources().getString(R.string.f_c_mobile_number));
        cardInputView.setTopTips(getResources().getString(R.string.f_c_mobile_code));
        checkBankListView.setTextColor(ContextCompat.getColor(getContext(), getCheckBankColor()));
        showProtocol();
        showCheckBankList();
        restoreState(savedInstanceState);
        addLayoutListener();
    }

    protected boolean hasExistBankCard2() {
        // True only when a view model is set and reports itself valid; this feeds the mode choice
        // and the mode-257 shortcut in onNameTextChanged.
        return viewModel != null && viewModel.isValid();
    }

    // Prefilled values count as already checked: a stored card number sets checkBankFlag and a
    // stored phone sets checkPhoneFlag. This method only ever sets the flags and never clears
    // them.
    protected void updateCheckFlags() {
        if (bankCardInfoHolder != null && bankCardInfoHolder.getOcrResult() != null) {
            noNeedCheckBank = !BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().validDate);
            if (noNeedCheckBank) {
                checkBankFlag = true;
            }

            noNeedCheckPhone = !BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().address);
            if (noNeedCheckPhone) {
                checkPhoneFlag = true;
            }
            Logger2.log(TAG, "noNeedCheckBank: " + noNeedCheckBank + "noNeedCheckPhone: " + noNeedCheckPhone);
        }
        Logger2.log(TAG, "noNeedCheckBank: " + noNeedCheckBank + "noNeedCheckPhone: " + noNeedCheckPhone);

    }


    private void setModifyTextContent(IdCardOcrResult ocrResult, AuthenticateInputView nameInputView, AuthenticateInputView cardInputView) {
        Logger2.log(TAG, "setModifyTextContent");
        applyModifyContent(ocrResult, nameInputView, cardInputView);
    }


    // Subclasses fill both fields for mode 257; the call comes right after configModifyMode has
    // locked them.
    protected abstract void applyModifyContent(IdCardOcrResult ocrResult, AuthenticateInputView nameView,
                                               AuthenticateInputView cardView);

    // Mode 258: like mode 259, but the card field also gets the bottom tip that offers an already
    // bound card, through a RetryClickListener.
    private void configModifyNewAddMode() {
        Logger2.log(TAG, "setNameInputModifyNewAddConfig");
        editMode = 258;
        nameInputView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        resetInputs();
        setDeleteIcon(nameInputView, viewModel.getCardNames());
        setTipsAndDeleteIcon(cardInputView, viewModel.getProtocolNames());
        setEnabled(false);
        setBindBankTips(nameInputView);
        nameInputView.setEditEnable(true);
        cardInputView.setEditEnable(true);
    }

    private void setBindBankTips(AuthenticateInputView nameInputView) {
        nameInputView.setBottomTipsWithClick(null, getResources().getString(R.string.f_c_use_bind_bank), getBindBankTipsRes(), new RetryClickListener(this));
    }

    // The phone field is given a phone keyboard here, once per view creation.
    private void bindViews(View view) {
        stepView = view.findViewById(R.id.step_view);
        protocolLayout = view.findViewById(R.id.protocol_lin);
        nameInputView = view.findViewById(R.id.name_input_view);
        cardInputView = view.findViewById(R.id.card_input_view);
        cardInputView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        nextButton = view.findViewById(R.id.next_step_btn);
        onButtonBound(nextButton);
        placeholderView = view.findViewById(R.id.placeholder_view);
        protocolSelectView = view.findViewById(R.id.agreement_img);
        protocolTextView = view.findViewById(R.id.protocol_text);
    }

    // 0 as the first icon leaves only the delete icon, whose click listener receives the card
    // names from the view model.
    private void setDeleteIcon(AuthenticateInputView authenticateInputView, String[] cardNames) {
        int icon1 = 0;
        int icon2 = R.drawable.f_c_edit_delete_ic;
        authenticateInputView.setEndDrawable(icon1, icon2, new NameCardClickListener(this, cardNames));
    }

    // Unlike setDeleteIcon this shows a tips icon too, and the listener gets the protocol names.
    private void setTipsAndDeleteIcon(AuthenticateInputView cardInputView, String[] protocolNames) {
        int icon1 = R.drawable.f_c_auth_ic_tips;
        int icon2 = R.drawable.f_c_edit_delete_ic;
        Logger2.log(TAG, "setRightAndLeftDrawableAndClickContent");
        cardInputView.setEndDrawable(icon1, icon2, new FormattedNameCardClickListener(this, protocolNames));
    }

    // Replaces the text only when the edit inserted without deleting (before == 0), then puts the
    // cursor at the end of the formatted number.
    private void fillMobileContent(int type, String content, AuthenticateInputView cardInputView) {
        if (type == 0) {
            noNeedCheckPhone = false;
            cardInputView.setEditContent(content);
            cardInputView.getEditText().setSelection(content.length());
        }
    }

    private void setMobileNum(String num) {
        if (bankCardInfoHolder != null) {
            // Stores the trimmed, space-free phone in the OCR address field, creating the OCR
            // result if needed; it does nothing without a holder.
            String mobilePhone = TextFormatter.removeSpaces(num.trim());
            if (bankCardInfoHolder.getOcrResult() == null) {
                bankCardInfoHolder.setOcrResult(new IdCardOcrResult());
            }
            bankCardInfoHolder.getOcrResult().address = mobilePhone;
        }
    }

    // Four cases in order. Reaching 11 digits, e.g. "12345678901", marks the phone checked, stores
    // it and reformats it, and the next event is swallowed by the mobileAutoFilled branch. An edit
    // at position 0 that deletes, or any such edit while the toggle is set, clears checkPhoneFlag.
    // Any other edit reformats an insertion and sets the flag from the 11-digit test.
    final void onMobileTextChanged(CharSequence s, int start, int before, int count, AuthenticateInputView cardInputView) {
        String filedHint = TextFormatter.removeSpaces(cardInputView.getEditText().getText().toString());
        String filedText = TextFormatter.formatPhoneNumber(cardInputView.getEditText().getText().toString());
        if (filedHint.length() >= 11 && !mobileAutoFilled) {
            mobileAutoFilled = true;
            checkPhoneFlag = true;
            setMobileNum(filedHint);
            fillMobileContent(before, filedText, cardInputView);
            postRefresh();
        } else if (mobileAutoFilled) {
            mobileAutoFilled = false;
        } else if (start <= 0 && (start != 0 || before != 0 || mobileToggleFlag)) {
            mobileToggleFlag = !mobileToggleFlag;
            checkPhoneFlag = false;
            postRefresh();
        } else {
            mobileToggleFlag = !mobileToggleFlag;
            fillMobileContent(before, filedText, cardInputView);
            if (filedHint.length() >= 11) {
                Logger2.log(TAG, "is mobile phone ok");
                checkPhoneFlag = true;
                setMobileNum(filedHint);
            } else {
                checkPhoneFlag = false;
            }
            postRefresh();
        }
    }

    @Override
    public void showItem(IdCardImage bankCardInfoHolder) {
        // Only stores the holder and derives the check flags; the fields are configured later from
        // restoreState.
        this.bankCardInfoHolder = bankCardInfoHolder;
        updateCheckFlags();
    }


    // In mode 257 with an existing card, any edit just marks the number checked. A one-character
    // deletion either clears the tips (mode 257, start at or before 10) or restores the bound-card
    // tip (mode 258, at position 0). An emptied field in mode 259 or 258 turns the check off.
    protected void onNameTextChanged(CharSequence s, int start, int before, AuthenticateInputView nameInputView) {
        if (s != null && getContext() != null) {
            if (editMode == 257 && hasExistBankCard2()) {
                Logger2.log(TAG, "mCurrentNameEditStatus == SET_FROM_MODIFY && hasExistBankCard()");
                setEnabled(true);
                checkBankFlag = true;
                return;
            }
            if (before == 1) {
                if (start <= 10 && editMode == 257) {
                    nameInputView.setBottomTipsWithClick(null, null, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color), null);
                } else if (start == 0 && editMode == 258) {
                    setBindBankTips(nameInputView);
                    return;
                }
            }
            if (BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString()) && editMode == 259) {
                setEnabled(false);
                nameInputView.setBottomTipsWithIcon(null, null, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
                return;
            }
            if (BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString()) && editMode == 258) {
                setEnabled(false);
                setBindBankTips(nameInputView);
                return;
            }
            Logger2.log(TAG, "start: " + start + "before: " + before + "mPraseFlag: " + prasedFlag);
            String filedHint = TextFormatter.removeSpaces(nameInputView.getEditText().getText().toString());
            String filedText = TextFormatter.formatCardNumber(nameInputView.getEditText().getText().toString());
            // 20 or more digits at once is treated as a paste: the flag is set from the 16-digit
            // test, the formatted text is written back, and prasedFlag makes the next change event
            // return early.
            if (filedHint.length() >= 20 && !prasedFlag) {
                Logger2.log(TAG, "from prase ");
                if (filedHint.length() > 10) {
                    viewModel.showToast(filedHint);
                    linkResolved = false;
                    if (filedHint.length() >= 16) {
                        checkBankFlag = true;
                        Logger2.log(TAG, "from prase is CheckBank: " + checkBankFlag);
                    } else {
                        checkBankFlag = false;
                        Logger2.log(TAG, "from prase is CheckBank: " + checkBankFlag);
                    }
                }
                forceCheckBankFlag = false;
                prasedFlag = true;
                nameInputView.setEditContent(filedText);
                nameInputView.getEditText().setSelection(filedText.length());
                postRefresh();
            } else {
                // The change event caused by the paste reformat lands here and is dropped after
                // clearing the flag.
                if (prasedFlag) {
                    Logger2.log(TAG, "from prase prohibit");
                    prasedFlag = false;
                    return;
                } else if (start <= 0 && (start != 0 || before != 0 || nameToggleFlag)) {
                    checkBankFlag = false;
                    forceCheckBankFlag = false;
                    nameToggleFlag = !nameToggleFlag;
                    Logger2.log(TAG, " other : " + checkBankFlag);
                } else {
                    // A pure insertion reformats the whole text with setText; the flag values
                    // assigned afterwards are the ones that stay. For example, 16 digits set
                    // checkBankFlag, 12 digits hand the number to viewModel.showToast but leave
                    // the flag false, and 8 digits clear the tips and both flags.
                    if (before == 0) {
                        nameInputView.getEditText().setText(filedText);
                        nameInputView.getEditText().setSelection(filedText.length());
                    }
                    if (filedHint.length() > 10) {
                        viewModel.showToast(filedHint);
                        if (filedHint.length() >= 16) {
                            checkBankFlag = true;
                            Logger2.log(TAG, "from edit is CheckBank: " + checkBankFlag);
                        } else {
                            checkBankFlag = false;
                            Logger2.log(TAG, "from edit is CheckBank: " + checkBankFlag);
                        }
                    } else {
                        nameInputView.setBottomTipsWithClick(null, null, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color), null);
                        checkBankFlag = false;
                        forceCheckBankFlag = false;
                    }
                    linkResolved = false;
                    nameToggleFlag = !nameToggleFlag;
                }
                postRefresh();
            }

        } else {
            Logger2.log(TAG, "SET_FROM_MODIFY||mCurrentNameEditStatus == SET_FROM_MODIFY||charSequence==null||getContext()==null");
            setEnabled(false);
        }
    }

    protected abstract String getLinkText(UploadPayload link);

    protected abstract void onSpanClick(RichTextView.SpanInfo spanInfo);

    // Runs only with a holder. The mode is chosen first, then the fields are filled. With saved
    // state the bundle text wins and also overwrites validDate and address as raw text. Without it
    // the formatted OCR values fill only empty fields, and in mode 257 the card field is left to
    // applyModifyContent.
    protected void restoreState(Bundle savedInstanceState) {
        if (bankCardInfoHolder != null) {
            if (bankCardInfoHolder.getOcrResult() == null) {
                bankCardInfoHolder.setOcrResult(new IdCardOcrResult());
            }
            setupEditMode(bankCardInfoHolder.getOcrResult(), nameInputView, cardInputView);
            bottomTitleView.setText(bankCardInfoHolder.getSide());
            if (savedInstanceState != null) {
                bankCardNum = savedInstanceState.getString("bank_num_key");
                mobilePhoneNum = savedInstanceState.getString("mobile_num_key");
                protocolChecked = savedInstanceState.getBoolean("protocol_key");
                bankCardInfoHolder.getOcrResult().validDate = bankCardNum;
                bankCardInfoHolder.getOcrResult().address = mobilePhoneNum;
                if (BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString().trim())) {
                    nameInputView.setEditContent(bankCardNum);
                }
                if (BaseCoreUtil.isEmpty(cardInputView.getEditText().getText().toString().trim())) {
                    cardInputView.setEditContent(mobilePhoneNum);
                }
            } else {
                if (editMode == 257) {
                    // For example validDate "123456" and nation "3456" pass the contains test and
                    // set both check flags; an empty value on either side skips it.
                    if (!BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().validDate) && !BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().nation)) {
                        if (bankCardInfoHolder.getOcrResult().validDate.contains(bankCardInfoHolder.getOcrResult().nation)) {
                            checkBankFlag = true;
                            forceCheckBankFlag = true;
                        }
                    }
                }
                if (editMode != 257 && BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString().trim())) {
                    nameInputView.setEditContent(TextFormatter.formatCardNumber(bankCardInfoHolder.getOcrResult().validDate));
                }
                if (BaseCoreUtil.isEmpty(cardInputView.getEditText().getText().toString().trim())) {
                    cardInputView.setEditContent(TextFormatter.formatPhoneNumber(bankCardInfoHolder.getOcrResult().address));
                }
            }

            protocolSelectView.setSelect(protocolChecked);
            postRefresh();

        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_c_authenticate_build_account, container, false);
        LinearLayout contentView = view.findViewById(R.id.content_view);
        inputView = inflater.inflate(R.layout.f_c_authenticate_input, contentView, true);
        findTopViews(view);
        bindViews(inputView);
        setupViews(savedInstanceState);
        bindListeners();
        new KeyboardVisibilityListener(view, getContext()).addCallback(new CardInputChangeListener(this));
        return view;
    }

    // onSecurityLayoutBound lets subclasses adjust the security notice as soon as it is found.
    private void findTopViews(View view) {
        checkBankListView = view.findViewById(R.id.check_bank_list);
        smsDialogStub = view.findViewById(R.id.sms_dialog_stub);
        bottomTitleView = view.findViewById(R.id.f_m_bottom_title);
        scrollView = view.findViewById(R.id.scroll_view);
        securityTipsView = view.findViewById(R.id.securite_tv);
        securityDeliverLine = view.findViewById(R.id.security_deliver_line);
        securityNoticeLayout = view.findViewById(R.id.p_security_notice_layout);
        onSecurityLayoutBound(securityNoticeLayout);
        showView(bottomTitleView);
    }


    @Override
    public void dismissLoading3() {
        dismissLoading();
    }

    // Dismisses only the step loading dialog from showStepIndex, not the shared loadingDialog.
    @Override
    public void onBack() {
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
    }

    // An empty button text leaves the page through goBack; otherwise the view model's loading is
    // shown and a non-cancelable two-button dialog replaces any current one.
    public void showVerifyDialog(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            viewModel.showLoading();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            CartoonDialog cartoonDialog = new CartoonDialog(getContext());
            cartoonDialog.setContentText(btnText);
            cartoonDialog.setRightButtonTextRes(R.string.f_plus_update_verifty_dialog_right);
            cartoonDialog.setRightButtonTextColor(getDialogCancelRes());
            cartoonDialog.setRightButtonClickListener(new CancelClickListener(this));
            cartoonDialog.setLeftButtonText(getString(R.string.f_plus_update_verifty_dialog_left));
            cartoonDialog.setLeftButtonClickListener(new ExitClickListener(this));
            loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            goBack();
        }
    }

    @Override
    public void setEnabled(boolean flag) {
        forceCheckBankFlag = flag;
        prasedFlag = false;
        nameToggleFlag = false;
        postRefresh();
    }

    // Can be called before the view exists; the stored value is applied in onViewCreated.
    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
        if (stepView != null) {
            stepView.setBottomTips(bottomTips);
        }
    }

    @Override
    public void showResult(UploadPayload link) {
        if (bankCardInfoHolder == null || link == null || BaseCoreUtil.isEmpty(link.type)) {
            if (link != null && link.enabled) {
                nameInputView.setBottomTipsWithClick("", link.text, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_error_tips_color), null);
            }
            linkResolved = true;
            return;
        }
        if (getEditMode() == 259 ||
                (getEditMode() == 258 && !BaseCoreUtil.isEmpty(link.path) && !linkResolved && getContext() != null)) {
            Logger2.log(TAG, "link: " + link.name);
            if (!BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString())) {
                // The tip shows only while the card field has text, but the link data is stored in
                // the OCR result either way.
                nameInputView.setBottomTipsWithClick(link.name, getLinkText(link), ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color), null);
            }
            if (bankCardInfoHolder.getOcrResult() != null) {
                bankCardInfoHolder.getOcrResult().name = link.type;
                bankCardInfoHolder.getOcrResult().gender = link.url;
                bankCardInfoHolder.getOcrResult().birth = link.name;
                bankCardInfoHolder.getOcrResult().idNumber = link.path;
            }
            linkResolved = true;
        }
    }

    @Override
    public void showStepIndex(int stepIndex) {
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(getContext());
        }
        loadingDialog3.setMessage(getResources().getString(stepIndex));
        loadingDialog3.show();
    }

    // Must be called before onCreate, which reads the view model right away.
    public void setPresenter(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setStep(int step) {
        // step is a string resource id, shown as a short toast only while the fragment has a
        // context.
        if (getContext() != null) {
            Toast.makeText(getContext(), getResources().getString(step), Toast.LENGTH_SHORT).show();
        }
    }

    // Same shared-slot pattern as showMessagePair, but with left-aligned content and its own
    // dismiss listener.
    public void showConfirmDialog(String title, String content) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        CartoonDialog cartoonDialog = new CartoonDialog(getContext());
        cartoonDialog.setTitle(title);
        cartoonDialog.setContentText(content);
        cartoonDialog.setRightButtonTextRes(R.string.f_c_dialog_confirm);
        cartoonDialog.setContentGravity(Gravity.LEFT);
        cartoonDialog.setRightButtonTextColor(getDialogCancelRes());
        cartoonDialog.setRightButtonClickListener(new LoadingDismissClickListener(this));
        loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    // An empty protocol list hides the layout instead. Only the first two items are named in the
    // resource string and get spans. Each span is found with indexOf, so with names "A" and "B"
    // each link covers the first match of its name, and its index equals the item's list position,
    // with the item url attached.
    protected void showProtocol() {
        List<ProtocolItem> mViewModelList = viewModel.getCardList();
        if (mViewModelList == null || mViewModelList.size() == 0) {
            hideProtocolLayout();
            return;
        }
        protocolLayout.setVisibility(View.VISIBLE);
        int size = mViewModelList.size();
        String protocolNameOne = null;
        if (mViewModelList.get(0) != null) {
            protocolNameOne = mViewModelList.get(0).name;
        }
        String protocolNameTwo = "";
        if (size > 1 && mViewModelList.get(1) != null) {
            protocolNameTwo = mViewModelList.get(1).name;
        }

        String str = getResources().getString(R.string.f_c_bank_protocol, protocolNameOne.trim(), protocolNameTwo.trim());
        //遇到相同的，会定位到第一个
        int indexOfFirstPro = str.indexOf(protocolNameOne);
        int indexOfEndFirstPro = indexOfFirstPro + protocolNameOne.length();

        int indexOfSecondPro = str.indexOf(protocolNameTwo);
        int indexOfEndSencodPro = indexOfSecondPro + protocolNameTwo.length();
        int color = R.color.f_c_authenticate_protocol;
        List<RichTextView.SpanInfo> spans = new ArrayList<RichTextView.SpanInfo>(size);
        RichTextView.SpanInfo one;
        RichTextView.SpanInfo two;
        for (int i = 0; i < size; i++) {
            if (!BaseCoreUtil.isEmpty(protocolNameOne) && i == 0) {
                one = new RichTextView.SpanInfo(i, indexOfFirstPro, indexOfEndFirstPro, color, true);
                one.setText2(mViewModelList.get(i).url);
                spans.add(one);
            }
            if (!BaseCoreUtil.isEmpty(protocolNameTwo) && i == 1) {
                two = new RichTextView.SpanInfo(i, indexOfSecondPro, indexOfEndSencodPro, color, true);
                two.setText2(mViewModelList.get(i).url);
                spans.add(two);
            }
        }
        protocolTextView.setRichText(str, spans);

    }

    @Override
    public void refresh() {

    }

    protected void showView(TextView view) {
        view.setVisibility(View.VISIBLE);
    }

    // Decision: existing card plus stored number gives 258 when the OCR result is valid, else 257.
    // Otherwise a valid OCR result gives 258, else 259. Mode 258 therefore wins whenever the OCR
    // result is valid, and 257 needs both an existing card and a stored number.
    protected void setupEditMode(IdCardOcrResult ocrResult, AuthenticateInputView nameView, AuthenticateInputView cardView) {
        if (bankCardInfoHolder == null) {
            return;
        }
        if (hasExistBankCard2() && !BaseCoreUtil.isEmpty(bankCardInfoHolder.getOcrResult().validDate)) {
            if (isNewAddFlag()) {
                Logger2.log(TAG, "setEditTextContent");
                editMode = 258;
            } else {
                Logger2.log(TAG, "setEditTextContent");
                editMode = 257;
            }
        } else {
            if (isNewAddFlag()) {
                Logger2.log(TAG, "isModifyNewAddModel");
                editMode = 258;
            } else {
                editMode = 259;
            }
        }
        switch (editMode) {
            case 259:
                configDefaultMode();
                break;
            case 257:
                configModifyMode();
                setModifyTextContent(ocrResult, nameView, cardView);
                break;
            case 258:
                configModifyNewAddMode();
                break;
        }
    }


    // Reuses the shared loadingDialog slot without a custom view; the message comes from the view
    // model, and the key listener and both buttons get this fragment's own listeners.
    public void showUploadIdCardDialog() {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = PayDialog.newInstance(getActivity(), null);
        loadingDialog.setMessageText(viewModel.getIdCard());
        loadingDialog.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.f_upload_id_card_right_corner));
        loadingDialog.setPositiveBtnTextColor(getDialogRightRes());
        loadingDialog.setPositiveBtnText(getString(R.string.f_c_upload_id_card), new ExitDialogClickListener(this));
        loadingDialog.setNegativeBtnTextColor(ContextCompat.getColor(getContext(), R.color.p_color_666666));
        loadingDialog.setNegativeBtnText(getString(R.string.f_c_cancel), new FinishDialogClickListener(this));
        loadingDialog.setOnKeyListener(new ExitDialogKeyListener(this));
        loadingDialog.show();
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // Without a holder the help page is not opened; otherwise it opens with the holder's file
        // path as its label.
        if (bankCardInfoHolder == null) {
            return;
        }
        LaunchOptions options = new LaunchOptions.Builder().setLabel(bankCardInfoHolder.getFilePath()).build();
        PayBaseInfoUtils.openPage(getContext(), options);

    }

    public void hideSmsDialog() {
        if (smsDialog != null) {
            smsDialog.hideDialog();
        }
    }


    // Needs a holder whose OCR result already carries a phone; the stub is inflated once, its
    // colours and callback are set then, and each later call goes straight to showSmsCode.
    protected void showSmsDialog() {
        Logger2.log(TAG, "showSmsDialog");
        if (bankCardInfoHolder != null && !TextUtils.isEmpty(bankCardInfoHolder.getOcrResult().address) && getContext() != null) {
            if (smsDialog == null) {
                smsDialog = smsDialogStub.inflate().findViewById(R.id.sms_dialog);
                smsDialog.setSendCodeTextDefaultColor(getSendCodeColor());
                smsDialog.setSendCodeTextUnenableColor(getSendCodeDisabledColor());
                smsDialog.setOnVerifySmsCallback(new SmsDialogListener(this));
                Logger2.log(TAG, "createSmsDialog");
            }
            showSmsCode();
        }
    }

    // Returns the shared holder itself, so callers see and change the same OCR result the form
    // writes into.
    protected IdCardImage getDataModel() {
        return bankCardInfoHolder;
    }

}
