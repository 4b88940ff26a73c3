/*
 * Installed by PassportApi2.init into UserTrackerFactory; each create() call returns a new
 * UserTracker.
 */
package passport.core;

import com.iqiyi.passportsdk.UserTracker;

import org.velreren.video.module.event.passport.UserTrackerFactory;

final class SdkUserTrackerFactory implements UserTrackerFactory.ISdkUserTrackerFactory {
    @Override
    public UserTrackerFactory.ISdkUserTracker create() {
        return new UserTracker();
    }
}
