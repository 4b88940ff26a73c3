/*
 * Binds the shared bank card list page to the Plus list presenter and view contract, adding no
 * behaviour of its own.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.commonbusiness.authentication.fragment.AuthenticateBankCardListFragment;
import com.iqiyi.finance.smallchange.plus.contracts.PAuthenticateBankCardListContract;

public class PlusAuthenticateBankCardListFragment extends AuthenticateBankCardListFragment<PAuthenticateBankCardListContract.PAuthenticateBankCardListPresenter>
        implements PAuthenticateBankCardListContract.PAuthenticateBankCardListView {
    public static PayBaseFragment newInstance(@Nullable Bundle args) {
        PayBaseFragment bankCardListFragment = new PlusAuthenticateBankCardListFragment();
        // Null arguments are skipped, which leaves the fragment without an arguments bundle.
        if (args != null)
            bankCardListFragment.setArguments(args);
        return bankCardListFragment;
    }
}
