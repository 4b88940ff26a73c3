/*
 * Applies the result of the interest home request to its activity. A network error, a null model
 * or a code other than "SUC00000" shows a toast, hides loading and shows the empty error view. A
 * success stores the model, reports one tracking event per activity, pops one back-stack entry
 * once the activity has resumed, and shows the page numbered by the status.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.velreren.net.adapter.INetworkCallback;

import app.toast.ToastUtils2;
import app.resource.ids.StringIds;
import app.loan.track.LoanTracker;

class InterestHomeNetworkCallback implements INetworkCallback<InterestHomeModel> {
    
    final com.iqiyi.finance.smallchange.plus.activity.InterestHomeActivity activity;
    
    InterestHomeNetworkCallback (com.iqiyi.finance.smallchange.plus.activity.InterestHomeActivity activity) {
        super();
        this.activity = activity;
        return;
    }
    
    @Override
    public void onErrorResponse(java.lang.Exception e) {
        ToastUtils2.showToast(this.activity, this.activity.getString(StringIds.p_try_again));
        this.activity.hideLoading();
        this.activity.showEmptyError();
        return;
    }
    
    @Override
    public void onResponse(com.iqiyi.finance.smallchange.plus.model.InterestHomeModel model) {
        if ((model == null) || (!"SUC00000".equals(model.code))) {
            if (model != null) {
                // A model that came back with a failing code shows the server's own message rather
                // than the generic retry text.
                ToastUtils2.showToast(this.activity, model.msg);
            } else {
                ToastUtils2.showToast(this.activity, this.activity.getString(StringIds.p_try_again));
            }
            this.activity.hideLoading();
            this.activity.showEmptyError();
        } else {
            this.activity.homeModel = model;
            // The resumed2 flag is set before tracking, so only the first successful response on
            // this activity reports the status.
            if (!this.activity.resumed2) {
                this.activity.resumed2 = true;
                LoanTracker.trackVipResult(this.activity.fcToken, model.status);
            }
            if ((this.activity.resumed) && (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 0)) {
                this.activity.getSupportFragmentManager().popBackStack();
            }
            // The status string must be numeric: "3" selects page 3, while null or non-numeric
            // text makes Integer.parseInt throw before hideLoading runs.
            this.activity.showPage(Integer.parseInt(this.activity.homeModel.status));
            this.activity.hideLoading();
        }
        return;
    }
}
