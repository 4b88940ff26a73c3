/*
 * Presenter for the balance result screen; the back button and the complete button both end the
 * activity with result code 1012.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.presenters;

import android.app.Activity;
import android.view.View;

import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IBalanceResultContract;
import com.iqiyi.pay.finance.R;

public class WBalanceResultPresenter implements View.OnClickListener, IBalanceResultContract.IPresenter {

    private Activity activity;
    private IBalanceResultContract.IView view;


    public WBalanceResultPresenter(Activity activity, IBalanceResultContract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.phoneTopBack || i == R.id.p_w_complete) {
            onResult();

        }
    }
    @Override
    public void onResult() {
        // setResult comes before finish so the caller receives code 1012; no Intent is attached,
        // so the code is the only information returned.
        activity.setResult(1012, null);
        activity.finish();
    }

}
