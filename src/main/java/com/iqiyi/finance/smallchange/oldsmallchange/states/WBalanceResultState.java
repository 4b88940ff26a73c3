/*
 * Success screen shown after a recharge or a withdrawal, chosen by the "fromPage" argument.
 * "from_recharge" selects recharge wording with the account name and amount; any other value, null
 * included, selects withdrawal wording with the bank and card number. initTitleView must run first
 * in initView, because it stores fromPage, which the later setup steps read. The back key and the
 * complete button both go to the presenter.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IBalanceResultContract;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WBalanceResultPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.pay.finance.R;

public class WBalanceResultState extends WalletBaseFragment implements IBalanceResultContract.IView {
    private IBalanceResultContract.IPresenter presenter;
    private String fromPage;

    /**
     * A null argument makes it create a WBalanceResultPresenter around this fragment.
     */
    @Override
    public void setPresenter(IBalanceResultContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WBalanceResultPresenter(getActivity(), this);
        }
    }

    /**
     * On this screen both the error and loading callbacks do nothing.
     */
    @Override
    public void showDataError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public boolean isSupportKeyBack() {
        return presenter.isSupportKeyBack();
    }

    /**
     * Back is routed to presenter.onResult() instead of the base back handling.
     */
    @Override
    public void onSupportKeyBack() {
        presenter.onResult();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_w_balance_result, container, false);
        return  view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The pingback is sent on every resume, not only the first time the screen opens.
        PayPingbackHelper.add("t", "22").add("rpage", "zfzz_zfcg").send();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, "");
        hideSoftInput();
        buildViewState();
        restoreViewState();
    }

    /**
     * Overridden to pick the title from fromPage after the base setup. The title passed in from
     * initView is empty.
     */
    @Override
    protected void initTitleView(IBasePresenter presenter, String title) {
        super.initTitleView(presenter, title);
        fromPage = getArguments().getString("fromPage");
        if ("from_recharge".equals(fromPage)) {
            setTopTitle(getString(R.string.p_w_recharge_success));
        } else {
            setTopTitle(getString(R.string.p_w_withdraw_success));
        }
    }

    /**
     * Runs only for recharge: it swaps in the recharge success text and hides the time notice.
     * Withdrawals keep the layout's defaults.
     */
    private void hideSoftInput() {
        TextView tv = (TextView) findViewById(R.id.p_w_success_tv);
        if ("from_recharge".equals(fromPage)) {
            TextView time = (TextView)findViewById(R.id.p_w_time_notice);
            tv.setText(getString(R.string.p_w_recharge_success1));
            time.setVisibility(View.GONE);
        }
    }

    /**
     * Fills two label/value rows. On the recharge path it sets both labels and shows the account
     * name; on the withdraw path only the right-hand values change.
     */
    private void buildViewState() {
        TextView tvFirstRight = (TextView) findViewById(R.id.p_w_first_line_right);
        TextView tvPay = (TextView) findViewById(R.id.p_w_second_line_right);
        if ("from_recharge".equals(fromPage)) {
            TextView tvFirstLeft = (TextView) findViewById(R.id.p_w_first_line_left);
            TextView tvSecond = (TextView)findViewById(R.id.p_w_second_line_left);
            tvFirstLeft.setText(getString(R.string.p_w_current_accout));
            tvSecond.setText(getString(R.string.p_w_recharge_amount1));
            tvFirstRight.setText(UserInfoTools.getUserName());
            String fee = getArguments().getString("fee");
            // -1 stays in place when fee is missing or not numeric, because Integer.parseInt
            // throws on null or text and the catch ignores it. For example, "abc" or "0" fails the
            // > 0 test and is shown as the raw string.
            int fenMoney = -1;
            try {
                fenMoney = Integer.parseInt(fee);
            } catch (Exception e) {
            }
            tvPay.setText((fenMoney > 0 ? (PriceFormatter.priceFormatD2(fenMoney, 1) + getString(R.string.p_rmb_yuan)) : fee));
        } else {
            // Bank name and card number are concatenated as "bank(card)". A missing argument
            // appears as the text "null", because string concatenation renders null that way.
            tvFirstRight.setText(getArguments().getString("bank") + "(" + getArguments().getString("bank_card_no") + ")");
            String fee = getArguments().getString("fee");
            int fenMoney = -1;
            try {
                fenMoney = Integer.parseInt(fee);
            } catch (Exception e) {
            }
            // A positive fee is formatted through PriceFormatter, as in the recharge branch: "1250"
            // shows as 12.5 followed by the yuan string.
            tvPay.setText((fenMoney > 0) ? (PriceFormatter.priceFormatD2(fenMoney, 1) + getString(R.string.p_rmb_yuan)) : fee);
        }
    }

    /**
     * The complete button always uses the presenter's listener. Its label is changed to the "my
     * balance" text only after a recharge.
     */
    private void restoreViewState() {
        TextView view = (TextView) findViewById(R.id.p_w_complete);
        view.setOnClickListener(presenter.getClickListen());
        if ("from_recharge".equals(fromPage)) {
            view.setText(getString(R.string.p_w_my_balance));
        }
    }
}
