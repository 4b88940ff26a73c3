/*
 * Handles a button in a product's ID upload popup. When the popup has one button, the click only
 * finishes the activity. Otherwise it opens ID card upload with the withdraw texts and hides the
 * keyboard.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.plus.detail.motion.PlusNavigator;

class OcrPopupClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;
    final RechargeAndWithdrawProductModel product;

    OcrPopupClickListener(WithdrawFragment fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The popup's button count decides the action, not which button was pressed.
        if (product.ocrPopupButton.length == 1) {
            if (fragment.isActive()) {
                fragment.getActivity().finish();
            }
        } else {
            // Product "10001" passes "6" to the upload page and any other product passes "7"; the
            // three text arguments come from the withdraw model.
            PlusNavigator.openUploadIdCard(
                    fragment.getActivity(),
                    fragment.vfcCode,
                    "10001".equals(product.productId) ? "6" : "7",
                    fragment.homeModel.withdraw.ocrDesc,
                    fragment.homeModel.withdraw.ocrProtocol,
                    fragment.homeModel.withdraw.protocolDesc);
            fragment.hideKeyboard();
        }
    }
}
