/*
 * Defines the contract for the loan authorization page. The presenter fetches page data and
 * submits the authorization confirmation for a scene and product id. The view then renders the
 * page, or routes the user to a plugin, a local proxy page, an external H5 page, or closes.
 */
package com.iqiyi.pay.finance.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

public interface IWAuthorizedContracts {

    interface IView extends IBalanceBaseView<IPresenter> {

        /**
         * 页面展示内容
         *
         * @param dataModel
         */
        void updatePageInfo(WLoanModel dataModel);

        /**
         * token失效，跳转至授权页面
         *
         * @param product
         */
        void toPlugin(WLoanProductModel product);

        /**
         * 借款触达--打开本地的apk
         */
        void toProxyWebView();

        /**
         * 借款触达--外链H5
         */
        void toH5LoanPage();

        /**
         * 关闭页面
         */
        void closeView();

        /**
         * 关闭加载状态
         */
        void dismissLoad();

    }

    /**
     * Both calls are asynchronous from the view's side; results arrive through the IView
     * callbacks.
     */
    interface IPresenter extends IBasePresenter {

        /**
         * 获取页面数据
         *
         * @param sceneCode 场景码
         */
        void getPageData(String sceneCode);

        /**
         * 授权确认接口调用
         *
         * @param sceneCode 场景码
         */
        void toConfirm(String sceneCode, String pid);

    }

}
