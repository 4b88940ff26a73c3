/*
 * Holds the caller's callback for CtAuth.requestPreCode, the telecom number-prefetch step.
 */
package passport.mobile.login;

import cn.com.chinatelecom.account.api.ResultListener;

import org.velreren.video.module.icommunication.Callback;

final class CtccPreCodeListener implements ResultListener
{

    final Callback callback;

    CtccPreCodeListener(Callback callback) {
        this.callback = callback;
    }

}
