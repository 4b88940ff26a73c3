/*
 * Shows the profit home page for an existing customer. The header is bound from the oldCustomer
 * section, and the content view has items, introductions and a collapsible rule panel. The footer
 * has withdraw and recharge buttons. The left and right layouts open URLs held in their view tags,
 * and the rule title toggles the panel. bindData runs from onViewCreated and does nothing unless
 * the profit model and both views exist.
 */
package app.plus.bonus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.R;
import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;
import app.loan.track.PlusKeys;

import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.view.ProfitHeaderView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.ProfitHomeView;

import java.util.ArrayList;

/**
 * 老客户的收益首页
 */

public class OldCustomerProfitFragment extends BaseHomeFragment implements HomeFooterView.OnBottomClickListener,
        View.OnClickListener {
    ProfitHeaderView headerView;
    ProfitHomeView contentView;

    private void bindData() {

        if (getProfitModel() == null || headerView == null || contentView == null) {
            return;
        }
        ProfitHomeModel profit = getProfitModel();
        headerView.bindData(profit.oldCustomer);
        contentView.bind(profit);
        contentView.setIntroduce(profit.oldCustomer.introduceList);
        if (footerView != null) {
            footerView.setBottomClickListener(this);
            if (profit != null) {
                // Order matters: the withdraw text comes first and the recharge text second,
                // matching onFirstButtonClick (type 2) and onSecondButtonClick (type 1).
                ArrayList<String> bottomText = new ArrayList<>();
                bottomText.add(profit.oldCustomer.withdrawButtonContent);
                bottomText.add(profit.oldCustomer.rechargeButtonContent);
                footerView.setData(profit.oldCustomer.rechargeButtonTip, bottomText, false);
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
        // Runs for every tap, before the id is checked.
        showActivityBar();
        // Taps on the total figures are accepted but do nothing past showActivityBar.
        if (v.getId() == R.id.tv_total_vip || v.getId() == R.id.tv_total_vip_content || v.getId() == R.id
                .tv_total_money || v.getId() == R.id.tv_total_money_title || v.getId() == R.id.tv_total_profit || v
                .getId() == R.id.tv_total_profit_content) {


        } else if (v.getId() == R.id.rl_left) {
            // Tracks the total-trade seat, then opens the tag of the tapped view as a URL; openUrl
            // ignores an empty one.
            LoanTracker.trackPageSeat(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "lq_total_trade");
            openUrl(v.getTag() + "");
        } else if (v.getId() == R.id.rl_right) {
            //收益点击事件
            LoanTracker.trackPageSeat(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "lq_total_income");
            openUrl(v.getTag() + "");
        } else if (v.getId() == R.id.item_title3 || v.getId() == R.id.arrow_item_view) {
            //规则点击事件
            if (contentView.flag) {
                LoanTracker.trackPageSeatEvent(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "QA_close");
                contentView.questionTitleView.showDownArrow();
                contentView.questionContainer.setVisibility(View.GONE);
                contentView.flag = false;
            } else {
                LoanTracker.trackPageSeatEvent(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "QA_open");
                contentView.questionTitleView.showUpArrow();
                contentView.questionContainer.setVisibility(View.VISIBLE);
                contentView.flag = true;
            }
        }
    }

    @Override
    public void onSecondButtonClick() {
        showActivityBar();
        // Shows the activity bar even when inactive. Only an active fragment tracks lq_rollin and
        // opens recharge with type 1 and "2".
        if (isActive()) {
            LoanTracker.trackPageSeat(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "lq_rollin");
            //充值
            PlusNavigator.openRecharge(getContext(), 1, sourceCode, "2", PlusKeys
                    .incomeKey(""));
        }
    }

    @Override
    public void onFirstButtonClick() {
        showActivityBar();
        // Same as the second button, but tracks lq_rollout and opens type 2.
        if (isActive()) {
            LoanTracker.trackPageSeat(sourceCode, PlusKeys.incomeKey(profitHomeModel.status), "lq_rollout");
            //提现
            PlusNavigator.openRecharge(getContext(), 2, sourceCode, "2", PlusKeys
                    .incomeKey(""));
        }
    }

    @Override
    public View createCenterView() {
        // The content view is built and populated before bindClickListeners reads its layouts;
        // returning null when inactive leaves contentView unset, so bindData skips.
        if (isActive()) {
            contentView = new ProfitHomeView(host);
            contentView.populateItems(host, profitHomeModel);
            hideKeyboard();
            bindClickListeners();
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public View createHeaderView() {
        if (isActive()) {
            headerView = new ProfitHeaderView(host);
            return headerView;
        } else {
            return null;
        }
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

    public void openUrl(String url) {
        // A null or empty url is ignored, so a view with an empty tag opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PlusNavigator.openDetail(getActivity(), url);
    }

    /**
     * The left and right layouts and the rule title row, arrow included, route to this fragment's
     * onClick. Call only after contentView is created.
     */
    public void bindClickListeners() {
        contentView.leftLayout.setOnClickListener(OldCustomerProfitFragment.this);
        contentView.rightLayout.setOnClickListener(OldCustomerProfitFragment.this);
        contentView.questionTitleView.setOnClickListener(OldCustomerProfitFragment.this);
    }
}
