/*
 * Specializes the shared name-authentication contract without adding methods, only binding the
 * view to this module's presenter type.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateNameContract;

public class PAuthenticateNameContract {

    public interface PAuthenticateNamePresenter extends AuthenticateNameContract.AuthenticateNamePresenter {

    }

    public interface PAuthenticateNameView extends AuthenticateNameContract.AuthenticateNameView<PAuthenticateNamePresenter> {

    }
}
