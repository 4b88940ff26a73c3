/*
 * Runs a two-step entry of a six-digit payment password on a custom keyboard, then hands the
 * result to the presenter. In the first step the keyboard's dismissal sends a full entry to
 * validatePwd. The presenter answers with validateSuccess or validateError. On success the digits
 * are kept as firstPwd, the keyboard is rebuilt, and the second entry must match before setPwd is
 * called. showResult then either shows a success dialog that returns to the home page, or resets
 * everything to the first step.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IWPlusSetPwdContract;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.WPlusSetPwdPresenter;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;

/**
 * 设置支付密码
 */
public class PlusSetPwdFragment extends PayBaseFragment implements IWPlusSetPwdContract.IView {

    /**
     * Set only through setPresenter, and it must be set before onViewCreated: hideSoftInput skips
     * the keyboard setup entirely while this is null.
     */
    private IWPlusSetPwdContract.IPresenter presenter;

    private LinearLayout keyboardLayout;
    private EditText pwdInput;
    private TextView titleView;
    private TextView hintView1;
    private TextView hintView2;
    /**
     * 输入的密码拼装
     */
    private StringBuilder pwdBuilder;

    /**
     * The six digits accepted by validation, kept to compare with the confirmation entry; reset to
     * "" when setting the password fails.
     */
    private String firstPwd;
    private String confirmedPwd;

    /**
     * True while a finished entry should go to validatePwd; false once validateSuccess has
     * switched to the confirmation entry. showResult(false) and validateError put it back to true.
     */
    private boolean inValidateStep = true;


    /**
     * 颜色资源，为 0 时使用默认颜色
     */

    @ColorInt
    private int color;

    /**
     * Safe to call before the view exists: setPlusColor does nothing while hintView1 is null, and
     * onViewCreated calls it again to apply the stored value.
     */
    public void setColor(int color) {
        this.color = color;
        setPlusColor();
    }

