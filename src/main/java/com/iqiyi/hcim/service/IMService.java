/*
 * Android service that hosts the IM connection. onStartCommand runs initialization once on a
 * single daemon thread, and only if a stored config exists. Initialization fills config from
 * storage if needed, registers the broadcast receiver and builds the sender and receiver with this
 * service as listener. When keep-alive is configured it also starts push and connects the socket,
 * and it then starts the ping task. After that the service acts as listener for the connector,
 * sender, receiver and connection state. It forwards each event to callbacks in the static
 * IMBinder or to the SessionBinder and SocketBinder registries, catching exceptions so callback
 * failures stay here.
 */
package com.iqiyi.hcim.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HCPing;
import com.iqiyi.hcim.core.im.HCReceiver;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.core.im.HCSender;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.PingbackStore;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMService extends Service implements HCReceiver.OnReceiveListener,
        HCSender.OnSendListener,
        Connector.DataListener,
        Connector.ConnectorCallback,
        ConnState.ConnStateListener {

    /**
     * Static, so one binder and its callbacks are shared by every service instance in the process
     * and reachable through getImBinder without binding.
     */
    static IMBinder sImBinder = new IMBinder();
    /**
     * Set only by InitTask after initService returns; onStartCommand reads it to choose between
     * reporting completion and queueing initialization.
     */
    boolean mIsLaunched = false;
    private BroadcastCenter mReceiver;
    /**
     * Init tasks queued by repeated onStartCommand calls run one after another on this thread;
     * onDestroy shuts it down.
     */
    private ExecutorService mSingleThreadExecutor =
            Executors.newSingleThreadExecutor(new IMServiceThreadFactory(this));

    /**
     * 连接IM消息服务器。
     */
    private void connectServer() {
        // Without always-keep-alive the socket is not connected here.
        if (!HCSDK.INSTANCE.getConfig().isAlwaysKeepAlive()) {
            return;
        }
        try {
            // The connect and time sync run on a separate pool thread, so initService goes on to
            // start the ping task without waiting for them.
            Executors.newCachedThreadPool().execute(new ConnectServerTask(this));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检查HCConfig是否已初始化，若未初始化则采用存储的配置进行填充并初始化Connector。
     */
    private void fillStoreConfig() {
        // Runs only when the SDK has no config yet and a stored one loads; otherwise neither
        // connection state nor connector is initialized here.
        if (!HCSDK.INSTANCE.hasInit()
                && HCSDK.INSTANCE.fillStoreConfig(this)) {
            L.d("IMService fillStoreConfig, fill successful, init connector...");
            HCConfig config = HCSDK.INSTANCE.getConfig();
            ConnState.initConnState(getApplicationContext());
            Connector.INSTANCE.init(getApplicationContext(),
                    config.getServiceName(),
                    config.isDebuggerEnable());
        }
    }

    public static IMBinder getImBinder() {
        return sImBinder;
    }

    private void initConnector(Connector.ConnectorCallback mConnectorCallback,
                               Connector.DataListener mDataListener) {
        // 确保接收到各回调事件。
        Connector.INSTANCE.setConnectorCallback(mConnectorCallback);
        Connector.INSTANCE.setDataListener(mDataListener);
    }

    final void initService() {
        try {
            // fillStoreConfig runs first so later steps that read the SDK config see the stored
            // one. Connector callbacks are registered before connectServer starts the socket, so
            // the socket's events reach this service.
            fillStoreConfig();
            registerImReceiver();
            HCSender.INSTANCE.build(this);
            HCReceiver.INSTANCE.build(this);
            ConnState.INSTANCE.setConnStateListener(this);
            initSocketForPush();
            initConnector(this, this);
            connectServer();
            HCPing.INSTANCE.startPingTask();
        } catch (Throwable ex) {
            L.w(ex);
        }
    }

    private void initSocketForPush() {
        // Push work is started only when always-keep-alive is configured.
        if (HCSDK.INSTANCE.getConfig().isAlwaysKeepAlive()) {
            // 启动推送
            SocketBinder.INSTANCE.startPushWork();
        }
    }

    /**
     * 网络状态改变处理函数。
     */
    private void onConnectivityChanged(Context context) {
        // Unlike the receiver's version, every connected event invalidates the connection state
        // with no first-event exception, and only Exception is caught.
        try {
            NetworkInfo info = null;
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }

            // No connectivity service or no active network counts as a disconnect.
            if (info == null) {
                L.d("BroadcastCenter onConnectivityChanged, info == null.");
                onNetworkDisconnected();
                return;
            }
            L.d("BroadcastCenter onConnectivityChanged, info: " + info);
            if (info.isConnected()) {
                ConnState.INSTANCE.setInvalid();
                HCPing.INSTANCE.sendOnChildThread();
                PingbackStore.INSTANCE.batchUpload();
            } else {
                onNetworkDisconnected();
            }
        } catch (Exception e) {
            L.e("BroadcastCenter onConnectivityChanged, "
                    + e.getClass().getSimpleName() + ": "
                    + e.getMessage());
        }
    }

    /**
     * 网络断开连接处理。
     */
    private void onNetworkDisconnected() {
        HeartbeatState.onNetworkDisconnected();
        ConnState.INSTANCE.onNetworkDisconnected();
    }

    /**
     * 锁屏时处理。
     */
    private void onScreenOff() {
        HeartbeatState.onScreenOff();
    }

    private void registerImReceiver() {
        // Only screen-off and connectivity actions are registered, so this registration never
        // delivers user-present to the receiver.
        mReceiver = new BroadcastCenter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            // A registration failure is caught, so the rest of initService continues.
            registerReceiver(mReceiver, filter);
        } catch (Throwable ex) {
            L.e("IMService registerImReceiver", ex);
        }
    }

    private void unregisterImReceiver() {
        try {
            // Failures, such as a receiver that never registered, are caught so onDestroy still
            // shuts down the executor.
            unregisterReceiver(mReceiver);
        } catch (Throwable ex) {
            L.e("IMService unregisterImReceiver", ex);
        }
    }

    @Override
    public List<BaseMessage> getSortedSendingMessages() {
        try {
            IMBinder.ImCallback imCallback = sImBinder.getImCallback();
            if (imCallback != null) {
                return imCallback.getSortedSendingMessages();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean isMessageSent(String clientId) {
        try {
            IMBinder.ImCallback imCallback = sImBinder.getImCallback();
            if (imCallback != null) {
                return imCallback.isMessageSent(clientId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same static binder.
        return sImBinder;
    }

    @Override
    public boolean onCommandReceive(BaseCommand cmd) {
        try {
            IMBinder.ImNewFeatureCallback callback = sImBinder.getImNewFeatureCallback();
            if (callback != null) {
                return callback.onCommandReceive(cmd);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate() {
        L.d("IMService onCreate.");
    }

    @Override
    public void onDataReceived(int biz, byte[] data) {
        try {
            L.d("IMService, onDataReceived: " + Arrays.toString(data));
            SocketBinder.INSTANCE.notifyDataReceived(biz, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        unregisterImReceiver();
        // Already queued init tasks still run, but no new ones are accepted.
        mSingleThreadExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onErrorReceive(BaseError error) {
        try {
            IMBinder.ImNewFeatureCallback callback = sImBinder.getImNewFeatureCallback();
            if (callback != null) {
                callback.onErrorReceive(error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoginIncorrect() {
        try {
            L.d("IMService, onLoginIncorrect.");
            SessionBinder.INSTANCE.notifySessionError(ImConnectionCallback.Code.AUTH_FAILED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess(ImLoginInfo result, ImDevice device) {
        try {
            L.d("IMService, onLoginSuccess.");
            SessionBinder.INSTANCE.notifySessionStarted(result, device);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        try {
            L.d("IMService, onLogout.");
            SessionBinder.INSTANCE.notifySessionStopped();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMessageACKReceive(String clientId) {
        L.d("IMService, onMessageACKReceive: " + clientId);
    }

    @Override
    public boolean onMessageReceive(BaseMessage baseMessage) {
        try {
            IMBinder.ImCallback callback = sImBinder.getImCallback();
            if (callback != null) {
                return callback.onMessageReceive(baseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onMessageSent(BaseMessage baseMessage) {
        try {
            IMBinder.ImCallback callback = sImBinder.getImCallback();
            if (callback != null) {
                callback.onMessageSent(baseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onNoticeReceive(BaseNotice notice) {
        try {
            IMBinder.ImNewFeatureCallback callback = sImBinder.getImNewFeatureCallback();
            if (callback != null) {
                return callback.onNoticeReceive(notice);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSocketClosed() {
        try {
            L.d("IMService, onSocketClosed.");
            SocketBinder.INSTANCE.notifySocketClosed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSocketClosedOnError(Throwable tr) {
        L.d("IMService, onSocketClosedOnError: " + tr.getMessage());
        L.w(tr);
        ConnState.INSTANCE.onSocketClosedOnError();
        HCLogin.INSTANCE.asyncRestart();
        try {
            SocketBinder.INSTANCE.notifySocketClosedOnError(tr);
            SessionBinder.INSTANCE.notifySessionError(ImConnectionCallback.Code.OTHER.setMessage(tr.getMessage()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSocketConnected() {
        try {
            L.d("IMService, onSocketConnected.");
            SocketBinder.INSTANCE.notifySocketConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("IMService onStartCommand. --- " + Process.myPid() + " - " + Process.myTid());
        if (TextUtils.isEmpty(HCPrefUtils.getConfig(this))) {
            L.d("IMService onStartCommand, connector has not been initialized yet.");
        } else if (mIsLaunched) {
            L.d("IMService onStartCommand, is launched.");
            try {
                IMBinder.ImServiceCallback callback = sImBinder.getImServiceCallback();
                if (callback != null) {
                    callback.onInitComplete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mSingleThreadExecutor.execute(new InitTask(this));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
