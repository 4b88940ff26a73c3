/*
 * Sets a payment password by asking for the same six digits twice. The custom keyboard writes into
 * pwdBuffer, and PwdKeyboardListener uses isFirstInput and firstPwd to decide what to send when
 * the keyboard is dismissed. showProtocolPage moves to the second entry. setAgreed either shows a
 * success dialog or restarts from the first entry. Leaving by back, by the close control or by the
 * success button finishes the activity and opens a cleared home page.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import ui.base.BaseFragment;
import app.ui.text.SpanUtils;
import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;
import recharge.contract.ProtocolView;
import recharge.contract.ResultCallback;
import app.plus.detail.motion.PlusNavigator;
import app.auth.name.SetPwdPresenter;
import app.loan.track.LoanTracker;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

/**
 * 输入两次密码完成 密码设置
 */
public class PwdSetFragment extends BaseFragment implements ProtocolView {
    /**
     * The keyboard listener reads this on dismiss to choose between the account check and setting
     * the password.
     */
    boolean isFirstInput = true;//第一次输入
    /**
     * initViews opens the keyboard only when this is set, so setPresenter must run before
     * onViewCreated or no keyboard appears at the start.
     */
    ResultCallback presenter;
    private TextView hint1View;
    private TextView hint2View;
    private TextView titleView;
    private String confirmPwd;
    /**
     * Replaced by a new builder on each keyboard creation, and emptied in place between the two
     * entries.
     */
    StringBuilder pwdBuffer;
    LinearLayout keyboardLayout;
    private EditText pwdInput;
    /**
     * Holds the first entry for comparison with the second; it is reset to empty when the flow
     * restarts.
     */
    String firstPwd;
    /**
     * A value of 0 means the default p_color_fea270 is used for the first hint and the success
     * button.
     */
    private int textColor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds2.p_w_plus_set_pwd_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        setBackClickListener(new PwdSetCloseClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
        LoanTracker.trackSetPwd1Result();
        updateHintColor();
    }

    private void showKeyboard() {
        // Six is the input length. It matches the length the listener needs before it sends
        // anything.
        WCustomKeyBoardUtils.setKeyBoradListener(getActivity(), pwdInput, false, 6, new PwdKeyboardListener(this));
    }

    private void initViews() {
        keyboardLayout = getActivity().findViewById(ResourceIds.w_keyb_layout);
        pwdInput = getActivity().findViewById(ResourceIds.edt_pwdinput);
        titleView = getActivity().findViewById(ResourceIds.pwd_title);
        // The keyboard opens only when both views exist in the activity layout and a presenter is
        // set; otherwise the page shows with no input.
        if (pwdInput != null && keyboardLayout != null && presenter != null) {
            showKeyboard();
            pwdInput.requestFocus();
        }
    }

    @Override
    public void setAgreed(boolean isAgreed) {
        // True shows a result dialog whose button leaves the screen. False restarts at the first
        // entry, with the first password cleared and the title reset.
        if (isAgreed) {
            View successView = View.inflate(getActivity(), ResourceIds2.p_w_plus_upgrade_result_dialog, null);
            if (successView != null) {
                TextView contentDescription = successView.findViewById(ResourceIds.content_description);
                contentDescription.setText(getString(WalletStringIds.p_w_pwd_set_success_notice));
                contentDescription.setVisibility(View.VISIBLE);

                TextView ok = successView.findViewById(ResourceIds.ok_button);
                // Uses the same fallback as updateHintColor: 0 gives p_color_fea270.
                ok.setTextColor(ContextCompat.getColor(getContext(), textColor == 0 ? ColorRes.p_color_fea270 : textColor));
                ok.setOnClickListener(new PwdSetSuccessClickListener(this));

                // Stored in the inherited loadingDialog field. Because it is not cancelable, back
                // and outside taps do not close it, so the OK button is the way out.
                loadingDialog = PayDialog.newInstance(getActivity(), successView);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                LoanTracker.trackSetPwdBox();
            }
        } else {
            isFirstInput = true;
            firstPwd = "";
            confirmPwd = "";
            titleView.setText(getString(WalletStringIds.p_w_input_six_pwd));
            showKeyboard();
        }
    }

    @Override
    public void showProtocolPage() {
        isFirstInput = false;
        // The buffer must be copied before delete empties that same builder. For example, input
        // 123456 makes firstPwd "123456", the dots clear and the title asks for the password
        // again.
        firstPwd = pwdBuffer.toString();
        WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdBuffer.delete(0, pwdBuffer.length()));
        titleView.setText(getString(WalletStringIds.p_w_input_pwd_again));
        showKeyboard();
    }

    public void setTextColorRes(int textColorRes) {
        this.textColor = textColorRes;
        updateHintColor();
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        getActivity().finish();
        PlusNavigator.openHomeCleared(getActivity());
    }

    @Override
    public boolean interceptBackPress() {
        return true;
    }

    protected void initPage() {
        hint1View = (TextView) findView(ResourceIds.pwd_hint1);
        hint2View = (TextView) findView(ResourceIds.pwd_hint2);
        hint1View.setText(SpanUtils.toHalfWidth(getString(WalletStringIds.p_set_pwd_hint0)));
        hint2View.setText(SpanUtils.toHalfWidth(getString(WalletStringIds.p_set_pwd_hint2)));
        setTitle(getString(WalletStringIds.p_w_pwd_set));
        initViews();
    }

    /**
     * Can run before initPage because a null view is skipped. onViewCreated applies the color
     * again once the hint exists.
     */
    public void updateHintColor() {
        if (hint1View != null) {
            hint1View.setTextColor(ContextCompat.getColor(getContext(), textColor == 0 ? ColorRes.p_color_fea270 : textColor));
        }
    }

    @Override
    public void setPresenter(ResultCallback presenter) {
        // A null presenter is replaced by a SetPwdPresenter built on this fragment, which needs
        // getActivity to be available at that point.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new SetPwdPresenter(getActivity(), this);
        }
    }
}
