/*
 * Base class for code that needs to know when the current passport user changes. Construction asks
 * the UserTrackerFactory singleton for an SDK-side tracker and wires this object into it. The SDK
 * side then calls onCurrentUserChanged_public, which forwards to the subclass hook.
 */
package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

public abstract class UserTracker implements UserTrackerFactory.IModuleUserTracker {

    private UserTrackerFactory.ISdkUserTracker iSdkUserTracker;

    public UserTracker() {
        // Stays null if no SDK factory was set before this runs; then no changes are delivered and
        // stopTracking does nothing.
        iSdkUserTracker = UserTrackerFactory.getInstance().createSdkUserTracker(this);
    }

    @Override
    public void onCurrentUserChanged_public(UserInfo oldUserInfo, UserInfo newUserInfo) {
        onCurrentUserChanged(oldUserInfo, newUserInfo);
    }

    /**
     * 当前账号发生变化时会执行该方法
     *
     * @param oldUserInfo 当前账号发生变更前的账号对象
     * @param newUserInfo 切换后的账号对象
     */
    protected abstract void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo);

    public void stopTracking() {
        if (iSdkUserTracker != null) {
            iSdkUserTracker.stopTracking();
        }
    }
}