    @Override
    public void setPresenter(IWPlusSetPwdContract.IPresenter presenter) {
        // A null argument makes a WPlusSetPwdPresenter for this fragment and its current activity
        // instead of leaving the field empty.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WPlusSetPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_plus_set_pwd_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setPlusColor, because it is what fills hintView1.
        initView();
        PlusPingbackHelper.showSetPwdBack();
        setPlusColor();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 重写按键事件，模拟返回控件操作
     */
    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    /**
     * The hardware back key and the title back button both finish the activity and then return to
     * the home page; only the title button sends the click pingback.
     */
    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        getActivity().finish();
        PlusJumpUtil.returnHomePage(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                    PlusJumpUtil.returnHomePage(getActivity());
                    PlusPingbackHelper.clickSetPwdBack();
                }
            }
        });
    }

    protected void initView() {
        hintView1 = (TextView) findViewById(R.id.pwd_hint1);
        hintView2 = (TextView) findViewById(R.id.pwd_hint2);
        hintView1.setText(TextViewUtil.ToDBC(getString(R.string.p_set_pwd_hint0)));
        hintView2.setText(TextViewUtil.ToDBC(getString(R.string.p_set_pwd_hint2)));
        setTopTitle(getString(R.string.p_w_pwd_set));
        // Despite its name, this call looks up the input views and wires the custom keyboard.
        hideSoftInput();
    }

    public void setPlusColor() {
        if (hintView1 != null) {
            hintView1.setTextColor(ContextCompat.getColor(getContext(), color == 0 ? R.color.p_color_fea270 : color));
        }
    }

    private void hideSoftInput() {
        // The keyboard, input and title views are found on the host activity, not in this
        // fragment's layout. If the keyboard or input is missing, or no presenter is set, no
        // keyboard is attached and nothing can be typed.
        keyboardLayout = (LinearLayout) getActivity().findViewById(R.id.w_keyb_layout);
        pwdInput = (EditText) getActivity().findViewById(R.id.edt_pwdinput);
        titleView = (TextView) getActivity().findViewById(R.id.pwd_title);
        if (pwdInput == null || keyboardLayout == null || presenter == null) {
            return;
        }
        setupKeyboard();
        pwdInput.requestFocus();

    }

    /**
     * Called again after each step change. Each time the keyboard is created, onKeyBoardCreated
     * replaces pwdBuilder with a new empty builder and refreshes the digit boxes.
     */
    private void setupKeyboard() {
        // The length 6 passed here matches the length checks in onKeyBoardDismiss.
        WCustomKeyBoardUtils.setKeyBoradListener(getActivity(), pwdInput, false, 6, new WOnKeyClickCallBack() {
            @Override
            public void onClickCallBack(int keyCode, Object value) {
                WCustomKeyBoardUtils.processUserInput(keyboardLayout, pwdBuilder, keyCode, value);
            }

            @Override
            public void onKeyBoardCreated() {
                pwdBuilder = new StringBuilder();
                WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdBuilder);
            }

            // Only an entry of exactly six characters does anything when the keyboard closes; a
            // shorter one is silently ignored.
            @Override
            public void onKeyBoardDismiss() {
                if (inValidateStep) {
                    if (pwdBuilder != null && pwdBuilder.length() == 6) {
                        presenter.validatePwd(pwdBuilder.toString());
                    }
                } else {
                    if (pwdBuilder != null && pwdBuilder.length() == 6) {
                        // On a mismatch only a toast is shown: firstPwd is kept and the fragment
                        // stays in the confirmation step.
                        if (firstPwd.equals(pwdBuilder.toString())) {
                            presenter.setPwd(pwdBuilder.toString());
                        } else {
                            PayToast.showCustomToast(getContext(), getString(R.string.p_w_pwd_not_same));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showResult(boolean success) {
        // The success dialog is not cancelable, so its button, which finishes and returns home, is
        // the way out.
        if (success) {
            final View dialogView = View.inflate(getActivity(), R.layout.p_w_plus_upgrade_result_dialog,
                    null);
            if (dialogView != null) {
                TextView descView = (TextView) dialogView.findViewById(R.id.content_description);
                descView.setText(getString(R.string.p_w_pwd_set_success_notice));
                descView.setVisibility(View.VISIBLE);
                TextView okButton = (TextView) dialogView.findViewById(R.id.ok_button);
                // A color of 0 falls back to the default resource; any other value is resolved
                // through ContextCompat.getColor as a color resource id.
                okButton.setTextColor(color == 0 ? ContextCompat.getColor(getContext(), R.color.p_color_fea270) : ContextCompat.getColor(getContext(), color));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        getActivity().finish();
                        PlusJumpUtil.returnHomePage(getActivity());
                        PlusPingbackHelper.clickSetPwdSuccess();
                    }
                });
                mPayDialog = PayDialog.newInstance(getActivity(),
                        dialogView);
                mPayDialog.setCancelable(false);
                mPayDialog.show();
                PlusPingbackHelper.showSetPwdSuccess();
            }
        } else {
            // A failed set restarts from the first step with firstPwd cleared and the initial
            // title shown again.
            inValidateStep = true;
            firstPwd = "";
            confirmedPwd = "";
            titleView.setText(getString(R.string.p_w_input_six_pwd));
            setupKeyboard();
        }
    }

    @Override
    public void validateSuccess() {
        inValidateStep = false;
        // The entry must be copied before the builder is emptied on the next line. For example,
        // "123456" is stored here, then the builder and digit boxes are cleared and the title asks
        // for the password again.
        firstPwd = pwdBuilder.toString();
        WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdBuilder.delete(0, pwdBuilder.length()));
        titleView.setText(getString(R.string.p_w_input_pwd_again));
        setupKeyboard();
    }

    @Override
    public void validateError(String errorMsg) {
        // The fragment stays in the first step, so the next full entry is validated again.
        inValidateStep = true;
        PayToast.showCustomToast(getContext(), errorMsg);
    }
}
