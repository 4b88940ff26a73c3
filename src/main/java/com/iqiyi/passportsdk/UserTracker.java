/*
 * Watches for changes of the signed-in user and passes each change on as a new and a last UserInfo
 * to a module tracker that is set from outside. The constructor starts tracking at once. In the
 * main process it registers a local broadcast receiver for the user-changed action. In other
 * processes it binds UserTrackerService and hands it an IPC callback stub. Both paths end in
 * onCurrentUserChanged, which forwards the pair only once a module tracker is set. The isTracking
 * flag guards start and stop, and stopTracking must be called to unregister the receiver or unbind
 * the service.
 */
package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.internal.ipc.IUserTracker;
import com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb;
import com.iqiyi.passportsdk.internal.ipc.UserTrackerService;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.PassportApi2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;
import app.util.CommonUtils2;

import org.velreren.video.module.event.passport.UserTrackerFactory;

/**
 * 跟踪用户状态变更（支持单进程或多进程）
 */
public class UserTracker implements UserTrackerFactory.ISdkUserTracker {

    private static final String TAG = "UserTracker";

    /**
     * Set true as soon as startTracking picks a branch, even if binding later fails, and cleared
     * by stopTracking; it is the only guard against registering twice or unregistering something
     * never registered.
     */
    private boolean isTracking = false;

    /**
     * Receives every user change; while it is null, changes are dropped.
     */
    private UserTrackerFactory.IModuleUserTracker moduleUserTracker;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    //--------- 多进程调用时 ---------

    private IUserTracker iUserTracker;
    /**
     * Kept so unBindUserTrackerService can unbind the same connection object that was bound.
     */
    private ServiceConnection mServiceConnection;

    /**
     * The same stub instance goes to the service in both startTracking and stopTracking, so it
     * identifies this tracker on both calls.
     */
    private IUserTrackerCb.Stub iUserTrackerCb = new IUserTrackerCb.Stub() {
        @Override
        public void onCurrentUserChanged(final UserInfo newUser, final UserInfo lastUser) throws RemoteException {
            // 用户状态通知默认回调到UI线程
            CommonUtils2.sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The qualified this is needed because an unqualified call here would resolve
                    // to the stub's own onCurrentUserChanged and loop back into the stub.
                    UserTracker.this.onCurrentUserChanged(newUser, lastUser);
                }
            });
        }
    };

    public UserTracker() {
        // 调用 start 开始监听
        startTracking();
    }

    /**
     * 用户状态发生变更回调
     *
     * @param newUser  新用户
     * @param lastUser 上个用户
     */
    protected void onCurrentUserChanged(UserInfo newUser, UserInfo lastUser) {
        if (moduleUserTracker != null) {
            moduleUserTracker.onCurrentUserChanged_public(newUser, lastUser);
        }
    }

    /**
     * 设置给其他模块的跟踪接口
     */
    @Override
    public void setModuleUserTracker(UserTrackerFactory.IModuleUserTracker moduleUserTracker) {
        this.moduleUserTracker = moduleUserTracker;
    }

    /**
     * 开始跟踪用户状态变化
     */
    private void startTracking() {
        if (isTracking) {
            return;
        }

        // stopTracking repeats this process check, so it relies on the answer staying the same for
        // the life of the object.
        if (PassportApi2.isMainProcess()) {
            addBroadcastReceiver();
        } else {
            bindUserTrackerService();
        }

        isTracking = true;
    }

    /**
     * 停止跟踪
     */
    @Override
    public void stopTracking() {
        if (!isTracking) {
            return;
        }

        if (PassportApi2.isMainProcess()) {
            // broadcastManager and receiver are set here, because in the main process isTracking
            // only became true after addBroadcastReceiver ran.
            broadcastManager.unregisterReceiver(receiver);
        } else {
            unBindUserTrackerService();
        }

        isTracking = false;
    }

    /**
     * 是否开启了跟踪
     */
    public boolean isTracking() {
        return isTracking;
    }

    /**
     * 主进程：添加广播接收器
     */
    private void addBroadcastReceiver() {
        receiver = new UserChangeBroadcastReceiver();
        // Registered through the application context from PassportApi2.app(), so the receiver is
        // not tied to an activity; LocalBroadcastManager only delivers broadcasts sent within this
        // process.
        broadcastManager = LocalBroadcastManager.getInstance(PassportApi2.app());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 用户状态发生变更时，通过广播进行通知
     */
    private class UserChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the sender left out either extra, getParcelableExtra gives null and that null is
            // passed on to the module tracker.
            if ("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED".equals(intent.getAction())) {
                UserInfo newUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER");
                UserInfo lastUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER");

                // 触发回调
                onCurrentUserChanged(newUser, lastUser);
            }
        }
    }

    /**
     * 多进程：通过bind service跟踪用户变化
     */
    private void bindUserTrackerService() {
        Intent intent = new Intent(PassportApi2.app(), UserTrackerService.class);

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface returns the local object when the service runs in this process, or a
                // proxy when it runs in another.
                iUserTracker = IUserTracker.Stub.asInterface(service);

                // 开始跟踪用户登录状态
                try {
                    // 通知服务这端，开始跟踪
                    iUserTracker.startTracking(iUserTrackerCb);
                } catch (RemoteException e) {
                    PassportLog2.printFormattedLog(TAG, "iUserTracker.startTracking:%s", e.getMessage());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The proxy is dropped before stopTracking, so unBindUserTrackerService skips the
                // remote stopTracking call and only unbinds; tracking is not restarted afterwards.
                iUserTracker = null;
                stopTracking();
            }
        };

        // Bind failures are only logged. isTracking still becomes true, yet the connection never
        // connects and no changes arrive.
        try {
            PassportApi2.app().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            ExceptionLogger.logException(TAG, e);
        } catch (IllegalStateException e) {
            ExceptionLogger.logException(TAG, e);
        }
    }

    /**
     * 多进程：通知服务那端，停止跟踪
     */
    private void unBindUserTrackerService() {
        // 通知服务那端，停止跟踪
        if (iUserTracker != null) {
            try {
                // A remote failure is only logged, so the unbind below still runs.
                iUserTracker.stopTracking(iUserTrackerCb);
            } catch (RemoteException e) {
                PassportLog2.printFormattedLog(TAG, "iUserTracker.stopTracking:%s", e.getMessage());
            }
        }

        // 取消绑定Service
        if (mServiceConnection != null) {
            // mServiceConnection is not cleared afterwards; a later startTracking replaces it with
            // a new connection.
            PassportApi2.app().unbindService(mServiceConnection);
        }
    }
}
