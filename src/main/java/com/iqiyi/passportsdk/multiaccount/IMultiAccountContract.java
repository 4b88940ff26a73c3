/*
 * Contracts for switching between the accounts linked to one phone: the page, the presenter that
 * checks for other accounts and logs in with one of them, and the callback through which
 * LoginManager answers.
 */
package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;

/**
 * Switching between the accounts linked to one phone: the page, its presenter and the answers of
 * LoginManager.
 */
public interface IMultiAccountContract {

    interface IView {
        /**
         * authcookie is what the page can pass to the presenter's loginbyAuth to finish the
         * switch.
         */
        void onSwitchLogin(String code, String msg, String authcookie);

        void popSelectBox(MultiAccountResult result);
    }

    interface IPresenter {
        void disableTip();

        void isMultiAccount();

        void loginbyAuth(String authcookie, RequestCallback requestCallback);

        void switchAccount(String uid);

        /**
         * The result comes back through the given ICallback, not through IView.
         */
        void verifyLogin(String email, String pd, String phoneNumber, String authCode, ICallback iCallback);
    }

    /**
     * Offers the accounts to choose from, or reports a switch with its code, message and
     * authcookie.
     */
    interface MultiAccountCallback {
        void onSatisfyMultiAccount(MultiAccountResult result);

        void onSwitchLogin(String code, String msg, String authcookie);
    }
}
