/*
 * Shows the profit home screen for the oldCustomer part of mProfitHomeModel, which comes from the
 * base fragment. It creates the header and center views and wires the center's left and right
 * layouts to this fragment's onClick. After onViewCreated it binds oldCustomer to the header, the
 * whole model to the center, and withdraw and recharge texts to the footer. The footer buttons
 * open the recharge and withdraw page in mode 2 (roll-out) or 1 (roll-in). The left and right
 * layouts open a detail page keyed by the clicked view's tag, and the question section can be
 * expanded or collapsed.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.pingback.PingBackContants;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeProfitRecordedCenterView;
import com.iqiyi.finance.smallchange.plus.view.HomeProfitRecordedHeaderView;

import java.util.ArrayList;

/**
 * 已经有记录的理财首页
 */
public class HomeProfitRecordedFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener {

    /**
     * Set by getHomeContentHeaderView; while null, hideSoftInput binds nothing.
     */
    HomeProfitRecordedHeaderView headerView;
    HomeProfitRecordedCenterView centerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSoftInput();
    }

    @Override
    public View getHomeContentHeaderView() {
        if (isUISafe()) {
            headerView = new HomeProfitRecordedHeaderView(mBasePayActivity);
            return headerView;
        }
        return null;
    }

    @Override
    public View getHomeContentCenterView() {
        if (isUISafe()) {
            // Must be assigned before setCenterClickListener, which reads centerView's layouts
            // without a null check.
            centerView = new HomeProfitRecordedCenterView(mBasePayActivity);
            centerView.setContainer(mBasePayActivity, mProfitHomeModel);
            contentViewInvalidate();
            setCenterClickListener();
            return centerView;
        }
        return null;
    }

    public void setCenterClickListener() {
        // Both layouts report to onClick, which branches on the view id.
        centerView.mLeftLayout.setOnClickListener(this);
        centerView.mRightLayout.setOnClickListener(this);
    }

    private void hideSoftInput() {
        if (getModel() == null) {
            return;
        }
        if (null != headerView && null != centerView) {
            ProfitHomeModel model = getModel();
            // The header takes oldCustomer directly, with no separate view model; oldCustomer must
            // be non-null.
            headerView.bindView(model.oldCustomer);
            centerView.bindView(model);
            centerView.setIntroduce(model.oldCustomer.introduceList);
            if (null != mHomeFooterView) {
                mHomeFooterView.setBottomClickListener(this);
                if (null != model) {
                    ArrayList<String> buttons = new ArrayList<>();

                    // Withdraw text goes first and recharge text second. onFirstButtonClick logs
                    // lq_rollout and onSecondButtonClick logs lq_rollin.
                    buttons.add(model.oldCustomer.withdrawButtonContent);
                    buttons.add(model.oldCustomer.rechargeButtonContent);
                    mHomeFooterView.bindView(model.oldCustomer.rechargeButtonTip, buttons, false);
                }
            }
        }
    }

    /**
     * 获取ProfitHomeModel
     */
    public ProfitHomeModel getModel() {
        // Returns mProfitHomeModel as it is, or null when it is unset.
        return mProfitHomeModel != null ? mProfitHomeModel : null;
    }

    @Override
    public void onFirstButtonClick() {
        // Set before the UI check, so it runs even when no jump follows.
        setOnResumeRefreshData();
        if (isUISafe()) {
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                    "lq_rollout");
            // Mode 2 goes with the roll-out event; onSecondButtonClick passes 1 for roll-in.
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 2, mSourceType, "2",
                    PingBackContants.getInterestPageNameByStatus(""));
        }
    }

    @Override
    public void onSecondButtonClick() {
        setOnResumeRefreshData();
        if (isUISafe()) {
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                    "lq_rollin");
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 1, mSourceType, "2",
                    PingBackContants.getInterestPageNameByStatus(""));
        }
    }

    @Override
    public void onClick(View v) {
        // Set for every click, including the total-figure views that do nothing else.
        setOnResumeRefreshData();
        if (v.getId() == R.id.tv_total_vip || v.getId() == R.id.tv_total_vip_content
                || v.getId() == R.id.tv_total_money || v.getId() == R.id.tv_total_money_title
                || v.getId() == R.id.tv_total_profit || v.getId() == R.id.tv_total_profit_content) {

        } else if (v.getId() == R.id.rl_left) { //左边
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                    "lq_total_trade");
            // Concatenation turns the tag into text; a null tag becomes "null", which passes the
            // emptiness check in jump2DetailPage.
            jump2DetailPage(v.getTag() + "");
        } else if (v.getId() == R.id.rl_right) { //右边
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                    "lq_total_income");
            jump2DetailPage(v.getTag() + "");
        } else if (v.getId() == R.id.item_title3 || v.getId() == R.id.arrow_item_view) {
            // Logs "QA_close" when collapsing an open section and "QA_open" when expanding, then
            // flips the arrow, the visibility and the flag.
            if (centerView.questionItemShow) {
                PlusPingbackHelper.interestClickQuestionEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                        "QA_close");
                centerView.mTitle3.setArrowDown();
                centerView.mContainer3.setVisibility(View.GONE);
                centerView.questionItemShow = false;
            } else {
                PlusPingbackHelper.interestClickQuestionEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                        "QA_open");
                centerView.mTitle3.setArrowUp();
                centerView.mContainer3.setVisibility(View.VISIBLE);
                centerView.questionItemShow = true;
            }
        }
    }

    public void jump2DetailPage(String type) {
        // A null or empty type leads to no navigation; otherwise the type is passed to the detail
        // page with getActivity().
        if (!TextUtils.isEmpty(type)) {
            PlusJumpUtil.toPlusDetailPage(getActivity(), type);
        }
    }
}
