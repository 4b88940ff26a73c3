/*
 * Process-wide singleton that links module-side user trackers to SDK-side ones. The SDK supplies
 * an ISdkUserTrackerFactory through setSdkTrackerFactory. After that, createSdkUserTracker builds
 * one ISdkUserTracker per request and hands it the module tracker to call back. Trackers requested
 * before the factory is set get null.
 */
package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

public class UserTrackerFactory {

    private ISdkUserTrackerFactory sdkTrackerFactory;

    public static UserTrackerFactory getInstance() {
        return UserTrackerFactory.SingletonHolder.instance;
    }

    private UserTrackerFactory() {
    }

    public void setSdkTrackerFactory(ISdkUserTrackerFactory factory) {
        this.sdkTrackerFactory = factory;
    }

    public ISdkUserTracker createSdkUserTracker(IModuleUserTracker tracker) {

        // Null when no factory is registered or when the factory itself returns null, so callers
        // must handle both cases.
        ISdkUserTracker sdkUserTracker = (this.sdkTrackerFactory != null ? this.sdkTrackerFactory.create() : null);
        if (sdkUserTracker != null) {
            sdkUserTracker.setModuleUserTracker(tracker);
        }

        return sdkUserTracker;
    }

    public interface ISdkUserTrackerFactory {

        ISdkUserTracker create();
    }

    /**
     * The holder class delays creating the instance until getInstance first loads it, and JVM
     * class loading makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static UserTrackerFactory instance = new UserTrackerFactory();
    }

    public interface ISdkUserTracker {

        void setModuleUserTracker(IModuleUserTracker tracker);

        void stopTracking();
    }

    public interface IModuleUserTracker {

        void onCurrentUserChanged_public(UserInfo oldUserInfo, UserInfo newUserInfo);
    }

}
