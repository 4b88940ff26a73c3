/*
 * Shows the user's wallet balance, with recharge and withdrawal buttons and a balance-record
 * action in the title bar. Each resume hides the content, sends a pingback and asks the
 * DataPresenter for data. The presenter answers with showBalance, which stores the model and
 * reveals the content, or with showError, which shows an empty view whose retry repeats the fetch.
 * The model and the presenter are package-visible so the click listeners can reach the detail URL
 * and refetch.
 */
package app.balance.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import wallet.contract.BalanceView;
import wallet.contract.DataPresenter;
import ui.base.BackActionProvider;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.util.PriceFormatter;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.wallet.withdraw.BalancePresenter;

public class MyBalanceFragment extends SaveStateFragment implements BalanceView {
    private TextView amountTextView;
    DataPresenter presenter;
    /**
     * Null until the first showBalance. isPasswordSet dereferences it, so it may only be called
     * after data has loaded.
     */
    WBalanceModel balanceModel;
    private TextView balanceButton;

    private void initBalanceViews() {
        amountTextView = (TextView) findView(ViewIds.p_w_balance_tv);
        // The amount uses a custom font shipped in the app's assets.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/p_impact_custom.ttf");
        amountTextView.setTypeface(typeface);
        TextView rechargeButton = (TextView) findView(ViewIds.p_w_recharge_tv);
        rechargeButton.setOnClickListener(presenter.getOnClickListener());
        TextView withdrawalButton = (TextView) findView(ViewIds.p_w_withdraw_tv);
        withdrawalButton.setOnClickListener(presenter.getOnClickListener());
    }

    @Override
    public String isPasswordSet() {
        return balanceModel.password_set ? "1" : "0";
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // The title bar is bound before the balance views, and initBalanceViews reads presenter,
        // so setPresenter must already have been called.
        bindRightAction(presenter, getString(StringIds.p_w_my_balance));
        initBalanceViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_my_balance, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The record button is obtained from getRightText in bindRightAction, so it is null if
        // that never ran; otherwise it is hidden when the fragment detaches.
        if (balanceButton != null) {
            balanceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PayPingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "lp");
        pingback.addParam("mcnt", "2_2");
        pingback.post();
        setViewVisible(ViewIds.sview, false);
        presenter.getData();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void setPresenter(DataPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BalancePresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        showErrorMessage(message);
        showEmptyView(ViewIds.tk_empty_layout, new BalanceRetryClickListener(this));
    }

    @Override
    public void showBalance(WBalanceModel walletBalanceModel) {
        balanceModel = walletBalanceModel;
        dismissLoading();
        setViewVisible(ViewIds.sview, true);
        // showBalance can arrive before the views are set up. In that case the model is still
        // stored, but the amount text is not written. The amount is formatted with priceFormatD2
        // and prefixed with the yuan string.
        if (amountTextView != null) {
            String balanceText = PriceFormatter.priceFormatD2(walletBalanceModel.balance, 1);
            amountTextView.setText(getString(StringIds.p_w_yuan) + balanceText);
        }
    }

    @Override
    protected void bindRightAction(BackActionProvider backActionProvider, String title) {
        super.bindRightAction(backActionProvider, title);
        balanceButton = getRightText();
        balanceButton.setText(getString(StringIds.p_w_balance_record));
        // The click listener is attached only when a provider is given, but the button is made
        // visible either way.
        if (backActionProvider != null) {
            balanceButton.setOnClickListener(new BalanceDetailClickListener(this));
        }
        balanceButton.setVisibility(View.VISIBLE);
    }
}
