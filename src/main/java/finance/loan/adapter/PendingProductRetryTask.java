/*
 * Runnable that clears the holder's layoutPending flag and then calls updateSlogans with the
 * product it was built with.
 */
package finance.loan.adapter;

import com.iqiyi.pay.finance.models.WLoanProductModel;

class PendingProductRetryTask implements Runnable {

    final LoanProductDisplayAdapter.ProductViewHolder presenter;

    final WLoanProductModel product;

    PendingProductRetryTask(LoanProductDisplayAdapter.ProductViewHolder presenter, WLoanProductModel product) {
        this.presenter = presenter;
        this.product = product;
    }

    @Override
    public void run() {
        presenter.layoutPending = false;
        presenter.updateSlogans(product);
    }
}
