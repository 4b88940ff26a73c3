/*
 * Shows the Plus home page for a user who is not logged in. The header gets the wallet icon, and
 * the center view gets the security reminder, product feature, products and provider icon from the
 * notLogin section. The footer's second button opens login. bindData runs from onViewCreated and
 * does nothing unless that section and both views exist.
 */
package app.plus.bonus;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.basefinance.user.UserLoginTools;
import app.loan.track.LoanTracker;

import com.iqiyi.finance.smallchange.plus.model.HomeCenterNoUpgradeViewModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeNotLoginModel;
import com.iqiyi.finance.smallchange.plus.view.HomeCenterNoUpgradeView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeHeaderNoUpgradeView;

/**
 * plus首页-未登录态
 */

public class NotLoginHomeFragment extends BaseHomeFragment implements HomeFooterView.OnBottomClickListener {
    HomeHeaderNoUpgradeView headerView;
    HomeCenterNoUpgradeView contentView;

    private void bindData() {

        if (getNotLoginModel() == null || headerView == null || contentView == null) {
            return;
        }
        PlusHomeNotLoginModel notLogin = getNotLoginModel();
        // The second argument is empty here, where the wallet page passes the balance.
        headerView.bindData(notLogin.walletIcon, "");
        HomeCenterNoUpgradeViewModel dataModel = convertToViewModel(notLogin);
        contentView.bindData(dataModel);

        if (footerView != null) {
            footerView.setBottomClickListener(this);
            // Footer texts come from the top-level model rather than the notLogin section, and the
            // third flag is always false on this page.
            if (plusHomeModel != null) {
                footerView.setData(plusHomeModel.activityContent, plusHomeModel.buttonContent, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public void onSecondButtonClick() {
        // When inactive, the tap does nothing. Otherwise it tracks lq_get_vip with whether
        // activity content exists, shows the activity bar, then opens login.
        if (isActive()) {
            //升级plus
            LoanTracker.trackLq4Seat(sourceCode,hasActivityContent(),"lq_get_vip");
            showActivityBar();
            UserLoginTools.toLogin(getActivity(),"","","",0);
        }
    }

    @Override
    public void onFirstButtonClick() {
        //不存在
    }

    @Override
    public View createCenterView() {
        if (isActive()) {
            contentView = new HomeCenterNoUpgradeView(host);
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public View createHeaderView() {
        if (isActive()) {
            headerView = new HomeHeaderNoUpgradeView(host);
            return headerView;
        } else {
            return null;
        }
    }

    /**
     * Null unless both the model and its notLogin section exist, which makes bindData a no-op.
     */
    public PlusHomeNotLoginModel getNotLoginModel() {
        if (plusHomeModel != null && plusHomeModel.notLogin != null) {
            return plusHomeModel.notLogin;
        }
        return null;
    }

    /**
     * Copies four fields into a fresh view model; dataModel must be non-null.
     */
    public HomeCenterNoUpgradeViewModel convertToViewModel(PlusHomeNotLoginModel dataModel) {
        HomeCenterNoUpgradeViewModel viewModel = new HomeCenterNoUpgradeViewModel();
        viewModel.setContent(dataModel.securityReminding);
        viewModel.setTitle(dataModel.productFeature);
        viewModel.setProducts(dataModel.products);
        viewModel.setProviderIcon(dataModel.providerIcon);
        return viewModel;
    }
}
