/*
 * Next-step handler that reaches its fragment through the MasterDeviceTouchListener's owner. It
 * first dismisses the owner's loading indicator, then routes to the pay-password page through a
 * bundle or starts the pay-password flow directly, depending on the owner's presenter.
 */
package app.pay.verify;

import android.os.Bundle;
import android.view.View;

import pay.pwd.util.PayPwdLauncher;

class NextStepClickListener implements View.OnClickListener {
    final MasterDeviceTouchListener presenter;

    NextStepClickListener(MasterDeviceTouchListener mdTouch) {
        presenter = mdTouch;
    }

    @Override
    public void onClick(View view) {
        presenter.owner.dismissLoading();
        // When the presenter is checked, the route stays inside the current flow and passes
        // operate type 1. Otherwise the flow is started from the activity with 1000 and the tag
        // pageSecurity.
        if (presenter.owner.presenter.isChecked()) {
            Bundle arguments = new Bundle();
            arguments.putString("v_fc", presenter.owner.fromCode);
            arguments.putString("route_to_page", "route_to_pay_pwd");
            arguments.putInt("verify_pwd_account_operate_type", 1);
            presenter.owner.dispatchBundle(arguments);
        } else {
            PayPwdLauncher.startPayPwdFrom(presenter.owner.getActivity(), 1000, "pageSecurity");
        }
    }

}
