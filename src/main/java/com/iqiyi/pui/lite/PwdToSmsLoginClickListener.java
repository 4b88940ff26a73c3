/*
 * Switches from password login to the SMS login page. It passes the chosen region and, when the
 * length check passes, the typed account as the phone number. The password dialog is dismissed
 * after the new page is shown.
 */
package com.iqiyi.pui.lite;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.phonelogin.PhoneLoginFragment;
import app.util.PingbackSender;

class PwdToSmsLoginClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;
    final String rpage;

    PwdToSmsLoginClickListener(PwdLoginBaseFragment dialog, String rpage) {
        this.dialog = dialog;
        this.rpage = rpage;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("psprt_go2sl", rpage);
        Bundle bundle = new Bundle();
        // The region code and name are always passed, even when the account is left out.
        bundle.putString("areaCode", dialog.getRegionCode());
        bundle.putString("areaName", dialog.getRegionName());
        // 仅在手机号长度合法时带入手机号
        if (PsdkUtils.isPhoneLengthValid(dialog.getRegionCode(), dialog.getAccount())) {
            bundle.putString("phoneNumber", dialog.getAccount());
        }
        // When the length check fails, the bundle has no "phoneNumber" key at all.
        PhoneLoginFragment.showWithArgs(dialog.activity, bundle);
        dialog.dismiss();
    }
}
