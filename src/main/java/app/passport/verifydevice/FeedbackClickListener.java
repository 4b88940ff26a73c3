/*
 * Handles the first choice of the device dialog and branches on PassportHelper.isAppealSysOpen().
 * If it returns true, a transition action is sent. If it returns false, a click pingback is logged
 * and the online service activity opens from the page's activity.
 */
package app.passport.verifydevice;

import android.view.View;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.core.PassportApi2;

class FeedbackClickListener implements View.OnClickListener {
    /**
     * The page supplies both the pingback rpage and the activity this listener uses.
     */
    final VerifyDevicePage page;

    FeedbackClickListener(VerifyDevicePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (PassportHelper.isAppealSysOpen()) {
            PassportHelper.sendTransitionAction();
        } else {
            PingbackSender.click("psprt_go2feedback", page.getPingbackRpage());
            PassportApi2.client().startOnlineServiceActivity(page.activity);
        }
    }
}
