/*
 * Pairs a view and presenter for the change-gesture-password screen. The presenter stores the new
 * password and sends pingbacks for forget, pay-password fallback, input error, cancel and verify
 * events; the view shows toasts, sets an OK result, hides loading and closes the page.
 */
package com.iqiyi.finance.security.gesturelock.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.gesturelock.viewinter.IGestureBaseView;

/**
 * 修改手势密码页面Contract
 */
public class ISecurityGestureLockModifyContract {

    public interface IView extends IGestureBaseView<IPresenter> {

        /**
         * 显示Toast
         */
        void showToast(String msg);

        /**
         * Sets the OK result and finishPage closes the screen as two separate calls, so a
         * presenter may set one without the other.
         */
        void setResultOk();

        void finishPage();

        void dismissLoad();
    }

    public interface IPresenter extends IBasePresenter {

        void setGestureLockPassport(String gesturePassport);

        void toPingbackForgetGesturePwdClick();

        void toPingBackUsePayPwdPage();

        void toPingbackInputErrorBlock();

        void toGesturePwdCancelBlock();

        void toGesturePwdVerifyBlock();
    }
}
