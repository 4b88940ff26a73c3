/*
 * Handles the end of a phone-number prefetch for lite login and works with PrefetchTimeoutListener
 * through flags on the shared LiteAccountActivity. Whichever of the two finishes first routes the
 * login, and the later one does not route again. For example, if the result arrives first,
 * extraFlag is set and the timer's onFinish skips routing. If the timer fires first, customFlag is
 * set and this result only sends a pingback.
 */
package app.login.ui;

import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

class PrefetchPhoneCallback extends Callback<Object> {
    final LiteLoginUi outer;
    final LiteAccountActivity activity;
    final long startTime;
    PrefetchPhoneCallback(LiteLoginUi outer, LiteAccountActivity activity, long startTime) {
        this.outer=outer;
        this.activity=activity;
        this.startTime=startTime;
    }

    @Override
    public void onFail(Object code) {
        // A set customFlag means the timeout has already routed the login as a failure, so a late
        // result only sends the quick_getphoneex pingback.
        if(!activity.customFlag){
            // Marks the result as arrived before routing, so the timeout listener will not route a
            // second time.
            activity.extraFlag=true;
            PassportLog.d("PassportLoginUIImpl","prefetch phone fail time is %d",System.currentTimeMillis()-startTime);
            // Passes false, which makes routeLogin take the same path as a timeout.
            outer.routeLogin(false,this.activity);
        }else {
            PingbackSender.show("quick_getphoneex");
        }
    }

    @Override
    public void onSuccess(Object code) {
        if(!activity.customFlag){
            activity.extraFlag=true;
            PassportLog.d("PassportLoginUIImpl","prefetch phone success time is %d",System.currentTimeMillis()-startTime);
            outer.routeLogin(true,this.activity);
        }else {
            PingbackSender.show("quick_getphoneex");
        }
    }
}
