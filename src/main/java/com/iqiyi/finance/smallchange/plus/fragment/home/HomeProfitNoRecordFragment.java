/*
 * Shows the profit home screen for the newCustomer part of mProfitHomeModel, which comes from the
 * base fragment. getHomeContentHeaderView and getHomeContentCenterView create the two views. After
 * onViewCreated, hideSoftInput binds the header through a PlusHomeProfitHeaderViewModel, the
 * center from the whole model and its introduce list, and the footer with one recharge button. The
 * second footer button logs a roll-in pingback and opens the recharge page. onClick expands or
 * collapses two sections of the center view, tracked by its ruleItemShow and questionItemShow
 * flags.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeProfitHeaderViewModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.pingback.PingBackContants;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeProfitNoRecordCenterView;
import com.iqiyi.finance.smallchange.plus.view.HomeProfitNoRecordHeaderView;

import java.util.ArrayList;

/**
 * 理财无记录首页
 */
public class HomeProfitNoRecordFragment extends BaseHomeFragment implements View.OnClickListener, HomeFooterView.BottomClickListener {

    /**
     * Non-null only after getHomeContentHeaderView runs with a safe UI; hideSoftInput binds
     * nothing while it is null.
     */
    HomeProfitNoRecordHeaderView headerView;
    HomeProfitNoRecordCenterView centerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSoftInput();
    }

    @Override
    public View getHomeContentHeaderView() {
        if (isUISafe()) {
            headerView = new HomeProfitNoRecordHeaderView(mBasePayActivity);
            return headerView;
        }
        return null;
    }

    @Override
    public View getHomeContentCenterView() {
        if (isUISafe()) {
            centerView = new HomeProfitNoRecordCenterView(mBasePayActivity);
            // The center view gets the activity and the profit model before contentViewInvalidate
            // and the listener setup run.
            centerView.setContainer(mBasePayActivity, mProfitHomeModel);
            contentViewInvalidate();
            setCenterClickListener();
            return centerView;
        }
        return null;
    }

    /**
     * The body is empty, so no center-view listeners are attached here, unlike on the recorded
     * page.
     */
    public void setCenterClickListener() {
    }

    @Override
    public void onResume() {
        // Only delegates; no data is rebound on resume.
        super.onResume();
    }

    private void hideSoftInput() {
        // With no profit model, header, center and footer are all left unbound.
        if (getModel() == null) {
            return;
        }
        if (null != headerView && null != centerView) {
            ProfitHomeModel model = getModel();
            PlusHomeProfitHeaderViewModel headerViewModel = getHeaderViewModel(model);
            headerView.bindView(headerViewModel);
            centerView.bindView(model);
            // model.newCustomer must be non-null here and in getHeaderViewModel.
            centerView.setIntroduce(model.newCustomer.introduceList);
            if (null != mHomeFooterView) {
                mHomeFooterView.setBottomClickListener(this);
                if (null != model) {
                    // A one-entry list holding only the recharge text; onFirstButtonClick on this
                    // page is empty.
                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add(model.newCustomer.rechargeButtonContent);
                    mHomeFooterView.bindView(model.newCustomer.rechargeButtonTip, buttons, false);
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

    /**
     * 获取PlusHomeProfitHeaderViewModel数据
     */
    public PlusHomeProfitHeaderViewModel getHeaderViewModel(ProfitHomeModel model) {
        // Maps newCustomer fields: yield, yieldTipUrl and yieldDesc to the three left titles,
        // identities to the bottom, timeTip and timeTipDesc to the two right titles.
        PlusHomeProfitHeaderViewModel viewModel = new PlusHomeProfitHeaderViewModel();
        viewModel.setLeftTitle(model.newCustomer.yield);
        viewModel.setLeftTitle2(model.newCustomer.yieldTipUrl);
        viewModel.setLeftTitle3(model.newCustomer.yieldDesc);
        viewModel.setBottomTitle(model.newCustomer.identities);
        viewModel.setRightTitle(model.newCustomer.timeTip);
        viewModel.setRightTitle2(model.newCustomer.timeTipDesc);

        return viewModel;
    }

    @Override
    public void onFirstButtonClick() {
    }

    @Override
    public void onSecondButtonClick() {
        // Set before the UI check, so it runs even if no jump happens.
        setOnResumeRefreshData();
        if (isUISafe()) {
            // The page name comes from the current status, and "lq_rollin" is logged.
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getInterestPageNameByStatus(mProfitHomeModel.status),
                    "lq_rollin");
            // Mode 1 goes with the roll-in event, as on the recorded page's second button. The
            // page name here is taken from an empty status.
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 1, mSourceType, "2",
                    PingBackContants.getInterestPageNameByStatus(""));
        }
    }

    @Override
    public void onClick(View v) {
        // Set on every click, including clicks that only toggle a section or do nothing.
        setOnResumeRefreshData();
        // Clicks on the six total-figure views land in this branch, which adds nothing to the
        // refresh flag.
        if (v.getId() == R.id.tv_total_vip || v.getId() == R.id.tv_total_vip_content
                || v.getId() == R.id.tv_total_money || v.getId() == R.id.tv_total_money_title
                || v.getId() == R.id.tv_total_profit || v.getId() == R.id.tv_total_profit_content) {

        } else if (v.getId() == R.id.item_title2 || v.getId() == R.id.arrow_item_view_no_record_1) {
            // Collapsing points the arrow down, hides mContainer2 and clears the flag; expanding
            // does the reverse. No pingback is sent for this section.
            if (centerView.ruleItemShow) {
                centerView.mTitle2.setArrowDown();
                centerView.mContainer2.setVisibility(View.GONE);
                centerView.ruleItemShow = false;
            } else {
                centerView.mTitle2.setArrowUp();
                centerView.mContainer2.setVisibility(View.VISIBLE);
                centerView.ruleItemShow = true;
            }
        } else if (v.getId() == R.id.item_title3 || v.getId() == R.id.arrow_item_view_no_record_2) { //常见问题
            // The pingback reflects the action taken: "QA_close" when collapsing an open section,
            // "QA_open" when expanding.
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
}
