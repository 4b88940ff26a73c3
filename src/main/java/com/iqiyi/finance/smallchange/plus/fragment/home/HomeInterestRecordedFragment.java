/*
 * Builds the interest home screen from the oldCustomer part of the interest model. The center view
 * receives the model and this fragment as click listener when created; after the view exists,
 * header, center and footer are bound from oldCustomer, the footer with two labels, withdraw then
 * recharge. The first footer button logs a roll-out and opens the recharge-and-withdraw page with
 * type 2, the second logs a roll-in with type 1. Tip icons show one shared popup that hides itself
 * after three seconds, and onDestroyView cancels that timer and hides the popup.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.pingback.PingBackContants;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeInterestRecordedCenterView;
import com.iqiyi.finance.smallchange.plus.view.HomeInterestRecordedHeaderView;
import com.iqiyi.finance.smallchange.plus.view.pop.BaseMsgPopupWindowProxy;

import java.util.ArrayList;

public class HomeInterestRecordedFragment extends BaseHomeFragment implements View.OnClickListener,
        HomeFooterView.BottomClickListener {

    HomeInterestRecordedHeaderView headerView;
    HomeInterestRecordedCenterView centerView;
    /**
     * Created lazily on the first tip and reused for every later tip.
     */
    BaseMsgPopupWindowProxy msgPopupWindow;
    /**
     * Main-thread handler used only for the delayed hide of the tip popup; created on first use.
     */
    private Handler handler;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSoftInput();
    }

    @Override
    public View getHomeContentHeaderView() {
        // The header gets no model here; its data arrives in the binding step after onViewCreated.
        if (isUISafe()) {
            headerView = new HomeInterestRecordedHeaderView(mBasePayActivity);
            return headerView;
        }
        return null;
    }

    @Override
    public View getHomeContentCenterView() {
        if (isUISafe()) {
            centerView = new HomeInterestRecordedCenterView(mBasePayActivity);
            centerView.setContainer(mBasePayActivity, mInterestHomeModel);
            setCenterClickListener();
            return centerView;
        }
        return null;
    }

    /**
     * Uses centerView directly, so it may only run after the center view is assigned, as in
     * getHomeContentCenterView; the clicks are handled in onClick.
     */
    public void setCenterClickListener() {
        centerView.mContent.setOnClickListener(this);
        centerView.mContent4.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void hideSoftInput() {
        // Header and center view are both bound from oldCustomer, so the model, its oldCustomer and
        // both views must exist.
        if (getModel() == null || getModel().oldCustomer == null || headerView == null || centerView == null) {
            return;
        }
        InterestHomeModel mainInfoResultModel = getModel();
        headerView.bindView(mainInfoResultModel.oldCustomer, this);
        centerView.bindView(mainInfoResultModel.oldCustomer, this);
        // Labels are added withdraw first, recharge second; only the recharge tip is passed as the
        // footer text.
        if (mHomeFooterView != null) {
            mHomeFooterView.setBottomClickListener(this);
            if (mainInfoResultModel != null) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(mainInfoResultModel.oldCustomer.withdrawButtonContent);
                arrayList.add(mainInfoResultModel.oldCustomer.rechargeButtonContent);
                mHomeFooterView.bindView(mainInfoResultModel.oldCustomer.rechargeButtonTip, arrayList, false);
            }
        }
    }

    public InterestHomeModel getModel() {
        return mInterestHomeModel != null ? mInterestHomeModel : null;
    }


    @Override
    public void onFirstButtonClick() {
            // Logs with the model's status but opens the page with the name for an empty status;
            // type 2 pairs with the roll-out click name, type 1 in onSecondButtonClick with
            // roll-in.
            if (isUISafe()) {
                PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getProfitPageNameByStatus(mInterestHomeModel.status), "lq_rollout");
                PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 2, mSourceType, "1", PingBackContants.getProfitPageNameByStatus(""));
            }

    }

    @Override
    public void onSecondButtonClick() {
        if (isUISafe()) {
            PlusPingbackHelper.noMarketClickEvent(mSourceType, PingBackContants.getProfitPageNameByStatus(mInterestHomeModel.status), "lq_rollin");
            PlusJumpUtil.toRechargeAndWithdrawPage(getContext(), 1, mSourceType, "1", PingBackContants.getProfitPageNameByStatus(""));
        }
    }

    @Override
    public void onClick(View view) {
        // Runs for every click, including the tip icons, so the host reloads on resume even when
        // only a tip was shown.
        setOnResumeRefreshData();
        if (view.getId() == R.id.iv_tips1) {
            //总金额提示Icon
            InterestHomeModel interestHomeModel = getModel();
            // A tip is logged and shown only when its text is non-empty.
            if (null != interestHomeModel && null != interestHomeModel.oldCustomer && !TextUtils.isEmpty(interestHomeModel.oldCustomer.profitTip)) {
                PlusPingbackHelper.clickGoldTipsIv("0");
                showTipsPop(view, interestHomeModel.oldCustomer.profitTip);
            }
        } else if (view.getId() == R.id.iv_tips2) {
            //预期收益提示Icon
            InterestHomeModel interestHomeModel = getModel();
            if (null != interestHomeModel && null != interestHomeModel.oldCustomer && !TextUtils.isEmpty(interestHomeModel.oldCustomer.interestTip)) {
                PlusPingbackHelper.clickProfitTipsIv("0");
                showTipsPop(view, interestHomeModel.oldCustomer.interestTip);
            }
        } else if (view.getId() == R.id.profit_rel) {
            //查看详情
            if (isUISafe()) {
                // Opens the detail URL from oldCustomer; the total-money branch below does the
                // same with the balance URL but without the isUISafe guard.
                PlusJumpUtil.toPlusDetailPage(getActivity(), getModel().oldCustomer.vipUrl);
            }
        } else if (view.getId() == R.id.rl_total_money) {
            //总金额，点击跳转至余额页面
            PlusJumpUtil.toPlusDetailPage(getActivity(), getModel().oldCustomer.balanceUrl);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending hides are dropped before the view goes away, so the delayed runnable cannot run
        // on a destroyed screen; any visible popup is then hidden directly.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (msgPopupWindow != null) {
            msgPopupWindow.hidePopupWindow();
        }
        super.onDestroyView();
    }

    public void showTipsPop(View v, String tips) {
        if (msgPopupWindow == null) {
            msgPopupWindow = new BaseMsgPopupWindowProxy(getActivity());
        }
        // The same popup is re-anchored to the tapped icon with the new text.
        msgPopupWindow.showPopupWindow(v, tips);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Clearing earlier callbacks restarts the timer: tap one tip at 0 s and another at 2 s,
        // the first hide is cancelled and the popup closes at 5 s, three seconds after the last
        // tap.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msgPopupWindow != null) {
                    msgPopupWindow.hidePopupWindow();
                }
            }
        }, 3000);
    }

}
