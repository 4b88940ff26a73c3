/*
 * Defines the shared home-page dialog contract: the presenter receives a list of dialog models and
 * the view displays that list; the upgraded home contract builds on both interfaces.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import android.content.Context;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.pay.finance.models.WLoanDialogModel;

import java.util.List;

/**
 * 升级新版首页后app的底部弹窗或者营销弹窗
 */

public class IPlusBaseHomeContract {

    public interface IPlusHomePresenter {

        /**
         * 初始化弹窗数据
         *
         * @param dialogList 弹窗数据内容
         */
        void initDialogData(List<WLoanDialogModel> dialogList);
    }

    /**
     * Binds to IPlusHomePresenter through IBaseView, so subtypes keep this presenter type.
     */
    public interface IPlusHomeView extends IBaseView<IPlusHomePresenter> {

        /**
         * 展示弹窗
         *
         * @param dataList 弹窗内容
         */
        void showPlusHomeDialog(List<WLoanDialogModel> dataList);

        Context getViewContext();
    }
}
