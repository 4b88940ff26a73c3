package passport.mobile.login;

import com.cmic.sso.sdk.auth.TokenListener;

import org.velreren.video.module.icommunication.Callback;

/**
 * Holds the prefetch start time and the callback for the China Mobile phone-info result.
 */
final class CmccPhoneInfoListener implements TokenListener {

    final long startTime;
    final Callback callback;

    CmccPhoneInfoListener(long startTime, Callback callback) {
        this.startTime = startTime;
        this.callback = callback;
    }

}
