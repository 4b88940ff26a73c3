/*
 * Shows the success page after a recharge or a withdrawal, choosing its wording and detail rows
 * from the fragment arguments. bindRightAction reads the fromPage argument and sets the title.
 * hideKeyboard then fills the success text, the two detail rows and the complete button, and each
 * of these branches on that stored value. Back presses and the complete button are delegated to
 * the ExitView presenter, which setPresenter defaults to a ResultPagePresenter when given null.
 */
package app.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import wallet.contract.ExitPresenter;
import wallet.contract.ExitView;
import ui.base.BackActionProvider;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.PriceFormatter;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.wallet.withdraw.ResultPagePresenter;

public class BalanceResultFragment extends SaveStateFragment implements ExitPresenter {
    /**
     * Set only in bindRightAction. Exactly "from_recharge" selects the recharge wording; any other
     * value, including null, selects the withdrawal wording.
     */
    private String fromPage;
    private ExitView presenter;

    private void showCompleteButton() {
        TextView completeButton = (TextView) findView(ViewIds.p_w_complete);
        // The complete button's clicks go to the presenter's listener; on recharge the button is
        // relabelled with the my-balance string.
        completeButton.setOnClickListener(presenter.getOnClickListener());
        if ("from_recharge".equals(fromPage)) {
            completeButton.setText(getString(StringIds.p_w_my_balance));
        }
    }

    private void showDetails() {
        TextView detailValue1 = (TextView) findView(ViewIds.p_w_first_line_right);
        TextView detailValue2 = (TextView) findView(ViewIds.p_w_second_line_right);
        if ("from_recharge".equals(fromPage)) {
            TextView detailLabel1 = (TextView) findView(ViewIds.p_w_first_line_left);
            TextView detailLabel2 = (TextView) findView(ViewIds.p_w_second_line_left);
            detailLabel1.setText(getString(StringIds.p_w_current_accout));
            detailLabel2.setText(getString(StringIds.p_w_recharge_amount1));
            detailValue1.setText(UserInfoTools.getUserPhone());
            // The recharge fee follows the same rule as the withdrawal branch. An unparsable or
            // non-positive value, such as "abc" or "0", leaves intValue at -1 or 0, so the raw
            // string is shown unchanged.
            String getString = getArguments().getString("fee");
            int intValue = -1;
            try {
                intValue = Integer.parseInt(getString);
            } catch (Exception ignored) {
            }
            if (intValue > 0) {
                getString = PriceFormatter.priceFormatD2(intValue, 1) + getString(StringIds.p_rmb_yuan);
            }
            detailValue2.setText(getString);
        } else {
            // The withdrawal row reads "bank(card number)", built from the bank and bank_card_no
            // arguments.
            detailValue1.setText(getArguments().getString("bank") + "(" + getArguments().getString("bank_card_no") + ")");
            String fee = getArguments().getString("fee");
            int fee2 = -1;
            try {
                fee2 = Integer.parseInt(fee);
            } catch (Exception ignored) {
            }
            // fee2 is in cents and is formatted with two decimals, followed by the yuan
            // string.
            if (fee2 > 0) {
                fee = PriceFormatter.priceFormatD2(fee2, 1) + getString(StringIds.p_rmb_yuan);
            }
            detailValue2.setText(fee);
        }
    }

    private void showSuccessText() {
        TextView successLabel = (TextView) findView(ViewIds.p_w_success_tv);
        if ("from_recharge".equals(fromPage)) {
            TextView infoTextView = (TextView) findView(ViewIds.p_w_time_notice);
            successLabel.setText(getString(StringIds.p_w_recharge_success1));
            // Recharge results hide the time notice row, which stays visible for withdrawals.
            infoTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Whether back is intercepted is left entirely to the presenter; handleBackPress then asks
        // it to close the page.
        return presenter.isBackInterceptable();
    }

    @Override
    public void handleBackPress() {
        presenter.closePage();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // bindRightAction must run first because it stores fromPage, which the three following
        // calls branch on. If they ran earlier, they would all take the withdrawal path.
        bindRightAction(presenter, "");
        showSuccessText();
        showDetails();
        showCompleteButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_balance_result, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view pingback each time the page resumes.
        PayPingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "zfzz_zfcg");
        pingback.post();
    }

    @Override
    public void setPresenter(ExitView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new ResultPagePresenter(getActivity(), this);
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void showError(String errorMsg) {
        showErrorMessage(errorMsg);
    }

    @Override
    protected void bindRightAction(BackActionProvider backActionProvider, String title) {
        super.bindRightAction(backActionProvider, title);
        fromPage = getArguments().getString("fromPage");
        if ("from_recharge".equals(fromPage)) {
            setTitle(getString(StringIds.p_w_recharge_success));
        } else {
            setTitle(getString(StringIds.p_w_withdraw_success));
        }
    }
}
