/*
 * Handles the result of startLoginFlow's 4-second precheck. Unlike MobileLoginFallbackCallback, it
 * never looks at the last third-party login.
 */
package passport.login.helper;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

class OtherLoginFallbackCallback extends Callback {
    final PassportLoginTypeHelper helper;
    final Context context;
    final Callback callback;

    OtherLoginFallbackCallback(PassportLoginTypeHelper helper, Context context, Callback callback)
    {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    public void onFail(Object result)
    {
        // Failure, or success without a mobile match, sends action -1 with an empty account; the
        // empty protocol is then replaced with the default protocol text.
        this.helper.dispatchLoginAction(this.context, "", -1, "", this.callback);
    }

    public void onSuccess(Object result)
    {
        if (!this.helper.tryMobileLogin(this.context, this.callback)) {
            this.helper.dispatchLoginAction(this.context, "", -1, "", this.callback);
        }
    }
}
