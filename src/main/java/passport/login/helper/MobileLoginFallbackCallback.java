/*
 * Receives the outcome of the 3-second phone-number precheck started by startDefaultLogin and
 * picks the next step: a failed or late prefetch goes straight to checkOtherLoginWay, while a
 * successful one tries mobile login first.
 */
package passport.login.helper;

import android.content.Context;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.video.module.icommunication.Callback;

class MobileLoginFallbackCallback extends Callback {
    final PassportLoginTypeHelper helper;
    final Context context;
    final Callback callback;

    MobileLoginFallbackCallback(PassportLoginTypeHelper helper, Context context, Callback callback)
    {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    public void onFail(Object result)
    {
        this.helper.checkOtherLoginWay(this.context, this.callback);
    }

    public void onSuccess(Object result)
    {
        // tryMobileLogin returns true only after it has already sent an operator login result, so
        // returning here avoids sending a second result.
        if (this.helper.tryMobileLogin(this.context, this.callback))
        {
            PassportLog.d("PassportLoginTypeOuterHelper:", "pre phoneNum success, return mobile login");
            return;
        }
        this.helper.checkOtherLoginWay(this.context, this.callback);
    }
}
