/*
 * Drives the interest home screen. handleIntentUri takes fcToken from a deep link, and requestData
 * sends the interest-home request with that token to a callback that holds this activity. showPage
 * sets the title and shows a fragment that receives the same fcToken and homeModel. The title-bar
 * menu is built from URLs in homeModel, and fcToken is written to saved state under "v_fc".
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

import app.plus.bonus.BaseHomeFragment;
import app.plus.bonus.InterestHomeFragment;
import app.plus.bonus.OldCustomerInterestFragment;
import app.resource.ids.StringIds;
import finance.plus.recharge.request.PlusRequests;

import java.util.LinkedHashMap;
import java.util.Map;

public class InterestHomeActivity extends PlusHomeBaseActivity {
    InterestHomeModel homeModel = new InterestHomeModel();
    boolean resumed2 = false;

    @Override
    public void requestData(boolean autoLogin) {
        // autoLogin only decides the loading indicator: true shows it and false hides it. The
        // request is sent in both cases.
        if (autoLogin) {
            startLoading();
        } else {
            hideLoading();
        }
        PlusRequests.getInterestHomeRequest(fcToken)
                .sendRequest(new InterestHomeNetworkCallback(this));
    }

    @Override
    public void handleIntentUri(Uri uri) {
        // Only links with the expected scheme and page=interest set fcToken. Any other URI leaves
        // the earlier token in place, so the next request still uses it.
        if (uri != null
                && "iqiyi".equals(uri.getScheme())) {
            String page = uri.getQueryParameter("page");
            if ("interest".equals(page)) {
                // 获取请求参数
                fcToken = uri.getQueryParameter("v_fc");
            }
        }
    }

    final void showPage(int where) {
        refreshTitle();
        BaseHomeFragment fragment;
        // where 1 picks the old-customer fragment. Every other value, 0 and negatives included,
        // falls back to the default interest fragment.
        if (where != 1) {
            fragment = new InterestHomeFragment();
        } else {
            fragment = new OldCustomerInterestFragment();
        }
        fragment.setInterestArguments(fcToken, homeModel);
        showFragment(fragment, true, false);
    }

    @Override
    public void onTitleRightClick() {
        // LinkedHashMap keeps insertion order, so the menu reads introduction, account info, trade
        // detail. An entry is added only when its URL is non-empty, so the map can end up empty.
        Map<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(homeModel.productIntroductionUrl)) {
            map.put(getString(StringIds.f_plus_more_right_pop_item_one),
                    homeModel.productIntroductionUrl);
        }
        if (!TextUtils.isEmpty(homeModel.accountInfoUrl)) {
            map.put(getString(StringIds.f_plus_more_right_pop_item_three),
                    homeModel.accountInfoUrl);
        }
        if (!TextUtils.isEmpty(homeModel.tradeDetailUrl)) {
            map.put(getString(StringIds.f_plus_more_right_pop_item_foure),
                    homeModel.tradeDetailUrl);
        }
        showPopupMenu(map, titleRightImage, new InterestHomeTagClickListener(this, map));
    }

    public void refreshTitle() {
        titleText.setText(homeModel.title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed2 = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the query parameter read in handleIntentUri, so the token survives
        // recreation under the same name.
        outState.putString("v_fc", fcToken);
        super.onSaveInstanceState(outState);
    }
}
