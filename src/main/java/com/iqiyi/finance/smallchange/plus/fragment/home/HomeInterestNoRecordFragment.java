/*
 * Builds the interest home screen from the newCustomer part of the interest model: header and
 * center views receive the model when created, and once the view exists the header and footer are
 * bound, the footer with a single recharge label. The second footer button logs a roll-in click
 * and opens the recharge page; the first footer button does nothing, and center clicks only ask
 * the host to refresh on resume.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.pingback.PingBackContants;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeInterestNoRecordCenterView;
import com.iqiyi.finance.smallchange.plus.view.HomeInterestNoRecordHeaderView;

import java.util.ArrayList;

public class HomeInterestNoRecordFragment extends BaseHomeFragment implements View.OnClickListener,
        HomeFooterView.BottomClickListener {

    HomeInterestNoRecordHeaderView headerView;
    HomeInterestNoRecordCenterView centerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSoftInput();
    }

    @Override
    public View getHomeContentHeaderView() {
        // Returns null when the UI is not usable, which leaves the header slot empty and makes the
        // later binding step return early.
        if (isUISafe()) {
            headerView = new HomeInterestNoRecordHeaderView(mBasePayActivity);
            headerView.setContainer(mBasePayActivity, mInterestHomeModel);
            return headerView;
        }
        return null;
    }

    @Override
    public View getHomeContentCenterView() {
        if (isUISafe()) {
            centerView = new HomeInterestNoRecordCenterView(mBasePayActivity);
            centerView.setContainer(mBasePayActivity, mInterestHomeModel);
            // Requests a host scroll-view invalidation each time the center view is built, which
            // the base class does twice per onCreateView.
            contentViewInvalidate();
            setCenterClickListener();
            return centerView;
        }
        return null;
    }

    public void setCenterClickListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 初始化数据
     */
    private void hideSoftInput() {
        InterestHomeModel container;
        // Runs from onViewCreated, after onCreateView built the header; stops when there is no
        // interest model or no header.
        if (getModel() == null || headerView == null) {
            return;
        }
        container = getModel();
        headerView.bindView(container);
        // The footer belongs to the host and may be absent; when present it gets a one-item label
        // list with the recharge text, plus the recharge tip.
        if (mHomeFooterView != null) {
            mHomeFooterView.setBottomClickListener(this);
            if (container != null) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(container.newCustomer.rechargeButtonContent);
                mHomeFooterView.bindView(container.newCustomer.rechargeButtonTip, arrayList, false);
            }
        }
    }

    public InterestHomeModel getModel() {
        return mInterestHomeModel != null ? mInterestHomeModel : null;
    }


    @Override
    public void onFirstButtonClick() {

    }

    @Override
    public void onSecondButtonClick() {
        // Marked before the jump so the host reloads when the user returns from the recharge page.
        setOnResumeRefreshData();
        if (isUISafe()) {
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getProfitPageNameByStatus(mInterestHomeModel.status), "lq_rollin");
            // Page type 1 is the value that pairs with the roll-in click name; the page name is
            // derived from an empty status, while logging uses the model's status.
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 1, mSourceType, "1", PingBackContants.getProfitPageNameByStatus(""));
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, whatever its id, asks the host to refresh on resume.
        setOnResumeRefreshData();
        if (view.getId() == R.id.tv_total_vip || view.getId() == R.id.tv_total_vip_content) {

        } else if (view.getId() == R.id.tv_total_money || view.getId() == R.id.tv_total_money_title) {

        } else if (view.getId() == R.id.tv_total_profit) {

        } else if (view.getId() == R.id.tv_total_profit_content) {

        }
    }
}
