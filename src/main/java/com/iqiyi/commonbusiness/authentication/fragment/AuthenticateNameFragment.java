/*
 * Collects a name and an ID card number for an authentication step, optionally with an agreement
 * checkbox. Subclasses load the page data and move on to the next step. The presenter fills the
 * page through updatePage: if the bean carries both a name and an ID number, the fields are preset
 * and read-only; otherwise they are cleared for input. Each text change and each agreement toggle
 * calls hideSoftInput, which decides whether the next button is clickable. A global layout
 * listener detects the soft keyboard by comparing the window's visible bottom with the root view
 * height, then enlarges a placeholder so the inputs scroll into view.
 */
package com.iqiyi.commonbusiness.authentication.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.ui.loading.LoadingProgressDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateNameContract;
import com.iqiyi.commonbusiness.authentication.viewmodel.AuthenticateNameViewBean;
import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.commonbusiness.ui.AuthenticateStepView;
import com.iqiyi.commonbusiness.ui.ClipboardEditView;
import com.iqiyi.commonbusiness.ui.CustomerAlphaButton;
import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;
import com.iqiyi.commonbusiness.util.EditTextInputFilterUtil;
import com.iqiyi.commonbusiness.util.FormatTextUtils;
import com.iqiyi.commonbusiness.util.RegularUtils;
import com.iqiyi.finance.wrapper.ui.RichTextView;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;
import com.iqiyi.pay.finance.R;

