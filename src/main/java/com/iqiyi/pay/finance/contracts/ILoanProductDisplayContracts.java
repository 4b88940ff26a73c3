/*
 * Defines the two-sided contract for the loan product display page. The presenter loads page data
 * and promotional popups by scene code. The view receives the resulting WLoanModel and
 * WLoanDialogModel list to render.
 */
package com.iqiyi.pay.finance.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;
import com.iqiyi.pay.finance.models.WLoanDialogModel;
import com.iqiyi.pay.finance.models.WLoanModel;

import java.util.List;

public interface ILoanProductDisplayContracts {

    /**
     * Render-side callbacks that the presenter invokes with parsed page and popup data.
     */
    interface IView extends IBalanceBaseView<IPresenter> {
        /**
         * 页面展示
         *
         * @param model WLoanModel
         */
        void updateView(WLoanModel model);
        /**
         * 展示推广弹窗
         */
        void showLoanDialog(List<WLoanDialogModel> popupList);
    }

    /**
     * Each request is keyed by a scene code.
     */
    interface IPresenter extends IBasePresenter {

        /**
         * @param sceneCode 场景码
         */
        void getPageData(String sceneCode);

        /**
         * @param sceneCode 场景码
         */
        void getLoanDialog(String sceneCode);



    }

}
