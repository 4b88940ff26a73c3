/*
 * Holds the caller's callback for UniAuthHelper.getAccesscode, the Unicom number-prefetch step.
 */
package passport.mobile.login;

import com.unicom.xiaowo.login.ResultListener;

import org.velreren.video.module.icommunication.Callback;

final class CuccAccessCodeListener implements ResultListener {

    final Callback callback;

    CuccAccessCodeListener(Callback callback) {
        this.callback = callback;
    }

}
