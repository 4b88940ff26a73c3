/*
 * Pairs a view and presenter for setting a gesture password: the presenter saves it and sends a
 * page pingback, and the view shows toasts and sets an OK result.
 */
package com.iqiyi.finance.security.gesturelock.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.gesturelock.viewinter.IGestureBaseView;

/**
 * 手势密码设置页面Contract
 */
public class ISecurityGestureLockSetContract {

    public interface IView extends IGestureBaseView<IPresenter> {

        /**
         * Overloaded so a message can come from a string resource id or from ready text.
         */
        void showToast(int resId);
        void showToast(String msg);
        void setResultOk();
    }

    public interface IPresenter extends IBasePresenter {
        //设置手势密码
        void setGestureLockPassport(String passport);

        void toPingBackGestureSetPage(String s);
    }
}
