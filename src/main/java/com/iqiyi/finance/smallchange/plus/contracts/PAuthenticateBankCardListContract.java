/*
 * Narrows the shared bank-card list contract to this module, binding the view to its own
 * presenter, which adds one method that hands the page a Bundle.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import android.os.Bundle;

import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateBankCardListContract;

public class PAuthenticateBankCardListContract {

    public interface PAuthenticateBankCardListView extends AuthenticateBankCardListContract.AuthenticateBankCardListView<PAuthenticateBankCardListPresenter> {

    }

    public interface PAuthenticateBankCardListPresenter extends AuthenticateBankCardListContract.AuthenticateBankCardListPresenter {

        void setPageBundle(Bundle bundle);
    }
}
