package com.iqiyi.pui.lite;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.phonelogin.PhoneLoginFragment;
import app.util.PingbackSender;

class PwdToSmsLoginClickListener implements View.OnClickListener {
    final LitePwdLoginDialog dialog;
    final String rpage;

    PwdToSmsLoginClickListener(LitePwdLoginDialog dialog, String rpage) {
        this.dialog = dialog;
        this.rpage = rpage;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("psprt_go2sl", rpage);
        // Area code and name are always carried over. The phone number is carried only when its
        // length fits the area code. This dialog is dismissed after the SMS page is shown.
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", dialog.getAreaCode());
        bundle.putString("areaName", dialog.getAreaName());
        // 仅在手机号长度合法时带入手机号
        if (PsdkUtils.isPhoneLengthValid(dialog.getAreaCode(), dialog.getPhoneNumber())) {
            bundle.putString("phoneNumber", dialog.getPhoneNumber());
        }
        PhoneLoginFragment.showWithBundle(dialog.activity, bundle);
        dialog.dismiss();
    }
}
