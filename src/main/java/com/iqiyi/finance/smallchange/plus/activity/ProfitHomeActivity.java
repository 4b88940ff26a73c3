/*
 * Drives the profit home screen. handleIntentUri takes fcToken from a deep link, and requestData
 * sends the profit-home request with that token to a callback that holds this activity. showPage
 * sets the title, may resize the header image, and shows a fragment that receives fcToken and
 * homeModel. The title-bar menu is built from homeModel's URLs, and fcToken is saved under "v_fc".
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;

import app.plus.bonus.BaseHomeFragment;
import app.plus.bonus.NewCustomerProfitFragment;
import app.plus.bonus.OldCustomerProfitFragment;
import app.resource.ids.StringIds;
import com.iqiyi.basefinance.util.ScreenUtils;
import finance.plus.recharge.request.PlusRequests;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfitHomeActivity extends PlusHomeBaseActivity {
    ProfitHomeModel  homeModel = new ProfitHomeModel();
    boolean resumed3 = false;

    @Override
    public void requestData(boolean autoLogin) {
        // The loading indicator follows autoLogin, but the profit request is sent in both cases.
        if (autoLogin) {
            startLoading();
        } else {
            hideLoading();
        }
        PlusRequests.getProfitHomeRequest(fcToken)
                .sendRequest(new ProfitHomeNetworkCallback(this));
    }

    @Override
    public void handleIntentUri(Uri uri) {
        // Only page=profit updates fcToken. Other links keep the token already held.
        if (uri != null
                && "iqiyi".equals(uri.getScheme())) {
            String page = uri.getQueryParameter("page");
            if ("profit".equals(page)) {
                // 获取请求参数
                fcToken = uri.getQueryParameter("v_fc");
            }
        }
    }

    private void setHeaderHeight(int height) {
        // The height is given in dp and converted to pixels. The cast needs titleImage's layout
        // params to be FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleImage.getLayoutParams();
        lp.height = ScreenUtils.dip2px(getApplication(), height);
        titleImage.setLayoutParams(lp);
    }

    final void showPage(int where) {
        refreshTitle();
        BaseHomeFragment fragment;
        // where 0 and every value other than 1 both show the new-customer fragment, but only 0
        // also sets the header to 180 dp. where 1 shows the old-customer fragment and leaves the
        // header as it is.
        if (where == 0) {
            setHeaderHeight(180);
            fragment = new NewCustomerProfitFragment();
        } else if (where != 1) {
            fragment = new NewCustomerProfitFragment();
        } else {
            fragment = new OldCustomerProfitFragment();
        }
        fragment.setProfitArguments(fcToken, homeModel);
        showFragment(fragment, true, false);
    }

    @Override
    public void onTitleRightClick() {
        // Insertion order fixes the menu as introduction, account info, trade detail. Empty URLs
        // are skipped, so the popup can receive an empty map.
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
        showPopupMenu(map, titleRightImage, new ProfitHomeTagClickListener(this, map));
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
        resumed3 = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same name as the query parameter, so the token is kept across
        // recreation.
        outState.putString("v_fc", fcToken);
        super.onSaveInstanceState(outState);
    }

}
