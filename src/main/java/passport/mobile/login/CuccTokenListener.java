/*
 * Holds the caller's callback for UniAuthHelper.getToken, the second step of the Unicom login.
 */
package passport.mobile.login;

import com.unicom.xiaowo.login.ResultListener;

import org.velreren.video.module.icommunication.Callback;

final class CuccTokenListener implements ResultListener {

    final Callback callback;

    CuccTokenListener(Callback callback) {
        this.callback = callback;
    }
}
