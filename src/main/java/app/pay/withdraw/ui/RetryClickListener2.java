/*
 * Retry handler for RechargeWithdrawBaseFragment. When the network is available it shows loading
 * and calls the host's loadFirstPage; without a network a tap does nothing.
 */
package app.pay.withdraw.ui;

import android.content.Context;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class RetryClickListener2 implements android.view.View.OnClickListener {
    final RechargeWithdrawBaseFragment host;

    RetryClickListener2(RechargeWithdrawBaseFragment host) { this.host = host; }

    @Override
    public void onClick( View view ) {
        if(BaseCoreUtil.isNetAvailable((Context) this.host.getActivity())) {
            this.host.showLoading2();
            this.host.loadFirstPage();
        }
    }
}
