/*
 * Click handler that first runs an optional wrapped listener. It then always dismisses the host
 * fragment's loading, including when no listener was given.
 */
package app.pay.withdraw.ui;

import android.view.View;

class ChainedClickListener implements android.view.View.OnClickListener {
    final RechargeWithdrawBaseFragment host;
    final View.OnClickListener listener;

    ChainedClickListener(RechargeWithdrawBaseFragment host,
            View.OnClickListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onClick( View view ) {
        if(this.listener != null) {
            this.listener.onClick(view);
        }
        this.host.dismissLoading();
    }
}
