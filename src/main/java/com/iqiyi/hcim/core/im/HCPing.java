/*
 * Keeps the long-connection heartbeat running from a single enum instance. startPingTask picks one
 * of two schedules: a fixed-rate stable heartbeat (5 s for the tv resource, 20 s for the checked
 * business) or a dynamic heartbeat whose period comes from the current HeartbeatState. The
 * constructor registers this instance as the state listener, so a period change reschedules the
 * dynamic task through cancelAndRestart. One-off pings and activity checks go to a lazily created
 * cached pool. handleOther turns the ping count into periodic side jobs: pingback upload, time
 * sync, starting other apps' services and a connection-age check.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.PingbackStore;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public enum HCPing implements HeartbeatState.HeartbeatCallback {

    /**
     * The enum constructor runs once, on first access to INSTANCE, and that is when the state
     * listener gets registered.
     */
    INSTANCE;

    /**
     * 动态心跳执行的线程
     * 单线程！！！！！
     */
    private ScheduledExecutorService dynamicHeartbeatExecutor;

    /**
     * 周期性动态心跳执行的任务
     */
    private Runnable dynamicCommand;

    /**
     * 上一次的心跳周期（秒）
     */
    long lastHeartbeatPeriod;

    /**
     * 周期性ping的Task， 启动定时动态心跳时间才调用这个。
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * 稳定的，周期循环心跳线程
     */
    private ScheduledExecutorService stableHeartbeatExecutor;

    /**
     * Handle of the current stable task, kept so that a repeated start can cancel it before
     * scheduling a new one.
     */
    private ScheduledFuture<?> stableScheduledFuture;

    /**
     * Created on first use by getInstantHeartbeatExecutor; being a cached pool, several one-off
     * pings or checks can run at the same time on separate threads.
     */
    private ExecutorService instantHeartbeatExecutor;

    /**
     * Set by handleOther when the count is a multiple of 23 and cleared in the same call after
     * checkConnDuration runs.
     */
    private boolean needCheckDuration;

    /**
     * Set by handleOther when the count is a multiple of 11 and cleared in the same call after the
     * time sync.
     */
    private boolean needSyncTime;

    HCPing() {
        // Without this registration, period changes in HeartbeatState would never reach
        // onStateChanged, and the dynamic schedule would keep its first period.
        HeartbeatState.setOnStateChangedListener(this);
    }

    /**
     * 开启长链心跳
     */
    public void startPingTask() {
        // A failure in the daemon check or the preference write is only logged, and the heartbeat
        // still starts; only a detected rapid restart stops it.
        try {
            Context context = HCSDK.INSTANCE.getSDKContext();
            if (isDaemonCrazy(context)) {
                L.d("HCPing startPingTask, crazy daemon...");
                return;
            }
            // Stores this start time so that a second start within two seconds is treated as a
            // rapid restart.
            HCPrefUtils.setLastServiceCreateTime(context, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            L.e("HCPing startPingTask", e);
        }
        // 启动不同长链心跳周期
        HCConfig config = HCSDK.INSTANCE.getConfig();
        String resource = config.getResource();
        String business = config.getBusiness();
        // The resource is tested before the business, so a client with the tv resource gets the 5
        // s schedule whatever its business.
        if ("tv".equals(resource)) {
            // tv 上使用 5s 周期的稳定心跳
            startStableHeartbeatThread(5, 5);
        } else if ("cola".equals(business)) {
            startStableHeartbeatThread(20, 20);
        } else {
            // 动态长链心跳，初始延时 5s
            startDynamicHeartbeatThread(5);
        }
    }

    /**
     * 服务在两秒内被重复创建时视为守护进程异常拉起
     */
    private boolean isDaemonCrazy(Context context) {
        long lastCreateTime = HCPrefUtils.getLastServiceCreateTime(context);
        // Example: last start stored at 10,000 ms and now 11,500 ms gives diff 1,500, which is
        // under 2,000, so the start is rejected. A negative diff, as after a reboot resets
        // elapsedRealtime, is not treated as a restart.
        long diff = SystemClock.elapsedRealtime() - lastCreateTime;
        return diff < TimeUnit.SECONDS.toMillis(2) && diff >= 0;
    }

    /**
     * 开启线程做动态心跳，按当前心跳状态的周期开启定时任务
     *
     * @param initDelayInSeconds 心跳周期启动延时
     */
    private void startDynamicHeartbeatThread(long initDelayInSeconds) {
        // The executor is built once and reused; each later call only replaces dynamicCommand and
        // reschedules it.
        if (dynamicHeartbeatExecutor == null) {
            L.d("HCPing startDynamicHeartbeatThread, new executor.");
            dynamicHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor(new DynamicHeartbeatThreadFactory(this));
        }

        // 记录当前的心跳周期
        lastHeartbeatPeriod = HeartbeatState.getState().getPeriodSeconds();
        dynamicCommand = new PeriodicHeartbeatTask(this);
        // Cancels any earlier dynamic task first; if the state period is zero or negative, nothing
        // is scheduled.
        cancelAndRestart(initDelayInSeconds, lastHeartbeatPeriod);
    }

    /**
     * 启动稳定心跳
     */
    private void startStableHeartbeatThread(long initDelayInSecond, long circleDelayInSecond) {
        // Every call schedules a fixed-rate task on this executor. The task scheduled earlier
        // is cancelled first.
        if (stableHeartbeatExecutor == null) {
            L.d("HCPing startDynamicHeartbeatThread, new executor.");
            // A single thread means successive runs of the stable task never overlap.
            stableHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor(new StablePingThreadFactory(this));
        }
        if (stableScheduledFuture != null) {
            // cancel(false) lets a run already in progress finish but prevents any further runs.
            stableScheduledFuture.cancel(false);
        }
        stableScheduledFuture = stableHeartbeatExecutor.scheduleAtFixedRate(
                new HeartbeatTask(this),
                initDelayInSecond,
                circleDelayInSecond,
                TimeUnit.SECONDS
        );
    }

    /**
     * 在即时心跳线程池中检测活跃状态
     *
     * @param context 上下文
     */
    public void checkActive(Context context) {
        // Returns at once; the check runs on a pooled thread.
        getInstantHeartbeatExecutor().execute(new CheckActivePingTask(this, context));
    }

    /**
     * 检测连接状态
     */
    public void checkConnState() {
        // Each call starts a fresh, unpooled thread.
        new Thread(new HeartbeatStateCheckTask(this), "HCPing-connState").start();
    }


    /**
     * 检查其它业务应用，已安装但服务未运行时拉起其 IM 服务
     */
    public void checkOtherBusiness(Context ctx) {
        List<String> pkgList = new ArrayList<>();
        pkgList.add("com.velreren.video");
        pkgList.add("com.iqiyi.hotchat");
        pkgList.add("com.iqiyi.toutiao");
        // Only packages that are installed and whose service is not running are started; a failure
        // for one package is logged and the loop moves on to the next.
        for (String pkg : pkgList) {
            boolean isInstalled = HCTools.isInstalled(ctx, pkg);
            if (isInstalled) {
                boolean isRunning = HCTools.isServiceRunning(ctx, pkg);
                if (!isRunning) {
                    try {
                        L.d("HCPing start imservice: ", Process.myPid() + " - " + Process.myTid());
                        Intent intent = new Intent("com.iqiyi.hcim.service.im.start");
                        // Setting the package makes the intent explicit, which Android requires
                        // for startService, and limits delivery to that one app.
                        intent.setPackage(pkg);
                        ctx.startService(intent);
                    } catch (Exception e) {
                        L.w(e);
                    }

                }
            }
        }
    }

    @Override
    public void onStateChanged(HeartbeatState state) {
        // Reschedules right away (delay 0) with the new period. If dynamic mode was never started,
        // the executor and command are null and nothing happens, so stable-mode clients ignore
        // state changes.
        cancelAndRestart(0L, state.getPeriodSeconds());
    }

    public void sendHeartbeat(Context context) {
        try {
            // The heartbeat time is stored only after ping returns normally; any Throwable is
            // caught and logged, so it never reaches the caller.
            HeartbeatState.getState().ping();
            // 记录心跳时间（开机以来的时长）
            HCPrefUtils.setLastHeartbeatTime(
                    context,
                    SystemClock.elapsedRealtime()
            );
        } catch (Throwable th) {
            L.e("HCPing sendHeartbeat", th);
        }
    }

    @Deprecated
    public void sendHeartbeat() {
        // 在即时心跳线程池中发送
        sendOnChildThread();
    }

    /**
     * 在即时心跳线程池中发送心跳
     */
    public void sendOnChildThread() {
        // Each call queues a separate task; calls are not merged.
        getInstantHeartbeatExecutor().execute(new PingPacketTask(this));
    }

    private void checkConnDuration(Context context) {
        // 仅在后台运行时检查，连接时长超过一天或时间异常时重连
        boolean isRunning = HCTools.isRunningForeground(context);
        // Connection age is checked only while the app is in the background.
        if (isRunning) {
            L.d("HCPing checkConnDuration, isRunningForeground, return.");
            return;
        }

        long startTime = HCPrefUtils.getConnectStartTime(context);
        long diff = SystemClock.elapsedRealtime() - startTime;
        // Example: connection started at 1,000,000 ms and now 87,400,000 ms gives a diff of
        // exactly one day, so it reconnects. A negative diff, from a start time recorded before a
        // reboot, also reconnects.
        if (diff < 0 || diff >= TimeUnit.DAYS.toMillis(1)) {
            L.d("HCPing checkConnDuration, will reconnect.");
            // Disconnects first so that the restart begins from a closed connection.
            Connector.INSTANCE.disconnect();
            HCLogin.INSTANCE.asyncRestart();
        }
    }

    private ExecutorService getInstantHeartbeatExecutor() {
        if (instantHeartbeatExecutor == null) {
            L.d("HCPing getInstantHeartbeatExecutor, new executor.");
            instantHeartbeatExecutor = Executors.newCachedThreadPool(new HeartbeatThreadFactory(this));
        }
        return instantHeartbeatExecutor;
    }

    /**
     * 取消之前的动态心跳任务，按新的周期重新开启
     *
     * @param initDelay   心跳周期执行初始时间
     * @param cricleDelay 心跳执行周期
     **/
    final void cancelAndRestart(long initDelay, long cricleDelay) {
        // A non-positive period leaves the current schedule as it is; the old task is not even
        // cancelled.
        if (cricleDelay > 0) {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            // Both exist only after startDynamicHeartbeatThread, so calls made before it, or in
            // stable mode, schedule nothing.
            if (dynamicHeartbeatExecutor != null && dynamicCommand != null) {
                scheduledFuture = dynamicHeartbeatExecutor.scheduleAtFixedRate(
                        dynamicCommand,
                        initDelay,
                        cricleDelay,
                        TimeUnit.SECONDS
                );
            }
        }
    }

    final void handleOther() {
        Context context = HCSDK.INSTANCE.getSDKContext();
        // 根据心跳次数进行其他相应的操作
        int count = HeartbeatState.getPingCount();

        // 每 5 次心跳批量上报
        if (count % 5 == 0) {
            PingbackStore.INSTANCE.batchUpload();
        }

        // 11 次心跳就更新时间值
        if (count % 11 == 0) {
            needSyncTime = true;
        }

        // 另外的业务包
        if (count % 19 == 0) {
            checkOtherBusiness(context);
        }

        // 每 23 次心跳检查连接时长
        if (count % 23 == 0) {
            needCheckDuration = true;
        }

        // Each flag is consumed in the same call that sets it, so every trigger acts exactly once.
        if (needSyncTime) {
            // 同步标准时间
            StandardTimeUtils.sync(context);
            needSyncTime = false;
        }

        if (needCheckDuration) {
            checkConnDuration(context);
            needCheckDuration = false;
        }
    }
}
