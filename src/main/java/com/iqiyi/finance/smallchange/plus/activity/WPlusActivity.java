/*
 * Routes deep links to a recharge page or an upgrade page. onCreate sets the container, finishes
 * when there is no intent, and passes the intent's URI to handleIntentUri. Both routes store the
 * "v_fc" token in the static AppConstants2.label first, so that value lives beyond this activity
 * and each routed link overwrites it. The two static builders accept any BaseActivity2, fill a
 * bundle and show the fragment in that activity.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.auth.name.PlusPresenter;
import app.auth.name.RechargeController;
import app.pay.withdraw.ui.PlusUpgradeFragment;
import app.pay.withdraw.ui.RechargeFragment;
import app.resource.ids.LayoutIds;
import app.sdk.AppConstants2;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.bankcard.launch.BankCardRouter;
import ui.base.BaseActivity2;

public class WPlusActivity extends BaseActivity2 {

    public void handleIntentUri(Uri uri) {
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            String page = uri.getQueryParameter("page");
            if ("recharge".equals(page)) {
                String fcToken = uri.getQueryParameter("v_fc");
                // This is written before the type check, so a recharge link with an unknown type
                // still replaces the stored label even though no page opens.
                AppConstants2.label = fcToken;
                String type = uri.getQueryParameter("type");
                // type "1" and "2" become RechargeType 1 and 2. Other values show nothing.
                if ("1".equals(type)) {
                    showRechargePage(this, 1, fcToken);
                } else if ("2".equals(type)) {
                    showRechargePage(this, 2, fcToken);
                }
            } else if ("upgrade".equals(page)) {
                String fcToken = uri.getQueryParameter("v_fc");
                AppConstants2.label = fcToken;
                String jumptocardinfo = uri.getQueryParameter("jumptocardinfo");
                // jumptocardinfo is passed through unchecked, possibly null, into the upgrade
                // fragment's arguments.
                showUpgradePage(this, fcToken, jumptocardinfo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.p_base_white_maincontainer);

        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent there is nothing to route, so the activity ends immediately.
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
        // Same teardown as the recharge/withdraw screen: keyboard, the soft keyboard of this
        // activity, and the bank-card router callback.
        super.onDestroy();
        WCustomKeyBoardUtils.releaseResource();
        BaseCoreUtil.hideSoftkeyboard(this);
        BankCardRouter.clearCallback();
    }

    public static void showUpgradePage(BaseActivity2 baseActivity, String fcToken, String jumptocardinfo) {
        PlusUpgradeFragment fragment = new PlusUpgradeFragment();
        PlusPresenter plusPresenter = new PlusPresenter(baseActivity, fragment);
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", fcToken);
        bundle.putString("jumptocardinfo", jumptocardinfo);
        fragment.setArguments(bundle);
        baseActivity.showFragment(fragment, true, false);
    }

    /**
     * 充值和提现的UI路由
     */
    public static void showRechargePage(BaseActivity2 activity, int logic, String fcToken) {
        RechargeFragment rechargeFragment = new RechargeFragment();
        RechargeController rechargePresenter = new RechargeController(activity, rechargeFragment);
        Bundle bundle = new Bundle();
        // logic is stored exactly as given; this method does no range check on it.
        bundle.putInt("RechargeType", logic);
        bundle.putString("v_fc", fcToken);
        rechargeFragment.setArguments(bundle);
        activity.showFragment(rechargeFragment, true, false);
    }

}
