/*
 * Routes an authentication deep link to one of two pages. onCreate installs the container layout,
 * finishes when there is no intent, and passes the intent's URI to handleIntentUri. That method
 * copies "v_fc" and "jumptocardinfo" into a bundle and shows either a name-verification fragment
 * or the bank-card page, each wired with a presenter and a callback that holds this activity.
 * showBankCardListPage builds a card-list page and restores its presenter's state from the same
 * bundle before showing it.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.auth.name.BankCardListPresenterImpl;
import app.auth.name.NameAuthPresenter;
import app.auth.name.VerifyNamePresenter;
import app.pay.withdraw.ui.AuthFragment;
import app.pay.withdraw.ui.BankCardFragment;
import app.pay.withdraw.ui.VerifyFragment;
import app.resource.ids.LayoutIds;
import bank.auth.page.BankCardListFragment;
import recharge.contract.BundleCallback;
import ui.base.BaseActivity2;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class PlusAuthenticateActivity extends BaseActivity2 {
    public void handleIntentUri(Uri uri) {
        // Both parameters go into the bundle even when null. jumptocardinfo "0" opens verification
        // and "1" opens the bank-card page; any other value, or none at all, shows no fragment.
        if (uri != null && "iqiyi".equals(uri.getScheme())) {

            String v_fc = uri.getQueryParameter("v_fc");
            String jumptocardinfo = uri.getQueryParameter("jumptocardinfo");

            Bundle bundle = new Bundle();
            bundle.putString("v_fc", v_fc);
            bundle.putString("jumptocardinfo", jumptocardinfo);
            if ("0".equals(jumptocardinfo)) {
                VerifyFragment verifyFragment = VerifyFragment.newInstance(bundle);
                verifyFragment.setCallback(new PlusAuthenticateBundleCallback(this));
                verifyFragment.setPresenter(new NameAuthPresenter(verifyFragment));
                showFragment(verifyFragment, true, false);
            } else if ("1".equals(jumptocardinfo)) {
                showBankCardPage(bundle);
            }
        }
    }

    public void showBankCardPage(Bundle bundle) {
        BankCardFragment bankCardFragment = (BankCardFragment) BankCardFragment.newInstance(bundle);
        VerifyNamePresenter verifyNamePresenter = new VerifyNamePresenter(this, bankCardFragment);
        PlusAuthenticateRouteCallback callback = new PlusAuthenticateRouteCallback(this);
        bankCardFragment.setPresenter(verifyNamePresenter);
        bankCardFragment.setCallback(callback);
        showFragment(bankCardFragment, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.p_base_white_maincontainer);
        Intent intent = getIntent();
        // With no intent there is no URI to route, so the activity closes instead of leaving an
        // empty container.
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = BaseCoreUtil.getData(intent);
        if (uri != null) {
            handleIntentUri(uri);
        }
    }

    public void showBankCardListPage(Bundle bundle) {
        BankCardListFragment bankCardListFragment = (BankCardListFragment) AuthFragment.newInstance(bundle);
        BundleCallback bankCardListPresenterImpl = new BankCardListPresenterImpl(this, bankCardListFragment);
        // State is restored from the same bundle that becomes the fragment's arguments, before the
        // presenter is attached to the fragment.
        bankCardListPresenterImpl.restoreState(bundle);
        bankCardListFragment.setPresenter(bankCardListPresenterImpl);
        showFragment(bankCardListFragment, true, true);
    }
}
