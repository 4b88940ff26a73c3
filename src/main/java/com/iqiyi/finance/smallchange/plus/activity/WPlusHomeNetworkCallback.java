/*
 * Applies the plus home request result to its activity. Errors and failing codes show a toast and
 * call reloadHomeData instead of an empty view. A success stores the model and reports one
 * tracking event per activity, chosen by page type. It then pops back-stack entries, may schedule
 * a delayed re-poll through the activity's handler, and finally shows the page from
 * getHomePageType and hides loading.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.velreren.net.adapter.INetworkCallback;

import app.toast.ToastUtils2;
import app.colors.WalletStringIds;
import app.loan.track.LoanTracker;

class WPlusHomeNetworkCallback implements INetworkCallback<PlusHomeModel> {
    
    final com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity;
    
    WPlusHomeNetworkCallback (com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity) {
        super();
        this.activity = activity;
        return;
    }
    
    @Override
    public void onErrorResponse(java.lang.Exception e) {
        ToastUtils2.showToast(this.activity, this.activity.getString(WalletStringIds.p_try_again));
        this.activity.reloadHomeData();
        return;
    }
    
    @Override
    public void onResponse(com.iqiyi.finance.smallchange.plus.model.PlusHomeModel model) {
        if ((model == null) || (!"SUC00000".equals(model.code))) {
            if (model != null) {
                ToastUtils2.showToast(this.activity, model.msg);
            } else {
                ToastUtils2.showToast(this.activity, this.activity.getString(WalletStringIds.p_try_again));
            }
            this.activity.reloadHomeData();
        } else {
            com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity homeActivity;
            this.activity.homeModel = model;
            // Because trackReported is set at once, only the first successful response reports.
            // Page type 0 sends the lq4 event without a status; other types also send the status.
            if (!this.activity.trackReported) {
                homeActivity = this.activity;
                this.activity.trackReported = true;
                if (homeActivity.getHomePageType(homeActivity.homeModel) == 0) {
                    homeActivity = this.activity;
                    LoanTracker.trackLq4Result(homeActivity.fcToken, homeActivity.hasActivityContent());
                } else {
                    homeActivity = this.activity;
                    LoanTracker.trackLqResult(homeActivity.fcToken, model.status, homeActivity.hasActivityContent());
                }
            }
            // A poll scheduled by an earlier response set pendingJump. This response pops one
            // back-stack entry for it and clears the flag.
            if (this.activity.pendingJump) {
                this.activity.getSupportFragmentManager().popBackStack();
                this.activity.pendingJump = false;
            }
            // If the activity has resumed and entries remain, a second pop can follow the first
            // within the same response.
            if ((this.activity.resumed) && (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 0)) {
                this.activity.getSupportFragmentManager().popBackStack();
            }
            // Status "2" polls again after 5000 ms, at most five times. homeState 0 to 4 schedule
            // another request, and 5 stops.
            if (("2".equals(model.status)) && (this.activity.homeState < 5)) {
                this.activity.homeState = (this.activity.homeState + 1);
                // Sends message what 0 to the activity's handler. Setting pendingJump makes the
                // next successful response pop an entry first.
                this.activity.mHandler.sendEmptyMessageDelayed(0, 5000L);
                this.activity.pendingJump = true;
            }
            homeActivity = this.activity;
            // The page here comes from getHomePageType applied to the stored model, not from
            // parsing the status.
            homeActivity.showPage(homeActivity.getHomePageType(homeActivity.homeModel));
            this.activity.hideLoading();
        }
        return;
    }
}