public abstract class AuthenticateNameFragment<T extends AuthenticateNameContract.AuthenticateNamePresenter>
        extends TitleBarFragment implements View.OnClickListener, AuthenticateNameContract.AuthenticateNameView<T> {
    //输入框和底部提示的距离
    public static int DISTANCEY = 15;
    /**
     * Found by the same view id as bottomLayout, so both fields refer to one view; this one is
     * exposed to subclasses.
     */
    protected RelativeLayout authenticateBottom;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Message passed to showCancelDialog on the back key and on the title bar's left button; set
     * through setGobackComment.
     */
    private String goBackComment;
    protected AuthenticateInputView nameInputView;
    private AuthenticateInputView cardInputView;
    private RelativeLayout protocolLayout;
    private CustomerAlphaButton nextStepButton;
    private RichTextView protocolTextView;
    private QYFProtocolSelectView protocolSelectView;
    private AuthenticateNameContract.AuthenticateNamePresenter presenter;
    /**
     * Last known name and ID, with spaces removed from the ID. They are written back into the
     * fields on each inflation, saved in the instance-state bundle, and overwritten by updatePage
     * and by next-button clicks.
     */
    private String savedName = "";
    private String savedIdCard = "";
    /**
     * Required for the next button to become clickable. updatePage sets it to true when no
     * agreement is shown and to false when one is shown, until the checkbox is ticked.
     */
    private boolean agreementSelected = false;
    /**
     * True only while updatePage has supplied both a name and an ID; it stops the ID format error
     * tip from appearing for those preset values.
     */
    private boolean cardInfoPreset = false;
    View inputLayout;
    protected AuthenticateStepView stepView;
    private AuthenticateNameViewBean viewBean;
    private RelativeLayout bottomLayout;
    protected ImageView p_security_iv;
    private TextView securityTipsView ;
    private View placeholderView;
    /**
     * Created on the first showProgressLoading call and reused after that.
     */
    LoadingProgressDialog loadingDialog = null;
    /**
     * Lets the layout listener act only when the keyboard opens or closes, not on every layout
     * pass.
     */
    boolean isKeyboardShown = false;
    private View securityDeliverLine;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Smallest gap seen between the root height and the visible bottom, or -1 before the first
     * layout pass. Any larger gap counts as an open keyboard.
     */
    private int hiddenKeypadHeight = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.f_c_authenticate_build_account);
    }

    @Override
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View authView = inflater.inflate(R.layout.f_c_authenticate_fragment, container, false);
        authView.setVisibility(View.GONE);
        contentLayout = authView.findViewById(R.id.content_view);
        authenticateBottom = authView.findViewById(R.id.authenticate_bottom);
        scrollView = authView.findViewById(R.id.scroll_view);
        bottomLayout = authView.findViewById(R.id.authenticate_bottom);
        p_security_iv = authView.findViewById(R.id.p_security_iv);
        securityTipsView = authView.findViewById(R.id.securite_tv);
        securityDeliverLine = authView.findViewById(R.id.security_deliver_line);
        // With attachToRoot true, inflate returns contentLayout itself, so inputLayout and its
        // height in the keyboard calculation mean the whole content container.
        inputLayout = inflater.inflate(R.layout.f_c_authenticate_input, contentLayout, true);
        stepView = inputLayout.findViewById(R.id.step_view);
        protocolLayout = inputLayout.findViewById(R.id.protocol_lin);
        nameInputView = inputLayout.findViewById(R.id.name_input_view);
        cardInputView = inputLayout.findViewById(R.id.card_input_view);
        // Allows x and X for the check character and allows spaces; getIDCardNumString strips the
        // spaces before any length or format check.
        cardInputView.setDigits("0123456789xX ");
        // Puts back the values kept in the fields when this fragment's view is inflated again.
        nameInputView.getEditText().setText(savedName);
        cardInputView.getEditText().setText(savedIdCard);
        nextStepButton = inputLayout.findViewById(R.id.next_step_btn);
        // Hook that lets subclasses colour the button; the base version does nothing.
        setNextBtnColor(nextStepButton);
        protocolTextView = inputLayout.findViewById(R.id.protocol_text);
        protocolSelectView = inputLayout.findViewById(R.id.agreement_img);
        placeholderView = inputLayout.findViewById(R.id.placeholder_view);

        nextStepButton.setButtonOnclickListener(this);
        // Toggling the agreement stores the choice and checks the next button again.
        protocolSelectView.setSelectListener(new QYFProtocolSelectView.SelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                agreementSelected = isSelect;
                hideSoftInput();
            }
        });

        cardInputView.setFilters(new InputFilter[]{EditTextInputFilterUtil.getInputIDCardFilter()});
        nameInputView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the name checks the next button again.
                hideSoftInput();
            }
        });
        cardInputView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation waits for 18 characters after spaces are removed. For example, a
                // partly typed "1234 5678" counts as 8 characters, so the tip stays hidden instead
                // of flagging unfinished input.
                if (getIDCardNumString().length() == 18) {
                    // Preset values from updatePage never show the error tip, even if they fail
                    // isRealIdNo.
                    if (!RegularUtils.isRealIdNo(getIDCardNumString())
                            && !cardInfoPreset) {
                        cardInputView.setBottomTips(null, getString(R.string.f_c_authenticate_name_idcard_error),
                                ContextCompat.getColor(getContext(), R.color.f_c_authenticate_error_tips_color));
                    } else {
                        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not
                        // jump when the tip appears.
                        cardInputView.getBottomTips().setVisibility(View.INVISIBLE);
                    }
                } else {
                    cardInputView.getBottomTips().setVisibility(View.INVISIBLE);
                }
                hideSoftInput();
            }
        });
        cardInputView.getClipboardEditText().setOnPasteCallback(new ClipboardEditView.OnPasteCallback() {

            @Override
            public void onPaste() {
                // Marks the card field when its content came from a paste.
                cardInputView.setClipboard(true);
            }
        });

        // Keyboard tracking is attached once for each created view and removed in onDestroyView.
        handleScrollView();
        securityTipsView.setText(R.string.f_c_security_tips);
        return authView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // These keys must match the ones read in onViewStateRestored.
            outState.putString("idName", savedName);
            outState.putString("idCard", savedIdCard);

        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            savedName = savedInstanceState.getString("idName");
            savedIdCard = savedInstanceState.getString("idCard");
        }
    }


    public void handleScrollView() {
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can still arrive when no activity is attached; without an activity
                // there is no window to measure, so the pass is skipped.
                if (getActivity() == null) {
                    return;
                }
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHigh = getActivity().getWindow().getDecorView().getRootView()
                        .getHeight();
                // Example: a root height of 2340 with a visible bottom of 2214 gives 126, which is
                // just a navigation bar. With the keyboard up, a visible bottom of 1400 gives 940,
                // which is larger than 126 and is read as open.
                int keypadHeight = screenHigh - r.bottom;
                // The smallest value seen is taken as the hidden-keyboard height, such as a
                // navigation bar.
                if (hiddenKeypadHeight < 0 || keypadHeight < hiddenKeypadHeight) {
                    hiddenKeypadHeight = keypadHeight;
                }
                // Runs once each time the keyboard opens; isKeyboardShown blocks the repeats that
                // later layout passes would cause.
                if (keypadHeight > hiddenKeypadHeight
                        && !isKeyboardShown) {
                    isKeyboardShown = true;
                    int stepViewHeight = stepView.getHeight();
                    int inputLayoutHeight = inputLayout.getHeight();
                    int titleLayoutHeight = mTitleLayout.getHeight();
                    //开始计算出键盘弹起时底部滑动距离
                    //计算公式为底部距离=可见区域底部+步骤高度-title高度-输入框高度-输入框到提示的距离
                    int layoutMarginBottom = r.bottom - titleLayoutHeight - inputLayoutHeight + stepViewHeight - ScreenUtils.dip2px(getContext(), DISTANCEY);
                    // Example: visible bottom 1400, title 132, input container 900, step view 120,
                    // and DISTANCEY of 15dp at density 3 (45px). That gives 1400 - 132 - 900 + 120
                    // - 45 = 443px of placeholder height.
                    if (layoutMarginBottom == 0) {
                        //底部距离为零时无需调整占位高度，直接滚动到底部
                        if (nameInputView.hasFocus()) {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            nameInputView.setEditRequestFocus();
                        } else if (cardInputView.hasFocus()) {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            cardInputView.setEditRequestFocus();
                        }
                    } else {
                        // Giving the placeholder this height adds scrollable room below the
                        // inputs, so the field and its bottom tip can sit above the keyboard.
                        LinearLayout.LayoutParams placeLayoutParams = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
                        placeLayoutParams.height = layoutMarginBottom;
                        placeholderView.setLayoutParams(placeLayoutParams);
                        // The scroll is posted so it runs after the new placeholder height has
                        // been laid out; scrolling at once would use the old content height.
                        placeholderView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                    // The divider by the security tip is shown only while the keyboard is open.
                    securityDeliverLine.setVisibility(View.VISIBLE);
                } else if (keypadHeight <= hiddenKeypadHeight
                        && isKeyboardShown) {
                    // On close, only the flag and the divider change; the placeholder keeps the
                    // height set when the keyboard opened.
                    isKeyboardShown = false;
                    securityDeliverLine.setVisibility(View.GONE);
                }
            }
        };
        // Attached to the name field's tree observer; onDestroyView must remove it from that same
        // observer.
        nameInputView.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null after removal keeps a second onDestroyView call from trying to
        // remove it again.
        if (keyboardLayoutListener != null && nameInputView != null) {
            nameInputView.getEditText().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    protected abstract void onClickNextBtn();

    protected String getIDCardNumString() {
        // Removes the display spaces. For example, "123456 78901234 5678" becomes an 18-character
        // string for the length and format checks.
        return cardInputView.getEditText().getText().toString().replaceAll(" ", "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses start loading page data only after the view exists, so updatePage can fill
        // the fields.
        getPageInfoData();
    }

    protected abstract void getPageInfoData();

    @Override
    public boolean isSupportKeyBack() {
        // Taking the back key here lets onSupportKeyBack show the cancel message instead.
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        // The base showCancelDialog is empty, so any dialog comes from a subclass override.
        showCancelDialog(goBackComment);
    }

    @Override
    protected void onLeftBtnClick() {
        showCancelDialog(goBackComment);
    }

    @Override
    public void updatePage(final AuthenticateNameViewBean bean) {
        // Subclass hook that runs before any page state changes, and runs even for a null bean.
        getPageData(bean);
        showContentView();
        this.viewBean = bean;
        protocolSelectView.setVisibility(View.VISIBLE);
        // With no agreement links, the agreement controls are hidden and it counts as accepted.
        if (bean == null || bean.richTextParamsList == null
                || bean.richTextParamsList.size() == 0) {
            protocolSelectView.setVisibility(View.GONE);
            protocolTextView.setVisibility(View.GONE);
            agreementSelected = true;
        }

        if (bean != null && bean.richTextParamsList != null && bean.richTextParamsList.size() > 0) {
            // Each update that includes links resets the agreement to unticked, so the user must
            // tick it again.
            agreementSelected = false;
            protocolSelectView.setVisibility(View.VISIBLE);
            protocolTextView.setVisibility(View.VISIBLE);
            protocolTextView.setRichText(bean.protocalString, bean.richTextParamsList);

            protocolTextView.setClickSpanListener(new RichTextView.RichTextClickSpanListener() {
                @Override
                public void onSpanClick(RichTextView.RichTextParams richTextParams) {
                    // Each link span opens its own URL in a web view.
                    QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setUrl(richTextParams.getUrl()).build();
                    PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                }
            });
        }
        // A null bean stops here: the agreement state is settled, but the button and the fields
        // are left as they were.
        if (bean == null) {
            return;
        }
        // Initial clickability comes from the bean; later edits and agreement toggles recompute it
        // in hideSoftInput.
        nextStepButton.setButtonClickable(bean.nextBtnClickAble);
        if (!BaseCoreUtil.isEmpty(bean.bottomTips)) {
            stepView.setBottomTips(bean.bottomTips);
        }
        // Both values present: the fields show preset data that cannot be edited, in the tips
        // colour.
        if (!TextUtils.isEmpty(bean.name) && !TextUtils.isEmpty(bean.idcardnum)) {
            savedName = bean.name;
            savedIdCard = bean.idcardnum;
            cardInfoPreset = true;
            nameInputView.initDataAndCannotEdit(bean.name);
            nameInputView.setInputTextColor(ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
            // The field shows the formatted number, while savedIdCard keeps the value exactly as
            // it came in the bean.
            cardInputView.initDataAndCannotEdit(FormatTextUtils.formatIDCardNum(bean.idcardnum));
            cardInputView.setInputTextColor(ContextCompat.getColor(getContext(), R.color.f_c_authenticate_tips_color));
            // In the preset case, the tip icon also calls nameTipsClick before the explanation
            // dialog opens.
            nameInputView.setEditEndView(R.drawable.f_c_auth_ic_tips, R.drawable.f_c_edit_delete_ic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameTipsClick();
                    showCommentDialog(bean.nameCommentTitle, bean.nameComment);
                }
            });
        } else {

            // Setting empty text fires the text watchers, so the next button is recomputed from
            // the now empty inputs.
            cardInfoPreset = false;
            savedName = "";
            savedIdCard = "";
            nameInputView.getEditText().setText("");
            cardInputView.getEditText().setText("");
            nameInputView.setEditEndView(R.drawable.f_c_auth_ic_tips, R.drawable.f_c_edit_delete_ic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentDialog(bean.nameCommentTitle, bean.nameComment);
                }
            });
            // The card field gets no tip icon, only the delete icon.
            cardInputView.setEditEndView(0, R.drawable.f_c_edit_delete_ic, null);
        }

    }

    /**
     * Empty hook that subclasses can use to read the raw bean.
     */
    public void getPageData(AuthenticateNameViewBean bean){
        //pagedata预留的方法
    }

    /**
     * Empty hook, called only from the preset name field's tip icon.
     */
    public void nameTipsClick(){
    }

    @Override
    public void updatePageError() {
        showErrorViewPage();
    }

    @Override
    public void dismissLoadingView() {
        dismissLoading();
    }

    @Override
    public void nameEditIputFoucus() {
        nameInputView.setEditRequestFocus();
    }

    @Override
    public void idcardEditIputFoucus() {
        cardInputView.setEditRequestFocus();
    }

    @Override
    public void showResult(String title, String content) {
        // mPayDialog is shared by all three dialog methods, so an open dialog is always dismissed
        // before a new one replaces it.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        CustormerDialogView dialogView = new CustormerDialogView(getContext());
        dialogView.setTitle(title)
                .setDesc(content)
                .setRightBtn(R.string.f_c_dialog_confirm)
                .setRightBtnTextColor(getBtnColor())
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), dialogView);
        // Not cancelable, so back presses and outside taps leave it open; the confirm button's
        // handler is the way to act on it.
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }

    /**
     * Built the same way as showResult, with one more description gravity setting.
     */
    private void showCommentDialog(String title, String content) {
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        CustormerDialogView dialogView = new CustormerDialogView(getContext());
        dialogView.setTitle(title)
                .setDesc(content)
                .setDescGravityType(3)
                .setRightBtn(R.string.f_c_dialog_confirm)
                .setRightBtnTextColor(getBtnColor())
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), dialogView);
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }

    @Override
    public void showCancelDialog(String cancelmsg) {
    }

    @Override
    public void showLoginlDialog(String title, String content) {
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        CustormerDialogView dialogView = new CustormerDialogView(getContext());
        dialogView.setTitle(title)
                .setDesc(content)
                .setRightBtn(R.string.f_c_dialog_know)
                .setRightBtnTextColor(getBtnColor())
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        // Unlike the other dialogs, confirming this one also leaves the page
                        // through doback.
                        doback();
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), dialogView);
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }

    @ColorInt
    protected abstract int getBtnColor();

    @Override
    public void setGobackComment(String goBackComment) {
        this.goBackComment = goBackComment;
    }

    protected abstract void toNextStepFragment();

    @Override
    public void toNextStep() {
        toNextStepFragment();
    }

    /**
     * Recomputes whether the next button is clickable. A preset name and ID from the page data
     * plus the agreement is enough. Otherwise both fields must be filled, the ID must pass
     * isRealIdNo, and the agreement must be ticked. For example, a filled name with a 17-digit ID
     * leaves the button unclickable.
     */
    private void hideSoftInput() {
        if (viewBean != null && !TextUtils.isEmpty(viewBean.name)
                && !TextUtils.isEmpty(viewBean.idcardnum)
                && agreementSelected) {
            nextStepButton.setButtonClickable(true);
        } else {
            if (!TextUtils.isEmpty(nameInputView.getEditText().getText().toString()) && !TextUtils.isEmpty(getIDCardNumString())
                    && RegularUtils.isRealIdNo(getIDCardNumString()) && agreementSelected) {
                nextStepButton.setButtonClickable(true);
            } else {
                nextStepButton.setButtonClickable(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            // The current inputs are captured before the subclass is told, and the ID is stored
            // with its spaces removed.
            savedName = nameInputView.getEditText().getText().toString();
            savedIdCard = getIDCardNumString();
            onClickNextBtn();
        }
    }

    public void showProgressLoading(String progressText) {
        // The colour hook runs only when the dialog is first created, not on each show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(getContext());
            setProgressLoadingColor(loadingDialog);
        }
        // Each call updates the text on the same dialog instance.
        loadingDialog.setDisplayedText(progressText);
        loadingDialog.show();
    }

    protected void setProgressLoadingColor(LoadingProgressDialog loadingProgressDialog) {

    }


    public void setNextBtnColor(CustomerAlphaButton nextStepButton) {
        //设置btn的颜色
    }

    @Override
    public void dismissProgressLoading() {
        // Safe to call before any progress dialog has been shown; it then does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
