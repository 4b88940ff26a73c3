/*
 * Drives the bank card and mobile number step of real-name account opening. It builds the page,
 * prefills both inputs from a BankCardInfoViewModel, and reformats the text as the user types.
 * Once a card number passes 10 digits it asks the presenter whether the card is supported. Four
 * flags (bankCanUse, bankCardChecked, mobileChecked, protocolChecked) gate the next button through
 * a delayed refresh. The edit mode (257 modify with a bound card, 258 new card, 259 default
 * editing) is derived from the view model and the presenter's card list, and the bottom sheet of
 * bound cards can switch it. The SMS dialog is inflated once from a stub and passes the entered
 * code to openAccount; after a successful account opening, an upload-ID dialog follows 500 ms
 * later. setPresenter must run before onCreate, and setUserExistBankCardInfo before the content
 * layout is created, so that prefilling has data.
 */
package com.iqiyi.commonbusiness.authentication.fragment;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.ui.loading.LoadingProgressDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateBankCardContract;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankRelateInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankSupportViewModel;
import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.commonbusiness.ui.AuthenticateStepView;
import com.iqiyi.commonbusiness.ui.CustomerAlphaButton;
import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;
import com.iqiyi.commonbusiness.ui.adapter.BottomMenuAdapter;
import com.iqiyi.commonbusiness.ui.dialogView.BottomMenuDialogFragment;
import com.iqiyi.commonbusiness.ui.dialogView.NewSmsDialog;
import com.iqiyi.commonbusiness.util.PreventRepeatedUtils;
import com.iqiyi.commonbusiness.util.SoftKeyboardStateWatcher;
import com.iqiyi.commonbusiness.util.StringFormatUtils;
import com.iqiyi.commonbusiness.viewmodel.ProtocolViewModel;
import com.iqiyi.finance.wrapper.ui.RichTextView;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;
import com.iqiyi.pay.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证页面
 */

