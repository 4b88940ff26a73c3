/*
 * Click handler for an account row whose tag holds its product model. A row already checked ("1")
 * is ignored. Otherwise the model is marked checked, the account view is told to select it, and
 * then the outer listener is called.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

class RechargeAccountClickListener implements View.OnClickListener {
    final View.OnClickListener clickListener;
    final RechargeAndWithdrawAccountView accountView;

    RechargeAccountClickListener(RechargeAndWithdrawAccountView view, View.OnClickListener listener) {
        accountView = view;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        RechargeAndWithdrawProductModel model = (RechargeAndWithdrawProductModel) view.getTag();

        if (model.checked.equals("1")) {
            return;
        }

        model.checked = "1";
        accountView.selectAccount(model);
        clickListener.onClick(view);
    }
}
