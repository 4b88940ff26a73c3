/*
 * Pairs a view and presenter for switching the gesture lock on or off. The presenter sets the
 * state with a gesture password or queries it; the view dismisses its loading state and reports
 * back through setLockSuccess with the status, setLockFailture, or a tip dialog.
 */
package com.iqiyi.finance.security.gesturelock.contracts;

import android.content.Context;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.gesturelock.viewinter.IGestureBaseView;

public class ISecurityGestureLockContract {

    public interface IView extends IGestureBaseView<IPresenter> {

        /**
         * 获取当前View关联的上下文Context，因为一些需要Context的逻辑可能需要在Presenter中使用
         */
        @Override
        Context getViewContext();

        /**
         * 关闭loading
         */
        void dismissLoadingView();

        /**
         * The resulting state arrives as an int rather than a boolean, so callers pass a status
         * code, not on or off.
         */
        void setLockSuccess(int gestureStatus);

        void showTipDialog();

        void setLockFailture();
    }

    public interface IPresenter extends IBasePresenter {

        /**
         * 设置手势密码锁的状态
         */
        void setGestureLockStatus(boolean isOpen, String gesturePassport);

        /**
         * 查询手势密码锁的状态
         */
        void queryGestureLockStatus();
    }
}
