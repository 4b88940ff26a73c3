/*
 * Holds the caller's callback for CtAuth.requestNetworkAuth, the second step of the telecom login.
 */
package passport.mobile.login;

import cn.com.chinatelecom.account.api.ResultListener;

import org.velreren.video.module.icommunication.Callback;

final class CtccNetworkAuthListener implements ResultListener
{

    final Callback callback;

    CtccNetworkAuthListener(Callback callback) {
        this.callback = callback;
    }

}
