/*
 * Handles the title-bar click on the birthday step. It shows the registration-success toast and
 * finishes the hosting activity, so the flow ends without saving a birthday.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;

import app.passport.sdk.res.PsdkStringRes;

/** 点击标题栏左侧按钮, 结束编辑资料流程. */
class BirthdayExitListener implements View.OnClickListener {
    final BirthdayFragment fragment;

    BirthdayExitListener(BirthdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PToast.toast(fragment.activity, PsdkStringRes.psdk_phone_my_account_reg_success);
        fragment.activity.finish();
    }
}
