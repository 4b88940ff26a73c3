/*
 * Runnable that clears the holder's layoutPending flag and then calls updateSlogans with the
 * stored product. Its body matches the retry task's.
 */
package finance.loan.adapter;

import com.iqiyi.pay.finance.models.WLoanProductModel;

class PendingProductTask implements Runnable {

    final LoanProductDisplayAdapter.ProductViewHolder presenter;

    final WLoanProductModel product;

    PendingProductTask(LoanProductDisplayAdapter.ProductViewHolder presenter, WLoanProductModel product) {
        this.presenter = presenter;
        this.product = product;
    }

    @Override
    public void run() {
        presenter.layoutPending = false;
        presenter.updateSlogans(product);
    }
}
