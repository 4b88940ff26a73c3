/*
 * Groups IMainPresenter and IMainView, with IMainView bound to IMainPresenter through IBaseView's
 * type parameter.
 */
package org.velreren.video.homepage.contract;

import org.velreren.video.base.IBasePresenter;
import org.velreren.video.base.IBaseView;

public interface IMainContract {

    public interface IMainPresenter extends IBasePresenter{

    }

    public interface IMainView extends IBaseView<IMainPresenter> {

    }
}
