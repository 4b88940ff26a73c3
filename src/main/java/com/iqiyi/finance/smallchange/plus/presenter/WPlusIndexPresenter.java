/*
 * Loads the wallet index page and keeps it fresh. A reply with status "2" schedules a silent
 * reload five seconds later through a main-looper handler, at most five times over the presenter's
 * life. The handler holds the presenter weakly and skips the reload once the presenter is gone.
 * stopAutoRefreshData cancels pending reloads. restartAutoRefreshData reloads only when the last
 * handled reply left auto refresh on.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.smallchange.plus.contracts.IWalletPlusContract;
import com.iqiyi.finance.smallchange.plus.model.WalletPlusIndexData;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.lang.ref.WeakReference;

public class WPlusIndexPresenter implements IWalletPlusContract.IPresenter {
    private IWalletPlusContract.IView view;
    private Handler handler;
    /**
     * Cleared by every handled reply and set again only when another retry is scheduled. A network
     * error leaves it unchanged.
     */
    private boolean autoRefreshEnabled = true;
    /**
     * Counts scheduled reloads. It is only ever increased, so it caps them at five in total.
     */
    private int retryCount = 0;

    public WPlusIndexPresenter(IWalletPlusContract.IView view) {
        this.view = view;
        this.handler = new IndexRefreshHandler(this);
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        updateData();
    }

    @Override
    public void updateData() {
        loadIndexData(true);
    }

    private void loadIndexData(final boolean showLoading) {
        HttpRequest<WalletPlusIndexData> request = WPlusRequestBuilder.getIndexDataReq();
        if (showLoading) {
            view.showLoading();
        }
        request.sendRequest(new INetworkCallback<WalletPlusIndexData>() {
            @Override
            public void onResponse(WalletPlusIndexData data) {
                handleIndexData(data);
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissLoading();
                // The loading view is dismissed here even for silent reloads that never showed it.
                view.showReloadView(false);
                DbLog.e(e);
            }

            void handleIndexData(WalletPlusIndexData data) {
                if (showLoading) {
                    view.dismissLoading();
                }
                autoRefreshEnabled = false;
                if (null != data && "SUC00000".equals(data.code)) {
                    view.updateView(data);
                    // The profit animation needs status "0" and a first activity product with
                    // profitRemind set. A null or empty product list skips it.
                    if ("0".equals(data.status) && data.qiyiWalletInfo != null
                            && data.qiyiWalletInfo.activityProducts != null && !data.qiyiWalletInfo.activityProducts.isEmpty()
                            && data.qiyiWalletInfo.activityProducts.get(0).profitRemind) {
                        view.doAddProfitAnimation();
                    } else if ("2".equals(data.status) && retryCount < 5) {
                        autoRefreshEnabled = true;
                        retryCount++;
                        handler.sendEmptyMessageDelayed(0, 5000);
                    }
                } else {
                    view.showReloadView(false);
                }
            }
        });
    }


    @Override
    public void stopAutoRefreshData() {
        // Passing null removes every pending message and callback, so any scheduled reload is
        // dropped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void restartAutoRefreshData() {
        if (autoRefreshEnabled) {
            loadIndexData(true);
        }
    }

    private static class IndexRefreshHandler extends Handler {
        WeakReference<WPlusIndexPresenter> presenterRef;

        private IndexRefreshHandler(WPlusIndexPresenter presenter) {
            super(Looper.getMainLooper());
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WPlusIndexPresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.loadIndexData(false);
            }
        }
    }
}
