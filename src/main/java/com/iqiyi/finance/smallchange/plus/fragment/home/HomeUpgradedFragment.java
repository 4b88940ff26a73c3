/*
 * Builds and fills the upgraded home screen from the wallet section of mPlusHomeModel. The
 * overridden factory methods create the header and center views and register this fragment as
 * their click listener. bindData, run from onViewCreated, fills them only if both views already
 * exist. Clicks send pingbacks and open detail, profit, interest, recharge or web pages. Bonus
 * withdrawal goes from a reminder dialog to either the password dialog, whose entry reaches the
 * presenter's quickWithdraw, or a set-password flow. The presenter answers through
 * showResultDialog, dismissPwdDialog and clearPwdInputContent, and mPayDialog holds the one open
 * dialog.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.util.DrawableUtil;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.listeners.IPayResultListener;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;
import com.iqiyi.finance.smallchange.plus.contracts.IHomeUpgadedContract;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeQiyiWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeCenterViewModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeHeaderViewModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.util.PlusAnimationUtils;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.HomeCenterUpgradedView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeHeaderUpgradedView;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;

/**
 * Serves as the home view, the presenter's view contract and the footer button listener, so one
 * instance receives clicks from the header, center and footer.
 */
public class HomeUpgradedFragment extends BaseHomeFragment implements View.OnClickListener, IHomeUpgadedContract.IHomeUpgadedView, HomeFooterView.BottomClickListener {