public abstract class AuthenticateBankCardFragment<T extends AuthenticateBankCardContract.AuthenticateBankCardPresenter>
        extends TitleBarFragment implements View.OnClickListener, AuthenticateBankCardContract.AuthenticateBankCardView<T> {
    /**
     * Margin in dp, converted to px and subtracted when sizing the placeholder while the keyboard
     * is shown.
     */
    public static final int DISTANCEY = 15;
    /**
     * Digit count, after formatting is stripped, at which the mobile input counts as complete and
     * is stored into the support model.
     */
    public static final int MOBILE_TOTAL_LENGTH = 11;
    /**
     * 银行卡号输入框
     */
    @Nullable
    private AuthenticateInputView nameInputView;
    /**
     * 手机号输入框
     */
    @Nullable
    private AuthenticateInputView cardInputView;
    /**
     * 下一步
     */
    @Nullable
    private CustomerAlphaButton nextButton;
    /**
     * 查看卡列表
     */
    @Nullable
    private TextView checkBankListView;
    /**
     * 协议勾选框
     */
    @Nullable
    private QYFProtocolSelectView protocolSelectView;
    /**
     * 协议文本
     */
    @Nullable
    private RichTextView protocolTextView;
    /**
     * ScrollView布局
     */
    private ScrollView scrollView;
    /**
     * 步骤进度控件
     */
    @Nullable
    private AuthenticateStepView stepView;
    /**
     * 协议勾选框父控件
     */
    @Nullable
    private RelativeLayout protocolLayout;
    /**
     * 占位View
     */
    private View placeholderView;
    /**
     * 输入内容布局
     */
    private View inputView;

    /**
     * Shows BankCardInfoViewModel.getBottomTitle(); visible by default unless a subclass overrides
     * setBottomTextVisibleStatus.
     */
    private TextView bottomTitleView;

    /**
     * Applied once to the SMS dialog's send-code text, when the dialog is first inflated.
     */
    @ColorInt
    protected abstract int getSendCodeDefaultTextColor();

    /**
     * Applied once to the SMS dialog's send-code text in its disabled state, at first inflation.
     */
    @ColorInt
    protected abstract int getUnenableTextColor();

    /**
     * Text color of the confirm button in the result, error and cancel dialogs.
     */
    @ColorInt
    protected abstract int getBtnColor();

    /**
     * Text color of the positive button in the upload-ID dialog shown after account opening
     * succeeds.
     */
    @ColorInt
    protected abstract int getUploadIdDialogColor();

    /**
     * Color of the "modify" text that replaces the card input's end view in modify mode (257).
     */
    @ColorInt
    protected abstract int getModifyRightTextColor();

    /**
     * Color of the clickable "use bound card" tip under the card input in new-card mode (258).
     */
    @ColorInt
    protected abstract int getBottomTipsTextColor();
    /**
     * 查看卡列表文字颜色
     */
    protected abstract int getCheckCardTextColor();

    /**
     * Shown as the step info of stepView in initContent.
     */
    protected abstract String getStepInfoText();

    /**
     * Called from the SMS dialog's resend callback with the card and mobile stripped of
     * formatting, read from the fields at the moment of resending.
     */
    protected abstract void sendSmsCode(String bankCardNum, String bankMobile, BankSupportViewModel bankSupportViewModel);

    /**
     * Called from the next button after the fast-click guard, with formatting-free card and mobile
     * text and the current support model.
     */
    protected abstract void onNextClick(String bankCardNum, String bankMobile, BankSupportViewModel<?> bankSupportViewModel);
    /**
     * 返回第一步顶部提示内容
     */
    protected abstract String getFirstInputTopTip();
    /**
     * 协议文字点击响应事件
     * @param params RichTextParams
     */
    protected abstract void onProtocolSpanClick(@NonNull RichTextView.RichTextParams params);
    /**
     * 跳转至上传证件照页面
     */
    protected abstract void jumpToUploadId();

    /**
     * Called when the SMS dialog reports a finished code, with the current field contents and the
     * code entered.
     */
    protected abstract void openAccount(String bankCardNum, String bankMobile, BankSupportViewModel bankSupportViewModel, String smsAuthenticationCode);

    /**
     * 获得下一步按钮，添加或修改按钮颜色
     * @param customerAlphaButton customerAlphaButton 按钮
     */
    public  void setNextBtnColor(CustomerAlphaButton customerAlphaButton) {

    }
    /**
     * 新增银行卡模式
     */
    protected static final int SET_FROM_MODIFY_NEW_ADD = 258;
    /**
     * 修改模式（使用已绑定的银行卡）
     */
    protected static final int SET_FROM_MODIFY = 257;

    /**
     * Held so a tip set before the views exist can still be applied: onViewCreated pushes it to
     * stepView, replacing the empty tip that initContent set.
     */
    private String stepViewTip;

    /**
     * textView的编辑模式：257 修改，258 新增银行卡，259 默认编辑
     */
    private int editMode = 259;

    /**
     * Created in onCreate; every refreshNextButtonState posts through it, so it must exist before
     * any input or flag change.
     */
    private DelayHandler handler;
    /**
     * 安全提示文字
     */
    private TextView securityTipView;
    /**
     * 安全条款的那个分割线
     */
    private View securityDeliverLine;

    /**
     * Invoked on every showSmsDialog call once the dialog exists; subclasses make it visible here.
     */
    protected abstract void onSmsDialogShow();

    /**
     * Static nested class, so the handler itself holds no reference to the fragment; the Runnables
     * posted to it are what reach the fragment.
     */
    private static class DelayHandler extends Handler {
    }
    /**
     * 银行卡号是否校验通过
     */
    private boolean bankCardChecked;

    private BottomMenuDialogFragment bottomMenuDialog;
    /**
     * 是否可以使用
     */
    private boolean bankCanUse;
    /**
     * 是否手机号有效
     */
    private boolean mobileChecked;
    /**
     * 是否勾选协议
     */
    private boolean protocolChecked;
    /**
     * 键盘是否弹起
     */
    private boolean keyboardShown;
    /**
     * 是否不检测银行卡和手机输入框
     */
    private boolean noNeedCheckBank;
    /**
     * Set in noNeedCheckInput when the model already carries a mobile number, and cleared whenever
     * applyEditContent writes formatted text.
     */
    private boolean noNeedCheckPhone;

    /**
     * Built lazily from smsDialogStub on the first showSmsDialog and reused afterwards; protected
     * so subclasses can show and drive it.
     */
    @Nullable
    protected NewSmsDialog mSmsDialog;

    /**
     * A ViewStub can be inflated only once, which is why the resulting dialog is cached in
     * mSmsDialog instead of inflating again.
     */
    @Nullable
    private ViewStub smsDialogStub;
    /**
     * 存储银行卡号
     */
    private String bankCardNum;
    /**
     * 存储手机号码
     */
    private String mobilePhoneNum;
    /**
     * 存储当前卡支持情况的信息
     */
    @Nullable
    private BankCardInfoViewModel bankCardInfoViewModel;
    /**
     * 我的引用presenter
     */
    @Nullable
    private AuthenticateBankCardContract.AuthenticateBankCardPresenter presenter;
    /**
     * Flips on each pass through the bank-card typing path. When it is true, a change at position
     * 0 that removes nothing is handled as a deletion or cursor switch. setBankCodeCanUseEnable
     * resets it.
     */
    private boolean textChangeToggle;
    /**
     * Set right before the long-input path writes formatted text back, so the text-change callback
     * caused by that write is swallowed once and then cleared.
     */
    private boolean parsedFlag;
    /**
     * Mobile counterpart of textChangeToggle; it flips on each pass through the mobile typing
     * path.
     */
    private boolean mobileToggle;
    /**
     * Mobile counterpart of parsedFlag: set when 11 or more digits are reformatted, so the echoed
     * text change is skipped once.
     */
    private boolean mobileSkipFlag;
    /**
     * 是否已经查询过银行支持信息
     */
    private boolean bankSupportQueried;



    /**
     * Tag for every DbLog call in this class.
     */
    private static final String logTag = AuthenticateBankCardFragment.class.getSimpleName();
    /**
     * Created on the first showProgressLoading and reused, so repeated calls update the text of
     * one dialog.
     */
    private LoadingProgressDialog progressDialog = null;

    /**
     * Must be called before onCreate, which hands the page arguments to this presenter.
     */
    @Override
    public void setPresenter(@NonNull T persenter) {
        presenter = persenter;
    }

    /**
     * Besides passing arguments to the presenter, creates the handler that the button refresh and
     * the delayed upload dialog depend on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setPageBundle(getArguments());
        handler = new DelayHandler();
        DbLog.d(logTag, "onCreate");
    }

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.f_c_authenticate_build_account);
    }

    /**
     * The help action is given its text but hidden. The stored step tip is applied after the
     * content layout has run, so it replaces the empty tip set in initContent.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRightText(R.string.f_c_authenticate_build_help);
        setTitleRightView(View.GONE);
        stepView.setBottomTips(stepViewTip);
        DbLog.d(logTag, "onViewCreated");
    }

    /**
     * The order matters: views are looked up first, initContent then fills texts and prefills
     * inputs, and initListeners runs last. Because the input layout is inflated with attachToRoot
     * true, inflate returns contentView itself, so inputView refers to the whole content_view
     * container, and its height is the container's height.
     */
    @NonNull
    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_c_authenticate_build_account, container, false);
        LinearLayout contentView = (LinearLayout)view.findViewById(R.id.content_view);
        inputView = inflater.inflate(R.layout.f_c_authenticate_input, contentView, true);
        initPageViews(view);
        initInputViews(inputView);
        initContent(savedInstanceState);
        initListeners();

        // Forwards keyboard open and close events to the two no-op hooks so subclasses can react.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(view,getContext());
        // 注册一个监听器
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                onPageSoftKeyboardOpened(keyboardHeightInPx);
            }

            @Override
            public void onSoftKeyboardClosed() {
                onPageSoftKeyboardClosed();
            }
        });
        return view;
    }

    /**
     * fragment悬浮键盘打开回调
     * @param keyboardHeight 键盘高度
     */
    protected void onPageSoftKeyboardOpened(int keyboardHeight) {

    }
    /**
     * fragment悬浮键盘关闭回调
     */
    protected void onPageSoftKeyboardClosed() {

    }

    /**
     * Refreshes the fields from the inputs first, then stores the displayed text (still formatted)
     * and the protocol flag under the keys that setBankCardContent reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        DbLog.d(logTag, "onSaveInstanceState: " + "mBankCardNum" + bankCardNum + "mMobilePhoneNum: " + mobilePhoneNum);

        saveInputContent();

        outState.putBoolean("protocol_key", protocolChecked);
        outState.putString("bank_num_key", bankCardNum);
        outState.putString("mobile_num_key", mobilePhoneNum);
    }

    /**
     * Saves the input text into the fields and the model on every pause, not only when state is
     * saved.
     */
    @Override
    public void onPause() {
        super.onPause();
        DbLog.d(logTag, "onPause");
        saveInputContent();
    }

    /**
     * Copies both inputs into the fields and keeps the support model in step. In modify mode (257)
     * the model's bank_num is left alone, because the card field there shows the bound card and is
     * not a typed number. The mobile number is always stored without formatting.
     */
    private void saveInputContent() {
        bankCardNum = nameInputView.getEditText().getText().toString();
        mobilePhoneNum = cardInputView.getEditText().getText().toString();
        DbLog.d(logTag, "mBankCardNum: " + bankCardNum + "mMobilePhoneNum: " + mobilePhoneNum);
        if (bankCardInfoViewModel != null) {
            // Other code reads getBankSupportViewModel() without a null check, so an empty model
            // is created here first.
            if (bankCardInfoViewModel.getBankSupportViewModel() == null) {
                //保证数据完整性
                bankCardInfoViewModel.setSupportViewModel(new BankSupportViewModel());
            }
            if (editMode != SET_FROM_MODIFY) {
                DbLog.d(logTag, "mViewModel.getBankSupportViewModel().bank_num");
                bankCardInfoViewModel.getBankSupportViewModel().bank_num = StringFormatUtils.clearBankFormat(bankCardNum.trim());
            }
            bankCardInfoViewModel.getBankSupportViewModel().mobile = StringFormatUtils.clearBankFormat(mobilePhoneNum.trim());
        }
    }

    /**
     * The dialog text is replaced on every call, so one dialog serves all loading messages.
     */
    @Override
    public void showProgressLoading(@StringRes int strId) {
        if (null == progressDialog) {
            progressDialog = new LoadingProgressDialog(getContext());
        }
        progressDialog.setDisplayedText(getResources().getString(strId));
        progressDialog.show();
    }

    /**
     * Does nothing if no loading dialog was ever shown.
     */
    @Override
    public void dismissProgressLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only onTextChanged is used: every change to the card input goes through
     * setBankCodeVerifyRule with its start and before values. clearModifyMode calls this again
     * when leaving modify mode.
     */
    private void setBankCardTextWatcher() {
        nameInputView.setAuthenticateTextWatchListener(new AuthenticateInputView.AuthenticateTextWatchListener() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                setBankCodeVerifyRule(charSequence, start, before, nameInputView);
            }
        });
    }
    /**
     * Every change to the mobile input goes through onMobileTextChanged; afterTextChanged is left
     * empty.
     */
    private void setMobileTextWatcher() {
        cardInputView.setAuthenticateTextWatchListener(new AuthenticateInputView.AuthenticateTextWatchListener() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                onMobileTextChanged(charSequence, start, before, count, cardInputView);
            }
        });
    }

    /**
     * The next button starts unclickable, and each later state change re-evaluates it. Ticking or
     * unticking the protocol updates protocolChecked and refreshes the button.
     */
    private void initListeners() {
        setBankCardTextWatcher();
        setMobileTextWatcher();
        nextButton.setButtonClickable(false);
        nextButton.setButtonOnclickListener(this);
        protocolSelectView.setSelectListener(new QYFProtocolSelectView.SelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                protocolChecked = isSelect;
                refreshNextButtonState();
            }
        });
        protocolTextView.setClickSpanListener(new RichTextView.RichTextClickSpanListener() {
            @Override
            public void onSpanClick(RichTextView.RichTextParams richTextParams) {
                onProtocolSpanClick(richTextParams);
            }
        });
    }

    /**
     * Receives the result of presenter.checkSupportBankCard. Without a page model, without a
     * result, or with an empty bankCode, it only shows the result's error message (when isError is
     * set) and marks the query as answered.
     */
    @Override
    public void setBankSupportViewModel(final BankRelateInfoViewModel bankRelateInfoViewModel) {
        if (bankCardInfoViewModel == null || bankRelateInfoViewModel == null || BaseCoreUtil.isEmpty(bankRelateInfoViewModel.bankCode)) {
            if (bankRelateInfoViewModel != null && bankRelateInfoViewModel.isError) {
                nameInputView.setBottomTips("", bankRelateInfoViewModel.errorMessage, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_error_tips_color),null);
            }
            bankSupportQueried = true;
            return;
        }

        // Because && binds tighter than ||, default mode (259) always passes. Mode 258 passes only
        // with a non-empty tip, an unanswered query and a context. Modify mode (257) never updates
        // here. Example: mode 258 with bankSupportQueried already true ignores a repeated answer
        // until the next query resets the flag.
        if (getCurrentEditMode() == 259
                || getCurrentEditMode() == SET_FROM_MODIFY_NEW_ADD && !BaseCoreUtil.isEmpty(bankRelateInfoViewModel.tip)
                && !bankSupportQueried && getContext() != null) {
            DbLog.d(logTag, "link: " + bankRelateInfoViewModel.iconLink);

            // The bank tip is shown only while the field still has text, so a late answer after
            // the field was cleared leaves the tips empty.
            if (!BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString())) {
                nameInputView.setBottomTips(bankRelateInfoViewModel.iconLink, createBottomTip(bankRelateInfoViewModel), ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color), null);
            }

            // Copies the bank identity into the support model, which later reaches onNextClick,
            // sendSmsCode and openAccount.
            if (bankCardInfoViewModel.getBankSupportViewModel() != null) {
                bankCardInfoViewModel.getBankSupportViewModel().bank_code = bankRelateInfoViewModel.bankCode;
                bankCardInfoViewModel.getBankSupportViewModel().bank_name = bankRelateInfoViewModel.bankName;
                bankCardInfoViewModel.getBankSupportViewModel().bank_icon = bankRelateInfoViewModel.iconLink;
                bankCardInfoViewModel.getBankSupportViewModel().tips = bankRelateInfoViewModel.tip;
            }
            bankSupportQueried = true;
        }
    }
    /**
     * Builds the text shown under the card input for a supported card; by default it is empty, and
     * subclasses provide the wording.
     */
    protected String createBottomTip(BankRelateInfoViewModel bankRelateInfoViewModel) {
        return "";
    }


    /**
     * 应用Input输入框内容
     * @param beforeTag 触发onTextChanged函数的条件
     * @param content Input编辑框内容
     * @param inputView 输入框视图
     */
    private void applyEditContent(int beforeTag, String content, AuthenticateInputView inputView) {
        // before == 0 means characters were added, not removed. Only then is the formatted text
        // written back and the cursor moved to the end, so deletions are not reformatted under the
        // user's cursor.
        if (beforeTag == 0) {
            noNeedCheckPhone = false;
            inputView.setEditContent(content);
            inputView.getEditText().setSelection(content.length());
        }
    }

    /**
     * 进行存储
     * @param mobile 手机号
     */
    private void setMobileNumber(String mobile) {
        // Expects the support model to exist; saveInputContent and setBankCardContent create it
        // when missing.
        if (bankCardInfoViewModel != null) {
            bankCardInfoViewModel.getBankSupportViewModel().mobile = StringFormatUtils.clearBankFormat(mobile.trim());
        }
    }

    /**
     * 检测手机号输入规则
     * @param charSequence 输入文字
     * @param start 光标开始
     * @param before onTextChanged回调触发条件
     * @param inputView 输入框视图
     */
    private void onMobileTextChanged(CharSequence charSequence, int start, int before, int count, AuthenticateInputView inputView) {
        // Here bankNum holds the mobile digits with formatting removed, and inputText holds the
        // mobile-formatted version of the same text.
        String bankNum = StringFormatUtils.clearBankFormat(inputView.getEditText().getText().toString());
        String inputText = StringFormatUtils.formatMobileNum(inputView.getEditText().getText().toString());
        // Reaching 11 digits, whether typed or pasted, marks the mobile as valid, stores it and
        // writes the formatted text back. The flag set first makes the text change caused by that
        // write-back land in the branch below and be skipped.
        if (bankNum.length() >= MOBILE_TOTAL_LENGTH && !mobileSkipFlag) {
            mobileSkipFlag = true;
            //是否 输入是否达到11位
            mobileChecked = true;
			//存储
			setMobileNumber(bankNum);
            //应用输入框内容
            applyEditContent(before, inputText, inputView);
            //刷新按钮状态
            refreshNextButtonState();
        } else if (mobileSkipFlag) {
            mobileSkipFlag = false;
        } else {
            // Trace: start 0, before 0 and toggle false (the first character typed) goes to the
            // else path. start 0 with before 1 (deleting at the front), or start 0 while the
            // toggle is true, takes this path and clears mobileChecked.
            if (start <= 0 && (start != 0 || before != 0 || mobileToggle)) {
                //切换输入或者删除的情况
                mobileToggle = !mobileToggle ? true : false;
                mobileChecked = false;
            } else {
                mobileToggle = !mobileToggle ;
                // Reformats typed input; then the digit count decides validity. Example: 10 digits
                // leaves mobileChecked false, and the 11th digit sets it true and stores the
                // number.
                applyEditContent(before, inputText, inputView);
                if (bankNum.length() >= MOBILE_TOTAL_LENGTH) {
                    DbLog.d(logTag, "is mobile phone ok");
                    mobileChecked = true;
                    //存储手机号码
                    setMobileNumber(bankNum);
                } else {
                    mobileChecked = false;
                }
            }
            // Every path except the skipped echo re-evaluates the next button.
            refreshNextButtonState();
        }
    }

    /**
     * 银行卡输入规则
     * @param charSequence 输入文字
     * @param start 光标位置
     * @param before 删除标记
     * @param inputView 输入框视图
     */
    protected void setBankCodeVerifyRule(CharSequence charSequence, int start, int before, AuthenticateInputView inputView) {
        // Without text or a context, the card is marked unusable and no further checks run.
        if (charSequence == null || getContext() == null) {
            DbLog.d(logTag, "SET_FROM_MODIFY||mCurrentNameEditStatus == SET_FROM_MODIFY||charSequence==null||getContext()==null");
            setBankCodeCanUseEnable(false);
            return;
        }

        // In modify mode with bound cards, the chosen card is accepted as is, since the card input
        // is locked in that mode.
        if (editMode == SET_FROM_MODIFY && hasExistBankCard()) {
            DbLog.d(logTag, "mCurrentNameEditStatus == SET_FROM_MODIFY && hasExistBankCard()");
            setBankCodeCanUseEnable(true);
            bankCardChecked = true;
            return;
        }

        //删除一个字符时触发
        if (before == 1) {
            // In modify mode, deleting within the first 11 positions clears the tips. In new-card
            // mode, deleting at position 0 shows the "use bound card" tip and stops, so the check
            // flags keep their previous values.
            if (start <= 10 && editMode == SET_FROM_MODIFY) {
                //修改模式下在前10位删除时清除提示
                inputView.setBottomTips(null,null, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color), null);
            } else if (start == 0 && editMode == SET_FROM_MODIFY_NEW_ADD) {
                //新增银行卡，并删除之后
                showUseBindBankTip(inputView);
                return;
            }
        }

        // An emptied field in default mode disables the card and clears the tip. In new-card mode
        // it disables the card and offers the bound-card tip instead.
        if (BaseCoreUtil.isEmpty(inputView.getEditText().getText().toString()) && editMode == 259) {
            //为空时，再次点击切换到默认编辑状态
            setBankCodeCanUseEnable(false);
            inputView.setBottomTips(null, null, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
        } else if (BaseCoreUtil.isEmpty(inputView.getEditText().getText().toString()) && editMode == SET_FROM_MODIFY_NEW_ADD) {
            setBankCodeCanUseEnable(false);
            showUseBindBankTip(inputView);
        } else {
            DbLog.d(logTag, "start: " + start + "before: "+ before + "mPraseFlag: " + parsedFlag);
            String bankNum = StringFormatUtils.clearBankFormat(inputView.getEditText().getText().toString());
            String inputText = StringFormatUtils.formatBankCardNum(inputView.getEditText().getText().toString());
            // Long input, such as a paste, of 20 or more digits. Since the length is at least 20,
            // both inner checks pass: the support query is sent and bankCardChecked becomes true
            // before the text is rewritten in card format.
            if (bankNum.length() >= 20 && !parsedFlag) {
                DbLog.d(logTag, "from prase ");
                if (bankNum.length() > 10) {
                    //长度大于10位时查询是否支持该银行卡
                    presenter.checkSupportBankCard(bankNum);
                    bankSupportQueried = false;
                    if (bankNum.length() >= 16) {
                        bankCardChecked = true;
                        DbLog.d(logTag, "from prase is CheckBank: " + bankCardChecked);
                    } else {
                        bankCardChecked = false;
                        DbLog.d(logTag, "from prase is CheckBank: " +  bankCardChecked);
                    }
                }
                // parsedFlag is set before setEditContent, so the text change that call causes is
                // swallowed by the next branch instead of running the checks again.
                noNeedCheckBank = false;
                parsedFlag = true;
                //仅在长度达到20位情况下复制应用文本内容
                inputView.setEditContent(inputText);
                inputView.getEditText().setSelection(inputText.length());
                refreshNextButtonState();
            } else if (parsedFlag) {
                DbLog.d(logTag, "from prase prohibit");
                parsedFlag = false;
            } else {
                // Same position test as for the mobile: a change at the front that removes text,
                // or one that arrives while the toggle is set, invalidates the card without
                // querying.
                if (start <= 0 && (start != 0 || before != 0 || textChangeToggle)) {
                    //删除或者切换光标的情况
                    bankCardChecked = false;
                    noNeedCheckBank = false;
                    textChangeToggle = !textChangeToggle;
                    DbLog.d(logTag, " other : " +  bankCardChecked);
                } else {
                    // Typed characters are replaced by the card-formatted text, with the cursor at
                    // the end; deletions are left as they are.
                    if (before == 0) {
                        //输入时重新格式化卡号
                        inputView.getEditText().setText(inputText);
                        inputView.getEditText().setSelection(inputText.length());
                    }
                    // More than 10 digits triggers a support query on each change; 16 or more
                    // counts as a complete number. Example: 12 digits sends a query but keeps
                    // bankCardChecked false, 16 digits sends one and sets it true, and 10 digits
                    // clears the tip with no query.
                    if (bankNum.length() > 10) {
                        //长度大于10位才每次输入去做校验
                        presenter.checkSupportBankCard(bankNum);
                        if (bankNum.length() >= 16) {
                            bankCardChecked = true;
                            DbLog.d(logTag, "from edit is CheckBank: " + bankCardChecked);
                        } else {
                            bankCardChecked = false;
                            DbLog.d(logTag, "from edit is CheckBank: " +  bankCardChecked);
                        }

                    } else {
                        //不足十一位删除提示
                        inputView.setBottomTips(null,null, ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color), null);
                        bankCardChecked = false;
                        noNeedCheckBank = false;
                    }
                    // Re-opens setBankSupportViewModel for the answer to the query just sent.
                    bankSupportQueried = false;
                    textChangeToggle = !textChangeToggle ? true : false;
                }
                refreshNextButtonState();
            }
        }
    }
    /**
     * 初始化内容数据
     */
    private void initContent(@Nullable Bundle arguments) {
        securityTipView.setText(R.string.f_c_security_tips);
        stepView.setStepTips(getResources().getString(R.string.f_c_authenticate_num_2));
        stepView.setStepInfo(getStepInfoText());
        stepView.setBottomTips("");
        nameInputView.setInputHint(getResources().getString(R.string.f_c_input_bank_code));
        nameInputView.setTopTips(getFirstInputTopTip());
        cardInputView.setInputHint(getResources().getString(R.string.f_c_mobile_number));
        cardInputView.setTopTips(getResources().getString(R.string.f_c_mobile_code));
        checkBankListView.setTextColor(ContextCompat.getColor(getContext(), getCheckCardTextColor()));
        setRichText();

        showCheckBankEntry();

        setBankCardContent(arguments);

        // 监听键盘高度变化
        setupKeyboardLayoutListener();
    }

    /**
     * The listener runs on every layout pass. keyboardShown ensures that the resizing and
     * scrolling happen once per keyboard opening and the hide handling once per closing.
     */
    private void setupKeyboardLayoutListener() {
        nameInputView.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Height of the root view minus the bottom of the visible frame; any positive
                // value is taken as the keyboard covering the window.
                final int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if(heightDiff > 0 && !keyboardShown) {
                    //keyboard is shown
                    keyboardShown = true;
                    final int stepViewHeight = stepView.getHeight();
                    int inputHeight = inputView.getHeight();
                    final int mTitleHeight = mTitleLayout.getHeight();
                    // Example: visible bottom 1200 px, title 150, input 900, step view 200, and 15
                    // dp at density 3 giving 45 px, result in 1200 - 150 - 900 + 200 - 45 = 305 px
                    // of placeholder.
                    final int adjustPlaceholderHeight = r.bottom - mTitleHeight - inputHeight + stepViewHeight - ScreenUtils.dip2px(getContext(), DISTANCEY);
                    // With no height change, the scroll happens at once; otherwise it is posted so
                    // that it runs after the new placeholder height has been laid out.
                    if (adjustPlaceholderHeight == 0) {
                        if (nameInputView.hasFocus()) {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            nameInputView.setEditRequestFocus();
                        } else if (cardInputView.hasFocus()){
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            cardInputView.setEditRequestFocus();
                        }
                    } else {
                        ViewGroup.LayoutParams para = placeholderView.getLayoutParams();
                        // The cast requires the placeholder's parent to be a LinearLayout.
                        LinearLayout.LayoutParams newPara = (LinearLayout.LayoutParams)para;
                        newPara.height = adjustPlaceholderHeight;
                        placeholderView.setLayoutParams(newPara);
                        placeholderView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (nameInputView.hasFocus()) {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    nameInputView.setEditRequestFocus();
                                } else if (cardInputView.hasFocus()){
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    cardInputView.setEditRequestFocus();
                                }
                            }
                        });
                    }
                    // The divider above the security text is shown only while the keyboard is up.
                    securityDeliverLine.setVisibility(View.VISIBLE);
                } else if(heightDiff == 0 && keyboardShown) {
                    //keyboard is hidden
                    keyboardShown = false;
                    securityDeliverLine.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the inputs from the page model. It runs at creation with saved state and again with
     * null after a card is picked in the bottom sheet. setInputContentData runs first: it sets the
     * edit mode and may clear both fields, and the prefill below then refills only fields that are
     * empty.
     */
    protected void setBankCardContent(@Nullable Bundle savedInstanceState) {
        if (bankCardInfoViewModel == null) {
            return;
        }
        if (bankCardInfoViewModel.getBankSupportViewModel() == null) {
            bankCardInfoViewModel.setSupportViewModel(new BankSupportViewModel());
        }
        setInputContentData(bankCardInfoViewModel.getBankSupportViewModel(), nameInputView, cardInputView);
        bottomTitleView.setText(bankCardInfoViewModel.getBottomTitle());
        // Saved values replace the model's bank_num and mobile as they were displayed, so they may
        // still contain formatting.
        if (savedInstanceState != null) {
            bankCardNum = savedInstanceState.getString("bank_num_key");
            mobilePhoneNum = savedInstanceState.getString("mobile_num_key");
            protocolChecked = savedInstanceState.getBoolean("protocol_key");
            bankCardInfoViewModel.getBankSupportViewModel().bank_num = bankCardNum;
            bankCardInfoViewModel.getBankSupportViewModel().mobile = mobilePhoneNum;
            if (BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString().trim())) {
                nameInputView.setEditContent(bankCardNum);
            }
            if (BaseCoreUtil.isEmpty(cardInputView.getEditText().getText().toString().trim())) {
                cardInputView.setEditContent(mobilePhoneNum);
            }
        } else {
            // In modify mode, a bound card is valid outright when its full number contains its
            // stored last digits; this is the only place that sets bankCanUse to true without the
            // presenter.
            if (editMode == SET_FROM_MODIFY && !BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().bank_num)
                    && !BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().bank_last_num)
                    && bankCardInfoViewModel.getBankSupportViewModel().bank_num.contains(bankCardInfoViewModel.getBankSupportViewModel().bank_last_num)) {
                bankCardChecked = true;
                bankCanUse = true;
            }
            // In modify mode the card field is not prefilled here; any number display is left to
            // setMobileInputViewAttribute.
            if (editMode != SET_FROM_MODIFY && BaseCoreUtil.isEmpty(nameInputView.getEditText().getText().toString().trim())) {
                nameInputView.setEditContent(StringFormatUtils.formatBankCardNum(bankCardInfoViewModel.getBankSupportViewModel().bank_num));
            }
            if (BaseCoreUtil.isEmpty(cardInputView.getEditText().getText().toString().trim())) {
                cardInputView.setEditContent(StringFormatUtils.formatMobileNum(bankCardInfoViewModel.getBankSupportViewModel().mobile));
            }
        }
        // The protocol tick is restored from the field, which is true here if hideProtocolLayout
        // ran or the state was restored.
        protocolSelectView.setSelect(protocolChecked);
        refreshNextButtonState();
    }

    /**
     * Opens the model's help URL in a web view; nothing happens before the page model has been
     * set.
     */
    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        if (bankCardInfoViewModel != null) {
            QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(bankCardInfoViewModel.getHelpUrl()).build();
            PayBaseInfoUtils.toWebview(getContext(), bean);
        }
    }

    /**
     * The mobile input gets a phone keypad, and setNextBtnColor gets the button as soon as it is
     * found.
     */
    private void initInputViews(View view) {
        stepView = (AuthenticateStepView)view.findViewById(R.id.step_view);
        protocolLayout = (RelativeLayout)view.findViewById(R.id.protocol_lin);
        nameInputView = (AuthenticateInputView)view.findViewById(R.id.name_input_view);
        cardInputView = (AuthenticateInputView)view.findViewById(R.id.card_input_view);
        //为手机号码输入框设置数字键盘
        cardInputView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        nextButton = (CustomerAlphaButton)view.findViewById(R.id.next_step_btn);
        setNextBtnColor(nextButton);

        placeholderView = view.findViewById(R.id.placeholder_view);
        protocolSelectView = (QYFProtocolSelectView)view.findViewById(R.id.agreement_img);
        protocolTextView = (RichTextView)view.findViewById(R.id.protocol_text);

    }

    /**
     * 初始化视图
     * @param contentView 视图
     */
    private void initPageViews(View contentView) {
        // securityNoticeLayout must be found here before the visibility hooks run; they receive
        // the views to show or hide.
        checkBankListView = (TextView)contentView.findViewById(R.id.check_bank_list);
        smsDialogStub = (ViewStub)contentView.findViewById(R.id.sms_dialog_stub);
        bottomTitleView = (TextView)contentView.findViewById(R.id.f_m_bottom_title);
        scrollView = (ScrollView)contentView.findViewById(R.id.scroll_view);
        securityTipView = (TextView) contentView.findViewById(R.id.securite_tv);
        securityDeliverLine = (View) contentView.findViewById(R.id.security_deliver_line);
        securityNoticeLayout = (RelativeLayout) contentView.findViewById(R.id.p_security_notice_layout);
        setBottomEncryptTextVisibleStatus(securityNoticeLayout);
        setBottomTextVisibleStatus(bottomTitleView);
    }

    private RelativeLayout securityNoticeLayout;

    /**
     * Takes a View visibility constant; usable only after initPageViews has run.
     */
    protected void setBottomEncryptTextVisible(int gOne) {
        securityNoticeLayout.setVisibility(gOne);
    }

    /**
     * No-op hook; subclasses may hide the encryption notice.
     */
    protected void setBottomEncryptTextVisibleStatus(RelativeLayout bottomEncryptLayout) {

    }
    /**
     * Default keeps the bottom title visible; subclasses may override to hide it.
     */
    protected void setBottomTextVisibleStatus(TextView bottomTitleView) {
        bottomTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks reach onClick, which routes to the supported bank list.
     */
    private void showCheckBankEntry() {
        checkBankListView.setVisibility(View.VISIBLE);
        checkBankListView.setOnClickListener(this);
    }

    /**
     * Without protocols there is nothing to accept, so the protocol is treated as accepted and the
     * button can still enable. The next button's top margin is set so the layout closes the gap.
     */
    private void hideProtocolLayout() {
        protocolLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)nextButton.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_15);
        protocolChecked = true;
        refreshNextButtonState();
    }

    /**
     * 设置协议
     */
    protected void setRichText() {

        // Puts at most two protocol names into the f_c_bank_protocol string and makes each
        // clickable at the position where indexOf finds it. Example: with one protocol, protocol2
        // stays empty and only the span for index 0 is added. Span clicks reach
        // onProtocolSpanClick with the URL attached here.
        List<ProtocolViewModel> list = presenter.getRichList();
        if (list == null || list.size() == 0) {
            hideProtocolLayout();
            return;
        }
        protocolLayout.setVisibility(View.VISIBLE);

        int size = list.size();

        String protocol1 = null, protocol2 = "";
        if (list.get(0) != null) {
            protocol1 = list.get(0).name;
        }
        if (size > 1 && list.get(1) != null) {
            protocol2 = list.get(1).name;
        }
        //防止多一个空格
        String pro = getResources().getString(R.string.f_c_bank_protocol, protocol1.trim(), protocol2.trim());
        int protocol1Index = pro.indexOf(protocol1);
        int protocol2Index = pro.indexOf(protocol2);

        List<RichTextView.RichTextParams> richTextList = new ArrayList<>(size);
        for (int i = 0; i < size; i ++) {
            if (!BaseCoreUtil.isEmpty(protocol1) && (i == 0)) {
                RichTextView.RichTextParams richTextParams = new RichTextView.RichTextParams(i, protocol1Index, protocol1Index + protocol1.length(), R.color.f_c_authenticate_protocol, true);
                richTextParams.setUrl(list.get(i).url);
                richTextList.add(richTextParams);
            }
            if (!BaseCoreUtil.isEmpty(protocol2) && (i == 1)) {
                RichTextView.RichTextParams richTextParams = new RichTextView.RichTextParams(i, protocol2Index, protocol2Index + protocol2.length(), R.color.f_c_authenticate_protocol, true);
                richTextParams.setUrl(list.get(i).url);
                richTextList.add(richTextParams);
            }
        }
        protocolTextView.setRichText(pro, richTextList);

    }

    /**
     * 刷新按钮状态
     */
    private void refreshNextButtonState() {
        // The check runs 100 ms later on the handler, reading the flags as they are then. The
        // button is clickable only when the card is usable, the card number and mobile are
        // checked, and the protocol is accepted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DbLog.d(logTag, "isBankCanUse: " + bankCanUse +
                        "isCheckBank: " + bankCardChecked +
                        "isCheckSelectProtocol: " + protocolChecked +
                        "isCheckMobile: " + mobileChecked);
                if (bankCanUse && bankCardChecked && mobileChecked && protocolChecked && null != nextButton) {
                    nextButton.setButtonClickable(true);
                } else {
                    nextButton.setButtonClickable(false);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // The next action is ignored before the page model exists and when PreventRepeatedUtils
        // reports a fast click; the card and mobile are passed without formatting.
        if (v.getId() == R.id.check_bank_list) {
            routeToCheckListPage();
        } else if (v.getId() == R.id.next_btn && null != bankCardInfoViewModel) {
            if (PreventRepeatedUtils.isFastClick()) {
                return;
            }
            onNextClick(StringFormatUtils.clearBankFormat(nameInputView.getEditText().getText().toString()),
                    StringFormatUtils.clearBankFormat(cardInputView.getEditText().getText().toString()),
                    bankCardInfoViewModel.getBankSupportViewModel());
        }
    }

    /**
     * Storing the model also marks any prefilled card or mobile as already checked;
     * setBankCardContent later uses this model to fill the inputs.
     */
    @Override
    public void setUserExistBankCardInfo(@Nullable BankCardInfoViewModel bankCardInfoViewModel) {
        this.bankCardInfoViewModel = bankCardInfoViewModel;
        noNeedCheckInput();
    }

    /**
     * A non-empty bank_num sets bankCardChecked, and a non-empty mobile sets mobileChecked.
     * Neither flag is cleared here when the value is empty.
     */
    protected void noNeedCheckInput() {
        if (bankCardInfoViewModel != null && bankCardInfoViewModel.getBankSupportViewModel() != null) {
            //是否不检测银行卡
            noNeedCheckBank = !BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().bank_num);
            if (noNeedCheckBank) {
                bankCardChecked = true;
            }
            //是否不检测手机
            noNeedCheckPhone = !BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().mobile);
            if (noNeedCheckPhone) {
                mobileChecked = true;
            }
            DbLog.d(logTag, "noNeedCheckBank: " + noNeedCheckBank + "noNeedCheckPhone: " + noNeedCheckPhone);
        }

        DbLog.d(logTag, "noNeedCheckBank: " + noNeedCheckBank + "noNeedCheckPhone: " + noNeedCheckPhone);
    }

    /**
     * Presenter verdict on card usability. Resetting parsedFlag and textChangeToggle makes the
     * next text change take the normal typing path again.
     */
    @Override
    public void setBankCodeCanUseEnable(boolean canUse) {
        this.bankCanUse = canUse;
        parsedFlag = false;
        textChangeToggle = false;
        refreshNextButtonState();
    }

    /**
     * Both this and dismissLoadingView close the loading view through dismissLoading.
     */
    @Override
    public void sendSmsCodeBack() {
        dismissLoading();
    }

    @Override
    public void dismissLoadingView() {
        dismissLoading();
    }

    /**
     * Empty messages are dropped without a toast.
     */
    @Override
    public void showToast(String msg) {
        if (!BaseCoreUtil.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a context to resolve the string; without one, nothing is shown.
     */
    @Override
    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-empty subTip only selects the dialog form: the dialog shows mainTip alone and replaces
     * any open dialog. Otherwise mainTip, if any, is shown as a toast.
     */
    @Override
    public void showBankCardEditContentErrorDialog(String mainTip, String subTip) {
        if (!BaseCoreUtil.isEmpty(subTip) && getContext() != null) {
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView customView = new CustormerDialogView(getContext());
            customView.setDesc(mainTip)
                    .setRightBtn(R.string.f_c_dialog_confirm)
                    .setRightBtnTextColor(getBtnColor())
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPayDialog.dismiss();
                        }
                    });
            mPayDialog = PayDialog.newInstance(getActivity(), customView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        } else if (!BaseCoreUtil.isEmpty(mainTip)) {
            showToast(mainTip);
        }
    }

    @Override
    public void updatePageError() {

    }

    /**
     * The presenter asks for the SMS step; showSmsDialog decides whether it can be shown.
     */
    @Override
    public void showSmsControllerDialog() {
        showSmsDialog();
    }

    /**
     * 清空验证码内容 验证码错误的时候
     */
    protected void clearSmsDialogContent() {
        // Keeps the dialog but empties its code input, for example after a wrong code.
        if (mSmsDialog != null) {
            mSmsDialog.clearInputContent();
        }
    }

    @Override
    public void dismissSmsControllerDialog() {
        // Does nothing if the SMS dialog was never inflated.
        if (null != mSmsDialog) {
            mSmsDialog.dismiss();
        }
    }

    /**
     * 展示短信弹框
     */
    protected void showSmsDialog() {
        // Shows nothing until the model carries a mobile number. On the first call the stub is
        // inflated and the callbacks are attached. Both callbacks read the fields when they fire,
        // so edits made after creation are used.
        DbLog.d(logTag, "showSmsDialog");
        if (bankCardInfoViewModel == null ||
                TextUtils.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().mobile)||getContext()==null) {
            return;
        }
        if (mSmsDialog == null) {
            mSmsDialog = (NewSmsDialog) smsDialogStub.inflate().findViewById(R.id.sms_dialog);
            mSmsDialog.setSendCodeTextDefaultColor(getSendCodeDefaultTextColor());
            mSmsDialog.setSendCodeTextUnenableColor(getUnenableTextColor());
            mSmsDialog.setOnVerifySmsCallback(new NewSmsDialog.IOnVerifySmsCallback() {
                @Override
                public void onFinishSms(String smsCode) {
                    if (bankCardInfoViewModel != null) {
                        openAccount(StringFormatUtils.clearBankFormat(nameInputView.getEditText().getText().toString()),
                                StringFormatUtils.clearBankFormat(cardInputView.getEditText().getText().toString()),
                                bankCardInfoViewModel.getBankSupportViewModel(), smsCode);
                    }
                }

                @Override
                public void onResendSms() {
                    if (bankCardInfoViewModel != null) {
                        sendSmsCode(StringFormatUtils.clearBankFormat(nameInputView.getEditText().getText().toString()),
                                StringFormatUtils.clearBankFormat(cardInputView.getEditText().getText().toString()),
                                bankCardInfoViewModel.getBankSupportViewModel());
                    }
                }

                @Override
                public void onKeyBoardShow() {

                }

                @Override
                public void onKeyBoardDismiss() {

                }

            });
            DbLog.d(logTag, "createSmsDialog");
        }
        onSmsDialogShow();
    }

    /**
     * 路由至支持银行卡列表
     */
    protected void routeToCheckListPage() {
        // The bundle carries the presenter's v_fc value and the route key; jumpToPage performs the
        // navigation.
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", presenter.getVfcParams());
        bundle.putString("route_to_page", "route_to_bank_card_list");
        jumpToPage(bundle);
    }

    /**
     * 编辑点击响应事件
     * @param authenticateInputView 编辑视图
     * @param result String数组 [0]:标题 [1]:正文
     */
    private void bindEditEndAction(AuthenticateInputView authenticateInputView, final String[] result) {
        authenticateInputView.setEditEndView(0, R.drawable.f_c_edit_delete_ic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null || result.length < 2) {
                    return;
                }
                if (v.getId() == R.id.card_input_view) {
                    presenter.pingBackClickUpgradePhone();
                } else if (v.getId() == R.id.name_input_view) {
                    presenter.pingBackClickUpgradeBank();
                }
                showResult(result[0], result[1]);
            }
        });
    }

    /**
     * Like bindEditEndAction, but with a leading tips icon, and the body is wrapped using the
     * f_c_wrapp_line_flag string.
     */
    private void bindEditEndActionWithTips(AuthenticateInputView authenticateInputView, final String[] result) {
        DbLog.d(logTag, "setRightAndLeftDrawableAndClickContent");

        authenticateInputView.setEditEndView(R.drawable.f_c_auth_ic_tips, R.drawable.f_c_edit_delete_ic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null || result.length < 2) {
                    return;
                }
                if (v.getId() == R.id.card_input_view) {
                    presenter.pingBackClickUpgradePhone();
                } else if (v.getId() == R.id.name_input_view) {
                    presenter.pingBackClickUpgradeBank();
                }
                showResult(result[0], StringFormatUtils.wrappingLines(result[1], getResources().getString(R.string.f_c_wrapp_line_flag)));
            }
        });
    }


    /**
     * 设置数据
     * @param bankSupportViewModel 选银行卡
     * @param nameInputView 银行卡号输入框
     * @param cardInputView 手机号输入框
     */
    protected void setInputContentData(@Nullable BankSupportViewModel bankSupportViewModel, @NonNull AuthenticateInputView nameInputView, @NonNull AuthenticateInputView cardInputView) {
        if (bankCardInfoViewModel == null) {
            return;
        }

        if (hasExistBankCard() && !BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().bank_num)) {
            if (isNewCardModel()) {
                DbLog.d(logTag, "setEditTextContent");
                editMode = SET_FROM_MODIFY_NEW_ADD;
            } else {
                DbLog.d(logTag, "setEditTextContent");
                editMode = SET_FROM_MODIFY;
            }
        } else if (isNewCardModel()) {//新增银行卡
            DbLog.d(logTag, "isModifyNewAddModel");
            editMode = SET_FROM_MODIFY_NEW_ADD;
        } else {
            editMode = 259;
        }

        // Each mode configures decorations, editability and listeners; only modify mode echoes the
        // chosen card through setModifyContent.
        switch (editMode) {
            case SET_FROM_MODIFY:
                setModifyModeConfig();
                setModifyContent(bankSupportViewModel, nameInputView, cardInputView);
                break;
            case SET_FROM_MODIFY_NEW_ADD:
                setModifyNewAddModeConfig();
                break;
            case 259:
                setEditModeConfig();
                break;
            default:
                break;
        }
    }

    /**
     * False when either the page model or its support entry is missing.
     */
    private boolean isNewCardModel() {
        return bankCardInfoViewModel != null && bankCardInfoViewModel.getBankSupportViewModel() != null &&
                bankCardInfoViewModel.getBankSupportViewModel().isNewCard;
    }

    /**
     * Undoes modify-mode decorations: the "modify" text is removed, the card watcher is attached
     * again and both inputs are emptied. The -1 values mirror what clearEditMode passes to
     * setEditEndView.
     */
    protected void clearModifyMode() {
        nameInputView.setOnlyShowRightText("", null);
        setBankCardTextWatcher();
        nameInputView.setEditContent(null);
        cardInputView.setEditContent(null);
        nameInputView.setEditEndDrawable(0, 0, 0, 0);
        cardInputView.setEditEndDrawable(0, 0, 0, 0);
        nameInputView.setEditDrawable(null, null, null, null, 0, 0);
        cardInputView.setEditEndView(-1, -1, null);
        nameInputView.setEditEndView(-1, -1, null);
        nameInputView.setBottomTips(null, null, 0);
    }
    /**
     * Clears the icons, end views and contents of both inputs before modify mode applies its own
     * decorations.
     */
    protected void clearEditMode() {
        DbLog.d(logTag, "clearEditMode");
        nameInputView.setEditDrawable(null, null, null, null, 0, 0);
        nameInputView.setEditDrawable(0,0,0,0);
        nameInputView.setEditEndView(-1, -1, null);
        cardInputView.setEditEndView(-1, -1, null);
        cardInputView.setEditDrawable(0,0,0,0);
        nameInputView.setEditContent(null);
        cardInputView.setEditContent(null);
        nameInputView.setDefaultEditEndDraw(0);
        nameInputView.setInputDrawEditEndDraw(0);
        cardInputView.setDefaultEditEndDraw(0);
        cardInputView.setInputDrawEditEndDraw(0);
    }

    /**
     * Both inputs are editable and the card starts unusable until the presenter confirms it
     * through setBankCodeCanUseEnable.
     */
    private void setEditModeConfig() {
        DbLog.d(logTag, "setEditNameInputEditConfig");
        editMode = 259;
        clearModifyMode();
        setBankCodeCanUseEnable(false);
        nameInputView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        bindEditEndAction(nameInputView, presenter.getSupportBankComment());
        bindEditEndActionWithTips(cardInputView, presenter.getMobileComment());
        nameInputView.setEditEnable(true);
        cardInputView.setEditEnable(true);

    }

    /**
     * The "modify" text opens the bound-card sheet. The card input is locked when a number is
     * present, and the mobile input is locked in every case here.
     */
    private void setModifyModeConfig() {
        DbLog.d(logTag, "setNameInputModifyConfig");
        editMode = SET_FROM_MODIFY;
        clearEditMode();
        bindEditEndActionWithTips(cardInputView, presenter.getMobileComment());
        nameInputView.setOnlyShowRightText(getResources().getString(R.string.f_c_modify), getModifyRightTextColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pingBackClickUpgradeChangeBank();
                setBottomDialog();
            }
        });
        if (!BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().bank_num)) {
            nameInputView.setEditEnable(false);
            nameInputView.getEditText().setFocusable(false);
        } else {
            nameInputView.setEditEnable(true);
            nameInputView.getEditText().setFocusable(true);
        }
        cardInputView.setEditEnable(false);
        cardInputView.getEditText().setFocusable(false);
    }
    /**
     * The input type is set before clearModifyMode empties the fields. The card starts unusable,
     * and the bound-card tip is offered right away.
     */
    private void setModifyNewAddModeConfig() {
        DbLog.d(logTag, "setNameInputModifyNewAddConfig");
        editMode = SET_FROM_MODIFY_NEW_ADD;
        nameInputView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        clearModifyMode();
        bindEditEndAction(nameInputView, presenter.getSupportBankComment());
        bindEditEndActionWithTips(cardInputView, presenter.getMobileComment());
        setBankCodeCanUseEnable(false);
        showUseBindBankTip(nameInputView);
        nameInputView.setEditEnable(true);
        cardInputView.setEditEnable(true);
    }

    /**
     * Clicking the tip opens the same bound-card sheet as the "modify" text.
     */
    private void showUseBindBankTip(AuthenticateInputView nameInputView) {
        nameInputView.setBottomTips(null, getResources().getString(R.string.f_c_use_bind_bank), getBottomTipsTextColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomDialog();
            }
        });
    }

    /**
     * False while no presenter is set.
     */
    protected boolean hasExistBankCard() {
        return presenter != null && presenter.hasExistSupportBankCard();
    }

    /**
     * 显示带标题和说明的弹框
     */
    public void showResult(String title, String desc) {
        // Only one dialog is kept in mPayDialog, so an open one is dismissed before the new one is
        // built; the dialog cannot be cancelled by tapping outside.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        CustormerDialogView customView = new CustormerDialogView(getContext());
        customView.setTitle(title)
                .setDesc(desc)
                .setRightBtn(R.string.f_c_dialog_confirm)
                .setDescGravityType(Gravity.LEFT)
                .setRightBtnTextColor(getBtnColor())
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), customView);
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }
    /**
     * 创建底部弹框
     */
    protected void setBottomDialog() {
        // Returns without showing anything when the presenter lists no cards. The currently chosen
        // card is marked selected by cardId. The dialog, adapter and listener are built on the
        // first call only, so the click handler keeps working on the list from that call.
        List<TypeViewModel> data = presenter.getSupportExistBankCardList();

        if (data == null || data.size() == 0 || getContext() == null) {
            return;
        }

        if (bankCardInfoViewModel != null && bankCardInfoViewModel.getBankSupportViewModel() != null &&
                !BaseCoreUtil.isEmpty(bankCardInfoViewModel.getBankSupportViewModel().cardId)) {
            for (TypeViewModel typeViewModel : data) {
                if (typeViewModel.getModel() instanceof BankSupportViewModel) {
                    BankSupportViewModel supportViewModel = (BankSupportViewModel) typeViewModel.getModel();
                    if (bankCardInfoViewModel.getBankSupportViewModel().cardId.equals(supportViewModel.cardId)) {
                        supportViewModel.isSelect = true;
                    } else {
                        supportViewModel.isSelect = false;
                    }
                }
            }
        }

        // Every entry's model is cast to BankSupportViewModel in the click handler, so the list
        // must contain only such models.
        if (bottomMenuDialog == null) {
            final List<TypeViewModel> bankCards = data;
            BottomMenuAdapter bottomMenuAdapter = new BottomMenuAdapter(getContext(), data);
            bottomMenuDialog = new BottomMenuDialogFragment();
            bottomMenuDialog.setResultCode(SET_FROM_MODIFY);//设置code码，区分
            bottomMenuDialog.setBottomTitle(getResources().getString(R.string.f_c_bottom_title));
            bottomMenuDialog.setItemClickListener(new BottomMenuDialogFragment.ItemClickListener() {
                @Override
                public void onItemClick(@NonNull View itemView, @NonNull TypeViewModel typeView, @Nullable String extra, int position) {
                    // An entry without a model is the cancel row.
                    if (null == typeView.getModel()) {
                        //点击的取消
                        bottomMenuDialog.dismiss();
                    } else {
                        if (bankCardInfoViewModel != null && typeView.getModel() instanceof BankSupportViewModel) {
                            BankSupportViewModel supportViewModel = (BankSupportViewModel)typeView.getModel();
                            DbLog.d(logTag, "supportViewModel: " + supportViewModel.bank_num);
                            // A new model is built from the item's fields, so the list entry
                            // itself is not installed as the page model.
                            BankSupportViewModel model = new BankSupportViewModel(supportViewModel.cardId, supportViewModel.bank_code, supportViewModel.bank_name, supportViewModel.bank_icon, supportViewModel.mobile, supportViewModel.tips, supportViewModel.available, supportViewModel.bank_num, supportViewModel.bank_last_num, supportViewModel.originData);
                            model.setNewCard(supportViewModel.isNewCard);
                            // For the add-card entry, the selection is cleared and the page is
                            // rebuilt. setBankCardContent recomputes editMode through
                            // setInputContentData, so the value set on the next line is
                            // provisional.
                            if (model.isNewCard) {
                                DbLog.d(logTag, "supportViewModel.isNewCard");
                                presenter.pingBackClickUpgradeAddBank();
                                editMode = SET_FROM_MODIFY_NEW_ADD;

                                //初始化所有的model
                                for (TypeViewModel bankModel : bankCards)
                                {
                                    ((BankSupportViewModel)bankModel.getModel()).isSelect = false;
                                }
                                bottomMenuDialog.notifyDataSetChanged();

                                bankCardInfoViewModel.setSupportViewModel(model);
                                setBankCardContent(null);
                            } else {
                                //点击不可点事件
                                if (!"1".equals(((BankSupportViewModel) typeView.getModel()).available)) {
                                    return;
                                }
                                DbLog.d(logTag, "  mCurrentNameEditStatus = SET_FROM_MODIFY");
                                editMode = SET_FROM_MODIFY;
                                //更新界面
                                for (TypeViewModel bankModel : bankCards)
                                {
                                    BankSupportViewModel s = (BankSupportViewModel)bankModel.getModel();
                                    if(model.cardId.equals(s.cardId))
                                    {
                                        s.isSelect = true;
                                    }
                                    else
                                    {
                                        s.isSelect = false;
                                    }
                                }
                                bottomMenuDialog.notifyDataSetChanged();


                                bankCardInfoViewModel.setSupportViewModel(model);
                                setBankCardContent(null);
                                // After switching to a bound card, focus moves to the mobile
                                // input.
                                cardInputView.setEditRequestFocus();
                            }
                        }
                        // Reached for both the add-card entry and an available card.
                        bottomMenuDialog.dismiss();
                    }
                }
            });
            bottomMenuDialog.setAdapter(bottomMenuAdapter);
        }

        bottomMenuDialog.show(getChildFragmentManager(), "bottom");

    }


    /**
     *  修改模式下回显已选银行卡内容
     * @param bankSupportViewModel 选择支持
     * @param nameInputView name
     * @param cardInputView card
     */
    private void setModifyContent(BankSupportViewModel bankSupportViewModel, AuthenticateInputView nameInputView, AuthenticateInputView cardInputView) {
        // Passes the chosen card to the hook that fills the inputs in modify mode.
        DbLog.d(logTag, "setModifyTextContent");
        //获得数据进行回显
        setMobileInputViewAttribute(bankSupportViewModel, nameInputView, cardInputView);
    }

    /**
     * No-op by default; subclasses display the bound card's number and mobile here.
     */
    protected void setMobileInputViewAttribute(BankSupportViewModel bankSupportViewModel, AuthenticateInputView nameInputView, AuthenticateInputView cardInputView) {

    }

    @Override
    public void showOpenAccountSuccessResult() {
        // The SMS dialog is closed first; the upload-ID prompt follows 500 ms later on the
        // handler.
        dismissSmsControllerDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showUploadIdCardDialog();
            }
        },500);
    }

    protected int getCurrentEditMode() {
        return editMode;
    }

    protected BankCardInfoViewModel getBankCardInfoViewModel() {
        return bankCardInfoViewModel;
    }


    /**
     * An empty message goes straight to doback. Otherwise the dialog's right button stays on the
     * page and the left button finishes the activity; each button reports to the presenter.
     */
    public void showCancelDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            presenter.pingBackCancelDialog();
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }

            CustormerDialogView customView = new CustormerDialogView(getContext());
            customView
                    .setDesc(msg)
                    .setRightBtn(R.string.f_plus_update_verifty_dialog_right)
                    .setRightBtnTextColor(getBtnColor())
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissLoading();
                            presenter.pingBackPositiveBtn();
                        }
                    })
                    .setLeftBtn(getString(R.string.f_plus_update_verifty_dialog_left))
                    .setLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.pingBackNegativeBtn();
                            dismissLoading();
                            getActivity().finish();

                        }
                    })
            ;

            mPayDialog = PayDialog.newInstance(getActivity(), customView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        } else {
            doback();
        }
    }

    /**
     * Without a context nothing is shown. Both buttons dismiss the dialog and finish the activity,
     * and confirm first jumps to the upload page. The hooks run after finish is called.
     */
    public void showUploadIdCardDialog() {
        if (getContext() != null) {
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            mPayDialog = PayDialog.newInstance(getActivity(), null);
            mPayDialog.setMessageText(presenter.getUploadCardStr())
                    .setPositiveBtnBackground(ContextCompat.getDrawable(getContext(), R.drawable.f_upload_id_card_right_corner))
                    .setPositiveBtnTextColor(getUploadIdDialogColor())
                    .setPositiveBtnText(getString(R.string.f_c_upload_id_card), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            jumpToUploadId();
                            getActivity().finish();
                            onUploadIdCardSureClick();
                        }
                    }).setNegativeBtnTextColor(ContextCompat.getColor(getContext(), R.color.p_color_666666))
                    .setNegativeBtnText(getString(R.string.f_c_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                            onUploadIdCardCancelClick();
                        }
                    });
            mPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses and finishes as well; errors in doing so are ignored, and the
                    // key is still reported as handled.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        try {
                            dialog.dismiss();
                            getActivity().finish();
                        } catch (Exception e) {
                        }
                        return true;
                    }
                    return false;
                }
            });
            mPayDialog.show();
        }
    }

    /**
     * 上传身份证dialog取消按钮回调
     */
    protected void onUploadIdCardCancelClick() {

    }

    /**
     * 上传身份证dialog确认按钮回调
     */
    protected void onUploadIdCardSureClick() {

    }

    /**
     * Safe to call before the views exist: the tip is kept and applied in onViewCreated.
     */
    public void showStepViewText(String text) {
        this.stepViewTip = text;
        if (stepView != null) {
            stepView.setBottomTips(text);
        }
    }
}
