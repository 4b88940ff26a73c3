/*
 * Callback object that only keeps a reference to the product view holder it was created for.
 */
package finance.loan.adapter;

import app.sdk.BaseCallback2;

class ProductDisplayHolder extends BaseCallback2 {

    final LoanProductDisplayAdapter.ProductViewHolder holder;

    ProductDisplayHolder(LoanProductDisplayAdapter.ProductViewHolder presenter) {
        holder = presenter;
    }

}
