/*
 * Handles a tap on the product list's help image: it posts the help-click pingback through the
 * fragment, then opens the loan model's help link in a page whose label is the loan-money string.
 */
package app.loan.ui;

import android.view.View;

import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;
import app.loan.R;

class HelpClickListener implements View.OnClickListener {
    final LoanProductFragment2 fragment;

    HelpClickListener(LoanProductFragment2 loanProductFragment2) {
        fragment = loanProductFragment2;
    }

    @Override
    public void onClick(View v) {
        fragment.trackHelpClick();
        String title = fragment.getActivity().getString(R.string.p_w_loan_money);
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        builder.setUri(fragment.loanModel.helpLink);
        builder.setLabel(title);
        LaunchOptions options = builder.build();
        PayBaseInfoUtils.openPage(fragment.getActivity(), options);
    }
}
