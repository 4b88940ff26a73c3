/*
 * Handles the button of a product's OCR popup. If ocrPopupButton has exactly one entry, the click
 * closes the host activity. Otherwise it hides the keyboard and opens the ID-card upload page
 * through PlusNavigator.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeModel;

import app.plus.detail.motion.PlusNavigator;

class ProductButtonClickListener implements View.OnClickListener {

    final RechargeFragment2 fragment;
    final RechargeAndWithdrawProductModel product;

    ProductButtonClickListener(RechargeFragment2 fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (product.ocrPopupButton.length == 1) {
            if (fragment.isActive()) {
                fragment.getActivity().finish();
            }
        } else {
            fragment.hideKeyboard();
            // Card type is "3" for product id "10001" and "4" for any other id.
            String cardType = "10001".equals(product.productId) ? "3" : "4";
            RechargeModel model = fragment.homeModel.recharge;
            // The OCR description, OCR protocol and protocol description come from the fragment's
            // recharge model, not from the product.
            PlusNavigator.openUploadIdCard(fragment.getActivity(), fragment.vfcCode, cardType, model.ocrDesc, model.ocrProtocol, model.protocolDesc);
        }
    }
}
