/*
 * Click handler for one banner: it reports the banner's id to the adapter's trackBlockClick under
 * "loan_banner" with the adapter's entryPoint, then passes the banner to the holder's
 * handleBannerClick.
 */
package finance.loan.adapter;

import android.view.View;

import com.iqiyi.pay.finance.models.WLoanBannerModel;

class BannerClickListener implements View.OnClickListener {
   final  LoanProductDisplayAdapter.BannerViewHolder holder;
   final  WLoanBannerModel model;

    BannerClickListener(LoanProductDisplayAdapter.BannerViewHolder holder, WLoanBannerModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.trackBlockClick("loan_banner", model.id,
                holder.adapter.entryPoint);
        holder.handleBannerClick(holder.adapter.activity, model);
    }
}
