/*
 * Opens either a recharge page or a withdraw page from a deep link. onCreate sets the container
 * layout, finishes when there is no intent, and hands the intent's URI to handleIntentUri. For
 * page=recharge, the type parameter picks the fragment and its presenter. openFragment then packs
 * "v_fc", "prod" and "statisticsPageSource" into the fragment's arguments and shows it. onDestroy
 * releases keyboard and router state kept outside this activity.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.auth.name.AuthPresenter;
import app.auth.name.WithdrawPresenter;
import app.bankcard.launch.BankCardRouter;
import app.pay.withdraw.ui.RechargeFragment2;
import app.pay.withdraw.ui.RechargeWithdrawBaseFragment;
import app.pay.withdraw.ui.WithdrawFragment;
import app.resource.ids.LayoutIds;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import ui.base.BaseActivity2;

/**
 * 充值和提现
 */
public class RechargeAndWithdrawActivity extends BaseActivity2 {

    private void handleIntentUri(Uri uri) {
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            String page = uri.getQueryParameter("page");
            if ("recharge".equals(page)) {
                String v_fc = uri.getQueryParameter("v_fc");
                String type = uri.getQueryParameter("type");
                String productCode = uri.getQueryParameter("prod");
                String statisticsPageSource = uri.getQueryParameter("statisticsPageSource");
                // String.valueOf gives "1" and "2": "1" selects recharge and "2" selects withdraw.
                // Any other type, or a missing one, shows nothing while the activity stays open.
                if (String.valueOf(1).equals(type)) {
                    RechargeFragment2 rechargeFragment2 = new RechargeFragment2();
                    AuthPresenter authPresenter = new AuthPresenter(this, rechargeFragment2);
                    rechargeFragment2.setPresenter(authPresenter);
                    openFragment(this, v_fc, productCode, rechargeFragment2, statisticsPageSource);
                } else if (String.valueOf(2).equals(type)) {
                    WithdrawFragment withdrawFragment = new WithdrawFragment();
                    WithdrawPresenter presenter = new WithdrawPresenter(this, withdrawFragment);
                    withdrawFragment.setPresenter(presenter);
                    openFragment(this, v_fc, productCode, withdrawFragment, statisticsPageSource);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.p_base_white_maincontainer);

        Intent intent = getIntent();
        // No intent means nothing to route, so the activity closes rather than show an empty
        // container.
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = BaseCoreUtil.getData(intent);
        if (uri != null) {
            handleIntentUri(uri);
        }
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, this releases the shared keyboard, hides the soft keyboard tied
        // to this activity, and the BankCardRouter callback.
        super.onDestroy();
        WCustomKeyBoardUtils.releaseResource();
        BaseCoreUtil.hideSoftkeyboard(this);
        BankCardRouter.clearCallback();
    }

    /**
     * Both branches share this method, so recharge and withdraw fragments get identical argument
     * keys, with null values kept as null. The arguments are set before showFragment so they are
     * present when the fragment is attached.
     */
    private static void openFragment(BaseActivity2 baseActivity, String v_fc, String productCode, RechargeWithdrawBaseFragment fragment, String statisticsPageSource) {
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", v_fc);
        bundle.putString("prod", productCode);
        bundle.putString("statisticsPageSource", statisticsPageSource);
        fragment.setArguments(bundle);
        baseActivity.showFragment(fragment, true, false);
    }
}
