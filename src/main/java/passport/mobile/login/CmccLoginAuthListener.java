/*
 * Stores the request start time and the caller's callback for CMCC token requests. authorizeMobile
 * passes it to AuthnHelper.loginAuth as its TokenListener.
 */
package passport.mobile.login;

import com.cmic.sso.sdk.auth.TokenListener;

import org.velreren.video.module.icommunication.Callback;

final class CmccLoginAuthListener implements TokenListener {

    final long startTime;
    final Callback callback;

    CmccLoginAuthListener(long startTime, Callback callback) {
        this.startTime = startTime;
        this.callback = callback;
    }

}
