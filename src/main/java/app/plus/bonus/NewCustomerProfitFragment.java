/*
 * Shows the profit home page for a new customer. The header gets yield and time fields, and the
 * center view gets sections, introductions and collapsible feature and rule panels. The footer has
 * one recharge entry. createHeaderView and createCenterView build the views, and bindData, run
 * from onViewCreated, fills them from profitHomeModel; it does nothing unless the model and both
 * views exist. Panel title taps toggle the panels, and rule toggles are tracked.
 */
package app.plus.bonus;

import android.os.Bundle;
import android.view.View;

import app.R;
import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;
import app.loan.track.PlusKeys;

import com.iqiyi.finance.smallchange.plus.model.PlusHomeProfitHeaderViewModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.ProfitHomeCenterView;
import com.iqiyi.finance.smallchange.plus.view.ProfitHomeHeaderView;

import java.util.ArrayList;

/**
 * 新客户的收益首页
 */

public class NewCustomerProfitFragment extends BaseHomeFragment implements HomeFooterView.OnBottomClickListener, View.OnClickListener {
    /**
     * Set by createHeaderView; stays null while the fragment is inactive, which makes bindData
     * skip.
     */
    ProfitHomeHeaderView headerView;
    /**
     * Set by createCenterView and also holds the open state of both collapsible panels.
     */
    ProfitHomeCenterView contentView;

    private void bindData() {
        if (getProfitModel() == null || headerView == null || contentView == null) {
            return;
        }
        ProfitHomeModel profit = getProfitModel();
        PlusHomeProfitHeaderViewModel headerViewModel = convertToHeaderViewModel(profit);
        headerView.bindProfitHeader(headerViewModel);
        contentView.bindProfit(profit);
        // Header fields, introductions and footer texts all come from the newCustomer section of
        // the same model.
        contentView.setIntroduce(profit.newCustomer.introduceList);
        if (footerView != null) {
            footerView.setBottomClickListener(this);
            if (profit != null) {
                // The list has a single entry, the recharge text; onFirstButtonClick is left empty
                // here.
                ArrayList<String> bottomText = new ArrayList<>();
                bottomText.add(profit.newCustomer.rechargeButtonContent);
                footerView.setData(profit.newCustomer.rechargeButtonTip, bottomText, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    @Override
    public void onClick(View v) {
        // Runs for every tap, before the id is checked, including ids that do nothing else.
        showActivityBar();
        // Taps on the total figures are accepted but do nothing past showActivityBar.
        if (v.getId() == R.id.tv_total_vip || v.getId() == R.id.tv_total_vip_content || v.getId() == R.id
                .tv_total_money || v.getId() == R.id.tv_total_money_title || v.getId() == R.id.tv_total_profit || v
                .getId() == R.id.tv_total_profit_content) {


        } else if (v.getId() == R.id.item_title2 || v.getId() == R.id.arrow_item_view_no_record_1) {
            // showFeatures flips on each tap. For example, if it is false, the arrow points up,
            // containerItem2 becomes visible and the flag becomes true; the next tap reverses all
            // three.
            if (contentView.showFeatures) {
                contentView.itemTitle2.showDownArrow();
                contentView.containerItem2.setVisibility(View.GONE);
                contentView.showFeatures = false;
            } else {
                contentView.itemTitle2.showUpArrow();
                contentView.containerItem2.setVisibility(View.VISIBLE);
                contentView.showFeatures = true;
            }
        } else if (v.getId() == R.id.item_title3 || v.getId() == R.id.arrow_item_view_no_record_2) {
            //规则点击事件
            if (contentView.showRules) {
                // The rule panel toggles like the features panel, but it also tracks QA_close or
                // QA_open under the income key for the model's status.
                LoanTracker.trackPageSeatEvent(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "QA_close");
                contentView.itemTitle3.showDownArrow();
                contentView.containerItem3.setVisibility(View.GONE);
                contentView.showRules = false;
            } else {
                LoanTracker.trackPageSeatEvent(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "QA_open");
                contentView.itemTitle3.showUpArrow();
                contentView.containerItem3.setVisibility(View.VISIBLE);
                contentView.showRules = true;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSecondButtonClick() {
        showActivityBar();

        // Tracking and navigation happen only while active, but showActivityBar above runs
        // regardless.
        if (isActive()) {
            // Tracking uses the current status, while openRecharge gets 1, "2" and the income key
            // for an empty status.
            LoanTracker.trackPageSeat(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "lq_rollin");
            //充值
            PlusNavigator.openRecharge(getContext(), 1, sourceCode, "2", PlusKeys
                    .incomeKey(""));
        }
    }

    @Override
    public void onFirstButtonClick() {

    }

    @Override
    public View createCenterView() {
        // Returns null when inactive, leaving contentView unset so bindData skips.
        if (isActive()) {
            contentView = new ProfitHomeCenterView(host);
            // Sections are bound from the model here, before bindData later adds the profit data
            // and introductions.
            contentView.bindSections(host, profitHomeModel);
            hideKeyboard();
            onBindExtra();
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public View createHeaderView() {
        if (isActive()) {
            headerView = new ProfitHomeHeaderView(host);
            return headerView;
        } else {
            return null;
        }
    }

    /**
     * Empty hook run by createCenterView right after the center view is built; a subclass can
     * override it to bind more.
     */
    public void onBindExtra() {
    }

    /**
     * Gives profitHomeModel as it is, null when unset.
     */
    public ProfitHomeModel getProfitModel() {
        if (profitHomeModel != null) {
            return profitHomeModel;
        }
        return null;
    }

    /**
     * Maps the newCustomer section onto header slots. The left side gets yield, its tip URL and
     * its description; the bottom gets identities; the right side gets the time tip and its
     * description. homeModel and its newCustomer section must be non-null.
     */
    public PlusHomeProfitHeaderViewModel convertToHeaderViewModel(ProfitHomeModel homeModel) {
        PlusHomeProfitHeaderViewModel viewModel = new PlusHomeProfitHeaderViewModel();
        viewModel.setLeftTitle(homeModel.newCustomer.yield);
        viewModel.setLeftTitle2(homeModel.newCustomer.yieldTipUrl);
        viewModel.setLeftTitle3(homeModel.newCustomer.yieldDesc);
        viewModel.setBottomTitle(homeModel.newCustomer.identities);
        viewModel.setRightTitle(homeModel.newCustomer.timeTip);
        viewModel.setRightTitle2(homeModel.newCustomer.timeTipDesc);
        return viewModel;
    }
}
