/*
 * Extends the gesture-lock contract: the view adds nothing, while the presenter also reports
 * success and failure pingbacks and returns the gesture password.
 */
package com.iqiyi.finance.security.gesturelock.contracts;

public class ISecurityGestureLockInnerContract {

    public interface IView extends ISecurityGestureLockContract.IView {
    }

    public interface IPresenter extends ISecurityGestureLockContract.IPresenter {

        void toPingbackGestureLockFailture();

        /**
         * 成功回调
         */
        void toPingbackGestureLockSuccess();

        /**
         * 获取手势密码
         */
        String getGesturePassport();
    }
}
