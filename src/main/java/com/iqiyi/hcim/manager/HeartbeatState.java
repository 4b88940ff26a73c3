package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dynamic heartbeat state. Each state has its own period; the On*Task classes move between
 * states on device events, one at a time on a single thread, and a change tells the listener
 * (HCPing), which reschedules the heartbeat at the new period. IDLE (no login or no network)
 * has no period. While the connection keeps answering, pings stretch the period from SEC_ACTIVE
 * through EXPLORE to STABLE; a ping without answer in EXPLORE or STABLE falls back to SEC_ACTIVE.
 */
public enum HeartbeatState {

    IDLE(0),
    ACTIVE(30),
    SEC_ACTIVE(60),
    EXPLORE(120),
    STABLE(240);

    /** Successful pings in a row that move SEC_ACTIVE to EXPLORE and EXPLORE to STABLE. */
    private static final int PINGS_TO_STRETCH = 3;

    public static final Object STATE_LOCK = new Object();

    static HeartbeatState state = IDLE;

    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(new HeartbeatThreadFactory());

    private static final AtomicInteger PING_COUNT = new AtomicInteger();

    private static int successInRow;

    private static HeartbeatCallback listener;

    private final long periodSeconds;

    HeartbeatState(long periodSeconds) {
        this.periodSeconds = periodSeconds;
    }

    public interface HeartbeatCallback {
        void onStateChanged(HeartbeatState state);
    }

    public long getPeriodSeconds() {
        return periodSeconds;
    }

    /** Sends one heartbeat in this state and stretches or shortens the period by its answer. */
    public void ping() {
        PING_COUNT.incrementAndGet();
        boolean answered = sendPingPacket();
        synchronized (STATE_LOCK) {
            if (state != this) {
                return;
            }
            if (!answered) {
                successInRow = 0;
                if (this == EXPLORE || this == STABLE) {
                    updateState(SEC_ACTIVE);
                }
            } else if (++successInRow >= PINGS_TO_STRETCH) {
                if (this == SEC_ACTIVE) {
                    updateState(EXPLORE);
                } else if (this == EXPLORE) {
                    updateState(STABLE);
                }
            }
        }
    }

    public static HeartbeatState getState() {
        return state;
    }

    public static int getPingCount() {
        return PING_COUNT.get();
    }

    public static void setOnStateChangedListener(HeartbeatCallback callback) {
        listener = callback;
    }

    /** Callers hold STATE_LOCK. */
    public static void updateState(HeartbeatState newState) {
        if (newState == state) {
            return;
        }
        L.d("HeartbeatState " + state + " -> " + newState);
        state = newState;
        successInRow = 0;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    /** Pings the IM session when it is up, else sends the bare nexus heartbeat. */
    public static boolean sendPingPacket() {
        Connector connector = Connector.INSTANCE;
        return connector.isQimConnected() ? connector.pingIm() : connector.ping();
    }

    public static void onLoginSuccess() {
        EXECUTOR.execute(new OnLoginSuccessTask());
    }

    public static void onMessageReceived() {
        EXECUTOR.execute(new OnMessageReceivedTask());
    }

    public static void onNetworkDisconnected() {
        EXECUTOR.execute(new OnNetworkDisconnectedTask());
    }

    public static void onScreenOff() {
        EXECUTOR.execute(new OnScreenOffTask());
    }

    public static void onForegroundUnlock() {
        EXECUTOR.execute(new OnForegroundUnlockTask());
    }

    public static void onBackgroundUnlock() {
        EXECUTOR.execute(new OnBackgroundUnlockTask());
    }
}
