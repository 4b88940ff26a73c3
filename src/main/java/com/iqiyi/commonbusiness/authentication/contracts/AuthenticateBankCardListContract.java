/*
 * Declares the view and presenter contract for a bank-card list page. The presenter's loadBankList
 * drives the view through its loading, failure, content and data methods.
 */
package com.iqiyi.commonbusiness.authentication.contracts;

import android.support.annotation.NonNull;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;

import java.util.List;

public class AuthenticateBankCardListContract {
    public interface AuthenticateBankCardListView <T extends AuthenticateBankCardListPresenter> extends IBaseView<T>{
        void showLoadingView();

        void dismissLoadingView();

        void showListLoadFail();

        void showContentPage();

        /**
         * The list must be non-null; an empty list is still passed through this method.
         */
        void setListData(@NonNull List<TypeViewModel<?>> list);
    }

    public interface AuthenticateBankCardListPresenter extends IBasePresenter {
        void loadBankList();
    }
}
