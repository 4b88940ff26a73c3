/*
 * Connects the app to a native SIP stack through SipJni and turns the stack's callbacks into
 * events. Callers first set credentials and heartbeat bounds, then call startStack. That starts a
 * stack thread, which builds the SipJni instance, initializes it and schedules the first register.
 * It also starts a heartbeat thread, which re-registers once the interval picked by native
 * strategy code, or a fixed 10 s, has passed. Native callbacks arrive in onEvent, onMessage and
 * onMessageAnswered, are encoded as Message codes and queued on a HandlerThread. There
 * SipEventHandler updates SipStatusManager, counts register failures (which can flip the transport
 * between UDP and TCP) and re-emits them. A broadcast receiver feeds network changes to the native
 * strategy and applies protocol-change broadcasts.
 */
package com.peldenor.sipjni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.sip.SipStatusManager;
import com.renvaza.common.utils.DeviceUtils;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.common.utils.PPPrefHelper;

/**
 * Process-wide singleton. It implements the native listener so SipJni callbacks land here, and it
 * inherits emit, which the handler uses to publish every event.
 */
public class SIPManager extends Emitter implements SipJni.SipNativeStackListener {
    /**
     * Built once by getInstance; the context given on that first call is the one kept for prefs,
     * network queries and receiver registration.
     */
    private static SIPManager instance;
    /**
     * Passed to sipStackInit as its own flag; setting it true also forces protocol to 1 so the
     * delayed setProtocol uses TCP.
     */
    private boolean forceTcp = false;
    private volatile HeartbeatThread heartbeatThread;
    /**
     * Set true at the end of startStack and false at the end of stopStack; volatile so isRunning
     * sees the latest value from any thread.
     */
    private volatile boolean running = false;
    /**
     * Created in SipStackThread.run and set back to null by stopSipStack. Methods that null-check
     * it log an error and return false, or do nothing, while it is absent.
     */
    private SipJni sipJni;
    private volatile SipStackThread stackThread;

    /**
     * Handed to the native setHeartbeatIntervalBounds once, when the heartbeat thread starts, so
     * both bounds must be set before startStack to take effect.
     */
    private long heartbeatMin;
    private long heartbeatMax;
    private Context context;

    private String username;
    private String password;
    private String domain;

    /**
     * Forwarded unchanged as the expiry argument of each sipRegister call.
     */
    private long registerExpires;

    /**
     * Filled from the native stack by the stack thread; getSipPlatform re-queries only when it
     * equals the empty string.
     */
    private String platform;

    private String version;

    /**
     * When true, getHeartbeatInterval returns a fixed 10000 ms instead of the native optimum.
     * Volatile because the strategy command writes it while the heartbeat thread reads it.
     */
    private volatile boolean fixedHeartbeat = false;

    /**
     * Remembered by sendCallInvite and used as the target of cancelCall.
     */
    private String peerId;

    /**
     * Rewritten on every register from the "sipServerUrl" preference or the built-in fallback
     * address.
     */
    private String sipServerIp;
    
    /**
     * Transport code handed to setProtocol: 1 is logged as TCP, 0 as UDP. It starts from the
     * "enableTcp" preference.
     */
    private int protocol = 0;
    /**
     * Consecutive register failures while a network is present; read and written only on the event
     * handler thread via cases 13 and 14.
     */
    private int registerFailures = 0;
    /**
     * Set after the first automatic transport switch; until then protocol-change broadcasts are
     * ignored.
     */
    private boolean protocolSwitched = false;

    static {
        // Loads the libraries backing this class's native methods. A load failure is swallowed, so
        // the native methods would then throw UnsatisfiedLinkError only when first called.
        try {
            System.loadLibrary("heartbeat");
            System.loadLibrary("HeartbeatStrategy");
        } catch (Throwable t) {}
    }

    /**
     * Action of the broadcast that carries a new transport in its "enableTcp" int extra.
     */
    public static String protocolChangeAction = "com.peldenor.sipjni.sipmanager.sipprotocol";

