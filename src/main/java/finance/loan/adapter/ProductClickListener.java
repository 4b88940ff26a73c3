/*
 * Forwards a tap anywhere on a product card to the holder's onItemClick with the product captured
 * at bind time, the same path the go-loan text uses.
 */
package finance.loan.adapter;

import android.view.View;

import com.iqiyi.pay.finance.models.WLoanProductModel;

class ProductClickListener implements View.OnClickListener {

    final WLoanProductModel product;
    final LoanProductDisplayAdapter.ProductViewHolder holder;

    ProductClickListener(LoanProductDisplayAdapter.ProductViewHolder holder, WLoanProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        this.holder.onItemClick(product);
    }
}
