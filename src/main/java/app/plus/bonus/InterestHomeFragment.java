/*
 * Interest home screen built on BaseHomeFragment. While the fragment is active, its factories
 * build the header and center views from interestHomeModel and the host. Once the view exists, the
 * header is bound and the footer is given one recharge button taken from the model's newCustomer
 * data. Tapping the footer's second button logs a page-seat event and opens the recharge flow
 * through PlusNavigator.
 */
package app.plus.bonus;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.InterestHomeCenterView;
import com.iqiyi.finance.smallchange.plus.view.InterestHomeHeaderView;

import java.util.ArrayList;

import app.colors.ResourceIds;
import app.loan.track.LoanTracker;
import app.loan.track.PlusKeys;
import app.plus.detail.motion.PlusNavigator;

public class InterestHomeFragment extends BaseHomeFragment implements HomeFooterView.OnBottomClickListener, View.OnClickListener {
    InterestHomeCenterView centerView;
    InterestHomeHeaderView headerView;

    /**
     * Needs both the model and a header view; the header is null when createHeaderView ran while
     * the fragment was inactive. The footer gets a single button,
     * newCustomer.rechargeButtonContent, together with rechargeButtonTip.
     */
    private void bindFooterButton() {
        if (this.getInterestModel() == null) {
            return;
        }
        if (this.headerView == null) {
            return;
        }
        final InterestHomeModel interestModel = this.getInterestModel();
        this.headerView.bindHeader(interestModel);
        if (this.footerView != null) {
            this.footerView.setBottomClickListener((HomeFooterView.OnBottomClickListener) this);
            if (interestModel != null) {
                final ArrayList<String> list = (ArrayList<String>) new ArrayList();
                list.add(interestModel.newCustomer.rechargeButtonContent);
                this.footerView.setData(interestModel.newCustomer.rechargeButtonTip, list, false);
            }
        }
    }

    /**
     * Returns null while inactive, which makes the base class skip the center container;
     * hideKeyboard here asks the host to refresh its lock state.
     */
    @Override
    public View createCenterView() {
        if (this.isActive()) {
            this.centerView = new InterestHomeCenterView(this.host);
            this.centerView.bindCards(this.host, this.interestHomeModel);
            this.hideKeyboard();
            this.initViews();
            return (View) this.centerView;
        }
        return null;
    }

    @Override
    public View createHeaderView() {
        if (this.isActive()) {
            this.headerView = new InterestHomeHeaderView(this.host);
            this.headerView.bindDetails(this.host, this.interestHomeModel);
            return (View) this.headerView;
        }
        return null;
    }

    public void initViews() {
    }

    /**
     * For any view id the only action taken is showActivityBar; the id checks lead to no further
     * work.
     */
    @Override
    public void onClick(View view) {
        this.showActivityBar();
        final int id = view.getId();
        if (id != ResourceIds.tv_total_vip) {
            if (id != ResourceIds.tv_total_vip_content) {
                if (id != ResourceIds.tv_total_money) {
                    if (id != ResourceIds.tv_total_money_title) {
                        if (id == ResourceIds.tv_total_profit || id == ResourceIds.tv_total_profit_content) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFirstButtonClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * showActivityBar runs before the active check, so it happens even when the rest of the click
     * is ignored. The tracked key comes from interestHomeModel's status.
     */
    @Override
    public void onSecondButtonClick() {
        this.showActivityBar();
        if (!this.isActive()) {
            return;
        }
        LoanTracker.trackPageSeat(this.sourceCode, PlusKeys.vipKey(this.interestHomeModel.status), "lq_rollin");
        PlusNavigator.openRecharge(this.getContext(), 1, this.sourceCode, "1", PlusKeys.vipKey(""));
    }

    /**
     * Binding runs here, after BaseHomeFragment has set footerView in onCreateView.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.bindFooterButton();
    }

    public InterestHomeModel getInterestModel() {
        if (this.interestHomeModel != null) {
            return this.interestHomeModel;
        }
        return null;
    }
}