    /**
     * Runs on the main thread for each broadcast. Connectivity changes refresh netType, and
     * protocol broadcasts update the transport.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                SIPManager.this.netType = NetTypeUtils.GetNetType(SIPManager.this.context);
                boolean isWifiPreviously;
                String ssid;
                // Type 1 is the only type for which an SSID is read, and the native side is told
                // the device is on it; every other type sends an empty SSID with false.
                if (SIPManager.this.netType == 1) {
                    ssid = NetTypeUtils.getSSID(SIPManager.this.context);
                    isWifiPreviously = true;
                }
                else {
                    ssid = "";
                    isWifiPreviously = false;
                }
                LogUtil.d("Sip", "SIPManager", "NetType: " + SIPManager.this.netType + ", ssid: " + ssid);
                // Only types 1 and 2 reach the native strategy; any other type, including 0, which
                // handleRegisterFailure treats as offline, is just logged.
                if ((SIPManager.this.netType == 1) || (SIPManager.this.netType == 2)) {
                    onNetworkTypeChanged(isWifiPreviously, ssid);
                    return;
                }
               
            }
            else if (action.equals(protocolChangeAction)) {
                // A missing extra yields 0, so such a broadcast switches to UDP; the new value is
                // applied only if the stack currently exists.
                if (SIPManager.this.protocolSwitched) {
                    SIPManager.this.protocol = intent.getIntExtra("enableTcp", 0);
                    if (SIPManager.this.sipJni != null) {
                        LogUtil.d("Sip", "SIPManager", "receive protocol change and set sip protocol: "
                                + (SIPManager.this.protocol == 1 ? "TCP" : "UDP"));
                        SIPManager.this.sipJni.setProtocol(SIPManager.this.protocol);
                    }
                }
            }
            
        }
    };

    private HandlerThread handlerThread;
    private SipEventHandler eventHandler;

    private volatile int netType;

    private String authName;

    private String deviceId;

    private String lastEventId;

    /**
     * Prepares the handler thread and its handler, loads the saved transport and registers the
     * receiver, so events can be queued before the stack is ever started.
     */
    private SIPManager(Context context) {
        if (this.eventHandler == null) {
            this.handlerThread = new HandlerThread("SipStackEventHandlerThread");
            this.handlerThread.start();
            this.eventHandler = new SipEventHandler(this, this.handlerThread.getLooper());
        }

        this.context = context;
        
        // Defaults to 0 (UDP) when the preference is absent; a later setForceTcp(true) overrides
        // it.
        this.protocol = PPPrefHelper.getInt(context, "enableTcp", 0);

        // netType is assigned here and refreshed by the receiver on each connectivity change.
        this.netType = NetTypeUtils.GetNetType(this.context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(protocolChangeAction);
        // Registered on the application context so it is not tied to the lifetime of the caller's
        // context; stopStack unregisters from the same one.
        context.getApplicationContext().registerReceiver(this.connectivityReceiver, intentFilter);
    }

    /**
     * After the first call the argument is ignored and the same instance is returned.
     */
    public static SIPManager getInstance(Context context) {
        if (instance == null) {
            instance = new SIPManager(context);
        }

        return instance;
    }

    /**
     * Returns 1 while the status is BUSY or GROUPBUSY and 0 for any other status.
     */
    public static int getSipStatusCode() {
        int i = 0;
        switch (SipStatusManager.getInstance().getCurrentSipStatus()) {
            case BUSY:
            case GROUPBUSY: {
                i = 1;
                break;
            }
            default:
                break;
        }
        return i;
    }

    /**
     * Used by reject, hangup and cancel while unregistered. It runs the native UAS hangup so the
     * call state is cleared back to idle, and reports whether a SipJni instance existed to do it.
     */
    private boolean fallbackHangup() {
        if (sipJni != null) {
            LogUtil.w("Sip", "SIPManager", "Sip not register, do fack hungup to clear sip status to IDLE.");
            sipJni.sipUASCallHangup();
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip cancel call!");
            return false;
        }
    }
    
    /**
     * Failures are only counted while netType is non-zero. With a network present, the sixth
     * failure in a row makes the count 6, which exceeds 5. The transport then flips, for example
     * from 0 to 1, and the count restarts at 0. A failure while netType is 0 resets the count
     * instead, so offline failures never cause a switch.
     */
    private void handleRegisterFailure() {
        if (netType != 0) {
            registerFailures++;
        }
        else {
            registerFailures = 0;
        }
        LogUtil.d("Sip", "SIPManager", "network type: " + netType + ", failure count: " + registerFailures);
        // after repeated failures, flip between TCP and UDP
        if ((registerFailures > 5) && (sipJni != null)) {
            LogUtil.d("Sip", "SIPManager", "fail to register and switch from " + (protocol == 1 ? "TCP" : "UDP") + " to " + (protocol == 1 ? "UDP" : "TCP"));
            // 1 - protocol maps 0 to 1 and 1 to 0.
            protocol = 1 - protocol;
            protocolSwitched = true;
            sipJni.setProtocol(protocol);
            registerFailures = 0;
        }
    }

    /**
     * Before the stack thread has run, platform is null, which is not equal to "", so null is
     * returned instead of a native query.
     */
    public String getSipPlatform() {
        if (!"".equals(this.platform)) {
            return this.platform;
        } else {
            if (sipJni != null) {
                this.platform = sipJni.sipPlatform();
                return this.platform;
            } else {
                LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to get sipPlatform!");
                return "Unknow";
            }
        }
    }

    /**
     * 600 re-enables the native strategy and returns to adaptive intervals. 601 disables it and
     * pins the heartbeat to 10 s. Any other value is ignored.
     */
    public void onStrategyCommand(int i) {
        switch (i) {
            case 600: {
                setStrategyEnabled(true, System.currentTimeMillis());
                fixedHeartbeat = false;
                break;
            }
            case 601: {
                setStrategyEnabled(false, System.currentTimeMillis());
                fixedHeartbeat = true;
                break;
            }
        }
    }

    public void setRegisterExpires(long expire) {
        this.registerExpires = expire;
    }

    public void setUsername(String userName) {
        this.username = userName;
    }

    /**
     * Turning the flag off leaves protocol unchanged; the value takes effect at the next stack
     * start through sipStackInit and the delayed setProtocol.
     */
    public void setForceTcp(boolean isForce) {
        this.forceTcp = isForce;
        if (forceTcp) {
            protocol = 1;
        }
    }

    /**
     * Sends as a non-group message; the callback is handed to the native layer along with the
     * message.
     */
    public boolean sendMessage(String peerId, String msg, SipMessageSendCallback callback) {
        if (sipJni != null) {
            sipJni.sipUACRunMessage(peerId, msg, false, callback);
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip message!");
            return false;
        }
    }

    /**
     * peerId is stored before the registration check, so a later cancelCall targets this peer even
     * when the invite itself was refused.
     */
    public boolean sendCallInvite(String peerId, String nameString, boolean isVideoEnable, String listener, String socket) {
        LogUtil.d("Sip", "SIPManager", "sipUacCallInvite peerID: " + peerId + " deviceFilter: " + nameString);
        this.peerId = peerId;

        if (!isSipRegistered()) return false;

        if (sipJni != null) {
            sipJni.sipUACCallInvite(this.peerId, isVideoEnable, nameString, listener, socket);
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip invite!");
            return false;
        }
    }

    public boolean sendMessageExtended(String peerId, String msg, boolean isGroupCall, String listener, String socket, SipMessageSendCallback callback) {
        if (sipJni != null) {
            sipJni.sipUACRunMessage(peerId, msg, isGroupCall, listener, socket, callback);
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip message!");
            return false;
        }
    }

    public boolean answerCall(boolean isVideoEnable, String msg) {

        if (!isSipRegistered()) return false;

        if (sipJni != null) {
            sipJni.sipUASCallAnswer(isVideoEnable, msg);
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip answer!");
            return false;
        }
    }

    /**
     * Returns the cached version unless platform equals the empty string, in which case the
     * version is fetched from the native stack and cached.
     */
    public String getSipVersion() {
        if (!"".equals(this.platform)) {
            return this.version;
        } else {
            if (sipJni != null) {
                this.version = sipJni.sipVersion();
                return this.version;
            } else {
                LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to get sipVersion!");
                return "Unknow";
            }
        }
    }

    public void setHeartbeatMin(long min) {
        this.heartbeatMin = min;
    }

    public void setAuthName(String auth) {
        this.authName = auth;
    }

    public void setDefaultActionEnabled(boolean isEnable) {
        if (sipJni != null) {
            sipJni.defaultActionEnable(isEnable);
        }
    }

    public String getSipServerIp() {
        return sipServerIp;
    }

    public void setHeartbeatMax(long max) {
        this.heartbeatMax = max;
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    /**
     * A null or empty argument falls back to the device's own id, which is what SipStackThread
     * relies on when deviceId is unset.
     */
    public void setDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            this.deviceId = DeviceUtils.getDeviceId(this.context);
        else
            this.deviceId = deviceId;
    }

    /**
     * Any status other than UNREGISTERED, such as IDLE, BUSY or GROUPBUSY, counts as registered.
     */
    public boolean isSipRegistered() {
        if (SipStatusManager.getInstance().getCurrentSipStatus() == SipStatusManager.SipStatus.UNREGISTERED) {
            LogUtil.e("Sip", "SIPManager", "Not register sip yet.");
            return false;
        }
        return true;
    }

    /**
     * Does nothing while the stack is absent or no username is set. Called from the stack thread's
     * delayed task and from heartbeat timeouts, both on the event handler thread.
     */
    public void register() {
        LogUtil.i("Sip", "SIPManager", "sip register: username = " + username);
        if (sipJni != null && !TextUtils.isEmpty(this.username)) {
            // Passed to the native register so it knows a group call is in progress at the moment
            // of registering.
            boolean groupbusy = SipStatusManager.getInstance().getCurrentSipStatus() == SipStatusManager.SipStatus.GROUPBUSY;
            sipServerIp = PPPrefHelper.getString(context, "sipServerUrl", null);
            if (!TextUtils.isEmpty(sipServerIp))
                LogUtil.d("Sip", "SIPManager", "sip register: sipServerIP = " + sipServerIp);
            else {
                sipServerIp = "203.0.113.10";
                LogUtil.w("Sip", "SIPManager", "sip register: sipServerIP is null, use default: " + sipServerIp);
            }
            this.sipJni.sipRegister(sipServerIp, this.username, this.authName, this.password, this.domain, this.deviceId, registerExpires, groupbusy);
        }
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void unregister() {
        LogUtil.d("Sip", "SIPManager", "sip unregister : username = " + username);
        if (sipJni != null) {
            sipJni.sipUnRegister();
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip unRegister!");
        }
    }

    public boolean setGroupChatCallId(String id) {
        return this.sipJni.setGroupChatCallId(id);
    }

    /**
     * While unregistered it falls back to a local hangup instead of sending a reject.
     */
    public boolean rejectCall() {
        if (!isSipRegistered()) return fallbackHangup();

        if (sipJni != null) {
            sipJni.sipUASCallReject();
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip reject!");
            return false;
        }
    }


    /**
     * Result is compared with millisecond durations in the heartbeat loop.
     */
    public native long getOptimalHeartbeatInterval();

    /**
     * 10 * 1000 gives 10000 ms, the same as one heartbeat poll.
     */
    public long getHeartbeatInterval() {
        return fixedHeartbeat ? 10 * 1000 : getOptimalHeartbeatInterval();
    }

    public boolean setGroupChatAsId(String id) {
        return this.sipJni.setGroupChatASID(id);
    }

    public boolean hangupCall() {

        if (!isSipRegistered()) return fallbackHangup();

        if (sipJni != null) {
            sipJni.sipUACCallHangup();
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip uac hangup!");
            return false;
        }
    }

    public native void onNetworkTypeChanged(boolean wifiPreviously, String ssid);

    /**
     * Called from handler case 18 with the current time and whether the registered IP or port
     * changed.
     */
    public native void onRegisterFeedback(long time, boolean wifiPreviously, String ssid, boolean isChanged);

    /**
     * Cancels toward the peer stored by the last sendCallInvite.
     */
    public boolean cancelCall() {
        if (!isSipRegistered()) return fallbackHangup();

        if (sipJni != null) {
            sipJni.sipUACCallCancel(peerId);
            return true;
        } else {
            LogUtil.e("Sip", "SIPManager", "Cannot get SipJni instance to do sip cancel call!");
            return false;
        }
    }

    /**
     * Called once at the start of each heartbeat thread, with the start time and whether the
     * network type is 1.
     */
    public native void init(long initTime, boolean isOnWifi);

    public String getCallAsId() {
        return this.sipJni.getCallASID();
    }

    public boolean clearAllSipStatus() {
        return this.sipJni.clearAllSipStatus();
    }

    public synchronized boolean isRunning() {
        return this.running;
    }

    /**
     * Requires a non-empty username and password. It then starts the stack thread and the
     * heartbeat thread and marks the manager running.
     */
    public void startStack() {

        if (TextUtils.isEmpty(this.username) || TextUtils.isEmpty(this.password)) {
            LogUtil.e("Sip", "SIPManager", "Can't start sipStack: invalid username or password set!");
            return;
        }

        // A null handlerThread means stopStack ran, so the handler and the receiver registration
        // are rebuilt. On the first start the constructor has already done both.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("SipStackEventHandlerThread");
            handlerThread.start();
            eventHandler = new SipEventHandler(this, handlerThread.getLooper());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(protocolChangeAction);
            context.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
        }

        stackThread = new SipStackThread(this);
        stackThread.start();

        // Must follow the block above so the heartbeat thread posts to the current handler rather
        // than one whose looper has quit.
        heartbeatThread = new HeartbeatThread(this.eventHandler);
        heartbeatThread.start();

        this.running = true;
    }

    /**
     * Order: native stack, heartbeat, handler thread, receiver. The handler thread and receiver
     * are created in the constructor, and a later startStack recreates them after this call.
     */
    public void stopStack() {

        // Runs on the caller's thread: the native stack is quit and sipJni cleared before the
        // other parts stop.
        if (stackThread != null) {
            stackThread.stopSipStack();
            stackThread = null;
        }

        // The loop notices the cleared flag after its current sleep, so the thread may run up to
        // about 10 s longer.
        if (heartbeatThread != null) {
            heartbeatThread.stopHeartbeat();
            heartbeatThread = null;
        }

        // Quitting the looper discards messages still queued, so events posted just before stop
        // are not emitted.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets stopStack be called twice without failing.
        if (connectivityReceiver != null) {
            try {
                // the receiver was registered on the application context
                context.getApplicationContext().unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {}
        }

        running = false;
    }

    public native boolean setHeartbeatIntervalBounds(long min, long max);

    public native void setStrategyEnabled(boolean isEnable, long initTime);

    /**
     * Runs on the native callback thread. It maps each event name to a message code, with the peer
     * id and text in EventData, and queues it for the handler thread. The case labels must match
     * the native event strings exactly, including their spelling.
     */
    @Override
    public void onEvent(String event, String peerId, String msg) {
        Message message = Message.obtain();

        EventData eventData = new EventData();
        eventData.eventParam1 = peerId;
        eventData.eventParam2 = msg;

        lastEventId = peerId;
        // uaInitFailure and uaRegisterSuccess produce messages with no obj; every other known
        // event carries EventData.
        switch (event) {
            case "uasReceiveAnswerAck":
                LogUtil.i("Sip", "SIPManager", "uasReceiveAnswerAck");
                message = new Message();
                message.what = 9;
                message.obj = eventData;
                break;
            case "uasRecieveAudioCall":
                LogUtil.i("Sip", "SIPManager", "uasReceiveAudioCall");

                message = new Message();
                message.what = 0;
                message.obj = eventData;
                break;
            case "uasRecieveShareScreenCall":
                LogUtil.i("Sip", "SIPManager", "uasReceiveShareScreenCall");

                message = new Message();
                message.what = 2;
                message.obj = eventData;
                break;
            case "uasRecieveVideoCall":
                LogUtil.i("Sip", "SIPManager", "uasReceiveVideoCall");

                message = new Message();
                message.what = 1;
                message.obj = eventData;
                break;
            case "uacRecieveRinging":
                LogUtil.i("Sip", "SIPManager", "uacReceiveRinging");
                message = new Message();
                message.what = 15;
                message.obj = eventData;
                break;
            case "uaReceiveServerEvent":
                LogUtil.i("Sip", "SIPManager", "uaReceiveServerEvent");
                message = new Message();
                message.what = 20;
                message.obj = eventData;
                break;
            case "uasRemoteHandle":
                LogUtil.e("Sip", "SIPManager", "uasRemoteHandle");
                message = new Message();
                message.what = 16;
                message.obj = eventData;
                break;
            case "uaInitFailure":
                LogUtil.e("Sip", "SIPManager", "uaInitFailure");
                message = new Message();
                message.what = 12;
                break;
            case "uaRequestLandscape":
                LogUtil.e("Sip", "SIPManager", "uaRequestLandscape");
                message = new Message();
                message.what = 17;
                message.obj = eventData;
                break;
            case "uacCallProceeding":
                LogUtil.i("Sip", "SIPManager", "uacCallProceeding");
                message = new Message();
                message.what = 8;
                message.obj = eventData;
                break;
            case "uaNegotiateVCodec":
                LogUtil.i("Sip", "SIPManager", "uaNegotiateVCodec");
                message = new Message();
                message.what = 22;
                message.obj = eventData;
                break;
            case "uaRegisterFailure":
                LogUtil.e("Sip", "SIPManager", "uaRegisterFailure");
                message = new Message();
                message.what = 14;
                message.obj = eventData;
                break;
            case "uacRecieveBusy":
                LogUtil.i("Sip", "SIPManager", "uacReceiveBusy");
                message = new Message();
                message.what = 11;
                message.obj = eventData;
                break;
            case "uacRecieveVideoAnswer":
                LogUtil.i("Sip", "SIPManager", "uacReceiveVideoAnswer");
                message = new Message();
                message.what = 5;
                message.obj = eventData;
                break;
            case "uaRegisterStrategyChanged":
                message = new Message();
                message.what = 18;
                message.obj = eventData;
                break;
            case "uasReceiveInCallInvite":
                LogUtil.i("Sip", "SIPManager", "uasReceiveInCallInvite");
                message = new Message();
                message.what = 21;
                message.obj = eventData;
                break;
            case "uacRecieveReject":
                LogUtil.i("Sip", "SIPManager", "uacReceiveReject");
                message = new Message();
                message.what = 6;
                message.obj = eventData;
                break;
            case "uacRecieveAudioAnswer":
                LogUtil.i("Sip", "SIPManager", "uacReceiveAudioAnswer");
                message = new Message();
                message.what = 4;
                message.obj = eventData;
                break;
            case "uaRecieveHangup":
                LogUtil.i("Sip", "SIPManager", "uaReceiveHangup");
                message = new Message();
                message.what = 7;
                message.obj = eventData;
                break;
            case "uaRegisterSuccess":
                LogUtil.i("Sip", "SIPManager", "uaRegisterSuccess");
                message = new Message();
                message.what = 13;
                break;
            case "uasReceiveCancelCall":
                LogUtil.i("Sip", "SIPManager", "uasReceiveCancelCall");
                message = new Message();
                message.what = 3;
                message.obj = eventData;
                break;
            case "uacReceiveCallFailure":
                LogUtil.i("Sip", "SIPManager", "uacReceiveCallFailure");
                message = new Message();
                message.what = 19;
                message.obj = eventData;
                break;
            default:
                LogUtil.i("Sip", "SIPManager", "Unknow Event");
                message = new Message();
                message.what = 24;
                message.obj = eventData;
                break;
        }

        // Code 24 marks an unknown event and is dropped here; everything is also dropped while no
        // handler exists.
        if (this.eventHandler != null && message.what != 24) this.eventHandler.sendMessage(message);
    }

    /**
     * eventParam1 holds the peer id argument of onEvent and eventParam2 its message text.
     */
    private class EventData {
        public String eventParam1;
        public String eventParam2;
    }

    /**
     * Queued as code 10; the handler emits the fields in the order from, to, content, encrypted.
     */
    @Override
    public void onMessage(String content, String from, String to, boolean encrypted) {
        Message message = new Message();
        message.what = 10;

        MessageData messageData = new MessageData();
        messageData.content = content;
        messageData.from = from;
        messageData.to = to;
        messageData.encrypted = encrypted;
        message.obj = messageData;

        if (this.eventHandler != null) {
            LogUtil.d("Sip", "SIPManager", "uasReceiveMessage[" + from + "][" + encrypted + "] : " + content);
            this.eventHandler.sendMessage(message);
        }
    }

    private class MessageData {
        public String content;
        public String from;
        public String to;
        public boolean encrypted;
    }

    /**
     * Queued as code 23 with the bare message id as obj; the handler emits it as
     * "sip_message_ack".
     */
    @Override
    public void onMessageAnswered(String msgId) {
        Message message = new Message();
        message.what = 23;
        message.obj = msgId;

        if (this.eventHandler != null) {
            LogUtil.d("Sip", "SIPManager", "uasReceiveMessageAck[" + msgId + "]");
            this.eventHandler.sendMessage(message);
        }

    }

    /**
     * Polls every 10 s and posts a register to the event handler once the current heartbeat
     * interval has elapsed since the last one.
     */
    public class HeartbeatThread extends Thread {
        private Handler handler;
        private long lastPingTime;
        private volatile boolean running = true;

        public HeartbeatThread(Handler handler) {
            super("HeartBeatThread");
            this.handler = handler;
            // Starting the clock at construction means the first heartbeat register waits a full
            // interval, since the stack thread already registers at start.
            this.lastPingTime = System.currentTimeMillis();
        }

        public void stopHeartbeat() {
            this.running = false;
        }

        /**
         * init must run before setHeartbeatIntervalBounds and before the loop's first
         * getOptimalHeartbeatInterval call.
         */
        public void run() {
            long initTime = System.currentTimeMillis(); 
            SIPManager.this.init(initTime, NetTypeUtils.GetNetType(SIPManager.this.context) == 1);
            SIPManager.this.setHeartbeatIntervalBounds(SIPManager.this.heartbeatMin, SIPManager.this.heartbeatMax);

            // Checks happen only at wake-ups, so the real spacing is rounded up to the 10 s grid.
            // For example, a 25000 ms interval fires at the wake-up near 30 s.
            while (this.running) {
                long now = System.currentTimeMillis();
                long duration = now - this.lastPingTime;
                LogUtil.i("Sip", "SIPManager", "Heart beat thread: " + duration + " ms has passed since last ping");
                // With an empty username nothing is posted and lastPingTime stays put, so
                // registering fires at the first wake-up after a username appears.
                if (duration > getHeartbeatInterval() && !TextUtils.isEmpty(SIPManager.this.username)) {
                    LogUtil.i("Sip", "SIPManager", "current heartbeat interval is " + getHeartbeatInterval() + "ms");
                    if (this.handler != null) {
                        // Posting keeps register on the handler thread, serialized with event
                        // handling and the stack thread's delayed register.
                        this.handler.post(new Runnable() {
                            public void run() {
                                LogUtil.i("Sip", "SIPManager", "Heart beat timeout, start to registerSIP...");
                                SIPManager.this.register();
                            }
                        });
                    }
                    // Updated even when no handler exists, so the interval restarts either way.
                    this.lastPingTime = now;
                }
                try {
                    // An interrupt only cuts the sleep short; the loop ends solely through
                    // stopHeartbeat.
                    Thread.sleep(10000L);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i("Sip", "SIPManager", "Exit the heart beat thread...");
        }
    }

    /**
     * Bound to the handler thread's looper, so every case below runs there in queue order. Most
     * codes are re-emitted as "sip_event" with the same code and the two EventData fields.
     */
    public class SipEventHandler extends Handler {
        SIPManager manager;

        SipEventHandler(SIPManager sipManager, Looper looper) {
            super(looper);
            this.manager = sipManager;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0: // audio call
                    SIPManager.EventData audioCallData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 0, audioCallData.eventParam1, audioCallData.eventParam2);
                    break;

                case 1: // video call
                    SIPManager.EventData videoCallData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 1, videoCallData.eventParam1, videoCallData.eventParam2);
                    break;

                case 2: // screen share call
                    SIPManager.EventData shareData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 2, shareData.eventParam1, shareData.eventParam2);
                    break;

                case 3: // cancel call
                    SIPManager.EventData cancelCallData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 3, cancelCallData.eventParam1, cancelCallData.eventParam2);
                    break;

                case 4: // audio answer
                    SIPManager.EventData audioAnswerData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 4, audioAnswerData.eventParam1, audioAnswerData.eventParam2);
                    break;

                case 5: // video answer
                    SIPManager.EventData videoAnswerData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 5, videoAnswerData.eventParam1, videoAnswerData.eventParam2);
                    break;

