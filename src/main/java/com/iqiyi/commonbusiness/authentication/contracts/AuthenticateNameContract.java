/*
 * Declares the view and presenter interfaces for the real-name authentication page. The presenter
 * checks name, ID card and phone input and supplies the page bundle. The view shows toasts,
 * dialogs, results and page updates, and moves focus to the name or ID card field.
 */
package com.iqiyi.commonbusiness.authentication.contracts;

import android.os.Bundle;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.commonbusiness.authentication.viewmodel.AuthenticateNameViewBean;

public class AuthenticateNameContract {

    public interface AuthenticateNameView<T extends AuthenticateNamePresenter> extends IBaseView<T> {
        void showToast(int resId, String msg);

        void showLoginlDialog(String title, String msg);

        void showCancelDialog(String page);

        void showResult(String orderCode, String msg);

        void dismissLoadingView();

        void updatePageError();

        void dismissProgressLoading();

        /**
         * The page content is passed as a single AuthenticateNameViewBean rather than as separate
         * fields.
         */
        void updatePage(AuthenticateNameViewBean viewBean);

        void setGobackComment(String checkstand);

        void toNextStep();

        void nameEditIputFoucus();

        void idcardEditIputFoucus();

    }

    public interface AuthenticateNamePresenter {

        /**
         * All three user inputs are checked in one call.
         */
        void verifyUserInfo(String name, String idcard, String phone);

        Bundle getBundle();

        void getUpgradeInfo(String deliverCode);
    }

}
