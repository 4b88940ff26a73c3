/*
 * Click listener for the prompt row. It logs a "reminder" block click with the adapter's entry
 * point, then opens the product's promptLink through the adapter.
 */
package finance.loan.adapter;

import android.view.View;

import com.iqiyi.pay.finance.models.WLoanProductModel;

class ProductClickListener2 implements View.OnClickListener {

    final LoanProductDisplayAdapter.PromptViewHolder holder;

    final WLoanProductModel product;

    ProductClickListener2(LoanProductDisplayAdapter.PromptViewHolder presenter, WLoanProductModel product) {
        holder = presenter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        LoanProductDisplayAdapter adapter = holder.adapter;
        // The adapter is reached through the holder, so the entry point is read at click time, not
        // when the listener is built.
        adapter.trackBlockClick("reminder", "reminder", adapter.entryPoint);
        adapter.openWebPage("", product.promptLink);
    }
}
