/*
 * Turns a banner page callback into a product action: the index is looked up in the product list
 * captured at construction, and the matching product goes to
 * LoanDialogFragment.handleProductAction.
 */
package app.loan.ui;

import com.iqiyi.basefinance.view.banner.listener.PageListener;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.util.List;

class BannerItemClickListener implements PageListener {
    final LoanDialogFragment fragment;
    final List products;

    BannerItemClickListener(LoanDialogFragment fragment, List products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public void onPageSelected(int index) {
        // Indexes past the end of the list are dropped.
        if (!fragment.isIndexValid(products, index)) {
            return;
        }
        LoanDialogModel product = (LoanDialogModel) products.get(index);
        fragment.handleProductAction(product);
    }
}
