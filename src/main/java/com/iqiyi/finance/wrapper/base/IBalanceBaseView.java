package com.iqiyi.finance.wrapper.base;

import com.iqiyi.basefinance.base.IBaseView;

/**
 * The view side the wallet's balance and bank-card pages share: a loading state and an error
 * message from their presenters.
 */
public interface IBalanceBaseView<T> extends IBaseView<T> {
    void showLoading();

    void showDataError(String msg);

    void doback();
}
