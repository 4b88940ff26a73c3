/*
 * Runs when the prefetch countdown ends. It marks the wait as over on the activity and, if no
 * prefetch result has arrived yet, routes the login as a failure.
 */
package app.login.ui;

import com.iqiyi.passportsdk.utils.PassportLog;

import app.login.xiaomi.SmsCountDownTimer;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

class PrefetchTimeoutListener implements SmsCountDownTimer.OnFinishListener {
    final LiteLoginUi outer;
    final LiteAccountActivity activity;
    PrefetchTimeoutListener(LiteLoginUi outer, LiteAccountActivity activity) {
        this.outer=outer;
        this.activity=activity;
    }

    @Override
    public void onFinish() {
        PassportLog.d("PassportLoginUIImpl","prefetch phone is over 2s");
        // Set before the check, so any later PrefetchPhoneCallback result only sends a pingback
        // instead of routing again.
        activity.customFlag=true;
        if(!activity.extraFlag){
            outer.routeLogin(false,this.activity);
        }
    }
}
