/*
 * Fragment screen for paying from the wallet balance. It shows the order subject and fee taken
 * from its arguments and hands the password keyboard, the forgot-password link and the activity
 * title to the presenter. setPresenter must run before initView, because initView and the back-key
 * methods call the presenter without a null check.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IBalancePayContract;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WBalancePayPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.pay.finance.R;

public class WBalancePayState extends WalletBaseFragment implements IBalancePayContract.IView {
    private IBalancePayContract.IPresenter presenter;

    /**
     * With a null argument it builds its own WBalancePayPresenter around this fragment, so the
     * field is set either way.
     */
    @Override
    public void setPresenter(IBalancePayContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WBalancePayPresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String msg) {
        dismissLoad();
        showErrorMsg(msg);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * Reads "payData" from the fragment arguments. As with "subject" and "fee", getArguments()
     * must not be null here.
     */
    @Override
    public String getPayData() {
        return getArguments().getString("payData");
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    /**
     * The presenter decides whether this screen handles the back key itself.
     */
    @Override
    public boolean isSupportKeyBack() {
        return this.presenter.isSupportKeyBack();
    }

    /**
     * The base handling runs first, and then the presenter shows its cancel dialog.
     */
    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        this.presenter.showCancelDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_pay_by_balance, container, false);
    }

    /**
     * Title first, then the order name, the fee and finally the keyboard and link wiring. Each
     * step looks its views up in the inflated p_w_pay_by_balance layout.
     */
    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, getString(R.string.p_w_balance_pay));
        hideSoftInput();
        buildViewState();
        restoreViewState();
        // The title view is found on the host activity, not in this fragment's layout, so the
        // activity must contain phoneTitle. It shares the presenter's click listener.
        TextView tvTitle = getActivity().findViewById(R.id.phoneTitle);
        tvTitle.setOnClickListener(this.presenter.getClickListen());
    }

    /**
     * Despite its name, this only sets the order name from the "subject" argument. A missing or
     * empty subject leaves the layout's default text.
     */
    private void hideSoftInput() {
        TextView tvPname = (TextView) findViewById(R.id.p_w_order_pname);
        String subject = getArguments().getString("subject");
        if (!TextUtils.isEmpty(subject)) {
            tvPname.setText(subject);
        }
    }

    /**
     * The fee string is shown as given, with no price formatting. An empty or missing fee keeps
     * the default text.
     */
    private void buildViewState() {
        TextView tvPay = (TextView) findViewById(R.id.p_w_order_pay);
        String fee = getArguments().getString("fee");
        if (!TextUtils.isEmpty(fee)) {
            tvPay.setText(fee);
        }
    }

    /**
     * Passes the keyboard layout and password box to the presenter, which handles the key input.
     * The forgot-password link reuses the presenter's shared click listener.
     */
    private void restoreViewState() {
        LinearLayout keyb_layout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        EditText edt_pwdinput = (EditText) findViewById(R.id.edt_pwdinput);
        this.presenter.setOnKeyboardClickLisenter(keyb_layout, edt_pwdinput);
        TextView tvForgetPwd = (TextView) findViewById(R.id.p_w_order_pwdforget);
        tvForgetPwd.setOnClickListener(this.presenter.getClickListen());
    }
}
