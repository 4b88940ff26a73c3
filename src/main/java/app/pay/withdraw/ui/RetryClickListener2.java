package app.pay.withdraw.ui;

import android.content.Context;
import android.view.View;

import app.resources.StringUtils2;

class RetryClickListener2 implements android.view.View.OnClickListener {
    final RechargeWithdrawBaseFragment host;

    RetryClickListener2(RechargeWithdrawBaseFragment host) { this.host = host; }

    @Override
    public void onClick( View view ) {
        // With no network the tap does nothing and shows no message.
        if(StringUtils2.isNetworkAvailable((Context) this.host.getActivity())) {
            this.host.showLoading2();
            this.host.loadFirstPage();
        }
    }
}
