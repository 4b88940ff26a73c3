/*
 * Handles the confirm button of the exit dialog that NameIconFragment.confirmExit raises. It shows
 * the registration-success toast and finishes the activity, ending the remaining profile steps.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;

import app.passport.sdk.res.PsdkStringRes;

/** 确认退出后结束编辑资料流程. */
class NameIconExitListener implements View.OnClickListener {
    final NameIconFragment fragment;

    NameIconExitListener(NameIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PToast.toast(fragment.activity, PsdkStringRes.psdk_phone_my_account_reg_success);
        fragment.activity.finish();
    }
}
