/*
 * Shows the Plus home page in the wallet state: a header with wallet icon and balance, the shared
 * center view and a two-button footer. bindData fills them in onViewCreated and does nothing
 * unless the wallet section and both views exist. The second button leads to login, ID-card upload
 * or authentication, depending on user id and card-info state. The first button opens the roll-out
 * controller with a password flag.
 */
package app.plus.bonus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.user.UserLoginTools;
import app.nav.ActivityNavigator;
import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;

import com.iqiyi.finance.smallchange.plus.model.HomeCenterNoUpgradeViewModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeWalletModel;
import com.iqiyi.finance.smallchange.plus.view.HomeCenterNoUpgradeView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeHeaderNoUpgradeView;

/**
 * plus首页-钱包态
 */

public class WalletHomeFragment extends BaseHomeFragment implements HomeFooterView.OnBottomClickListener {
    HomeHeaderNoUpgradeView headerView;
    HomeCenterNoUpgradeView contentView;

    private void bindData() {

        if (getWalletModel() == null || headerView == null || contentView == null) {
            return;
        }
        PlusHomeWalletModel wallet = getWalletModel();
        headerView.bindData(wallet.walletIcon, wallet.balance);
        HomeCenterNoUpgradeViewModel dataModel = convertToViewModel(wallet);
        contentView.bindData(dataModel);

        if (footerView != null) {
            footerView.setBottomClickListener(this);
            if (plusHomeModel != null) {
                // Status "2" sets the footer's third flag, and onSecondButtonClick also refuses to
                // act for it.
                boolean isWeek = plusHomeModel.status.equals("2");
                footerView.setData(plusHomeModel.activityContent, plusHomeModel.buttonContent, isWeek);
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
        // For status "2" the tap returns before showActivityBar and tracking, so it has no effect
        // at all.
        if (plusHomeModel.status.equals("2")) {
            //状态为2时不能升级plus
            return;
        }
        showActivityBar();
        // 收益中心门户态 - 转入plus
        LoanTracker.trackLqRollin(sourceCode, plusHomeModel.status,hasActivityContent());
        // With no user id, the tap opens login and skips card-info routing.
        if (android.text.TextUtils.isEmpty(PayBaseInfoUtils.getUID())) {
            UserLoginTools.toLogin(hostActivity, "", "", "", 0);
        } else if ((plusHomeModel != null && plusHomeModel.wallet != null && !TextUtils
                .isEmpty(plusHomeModel.wallet.jumpToCardInfo) && isActive())) {
            // jumpToCardInfo "2" opens ID-card upload with the OCR texts, and any other non-empty
            // value goes to authentication as is. An empty value, a missing wallet or an inactive
            // fragment does nothing.
            if (plusHomeModel.wallet.jumpToCardInfo.equals("2")) {
                PlusNavigator.openUploadIdCard(host, sourceCode, "1", plusHomeModel.wallet.ocrDesc, plusHomeModel.wallet.ocrProtocol , plusHomeModel.wallet.protocolDesc);
            } else {
                PlusNavigator.openAuthenticate(host, sourceCode, plusHomeModel.wallet.jumpToCardInfo);
            }
        }
    }

    @Override
    public void onFirstButtonClick() {
        // Runs before the checks, so it shows even when isSetPwd is empty and nothing else
        // happens.
        showActivityBar();
        //转出plus
        if (plusHomeModel == null || TextUtils.isEmpty(plusHomeModel.isSetPwd)) {
            return;
        }
        // 收益中心门户态 - 转出plus
        LoanTracker.trackLqOut(plusHomeModel.status);
        if (isActive()) {
            // isSetPwd "1" passes true, any other non-empty value false.
            ActivityNavigator.openControllerWithPwdFlag(hostActivity, plusHomeModel.isSetPwd.equals("1"));
        }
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
     * Null unless both the model and its wallet section exist, which makes bindData a no-op.
     */
    public PlusHomeWalletModel getWalletModel() {
        if (plusHomeModel != null && plusHomeModel.wallet != null) {
            return plusHomeModel.wallet;
        }
        return null;
    }

    /**
     * Copies four fields into a fresh view model; dataModel must be non-null.
     */
    public HomeCenterNoUpgradeViewModel convertToViewModel(PlusHomeWalletModel dataModel) {
        HomeCenterNoUpgradeViewModel viewModel = new HomeCenterNoUpgradeViewModel();
        viewModel.setContent(dataModel.securityReminding);
        viewModel.setTitle(dataModel.productFeature);
        viewModel.setProducts(dataModel.products);
        viewModel.setProviderIcon(dataModel.providerIcon);
        return viewModel;
    }
}
