/*
 * Shows a home screen built from wallet data in mPlusHomeModel, which comes from the base
 * fragment. It creates a header view and a center view when asked. After onViewCreated it binds
 * the wallet's icon and balance to the header, a view model built from wallet fields to the
 * center, and the activity text, button text and status to the footer. Footer clicks go to
 * withdrawal, phone binding, ID-card upload or the upgrade page, depending on status, isSetPwd,
 * the bound phone and wallet.jumpToCardInfo.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.smallchange.plus.model.HomeCenterNoUpgradeViewModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeWalletModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.HomeCenterNoUpgradeView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeHeaderNoUpgradeView;

/**
 * 未开户首页
 */
public class HomeNoUpgradeFragment extends BaseHomeFragment implements HomeFooterView.BottomClickListener {
    /**
     * Set only when getHomeContentHeaderView runs while isUISafe() is true; if it is still null,
     * hideSoftInput binds nothing.
     */
    HomeHeaderNoUpgradeView headerView;

    HomeCenterNoUpgradeView centerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated. It binds only if headerView and centerView are already
        // non-null at this point.
        hideSoftInput();
    }

    @Override
    public View getHomeContentHeaderView() {
        // When the UI is not safe this returns null and leaves the field unchanged.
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

    private void hideSoftInput() {
        // getModel is null when either mPlusHomeModel or its wallet is null; then header, center
        // and footer all stay unbound.
        if (getModel() == null) {
            return;
        }
        if (null != headerView && null != centerView) {
            PlusHomeWalletModel model = getModel();
            headerView.bindView(model.walletIcon, model.balance);
            HomeCenterNoUpgradeViewModel centerViewModel = getCenterViewModel(model);
            centerView.bindView(centerViewModel);
            if (null != mHomeFooterView) {
                mHomeFooterView.setBottomClickListener(this);
                if (null != mPlusHomeModel) {
                    // Only status "2" gives true; the same value makes onSecondButtonClick ignore
                    // the click.
                    boolean expectToUpgrade = mPlusHomeModel.status.equals("2");
                    mHomeFooterView.bindView(mPlusHomeModel.activityContent, mPlusHomeModel.buttonContent, expectToUpgrade);
                }
            }
        }
    }

    /**
     * 获取wallet
     */
    public PlusHomeWalletModel getModel() {
        return mPlusHomeModel != null && null != mPlusHomeModel.wallet ? mPlusHomeModel.wallet : null;
    }

    /**
     * 获取HomeCenterNoUpgradeViewModel数据
     */
    public HomeCenterNoUpgradeViewModel getCenterViewModel(PlusHomeWalletModel model) {
        // Builds a new object on each call: securityReminding becomes the content, productFeature
        // the title, plus products and providerIcon. model must be non-null.
        HomeCenterNoUpgradeViewModel viewModel = new HomeCenterNoUpgradeViewModel();
        viewModel.setContent(model.securityReminding);
        viewModel.setTitle(model.productFeature);
        viewModel.setProducts(model.products);
        viewModel.setProviderIcon(model.providerIcon);
        return viewModel;
    }

    @Override
    public void onFirstButtonClick() {
        // Called before any check, so it runs even when the click leads nowhere.
        setOnResumeRefreshData();
        // A null model or an empty isSetPwd skips both the pingback and the jump.
        if (null != mPlusHomeModel && !TextUtils.isEmpty(mPlusHomeModel.isSetPwd)) {
            PlusPingbackHelper.clickWithdrawFromIndex(mPlusHomeModel.status);
            if(isUISafe()) {
                // Only "1" passes true; any other non-empty value passes false.
                WBalanceJumpUtil.toBalanceWithdraw(mActivity, mPlusHomeModel.isSetPwd.equals("1"));//是否已经设置支付密码
            }
        }
    }

    @Override
    public void onSecondButtonClick() {
        // For status "2" nothing runs: no refresh flag, no pingback, no jump.
        if (!mPlusHomeModel.status.equals("2")) { //status为2时不处理
            setOnResumeRefreshData();
            PlusPingbackHelper.clickUpBtn(mSourceType, mPlusHomeModel.status, hasMarketing());
            // The phone check comes first. A user with no phone goes to binding whatever
            // jumpToCardInfo holds.
            if (TextUtils.isEmpty(UserInfoTools.getUserPhone())) {//未绑定手机，去绑定
                UserLoginTools.toBindPhone(mActivity);
            } else if (null != mPlusHomeModel && null != mPlusHomeModel.wallet
                    && !TextUtils.isEmpty(mPlusHomeModel.wallet.jumpToCardInfo) && isUISafe()) {
                /*
                    根据jumpToCardInfo判断使用哪种跳转，2：上传身份证
                 */
                if (mPlusHomeModel.wallet.jumpToCardInfo.equals("2")) { //上传身份证
                    // Used only for jumpToCardInfo "2"; the literal "1" and the wallet's OCR and
                    // protocol texts are passed along.
                    PlusJumpUtil.toUploadIDCardPage(mBasePayActivity, mSourceType, "1",
                            mPlusHomeModel.wallet.ocrDesc, mPlusHomeModel.wallet.ocrProtocol, mPlusHomeModel.wallet.protocolDesc);
                } else { //跳转开户页面
                    // Any other non-empty jumpToCardInfo, for example "1", is passed unchanged; an
                    // empty one leads nowhere.
                    PlusJumpUtil.toNewUpgradePage(mBasePayActivity, mSourceType, mPlusHomeModel.wallet.jumpToCardInfo);
                }
            }
        }
    }
}
