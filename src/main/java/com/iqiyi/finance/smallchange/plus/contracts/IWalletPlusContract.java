/*
 * Defines the wallet-plus home contract: the presenter refreshes index data and runs an
 * auto-refresh countdown that can be stopped and restarted, while the view renders data, toggles
 * loading, shows a reload view and plays a profit animation.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseContract;
import com.iqiyi.finance.smallchange.plus.model.WalletPlusIndexData;

/**
 * 左轮首页面
 */

public interface IWalletPlusContract {

    interface IView extends IBaseContract.IView<IPresenter> {
        /**
         * 更新当前页面
         */
        void updateView(WalletPlusIndexData model);

        void showLoading();

        void dismissLoading();

        /**
         * The flag tells the view whether the network is connected.
         */
        void showReloadView(boolean networkConnected);

        void doAddProfitAnimation();
    }

    interface IPresenter extends IBaseContract.IPresenter {

        /**
         * 从网络刷新数据
         */
        void updateData();

        /**
         * 结束倒计时
         */
        void stopAutoRefreshData();

        /**
         * 重新倒计时
         */
        void restartAutoRefreshData();
    }
}
