/*
 * Password page for paying an order from the wallet balance. The subject, fee and pay data come
 * from the fragment arguments. hideKeyboard binds the title bar, fills in the order name and
 * amount, and hands the keypad layout and password field to the PwdInputView presenter. The
 * presenter also receives clicks on the forgot-password link and on the activity's phone title.
 * Back handling is split: the presenter decides whether to intercept, and handleBackPress resets
 * its input after the default handling.
 */
package app.balance.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import wallet.contract.PwdInputPresenter;
import wallet.contract.PwdInputView;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.wallet.withdraw.PayPasswordPresenter;

public class PayByBalanceFragment extends SaveStateFragment implements PwdInputPresenter {
    private PwdInputView presenter;

    private void setupKeyboard() {
        LinearLayout keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
        EditText editText = (EditText) findView(ViewIds.edt_pwdinput);
        presenter.bindInput(keyboardLayout, editText);
        TextView forgetTextView = (TextView) findView(ViewIds.p_w_order_pwdforget);
        forgetTextView.setOnClickListener(presenter.getOnClickListener());
    }

    @Override
    public void setPresenter(PwdInputView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PayPasswordPresenter(getActivity(), this);
        }
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        bindRightAction(presenter, getString(StringIds.p_w_balance_pay));
        showSubject();
        showFee();
        setupKeyboard();
        // phoneTitle is looked up in the activity rather than in this fragment's view, and its
        // clicks also go to the presenter.
        TextView phoneTitle = getActivity().findViewById(ViewIds.phoneTitle);
        phoneTitle.setOnClickListener(presenter.getOnClickListener());
    }

    private void showSubject() {
        TextView titleTextView = (TextView) findView(ViewIds.p_w_order_pname);
        String subject = getArguments().getString("subject");
        // An empty or missing subject leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(subject)) {
            titleTextView.setText(subject);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_pay_by_balance, container, false);
    }

    private void showFee() {
        TextView feeTextView = (TextView) findView(ViewIds.p_w_order_pay);
        String fee = getArguments().getString("fee");
        // The fee is shown as passed, without the cents formatting used on the result page.
        if (!TextUtils.isEmpty(fee)) {
            feeTextView.setText(fee);
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void showError(String message) {
        hideLoading();
        showErrorMessage(message);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public String getPayData() {
        // Returns the payData argument as stored, or null if it was not supplied.
        return getArguments().getString("payData");
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.isBackInterceptable();
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        presenter.resetInput();
    }
}
