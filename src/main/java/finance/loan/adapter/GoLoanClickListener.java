/*
 * Forwards a tap on a product card's go-loan text to the holder's onItemClick, passing the product
 * that was bound when the listener was created.
 */
package finance.loan.adapter;

import android.view.View;

import com.iqiyi.pay.finance.models.WLoanProductModel;

class GoLoanClickListener implements View.OnClickListener {
    final LoanProductDisplayAdapter.ProductViewHolder holder;

    final WLoanProductModel product;

    GoLoanClickListener(LoanProductDisplayAdapter.ProductViewHolder holder, WLoanProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        this.holder.onItemClick(product);
    }
}
