/*
 * Relays current-user changes to callbacks registered by bound clients. Each bind returns an
 * IUserTracker stub whose startTracking and stopTracking add or remove a callback in one shared
 * RemoteCallbackList. The UserTracker created in onCreate forwards each change to every registered
 * callback, and onDestroy stops tracking and kills the list.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

import app.util.ExceptionLogger;

import org.velreren.video.module.event.passport.UserTracker;

public class UserTrackerService extends Service {

    /**
     * RemoteCallbackList matches callbacks by their binder and drops an entry when its process
     * dies, so a dead client needs no stopTracking call.
     */
    private RemoteCallbackList<IUserTrackerCb> mCallbacks = new RemoteCallbackList<>();

    /**
     * Created in onCreate, so onDestroy's stopTracking relies on onCreate having run first.
     */
    private UserTracker userTracker;

    @Override
    public void onCreate() {
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
                // beginBroadcast returns how many callbacks are currently registered, and
                // finishBroadcast must follow before any other broadcast can begin.
                int n = mCallbacks.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onCurrentUserChanged(oldUser, newUser);
                    } catch (RemoteException e) {
                        ExceptionLogger.logException(e);
                    }
                }
                mCallbacks.finishBroadcast();
            }
        };

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        userTracker.stopTracking();
        if (mCallbacks != null) {
            // kill unregisters every callback and stops further registration on this list.
            mCallbacks.kill();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new stub, but all of them share mCallbacks, so any bound client can
        // remove a callback another registered with the same binder.
        return new IUserTracker.Stub() {
            @Override
            public void startTracking(IUserTrackerCb cb) throws RemoteException {
                mCallbacks.register(cb);
            }

            @Override
            public void stopTracking(IUserTrackerCb cb) throws RemoteException {
                mCallbacks.unregister(cb);
            }
        };
    }
}
