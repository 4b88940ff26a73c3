/*
 * Click handler that opens the appeal flow when PassportHelper reports it is open. Otherwise it
 * logs a feedback click and starts the online service screen for the page's activity.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.util.PassportHelper;

class AppealClickListener implements View.OnClickListener {

    PhoneVerifyDeviceUI page;

    @Override
    public void onClick(View v) {
        if(PassportHelper.isAppealSysOpen()){
            PassportHelper.jump2Appeal();
        }else {
            PassportPingback.click("psprt_go2feedback", page.getRpage());
            PL.client().startOnlineServiceActivity(page.mActivity);
        }
    }
}
