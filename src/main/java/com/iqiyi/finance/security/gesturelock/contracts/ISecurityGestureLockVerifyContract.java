/*
 * Pairs a view and presenter for the gesture-verify screen. The presenter starts detection and
 * sends pingbacks for entering the page, forgetting the gesture, falling back to the pay password,
 * input errors, cancel and verify; the view only hides loading.
 */
package com.iqiyi.finance.security.gesturelock.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.gesturelock.viewinter.IGestureBaseView;

public class ISecurityGestureLockVerifyContract {

    public interface IView extends IGestureBaseView<IPresenter> {

        void dismissLoad();

    }

    public interface IPresenter extends IBasePresenter {

        void startDetector();//启用检测

        /**
         * Takes the source page as a string, unlike the other pingback methods, which take no
         * arguments.
         */
        void toPingBackVerifyPage(String from);
        void toPingBackEnterVerifyGesturePage();
        void toPingBackForGetGpwdLink();
        void toPingbackInputErrorBlock();

        void toPingBackUsePayPwdPage();

        void toGesturePwdCancelBlock();

        void toGesturePwdVerifyBlock();
    }
}
