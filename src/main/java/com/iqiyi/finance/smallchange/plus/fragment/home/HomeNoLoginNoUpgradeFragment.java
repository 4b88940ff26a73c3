/*
 * Builds the home screen for a user who is not logged in from the notLogin part of the plus model,
 * so it only has data under a WPlusHomeActivity host, the one host for which onCreate fills
 * mPlusHomeModel. After the view exists, the header gets the wallet icon, the center gets a view
 * model copied from notLogin, and the footer gets the top-level activity text and button labels.
 * The second footer button logs the click with the marketing flag, marks the host for refresh and
 * opens the login screen.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.finance.smallchange.plus.model.HomeCenterNoUpgradeViewModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeNotLoginModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.view.HomeCenterNoUpgradeView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeHeaderNoUpgradeView;

/**
 * 首页-未登录态
 */

public class HomeNoLoginNoUpgradeFragment extends BaseHomeFragment implements HomeFooterView.BottomClickListener {

    HomeHeaderNoUpgradeView headerView;
    HomeCenterNoUpgradeView centerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSoftInput();
    }

    @Override
    public View getHomeContentHeaderView() {
        if (isUISafe()) {
            headerView = new HomeHeaderNoUpgradeView(mBasePayActivity);
            return headerView;
        }
        return null;
    }

    @Override
    public View getHomeContentCenterView() {
        if (isUISafe()) {
            centerView = new HomeCenterNoUpgradeView(mBasePayActivity);
            return centerView;
        }
        return null;
    }

    /**
     * 初始化数据
     */
    private void hideSoftInput() {
        // Skips all binding, footer included, when notLogin is absent or either view was not
        // built.
        if (getModel() == null || headerView == null || centerView == null) {
            return;
        }
        PlusHomeNotLoginModel model = getModel();
        headerView.bindView(model.walletIcon, "");
        HomeCenterNoUpgradeViewModel viewModel = getCenterViewModel(model);
        centerView.bindView(viewModel);
        if (mHomeFooterView != null) {
            mHomeFooterView.setBottomClickListener(this);
            if (mPlusHomeModel != null) {
                mHomeFooterView.bindView(mPlusHomeModel.activityContent, mPlusHomeModel.buttonContent, false);
            }
        }
    }

    public PlusHomeNotLoginModel getModel() {
        // Null when either the plus model or its notLogin part is missing.
        return mPlusHomeModel != null && mPlusHomeModel.notLogin != null ? mPlusHomeModel.notLogin : null;
    }

    /**
     * Copies four fields one to one; securityReminding feeds the content and productFeature the
     * title, not the other way round.
     */
    public HomeCenterNoUpgradeViewModel getCenterViewModel(PlusHomeNotLoginModel model) {
        HomeCenterNoUpgradeViewModel viewModel = new HomeCenterNoUpgradeViewModel();
        viewModel.setContent(model.securityReminding);
        viewModel.setTitle(model.productFeature);
        viewModel.setProducts(model.products);
        viewModel.setProviderIcon(model.providerIcon);
        return viewModel;
    }

    @Override
    public void onFirstButtonClick() {

    }

    @Override
    public void onSecondButtonClick() {
        if (isUISafe()) {
            PlusPingbackHelper.plusHomeNoLoginClickEvent(mSourceType, hasMarketing(), "lq_get_vip");
            // Marked before opening login so the host reloads its data once the user comes back.
            setOnResumeRefreshData();
            UserLoginTools.toLogin(getActivity(), "", "", "", 0);
        }
    }
}