    /**
     * Set by getHomeContentHeaderView and null until then; bindData and the header click wiring
     * depend on it.
     */
    HomeHeaderUpgradedView headerView;
    /**
     * Set by getHomeContentCenterView and null until then; bindData skips all binding while it is
     * null.
     */
    HomeCenterUpgradedView centerView;
    /**
     * Main-looper handler passed to the profit animation; onDestroyView clears its queue so no
     * posted step runs after the views are gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The inherited presenter field must implement IHomeUpgadedPresenter, otherwise this cast
     * throws ClassCastException.
     */
    private IHomeUpgadedContract.IHomeUpgadedPresenter getHomeUpgradedPresenter() {
        return ((IHomeUpgadedContract.IHomeUpgadedPresenter) presenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super so the base setup is done first; it only takes effect if both
        // factory methods have already built their views.
        bindData();
    }


    @Override
    public View getHomeContentHeaderView() {
        // When the UI is not safe, null is returned and the field keeps its old value, so bindData
        // may find it null and bind nothing.
        if (isUISafe()) {
            headerView = new HomeHeaderUpgradedView(mBasePayActivity);
            // Listener wiring must come after construction because it dereferences the new view's
            // child widgets.
            setHeaderClickListener();
            return headerView;
        }
        return null;
    }

    @Override
    public View getHomeContentCenterView() {
        if (isUISafe()) {
            centerView = new HomeCenterUpgradedView(mBasePayActivity);
            setCenterClickListener();
            return centerView;
        }
        return null;
    }

    /**
     * Both items go to onClick, which reads each item's tag as a jump code.
     */
    public void setCenterClickListener() {
        centerView.mItemOne.setOnClickListener(this);
        centerView.mItemTwo.setOnClickListener(this);
    }

    /**
     * Each figure and its label are wired in pairs, and onClick handles both members of a pair in
     * the same branch.
     */
    public void setHeaderClickListener() {
        headerView.mSumProfit.setOnClickListener(this);
        headerView.mSumProfitText.setOnClickListener(this);
        headerView.mTotalPrincipal.setOnClickListener(this);
        headerView.mTotalPrincipalText.setOnClickListener(this);
        headerView.mTotalVipDays.setOnClickListener(this);
        headerView.mTotalVipDaysText.setOnClickListener(this);
    }

    private void bindData() {
        // Needs the wallet model and both views; if any is missing, nothing is bound, including
        // the footer and the animation.
        if (getModel() != null && headerView != null && centerView != null) {
            PlusHomeQiyiWalletModel model = getModel();
            // 头部数据
            PlusHomeUpgradeHeaderViewModel homeHeaderModel = getHeaderViewModel(model);
            headerView.bindView(homeHeaderModel);

            // centerView的数据
            PlusHomeUpgradeCenterViewModel homeCenterViewModel = getCenterViewModel(model);
            centerView.bindView(mSourceType, homeCenterViewModel, this);

            // setBouns
            centerView.setBouns(mSourceType, mPlusHomeModel.bounsModel, new DrawableUtil.OnDrawableListener() {
                @Override
                public void onLeft(View v, Drawable leftDrawable) {

                }

                @Override
                public void onCenter(View v) {

                }

                @Override
                public void onRight(View v, Drawable rightDrawable) {
                    //pingback
                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "lq_0")
                            .add("block", "lq_0_bouns")
                            .add("v_fc", mSourceType)
                            .add("rseat", "bouns_sign")
                            .send();

                    QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(mPlusHomeModel.bounsModel.forwardUrl)
                            .build();
                    PayBaseInfoUtils.toWebview(getContext(), bean);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //pingback
                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "lq_0")
                            .add("block", "lq_0_bouns")
                            .add("v_fc", mSourceType)
                            .add("rseat", "bouns_rollout")
                            .send();

                    PlusHomeModel.BounsModel bounsModel = mPlusHomeModel.bounsModel;
                    showBounsReminderDialog(bounsModel.withdrawComment);
                }
            });

            // The footer is optional; the profit animation is only reached inside this block, so
            // without a footer it never plays.
            if (mHomeFooterView != null) {
                mHomeFooterView.setBottomClickListener(this);
                if (mPlusHomeModel != null) {
                    mHomeFooterView.bindView(mPlusHomeModel.activityContent, mPlusHomeModel.buttonContent, false);
                }

                // A profitRemind value of exactly "1" starts the animation on animTv and the
                // VIP-days figure, driven by the shared handler.
                if (model.profitRemind.equals("1")) {
                    PlusAnimationUtils.doAddProfitAnimation(getActivity(), handler, headerView.animTv, headerView.mTotalVipDays);
                }
            }
        }
    }

    /**
     * Returns null when either mPlusHomeModel or its wallet section is missing, which bindData
     * checks before use.
     */
    public PlusHomeQiyiWalletModel getModel() {
        return (mPlusHomeModel != null && mPlusHomeModel.qiyiWallet != null) ? mPlusHomeModel.qiyiWallet : null;
    }

    /**
     * Copies the three header figures and their texts one to one into a fresh view model.
     */
    public PlusHomeUpgradeHeaderViewModel getHeaderViewModel(PlusHomeQiyiWalletModel model) {
        PlusHomeUpgradeHeaderViewModel headerModel = new PlusHomeUpgradeHeaderViewModel();
        headerModel.setSumProfit(model.sumProfit);
        headerModel.setSumProfitText(model.sumProfitText);
        headerModel.setTotalPrincipal(model.totalPrincipal);
        headerModel.setTotalPrincipalText(model.totalPrincipalText);
        headerModel.setTotalVipDays(model.totalVipDays);
        headerModel.setTotalVipDaysText(model.totalVipDaysText);
        return headerModel;
    }

    /**
     * The wallet's securityReminding becomes the center view's footer text, next to notice,
     * noticeUrl and products.
     */
    public PlusHomeUpgradeCenterViewModel getCenterViewModel(PlusHomeQiyiWalletModel model) {
        PlusHomeUpgradeCenterViewModel centerModel = new PlusHomeUpgradeCenterViewModel();
        centerModel.setFooter(model.securityReminding);
        centerModel.setNotice(model.notice);
        centerModel.setProducts(model.products);
        centerModel.setNoticeUrl(model.noticeUrl);
        return centerModel;
    }

    @Override
    public void onFirstButtonClick() {
        // Called before the isUISafe check, so the refresh is requested even when the jump is
        // skipped.
        setOnResumeRefreshData();
        if (isUISafe()) {
            PlusPingbackHelper.clickRolloutFromIndex(mSourceType, mPlusHomeModel.status, hasMarketing());
            // Same call as onSecondButtonClick except for the second argument, 2 here and 1 there,
            // and the rollout pingback.
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 2, mSourceType, "0", "all");
        }
    }

    @Override
    public void onSecondButtonClick() {
        setOnResumeRefreshData();
        if (isUISafe()) {
            PlusPingbackHelper.clickRollinFromIndex(mSourceType, mPlusHomeModel.status, hasMarketing());
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 1, mSourceType, "0", "all");
        }
    }

    @Override
    public void onClick(View v) {
        setOnResumeRefreshData();
        // In this branch, unlike the principal and profit branches below, the pingback is sent
        // only when the URL is non-empty and the UI is safe.
        if (v.getId() == R.id.tv_total_vip || v.getId() == R.id.tv_total_vip_content) {
            if (!TextUtils.isEmpty(getModel().totalVipDaysUrl) && isUISafe()) {
                PlusPingbackHelper.plusHomeClickEvent(mSourceType, mPlusHomeModel.status, hasMarketing(), "lq_total_vip");
                PlusJumpUtil.toPlusDetailPage(HomeUpgradedFragment.this.getActivity(), getModel().totalVipDaysUrl);
            }
        } else if (v.getId() == R.id.tv_total_money || v.getId() == R.id.tv_total_money_title) {
            PlusPingbackHelper.plusHomeClickEvent(mSourceType, mPlusHomeModel.status, hasMarketing(), "lq_total_capital");
            if (!TextUtils.isEmpty(getModel().totalPrincipalUrl) && isUISafe()) {
                PlusJumpUtil.toPlusDetailPage(HomeUpgradedFragment.this.getActivity(), getModel().totalPrincipalUrl);
            }
        } else if (v.getId() == R.id.tv_total_profit || v.getId() == R.id.tv_total_profit_content) {
            PlusPingbackHelper.plusHomeClickEvent(mSourceType, mPlusHomeModel.status, hasMarketing(), "lq_viable_income");
            if (!TextUtils.isEmpty(getModel().sumProfitUrl) && isUISafe()) {
                PlusJumpUtil.toPlusDetailPage(HomeUpgradedFragment.this.getActivity(), getModel().sumProfitUrl);
            }
        } else if (v.getId() == R.id.rl_center_item_one) {
            // Appending "" turns a null tag into the string "null", which matches no code in
            // jumpByCode, so that click does nothing.
            jumpByCode(v.getTag() + "");
        } else if (v.getId() == R.id.rl_center_item_two) {
            jumpByCode(v.getTag() + "");
        } else if (v.getId() == R.id.rl_notice) {
            PlusPingbackHelper.plusHomeClickEvent(mSourceType, mPlusHomeModel.status, hasMarketing(), "lq_notice");
            QYPayWebviewBean bean = new QYPayWebviewBean.Builder().setUrl(this.getModel().noticeUrl)
                    .setHaveMoreOpts(false)
                    .build();
            PayBaseInfoUtils.toWebview(getActivity(), bean);
        }
    }

    private void withdrawBouns(final long totalWithdrawAmount, final long availWithdraw) {
        // An isSetPwd of "1" goes straight to password entry; any other value first runs the
        // set-password flow.
        if (mPlusHomeModel.isSetPwd.equals("1")) {
            showPwdDialogForWithdraw(totalWithdrawAmount, availWithdraw);
        } else {
            //去设置密码
            WBankCardJumpUtil.toSetPwdNew(HomeUpgradedFragment.this.getContext(), 1015, new IPayResultListener() {
                @Override
                public void onResult(int resultCode, String result) {
                    // The static listener is released first, whatever the result code.
                    WBankCardJumpUtil.unsetStaticListener();
                    if (resultCode == 1) {
                        if (getActivity() != null) {
                            if (getActivity() instanceof WPlusHomeActivity) {
                                ((WPlusHomeActivity) getActivity()).fetchData(true);
                            }
                        }
                    }
                }
            });
        }
    }

    private void showPwdDialogForWithdraw(final long totalWithdrawAmount, final long availWithdraw) {
        // Each call replaces the previous verify callback, so only the latest amounts are sent.
        mPwdDialog.setOnVerifyPwdCallback(new PwdDialog.IOnVerifyPwdCallback() {
            @Override
            public void onFinishPwd(String pwd) {
                showDefaultLoading();
                // The loading shown here is dismissed by the result dialog's button; the activity
                // must be a WPlusHomeActivity for this cast to succeed.
                getHomeUpgradedPresenter().quickWithdraw(totalWithdrawAmount, pwd, ((WPlusHomeActivity) getActivity()).mSourceType, availWithdraw, mPlusHomeModel.bounsModel.productId);
            }
        });
        mPwdDialog.show();
    }

    private void jumpByCode(String code) {
        // Constant-first equals tolerates a null code; any code other than these two is ignored.
        if ("10001".equals(code)) {
            // The pingback is sent even when isUISafe fails and no page opens.
            PlusPingbackHelper.plusHomeClickEvent(mSourceType, mPlusHomeModel.status, hasMarketing(), "lq_income_0");
            if (isUISafe()) {
                PlusJumpUtil.toProfitPage(getContext(), mSourceType);
            }
        } else if ("10000".equals(code)) {
            PlusPingbackHelper.plusHomeClickEvent(mSourceType, mPlusHomeModel.status, hasMarketing(), "lq_vip_0");
            if (isUISafe()) {
                PlusJumpUtil.toInterestPage(getContext(), mSourceType);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending callback and message, including queued animation
            // steps.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void showResultDialog(String status, String msg, final boolean refresh) {
        // Only one dialog is kept; the previous reminder or result dialog is dismissed and dropped
        // first.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        CustormerDialogView customDialogView = new CustormerDialogView(getContext());
        // getTitleAndContent splits msg into a title at index 0 and a description at index 1;
        // status picks the icon.
        customDialogView.setTitle(TextViewUtil.getTitleAndContent(msg)[0])
                .setIcon(status)
                .setDesc(TextViewUtil.getTitleAndContent(msg)[1])
                .setRightBtn(com.iqiyi.pay.finance.R.string.f_c_dialog_confirm)
                .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue))
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        if (isUISafe()) {
                            // The refetch happens only when the caller passed refresh=true and the
                            // host is a WPlusHomeActivity.
                            if (getActivity() instanceof WPlusHomeActivity && refresh) {
                                ((WPlusHomeActivity) getActivity()).fetchData(true);
                            }
                        }
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), customDialogView);
        // Not cancelable, so the confirm button is the intended way out.
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }

    /**
     * Logs a t=21 display pingback, then offers a left button that only logs "no" and a right
     * button that withdraws the whole bonus balance.
     */
    private void showBounsReminderDialog(String msg) {
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }

        //pingback
        PayPingbackHelper.add("t", "21")
                .add("rpage", "lq_0")
                .add("block", "lq_0_bouns_reminder1")
                .add("v_fc", mSourceType)
                .send();

        CustormerDialogView customDialogView = new CustormerDialogView(getContext());
        customDialogView.setTitle(TextViewUtil.getTitleAndContent(msg)[0])
                .setDesc(TextViewUtil.getTitleAndContent(msg)[1])
                .setRightBtn(R.string.f_p_bouns_right_btn_text)
                .setLeftBtn(getString(R.string.f_p_bouns_left_btn_text))
                .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue))
                .setLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        //pingback
                        PayPingbackHelper.add("t", "20")
                                .add("rpage", "lq_0")
                                .add("block", "lq_0_bouns_reminder1")
                                .add("v_fc", mSourceType)
                                .add("rseat", "lq_0_bouns_reminder1_no")
                                .send();
                    }
                })
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        // An empty balance makes the right button do nothing beyond dismissing the
                        // loading.
                        if (!BaseCoreUtil.isEmpty(mPlusHomeModel.bounsModel.balance)) {
                            //pingback
                            PayPingbackHelper.add("t", "20")
                                    .add("rpage", "lq_0")
                                    .add("block", "lq_0_bouns_reminder1")
                                    .add("v_fc", mSourceType)
                                    .add("rseat", "lq_0_bouns_reminder1_yes")
                                    .send();

                            // The balance string must parse as a long, or Long.parseLong throws; a
                            // balance of "1500" becomes withdrawBouns(1500, 1500), sending the
                            // same value as both total and available amount.
                            withdrawBouns(Long.parseLong(mPlusHomeModel.bounsModel.balance), Long.parseLong(mPlusHomeModel.bounsModel.balance));
                        }
                    }
                });
        mPayDialog = PayDialog.newInstance(getActivity(), customDialogView);
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }

    /**
     * Required by the view contract; there is no SMS dialog to close here.
     */
    @Override
    public void dismissSmsDialog() {

    }

    @Override
    public void dismissPwdDialog() {
        // Null-guarded because the presenter may call this before a password dialog exists.
        if (mPwdDialog != null) {
            mPwdDialog.dismiss();
        }
    }

    @Override
    public void clearPwdInputContent() {
        // Empties the entered digits while keeping the dialog open, so the user can retry.
        if (mPwdDialog != null) {
            mPwdDialog.clearInputContent();
        }
    }
}
