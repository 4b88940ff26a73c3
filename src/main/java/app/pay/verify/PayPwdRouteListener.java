/*
 * Right-button handler for the open prompt raised by MasterDeviceTouchListener; it reaches the
 * fragment through owner.owner.
 */
package app.pay.verify;

import android.os.Bundle;
import android.view.View;

import pay.pwd.util.PayPwdLauncher;
import wallet.lock.pingback.PingbackHelper;

class PayPwdRouteListener implements View.OnClickListener {
    final MasterDeviceTouchListener owner;

    PayPwdRouteListener(MasterDeviceTouchListener _help) {
        owner = _help;
    }

    @Override
    public void onClick(View v) {
        owner.owner.dismissLoading();
        // With a pay password set, it dispatches a bundle that asks for password verification,
        // routes to the pay password page afterwards and carries operate type 1. Otherwise it
        // starts pay password setup directly.
        if (owner.owner.presenter.isChecked()) {
            PingbackHelper.sendSettingPingback("mywallet_md_restriction_confirm", owner.owner.fromCode);
            // 验证完成跳转页面
            Bundle bundle = new Bundle();
            bundle.putString("v_fc", owner.owner.fromCode);
            bundle.putString("route_to_page", "route_to_pay_pwd");

            // 验证完成要执行的动作
            bundle.putInt("verify_pwd_account_operate_type", 1);
            owner.owner.dispatchBundle(bundle);
        } else {
            // Request code 1000 is the code SecuritySettingFragment.onActivityResult checks before
            // it requests a wallet master device status toggle.
            PayPwdLauncher.startPayPwdFrom(owner.owner.getActivity(), 1000, "pageSecurity");
        }
    }
}
