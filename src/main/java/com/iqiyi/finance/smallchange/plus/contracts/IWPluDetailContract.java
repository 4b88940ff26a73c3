package com.iqiyi.finance.smallchange.plus.contracts;

import android.support.annotation.StringRes;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;

import java.util.List;

/**
 * Nested members are implicitly public because they are declared inside an interface.
 */
public interface IWPluDetailContract {

    interface IView extends IBaseView<IWPluDetailContract.IPresenter> {
        /**
         * 数据回调
         *
         * @param typeViewModelList 结果
         * @param totalData         查询总交易流水
         * @param totalPage         查询总页数
         */
        void resultData(List<TypeViewModel<?>> typeViewModelList, int totalData, int totalPage);

        /**
         * failed callback
         */
        void resultError(@StringRes int errorText);

        /**
         * failed callback
         */
        void resultError(String errorText);

        /**
         * 获取分页数据得最后一条数据
         *
         * @return 最后一条数据。用于分页获取逻辑，没有时，返回为{@code null}；
         */
        TypeViewModel<?> getListLastData();
    }

    interface IPresenter {
        /**
         * 从网络获取数据
         *
         * @param currentPage 当前页数
         * @param size        查询的个数
         * @param days        查询天数
         */
        void getDataFormNet(int currentPage, int size, int days);
    }


}
