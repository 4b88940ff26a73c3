/*
 * Touch handler for the lock switch in the primary account view. On finger release it opens a
 * confirmation dialog through SecuritySettingFragment.showConfirmDialog. When
 * wallet_master_device_status is 1 it shows a close prompt. Otherwise it shows an open prompt
 * whose wording depends on whether presenter.isChecked() reports a pay password set.
 */
package app.pay.verify;

import android.view.MotionEvent;
import android.view.View;

import app.ui.ids.StringIds;
import wallet.lock.pingback.PingbackHelper;

class MasterDeviceTouchListener implements View.OnTouchListener {
    final SecuritySettingFragment owner;

    MasterDeviceTouchListener(SecuritySettingFragment _help) {
        owner = _help;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (owner.securitySetting.wallet_master_device_status == 1) {
                owner.showConfirmDialog(owner.getString(StringIds.f_s_primary_account_dalog_close_tip), owner.getString(StringIds.f_s_primary_account_dalog_btn_right3),
                        new NextStepClickListener(this));
            } else {
                PingbackHelper.sendSettingPingback("set_master_device", owner.fromCode);
                String tip = owner.presenter.isChecked() ? owner.getString(StringIds.f_s_primary_account_dalog_open_tip) :
                        owner.getString(StringIds.f_s_primary_account_dalog_unsetpwd_tip);
                String leftTip = owner.presenter.isChecked() ? owner.getString(StringIds.f_s_primary_account_dalog_btn_right2) :
                        owner.getString(StringIds.f_s_primary_account_dalog_btn_right);
                owner.showConfirmDialog(tip, leftTip, new PayPwdRouteListener(this));
            }
        }
        // Returning true consumes every touch event, including down and move, so the view never
        // gets its default click handling.
        return true;
    }
}