                case 6:
                    SIPManager.EventData rejectData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 6, rejectData.eventParam1, rejectData.eventParam2);
                    break;

                case 7:
                    SIPManager.EventData hanupData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 7, hanupData.eventParam1, hanupData.eventParam2);
                    break;

                case 8:
                    SIPManager.EventData uacCallProceed = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 8, uacCallProceed.eventParam1, uacCallProceed.eventParam2);
                    break;

                case 9:
                    SIPManager.EventData callAnswerData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 9, callAnswerData.eventParam1, callAnswerData.eventParam2);
                    break;

                case 10:
                    SIPManager.MessageData sipMessage = (SIPManager.MessageData) msg.obj;
                    this.manager.emit("sip_message", sipMessage.from, sipMessage.to, sipMessage.content, sipMessage.encrypted);
                    break;

                case 11:
                    SIPManager.EventData recieveBusyData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 11, recieveBusyData.eventParam1, recieveBusyData.eventParam2);
                    break;

                // Register success promotes only UNREGISTERED to IDLE, so a success during BUSY or
                // GROUPBUSY keeps that status. It also clears the failure count.
                case 13:
                    SipStatusManager.SipStatus sipStatus = SipStatusManager.getInstance().getCurrentSipStatus();
                    if (sipStatus == SipStatusManager.SipStatus.UNREGISTERED) {
                        SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.IDLE);
                    }
                    
                    registerFailures = 0;
                    this.manager.emit("sip_event", 13, "", "");
                    break;

                // Status becomes UNREGISTERED before counting, so isSipRegistered already fails
                // for listeners reacting to this event. Only the first parameter is emitted.
                case 14: {
                    SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.UNREGISTERED);
                    handleRegisterFailure();
                    SIPManager.EventData registerFailureData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 14, registerFailureData.eventParam1, "");
                    break;
                }

                case 15:
                    SIPManager.EventData standByData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 15, standByData.eventParam1, standByData.eventParam2);
                    break;

                case 16: {
                    SIPManager.EventData uasRemoteHandleData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 16, uasRemoteHandleData.eventParam1, uasRemoteHandleData.eventParam2);
                    break;
                }

                case 17: {
                    SIPManager.EventData requestLandscapeData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 17, requestLandscapeData.eventParam1, requestLandscapeData.eventParam2);
                    break;
                }

                case 18:
                    boolean onWifi;
                    onWifi = (NetTypeUtils.GetNetType(context) == 1);
                    String ssid = "";
                    if (onWifi) ssid = NetTypeUtils.getSSID(context);
                    SIPManager.EventData data = (SIPManager.EventData) msg.obj;
                    if ("true".equals(data.eventParam1)) {
                        LogUtil.i("Sip", "SIPManager", "register ip/port changed: true");
                        
                        onRegisterFeedback(System.currentTimeMillis(), onWifi, ssid, true);
                    } else {
                        LogUtil.d("Sip", "SIPManager", "register ip/port changed: false");
                        onRegisterFeedback(System.currentTimeMillis(), onWifi, ssid, false);
                    }
                    break;

                case 19:
                    SIPManager.EventData receiveCallFailureData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 19, receiveCallFailureData.eventParam1, receiveCallFailureData.eventParam2);
                    break;

                case 20: {
                    SIPManager.EventData uaServerEventData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 20, uaServerEventData.eventParam1, uaServerEventData.eventParam2);
                    break;
                }

                case 21: {
                    SIPManager.EventData inCallInviteData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 21, inCallInviteData.eventParam1, inCallInviteData.eventParam2);
                    break;
                }

                case 22: {
                    SIPManager.EventData negotiateVData = (SIPManager.EventData) msg.obj;
                    this.manager.emit("sip_event", 22, negotiateVData.eventParam1, negotiateVData.eventParam2);
                    break;
                }

                case 23: {
                    String msgId = (String) msg.obj;
                    this.manager.emit("sip_message_ack", msgId);
                    break;
                }

                // Codes with no case here, 12 and 24 among them, are consumed without emitting
                // anything.
                default:
                    break;
            }
        }
    }

    /**
     * Owns one native stack session: run builds it and stopSipStack tears it down, both through
     * the outer sipJni field.
     */
    public class SipStackThread extends Thread {
        private SipJni.SipNativeStackListener listener;

        public SipStackThread(SipJni.SipNativeStackListener listener) {
            super("SipStackChildThread");
            this.listener = listener;
        }

        /**
         * Does nothing if sipJni is already null; otherwise it quits the stack and detaches the
         * listener before dropping the reference.
         */
        public void stopSipStack() {
            if (sipJni != null) {
                sipJni.sipStackQuit();
                sipJni.unregisterNativeStackListener();
                sipJni = null;
            }
        }

        /**
         * Any stack left from before is torn down, so each run starts from a fresh SipJni.
         */
        public void run() {
            if (sipJni != null) {
                stopSipStack();
            }

            if (sipJni == null) {
                sipJni = new SipJni();
            }

            // Caches platform and version so the getters normally skip the native query.
            platform = sipJni.sipPlatform();
            version = sipJni.sipVersion();
            LogUtil.i("Sip", "SIPManager", "Sip Stack Info : Platform-" + platform + ", Version-" + version);
            
            // The listener is attached before sipStackInit, so callbacks raised during init reach
            // onEvent.
            sipJni.registerNativeStackListener(this.listener);

            if (SIPManager.this.eventHandler != null) {
                // The 500 ms task is posted before sipStackInit is called. It registers, then
                // applies the transport, running on the handler thread.
                SIPManager.this.eventHandler.postDelayed(new Runnable() {
                    public void run() {

                        SIPManager.this.register();
                        LogUtil.i("Sip", "SIPManager", "init sip protocol: " + (protocol == 1 ? "TCP" : "UDP"));
                        if (SIPManager.this.sipJni != null) {
                            SIPManager.this.sipJni.setProtocol(protocol);
                        } else {
                            LogUtil.w("Sip", "SIPManager", "cannot set protocol because sipJniClient is null");
                        }
                    }
                }, 500);
            }

            // All three are blanked together, even when only one is null. A missing deviceId is
            // first filled with the device's own id.
            if (deviceId == null) {
                setDeviceId(null);
            }
            // For example, username "a" with a null password: all three become "" and the stack is
            // initialized with empty credentials.
            if (username == null || password == null || deviceId == null) {
                username = "";
                password = "";
                deviceId = "";
            }
            // forceTcp is passed here while the saved or switched transport is applied separately
            // by the delayed setProtocol.
            sipJni.sipStackInit(username, password, domain, deviceId, forceTcp);
        }
    }
}
