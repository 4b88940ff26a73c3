/*
 * Contract that pairs a presenter, which can be started, with a view that receives that presenter.
 */
package com.iqiyi.basefinance.base;

public interface IBaseContract {

    interface IPresenter {

        void start();
    }

    interface IView<T extends IPresenter> {

        void setPresenter(T presenter);
    }

}
