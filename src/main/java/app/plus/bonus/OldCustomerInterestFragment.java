/*
 * Shows the interest record home for an existing customer. Header and center views are bound from
 * the oldCustomer section of interestHomeModel, with a two-button footer for withdraw and
 * recharge. Tip icons show their text in a popup that a main-thread handler dismisses three
 * seconds later. The profit and balance rows open detail pages. bindData runs from onViewCreated
 * once createHeaderView and createCenterView have built the views.
 */
package app.plus.bonus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.R;
import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;
import app.loan.track.PlusKeys;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.InterestRecordCenterView;
import com.iqiyi.finance.smallchange.plus.view.InterestRecorderHeaderView;
import com.iqiyi.finance.smallchange.plus.view.pop.ChatPopupHelper;

import java.util.ArrayList;

/**
 * 老客户的收益首页
 */

public class OldCustomerInterestFragment extends BaseHomeFragment implements HomeFooterView.OnBottomClickListener, View.OnClickListener {
    InterestRecorderHeaderView headerView;
    InterestRecordCenterView detailView;
    /**
     * Created on the first tip and reused for every later one.
     */
    ChatPopupHelper tipPopup;

    /**
     * Main-looper handler created on the first tip; it carries the pending dismiss task.
     */
    private Handler handler;

    /**
     * Does nothing until the model, its old-customer section and both views exist. The footer list order is fixed: withdraw
     * text first, recharge text second, matching onFirstButtonClick (type 2) and
     * onSecondButtonClick (type 1).
     */
    private void bindData() {

        if (getOldCustomerModel() == null || getOldCustomerModel().oldCustomer == null || headerView == null || detailView == null) {
            return;
        }
        InterestHomeModel homeModel = getOldCustomerModel();
        headerView.bindRecorder(homeModel.oldCustomer, this);
        detailView.bindVipInfo(homeModel.oldCustomer, this);

        if (footerView != null) {
            footerView.setBottomClickListener(this);
            if (homeModel != null) {
                ArrayList<String> bottomText = new ArrayList<>();
                bottomText.add(homeModel.oldCustomer.withdrawButtonContent);
                bottomText.add(homeModel.oldCustomer.rechargeButtonContent);
                footerView.setData(homeModel.oldCustomer.rechargeButtonTip, bottomText, false);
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
        // Runs for every tap, even when a tip is empty and the branch returns early.
        showActivityBar();
        if (v.getId() == R.id.iv_tips1) {
            InterestHomeModel homeModel = getOldCustomerModel();
            // An empty profit tip ends the tap before any tracking.
            if (homeModel == null || homeModel.oldCustomer == null || TextUtils.isEmpty(homeModel.oldCustomer.profitTip)) {
                return;
            }
            LoanTracker.trackVipSign("0");
            showTip(v, homeModel.oldCustomer.profitTip);
        } else if (v.getId() == R.id.iv_tips2) {
            InterestHomeModel homeModel = getOldCustomerModel();
            // Same for the interest tip: if it is empty, nothing is tracked or shown.
            if (homeModel == null || homeModel.oldCustomer == null || TextUtils.isEmpty(homeModel.oldCustomer.interestTip)) {
                return;
            }
            LoanTracker.trackIncomeSign("0");
            showTip(v, homeModel.oldCustomer.interestTip);
        } else if (v.getId() == R.id.profit_rel) {
            if (isActive()) {
                // The profit row opens vipUrl only while the fragment is active.
                PlusNavigator.openDetail(getActivity(), getOldCustomerModel().oldCustomer.vipUrl);
            }
        } else if (v.getId() == R.id.rl_total_money) {
            // The balance row opens balanceUrl from the same section.
            PlusNavigator.openDetail(getActivity(), getOldCustomerModel().oldCustomer.balanceUrl);
        }
    }

    /**
     * Shows content in the shared popup anchored to view, then schedules its dismissal.
     */
    public void showTip(View view, String content) {
        if (tipPopup == null) {
            tipPopup = new ChatPopupHelper(getActivity());
        }
        tipPopup.showPopup(view, content);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Cancels any earlier dismissal first. For example, a second tip tapped two seconds after
        // the first still stays a full three seconds instead of closing after one.
        handler.removeCallbacksAndMessages(null);
        // 3 * 1000 ms gives three seconds; the task is given this fragment.
        handler.postDelayed(new PopupDismissTask(OldCustomerInterestFragment.this), 3 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSecondButtonClick() {
        // Recharge does nothing while inactive. Otherwise it tracks lq_rollin under the VIP key
        // for the current status, then opens recharge with type 1 and the VIP key for an empty
        // status.
        if (!isActive()) {
            return;
        }
        //充值
        LoanTracker.trackPageSeat(sourceCode, PlusKeys.vipKey(interestHomeModel.status), "lq_rollin");
        PlusNavigator.openRecharge(getContext(), 1, sourceCode, "1", PlusKeys.vipKey
                (""));
    }

    @Override
    public void onFirstButtonClick() {
        // Withdraw mirrors recharge, but tracks lq_rollout and passes type 2.
        if (!isActive()) {
            return;
        }
        //提现
        LoanTracker.trackPageSeat(sourceCode, PlusKeys.vipKey(interestHomeModel.status), "lq_rollout");
        PlusNavigator.openRecharge(getContext(), 2, sourceCode, "1", PlusKeys.vipKey
                (""));
    }

    @Override
    public View createCenterView() {
        if (isActive()) {
            // Cards are bound before bindClickListeners reads the title views; returning null when
            // inactive leaves detailView unset, so bindData skips.
            detailView = new InterestRecordCenterView(host);
            detailView.bindCards(host, interestHomeModel);
            bindClickListeners();
            return detailView;
        } else {
            return null;
        }
    }

    @Override
    public View createHeaderView() {
        if (isActive()) {
            headerView = new InterestRecorderHeaderView(host);
            return headerView;
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending dismiss tasks are dropped before the view is destroyed, so none runs after it;
        // a tip still showing is dismissed here instead.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Gives interestHomeModel as it is, null when unset.
     */
    public InterestHomeModel getOldCustomerModel() {
        if (interestHomeModel != null) {
            return interestHomeModel;
        }
        return null;
    }

    /**
     * Routes both title views of the center view to onClick; detailView must already exist.
     */
    public void bindClickListeners() {
        detailView.vipTitleView.setOnClickListener(OldCustomerInterestFragment.this);
        detailView.interestTitleView.setOnClickListener(OldCustomerInterestFragment.this);
    }
}
