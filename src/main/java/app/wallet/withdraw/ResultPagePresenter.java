/*
 * Closes the result page. Back and complete clicks both call closePage, which sets result code
 * 1012 with no data and finishes the activity. The constructor registers this object with the
 * given ExitPresenter so it can call back in.
 */
package app.wallet.withdraw;

import android.app.Activity;
import android.view.View;

import app.resource.ids.ViewIds;
import wallet.contract.ExitPresenter;
import wallet.contract.ExitView;

public class ResultPagePresenter implements ExitView, View.OnClickListener {
    private Activity activity;
    private ExitPresenter presenter;

    public ResultPagePresenter(Activity activity, ExitPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        presenter.setPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.phoneTopBack || v.getId() == ViewIds.p_w_complete) {
            closePage();
        }
    }

    @Override
    public void closePage() {
        activity.setResult(1012, null);
        activity.finish();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }
}
