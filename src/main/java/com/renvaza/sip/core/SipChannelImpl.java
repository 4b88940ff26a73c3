/*
 * Wraps a native SIP manager as an app-level channel: a Builder gathers settings, the constructor
 * picks a default server IP, registers for disaster-recovery callbacks and starts an asynchronous
 * server allocation, and init() then configures the manager and subscribes to its message, ack and
 * event streams. Incoming messages are classified by their JSON shape and routed to the listeners
 * inherited from the base class, while integer event ids are mapped to call and registration
 * callbacks. login() keeps the account in fields and preferences, but it reaches the manager only
 * once init() has created it. Most operations do nothing, or return false or an empty value, while
 * the manager is null, which is the case before init() and after destroy().
 */
package com.renvaza.sip.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.recovery.DisasterRecoveryStatusListener;
import com.renvaza.common.recovery.DisasterRecoveryStatusManager;
import com.renvaza.common.sdk.CoreConfig;
import com.renvaza.common.sip.SipAccount;
import com.renvaza.common.sip.SipChannelInterface;
import com.renvaza.common.sip.SipHttpMsgReq;
import com.renvaza.common.sip.SipHttpMsgResp;
import com.renvaza.common.sip.SipUploadProxyRequest;
import com.renvaza.common.utils.CodeUtils;
import com.renvaza.common.utils.PPPrefHelper;
import com.renvaza.common.utils.PPPrefUtils;
import com.renvaza.sip.message.MessageType;
import com.renvaza.sip.config.LogDirs;
import com.renvaza.sip.tracker.SipLoginTracker;
import com.renvaza.sip.upload.SipUploadProxyManager;
import com.renvaza.sip.alloc.SipServerAllocTask;
import com.renvaza.sip.util.SdkInfo;
import com.renvaza.sip.util.SipCipher;
import com.renvaza.sip.util.SipKeyUtils;
import com.peldenor.sipjni.SIPManager;
import com.peldenor.sipjni.SipLogging;
import com.peldenor.sipjni.SipMessageSendCallback;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for disaster-recovery switches under the "SIP" key, which repoint server allocation
 * at a recovery URL.
 */
public class SipChannelImpl extends SipChannelInterface implements DisasterRecoveryStatusListener {

    private String appId;
    /**
     * Passed to the manager as the heartbeat maximum in init(), not as a starting value.
     */
    private long initialHeartbeatInterval;

    /**
     * Passed to the manager as the heartbeat minimum in init().
     */
    private long minHeartbeatInterval;

    private String logDir;

    private LogUtil.LogLevel logLevel;

    /**
     * Falls back to the user id when the account carries no nickname, and is sent to the manager
     * as the auth name.
     */
    private String nickname;

    /**
     * When false, init() tells the manager to turn its strategy off; when true the manager is left
     * with its own setting.
     */
    private boolean strategyEnabled;

    private boolean useTcp;

    /**
     * When non-empty, server allocation is skipped and this IP is written to the "sipServerUrl"
     * preference instead.
     */
    private String fixedServerIp;

    /**
     * Starts as the builder's default IP, or a built-in one chosen by app id when none was given.
     */
    private String serverIp;

    private String serverUrl;

    /**
     * Null until init() and again after destroy(); every public call checks it before touching the
     * native stack.
     */
    private SIPManager sipManager;

    private String userId;

    private String token;

    private long expireTime;

    private String deviceId;

    /**
     * Used both as the SIP domain at login and as the source of the key that decrypts
     * server-pushed HTTP messages.
     */
    private String serverToken;

    /**
     * Set once a disaster is reported and never cleared by this class.
     */
    private boolean disasterRecovery;

    private SipChannelImpl(Builder builder) {
        super(builder.context);
        this.appId = builder.appId;
        this.serverUrl = builder.serverUrl;
        this.serverIp = builder.serverDefaultIp;
        this.fixedServerIp = builder.serverFixedIp;
        this.logDir = builder.logDir;
        this.logLevel = builder.logLevel;
        this.strategyEnabled = builder.sipStrategyEnabled;
        this.useTcp = builder.useTcp;
        this.minHeartbeatInterval = builder.minHeartbeatInterval;
        this.initialHeartbeatInterval = builder.initialHeartbeatInterval;
        // No login listener is pending until login(account, listener) sets one.
        this.sipLoginListener = null;
        this.disasterRecovery = false;

        // 默认 sip server ip.
        if (TextUtils.isEmpty(serverIp)) {
            if ("dumi".equalsIgnoreCase(appId)) {
                serverIp = "203.0.113.8";
            } else {
                serverIp = "203.0.113.13";
            }
        }
        // Registration happens before the first allocation, so a disaster reported during startup
        // can already force a new allocation.
        DisasterRecoveryStatusManager.getInstance().registerListener("SIP", this);
        // Not forced, but lastAllocTime is still 0 here, so the one-second throttle cannot skip it
        // and the task is told this is the first allocation.
        allocSipServer(false);

        CoreConfig.getInstance().setAppid(this.appId);
        CoreConfig.getInstance().configure();
    }

    @Override
    public boolean answer(boolean enableAEC, String screen) {
        return null != sipManager && sipManager.answerCall(enableAEC, screen);
    }

    @Override
    public boolean cancel() {
        return null != sipManager && sipManager.cancelCall();
    }

    @Override
    public void clearAllNativeSipStatus() {
        if (null != sipManager) {
            sipManager.clearAllSipStatus();
            LogUtil.i("Sip", "SipChannelImpl", "force clear sip native status.");
        }
    }

    /**
     * stopStack and off run before the field is nulled, so the native stack halts and no further
     * events reach the listeners set up in init().
     */
    @Override
    public void destroy() {
        if (null != sipManager) {
            sipManager.stopStack();
            sipManager.off();
            sipManager = null;
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * Returns an empty string rather than null when there is no manager.
     */
    @Override
    public String getPeerCallASID() {
        return null != sipManager ? sipManager.getCallAsId() : "";
    }

    /**
     * Builds a fresh snapshot from the fields; before any login every string is null and the
     * expire time is 0.
     */
    @Override
    public SipAccount getSipAccountInfo() {
        SipAccount account = new SipAccount();
        account.setUid(userId);
        account.setNickname(nickname);
        account.setToken(token);
        account.setExpireTime(expireTime);
        account.setServerToken(serverToken);
        account.setDeviceId(deviceId);
        return account;
    }

    @Override
    public boolean hangup() {
        return null != sipManager && sipManager.hangupCall();
    }

    /**
     * With no manager the callback fails at once with INTERNAL_ERROR; otherwise native SIP logging
     * is switched off before the upload is handed to the upload manager, which receives this
     * channel.
     */
    @Override
    public void httpUploadProxy(SipUploadProxyRequest request, SipUploadProxyCallback callback) {
        if (null != sipManager) {
            SipLogging.enable(false);
            LogUtil.i("Sip", "SipChannelImpl", "Current sip server: " + sipManager.getSipServerIp());
            SipUploadProxyManager.getInstance().upload(this, request, callback);
        } else {
            callback.onFailure(SipUploadProxyError.INTERNAL_ERROR, "No instance.");
        }
    }

    /**
     * Must run before login() for registration to reach the stack, since login() only pushes
     * credentials when a manager exists.
     */
    @Override
    public void init() {
        // With a fixed IP the preference was already written by allocSipServer, so only the
        // non-fixed server IP is stored here.
        if (TextUtils.isEmpty(fixedServerIp) && !TextUtils.isEmpty(serverIp)) {
            PPPrefHelper.putString(context, "sipServerUrl", serverIp);
        }

        // SIP SDK info
        LogUtil.d("Sip", "SipChannelImpl", "Hydra SIP SDK Info : " + SdkInfo.getInfo());
        sipManager = SIPManager.getInstance(context);
        sipManager.setHeartbeatMin(minHeartbeatInterval);
        sipManager.setHeartbeatMax(initialHeartbeatInterval);
        sipManager.setForceTcp(useTcp);

        // step-2 开启/关闭 sip 策略.
        if (!strategyEnabled) {
            sipManager.setStrategyEnabled(strategyEnabled, System.currentTimeMillis());
        }
        // step-3 监听 sip 业务消息.
        sipManager.off();
        // The payload arrives as sender, call id, message text and a group-call flag, in that
        // order.
        sipManager.on("sip_message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 1) {
                    String from = (String) args[0];
                    String callId = (String) args[1];
                    String message = (String) args[2];
                    boolean isGroupCall = (boolean) args[3];

                    if (!TextUtils.isEmpty(message)) {
                        // Classification reads the JSON body; an empty message is dropped before
                        // this point.
                        MessageType type = parseMessageType(message);
                        switch (type) {
                            case MSG_HTTP_OVER_UDP:
                                // While an upload listener is set it receives every HTTP-over-UDP
                                // message, and the local HTTP response and server-request handling
                                // is skipped.
                                if (null != sipUploadInternalListener) {
                                    sipUploadInternalListener.onReceiveMessage(message);
                                } else {
                                    handleSipHttpMessage(from, message);
                                }
                                break;
                            case MSG_GROUP_CHAT:
                                dispatchGroupCallMessage(from, callId, message, isGroupCall);
                                break;
                            case MSG_GENERAL:
                                dispatchGeneralMessage(from, callId, message);
                                break;
                            case MSG_OTHERS:
                            default:
                                dispatchMessage(from, callId, message, isGroupCall);
                                break;
                        }
                    }
                }
            }
        }).on("sip_message_ack", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Acknowledgements carry only a message id and are forwarded only to the upload
                // listener; other payload sizes are ignored.
                if (args.length == 1) {
                    String messageId = (String) args[0];
                    if (null != sipUploadInternalListener) {
                        sipUploadInternalListener.onReceiveMessageAck(messageId);
                    }
                }
            }
        }).on("sip_event", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload is event id, peer id and call id; for some events the peer slot
                // holds other data, such as a status code for registration failure.
                int eventId = (int) args[0];
                String peerId = (String) args[1];
                String callId = (String) args[2];

                // Nothing is dispatched when none of the three listeners is set, so events
                // arriving before any listener is attached are lost.
                if ((null != sipEventListener || null != sipSimpleEventListener || null != sipLoginListener)) {
                    switch (eventId) {
                        case 19: // a call of request failure

                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REQUEST_FAILURE, buildResultJson(peerId, callId));
                            }
                            break;
                        case 0: // a call of audio invite
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallInvite(peerId, callId, PeerCallType.TYPE_AUDIO_CALL);
                            }
                            break;
                        case 1: // a call of video invite
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallInvite(peerId, callId, PeerCallType.TYPE_VIDEO_CALL);
                            }
                            break;
                        case 2: // a call of screen share invite
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallInvite(peerId, callId, PeerCallType.TYPE_SHARE_SCREEN);
                            }
                            break;
                        case 3: // a call of call cancel
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallCancel(peerId, callId);
                            }
                            break;
                        case 4: // a call of audio answer
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallAnswer(peerId, callId, PeerCallType.TYPE_AUDIO_CALL);
                            }
                            break;
                        case 5: // a call of video answer
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallAnswer(peerId, callId, PeerCallType.TYPE_VIDEO_CALL);
                            }
                            break;
                        case 6: // a call of call reject
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallReject(peerId, callId);
                            }
                            break;
                        case 7: // a call of call hangup
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallHangup(peerId, callId);
                            }
                            break;

                        case 8: // a call of call proceeding
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallProceeding(peerId, callId);
                            }
                            break;
                        case 9: // a call of call answer ack
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallAnswerAck(peerId, callId);
                            }
                            break;
                        case 11: // a call of call busy
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallBusy(peerId, callId);
                            }
                            break;
                        case 16: // REMOTE_HANDLE
                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REMOTE_HANDLE, buildResultJson(peerId, callId));
                            }
                            break;
                        case 17: // the other party requests landscape
                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REQUEST_LANDSCAPE, buildResultJson(peerId, callId));
                            }
                            break;
                        case 20: // SERVER_EVENT
                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_SERVER_EVENT, buildResultJson(peerId, callId));
                            }
                            break;
                        case 21: // 21 IN_CALL_INVITE
                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_IN_CALL_INVITE, buildResultJson(peerId, callId));
                            }
                            break;

                        // Registration failure is reported to up to three listeners; the
                        // common-event listener gets the peer and call ids wrapped by
                        // buildResultJson.
                        case 14: // a call of register failure
                            if (null != sipSimpleEventListener) {
                                sipSimpleEventListener.onRegisterFailure(buildResultJson(peerId, callId));
                            }
                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REG_FAILURE, buildResultJson(peerId, callId));
                            }
                            if (null != sipLoginListener) {
                                String errMessage;
                                // A "403" in the peer slot becomes "auth failed"; any other value
                                // becomes "unknown".
                                if ("403".equals(peerId)) {
                                    errMessage = "auth failed";
                                } else {
                                    errMessage = "unknown";
                                }
                                sipLoginListener.onLoginFailure(errMessage);
                                // The login listener is one-shot: it is cleared after the first
                                // success or failure, so later re-registrations do not call it
                                // again.
                                sipLoginListener = null;
                            }
                            break;
                        case 13: // a call of register success
                            if (null != sipSimpleEventListener) {
                                sipSimpleEventListener.onRegisterSuccess(buildResultJson(peerId, callId));
                            }

                            if (null != sipEventListener) {
                                sipEventListener.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REG_SUCCESS, buildResultJson(peerId, callId));
                            }
                            if (null != sipLoginListener) {
                                sipLoginListener.onLoginSuccess();
                                // Cleared here for the same one-shot reason as on failure.
                                sipLoginListener = null;
                            }
                            break;
                        case 15: // a call of call ringing
                            if (null != sipEventListener) {
                                sipEventListener.onReceivePeerCallRinging(peerId, callId);
                            }
                            break;
                        // Ids without a case, such as 10, 12 and 18, are ignored.
                        default:
                            break;
                    }
                }
            }
        });

        // Uploading existing logs is part of init(), so it happens once per init() call when a log
        // directory is set.
        uploadSipLog();
    }

    @Override
    public boolean invite(String destId, String ext, boolean enableAEC, String videoQuality, String screen) {
        return null != sipManager && sipManager.sendCallInvite(destId, ext, enableAEC, videoQuality, screen);
    }

    @Override
    public boolean isDisasterRecovery() {
        return disasterRecovery;
    }

    /**
     * Throws on a null or invalid account; otherwise credentials are saved to preferences and
     * fields even when the manager is still null.
     */
    @Override
    public void login(SipAccount account) {
        if (null == account || !account.valid()) {
            throw new RuntimeException("Invalid sip account");
        }
        PPPrefUtils.setHydraUid(context, account.getUid());
        PPPrefUtils.setHydraToken(context, account.getToken());
        PPPrefUtils.setServerToken(context, account.getServerToken());

        this.userId = account.getUid();
        // Example: an account with uid "u1" and an empty nickname registers with auth name "u1".
        this.nickname = TextUtils.isEmpty(account.getNickname()) ? account.getUid() : account.getNickname();
        this.token = account.getToken();
        this.deviceId = account.getDeviceId();
        this.expireTime = account.getExpireTime();
        this.serverToken = account.getServerToken();

        SipLoginTracker.track(userId, logDir, appId, logLevel);

        LogUtil.i("Sip", "SipChannelImpl", "login: " + account.toString());
        if (null != sipManager) {
            sipManager.setUsername(userId);
            sipManager.setAuthName(nickname);
            sipManager.setPassword(token);
            sipManager.setDeviceId(deviceId);
            sipManager.setRegisterExpires(expireTime);
            sipManager.setDomain(serverToken);
            // The stack is started only if it is not running, so repeated logins just register
            // again.
            if (!sipManager.isRunning()) {
                sipManager.startStack();
            }
            sipManager.register();
        }
    }

    /**
     * The listener is stored before login(account) so that a registration event raised during that
     * call already finds it.
     */
    @Override
    public void login(SipAccount account, SipLoginListener listener) {
        this.sipLoginListener = listener;
        login(account);
    }

    /**
     * Only the manager's credentials are blanked before unregistering; the fields keep the last
     * account, so getSipAccountInfo still returns it.
     */
    @Override
    public void logout() {
        LogUtil.i("Sip", "SipChannelImpl", "logout");
        if (null != sipManager) {
            sipManager.setUsername("");
            sipManager.setAuthName("");
            sipManager.setPassword("");
            sipManager.setDeviceId("");
            sipManager.unregister();
        }
    }

    @Override
    public void onDisasterOccurred() {
        LogUtil.w("Sip", "SipChannelImpl", "Disaster : switch sip env.");
        disasterRecovery = true;
        // Forces a new allocation against a recovery URL, bypassing the one-second throttle.
        resetServerUrl("http://sip-cluster.example/SipIpServer/getIp");
    }

    @Override
    public boolean reject() {
        return null != sipManager && sipManager.rejectCall();
    }

    /**
     * Skipped until a login has set userId; it reuses whatever credentials the manager already
     * holds and does not reapply the fields.
     */
    @Override
    public void relogin() {
        if (!TextUtils.isEmpty(userId) && null != sipManager) {
            LogUtil.i("Sip", "SipChannelImpl", "relogin: " + getSipAccountInfo().toString());
            if (!sipManager.isRunning()) {
                sipManager.startStack();
            }
            sipManager.register();
        }
    }

    /**
     * Always forces allocation, so a new URL takes effect even within a second of the previous
     * allocation.
     */
    @Override
    public void resetServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        allocSipServer(true);
    }

    @Override
    public String sdkInfo() {
        // Falls back to the literal "Unknow" when there is no manager.
        return null != sipManager ? "Platform-" + sipManager.getSipPlatform() + ", Version-" + sipManager.getSipVersion() : "Unknow";
    }

    @Override
    public void sendGeneralMessage(String destId, String message) {
        // Sends a one-element list, so the envelope carries no "m" member list.
        sendGeneralMessage(Collections.singletonList(destId), message);
    }

    @Override
    public void sendGeneralMessage(List<String> destIds, String message) {
        // Silently does nothing without a manager, with an empty message or with an empty
        // destination list.
        if (null != sipManager && !TextUtils.isEmpty(message) && CodeUtils.checkListNotEmpty(destIds)) {
            try {
                // The id has the form "android_<millis>_<0..65535>_<message hash>"; for example, a
                // random value of 0.5 gives the middle part 32768.
                String asid = "android_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 65536) + "_" + message.hashCode();
                JSONObject jsonObject = new JSONObject();
                // The "t":"m" marker is what parseMessageType treats as a general message on the
                // receiving side, and "b" holds the text that dispatchGeneralMessage extracts.
                jsonObject.put("t", "m");
                jsonObject.put("b", message);
                jsonObject.put("asid", asid);

                // For several recipients the full list goes into "m", but the message is sent only
                // to the first id; a single recipient gets no list.
                if (destIds.size() > 1) {
                    jsonObject.put("m", new JSONArray(destIds));
                }
                String receiver = destIds.get(0);
                sipManager.sendMessage(receiver, jsonObject.toString(), new SipMessageSendCallback() {
                    @Override
                    public boolean onMessageSend(String callId) {
                        LogUtil.d("Sip", "SipChannelImpl", "send sendGeneralMessage callid=" + callId);
                        return true;
                    }
                });
                LogUtil.d("Sip", "SipChannelImpl", "send sendGeneralMessage[" + receiver + "] : " + jsonObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a one-to-one message with empty asid and revid.
     */
    @Override
    public boolean sendMessage(String destId, String message) {
        return sendMessage(destId, message, false, "", "");
    }

    /**
     * Unlike the other overloads, this one passes the caller's send callback through to the native
     * call.
     */
    public boolean sendMessage(String destId, String message, SipMessageSendCallback sipMessageSendCallback) {
        boolean result = false;
        if (null != sipManager) {
            result = sipManager.sendMessageExtended(destId, message, false, "", "", sipMessageSendCallback);
            LogUtil.d("Sip", "SipChannelImpl", "send sipMessage[" + destId + "] : " + message);
        }
        return result;
    }

    /**
     * Delegates to the five-argument overload with isGroup false.
     */
    @Override
    public boolean sendMessage(String destId, String message, String revid) {
        return sendMessage(destId, message, false, revid, "");
    }

    /**
     * Returns false when there is no manager, otherwise the native call's result; no callback is
     * attached.
     */
    @Override
    public boolean sendMessage(String destId, String message, boolean isGroup, String asid, String revid) {
        boolean result = false;
        if (null != sipManager) {
            result = sipManager.sendMessageExtended(destId, message, isGroup, asid, revid, null);
            LogUtil.d("Sip", "SipChannelImpl", "send sipMessage[" + destId + "][" + isGroup + "] : " + message);
        }
        return result;
    }

    /**
     * The request is sent to the user's own id as an "http_over_udp" message; its reply comes back
     * through the "sip_message" handler as a "udp2http_response" and reaches handleSipHttpMessage.
     */
    @Override
    public void sendSipHttpMsg(SipHttpMsgReq req) {
        if (null != sipManager && null != req) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "http_over_udp");
                jsonObject.put("request", "udp2http_request");
                jsonObject.put("post", req.isPost());
                jsonObject.put("url", req.getUrl());
                jsonObject.put("id", req.getId());
                jsonObject.put("body", req.getBody());
                // Uses userId as set by login(); before any login this field is null.
                sipManager.sendMessage(userId, jsonObject.toString(), null);
                LogUtil.d("Sip", "SipChannelImpl", "send sendSipHttpMsg[" + userId + "] : " + jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setGroupCallASID(String asId) {
        if (null != sipManager) {
            sipManager.setGroupChatAsId(asId);
        }
    }

    @Override
    public void setGroupCallCallId(String callId) {
        if (null != sipManager) {
            sipManager.setGroupChatCallId(callId);
        }
    }

    /**
     * TYPE_IDLE and TYPE_CALLING map to strategy commands 600 and 601; any other type, or a
     * missing manager, does nothing.
     */
    @Override
    public void setHeartbeatStrategy(HeartbeatStrategyType type) {
        switch (type) {
            case TYPE_IDLE:
                if (null != sipManager) {
                    sipManager.onStrategyCommand(600);
                }
                break;
            case TYPE_CALLING:
                if (null != sipManager) {
                    sipManager.onStrategyCommand(601);
                }
                break;
            default:
                break;
        }
    }

    public void sipDefaultActionEnable(boolean enabled) {
        if (null != sipManager) {
            sipManager.setDefaultActionEnabled(enabled);
        }
    }

    /**
     * Synchronized so that concurrent callers cannot both pass the throttle check and start two
     * allocation tasks.
     */
    private synchronized void allocSipServer(boolean force) {
        // A fixed IP wins over any allocation: no task runs and the preference is overwritten with
        // the fixed IP on every call.
        if (!TextUtils.isEmpty(fixedServerIp)) {
            LogUtil.d("Sip", "SipChannelImpl",
                    String.format("Ignore sipServerAlloc task, fixed sip server ip %s is set.", fixedServerIp));
            PPPrefHelper.putString(context, "sipServerUrl", fixedServerIp);
        } else {
            long now = System.currentTimeMillis();
            // Example: with lastAllocTime 1000 and now 1500, a non-forced call is skipped because
            // 500 is under 1000 ms; a forced call, or one at now 2000, runs.
            if (!force && (0 != lastAllocTime) && ((now - lastAllocTime) < 1000L)) {
                LogUtil.d("Sip", "SipChannelImpl", "Ignore sipServerAlloc between 1 sec.");
            } else {
                // Only the very first allocation of this instance is flagged as first, because
                // lastAllocTime is updated before the task starts.
                boolean firstTime = (0 == lastAllocTime);
                lastAllocTime = now;
                // The task runs on the shared thread pool with the current serverUrl, so the
                // constructor and callers do not wait for it.
                new SipServerAllocTask(context, this, firstTime)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl);
            }
        }
    }

    /**
     * Returns an empty string when JSON building fails, so listeners can receive "" instead of an
     * object.
     */
    private String buildResultJson(String arg1, String arg2) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("arg1", arg1);
            jsonObject.put("arg2", arg2);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The group flag is accepted but not passed on; without an event listener the message is
     * dropped.
     */
    private void dispatchMessage(String sender, String callId, String message, boolean isGroup) {
        if (null != sipEventListener) {
            sipEventListener.onReceiveMessage(sender, callId, message);
        }
    }

    private void dispatchGroupCallMessage(String sender, String callId, String message, boolean isGroup) {
        if (null != sipEventListener) {
            sipEventListener.onReceiveGroupCallMessage(sender, callId, message);
        }
    }

    /**
     * Only the "b" field reaches the simple-event listener; messages with an empty or missing "b",
     * or that fail to parse, are dropped.
     */
    private void dispatchGeneralMessage(String sender, String callId, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String bizMsg = jsonObject.optString("b");
            if (!TextUtils.isEmpty(bizMsg) && null != sipSimpleEventListener) {
                sipSimpleEventListener.onReceiveGeneralMessage(sender, callId, bizMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Anything that is not a JSON object, or has neither a recognised "t" nor a recognised "type",
     * is treated as MSG_OTHERS.
     */
    private MessageType parseMessageType(String message) {
        MessageType messageType = MessageType.MSG_OTHERS;
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The general-message marker is checked first, so {"t":"m","type":"groupChat"} is
            // classified as MSG_GENERAL, while {"type":"groupChat"} alone gives MSG_GROUP_CHAT.
            if (jsonObject.has("t") && TextUtils.equals("m", jsonObject.optString("t"))) {
                messageType = MessageType.MSG_GENERAL;
            } else if (jsonObject.has("type")) {
                switch (jsonObject.optString("type")) {
                    case "http_over_udp":
                        messageType = MessageType.MSG_HTTP_OVER_UDP;
                        break;
                    case "groupChat":
                        messageType = MessageType.MSG_GROUP_CHAT;
                        break;
                    default:
                        messageType = MessageType.MSG_OTHERS;
                        break;
                }
            }
        } catch (JSONException e) {
        }
        LogUtil.d("Sip", "SipChannelImpl", "parse sip message type " + messageType);
        return messageType;
    }

    /**
     * With the builder's default empty log directory nothing is uploaded.
     */
    private void uploadSipLog() {
        if (!TextUtils.isEmpty(logDir)) {
            LogUtil.uploadLogFile(context, LogDirs.rootDir + File.separator + logDir + File.separator + "sip_log", true);
        }
    }

    /**
     * Handles two request kinds: replies to sendSipHttpMsg, and requests pushed by the server;
     * other kinds and parse errors are dropped.
     */
    private void handleSipHttpMessage(String from, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String request = jsonObject.optString("request");
            if (!TextUtils.isEmpty(request)) {
                if ("udp2http_response".equalsIgnoreCase(request)) {
                    String id = jsonObject.optString("id");
                    String body = jsonObject.optString("message");
                    // The reply body is read from "message", and the reply is matched to its
                    // request only by the "id" echoed back.
                    SipHttpMsgResp resp = new SipHttpMsgResp(id, body);
                    if (null != sipHttpListener) {
                        LogUtil.d("Sip", "SipChannelImpl", "receive a sip http msg resp: " + jsonObject.toString());
                        sipHttpListener.onSipHttpMsgResp(resp);
                    }
                } else if ("http2udp_req_from_server".equalsIgnoreCase(request)) {
                    String localUserId = jsonObject.optString("userId");
                    // A server push is used only when its "userId" equals the logged-in user,
                    // ignoring case.
                    if ((!TextUtils.isEmpty(localUserId) && localUserId.equalsIgnoreCase(userId))) {
                        String sign = jsonObject.optString("sign");
                        String cipherText = jsonObject.optString("message");
                        String key = SipKeyUtils.getKey(serverToken);
                        // The key derived from serverToken must be exactly 16 characters and is
                        // lowercased before decryption; any other length drops the message.
                        if (!TextUtils.isEmpty(key) && key.length() == 16) {
                            key = key.toLowerCase();
                            String message = SipCipher.getInstance().decrypt(cipherText, "UTF-8", key);
                            // The signature is checked against the decrypted text, ignoring case;
                            // a missing or mismatched sign drops the message without any report.
                            if (!TextUtils.isEmpty(sign) && sign.equalsIgnoreCase(SipKeyUtils.sign(message))) {
                                if (null != sipHttpListener) {
                                    LogUtil.d("Sip", "SipChannelImpl", "receive a sip http msg: " + message);
                                    sipHttpListener.onSipHttpMsgReceived(message);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects settings and defaults for the channel; build() applies per-app overrides and runs
     * the constructor, which already starts server allocation.
     */
    public static class Builder {

        private Context context;

        private String appId;

        private String serverUrl;

        private String serverDefaultIp;

        private String serverFixedIp;

        private LogUtil.LogLevel logLevel;

        private long initialHeartbeatInterval;

        private long minHeartbeatInterval;

        private String logDir;

        private boolean sipStrategyEnabled;

        private boolean useTcp;

        public Builder(Context context) {
            // Keeps the application context so the channel does not hold on to a shorter-lived
            // context such as an activity.
            this.context = context.getApplicationContext();
            appId = "testAppID";
            // An empty log directory means init() uploads no logs.
            logDir = "";
            logLevel = LogUtil.LogLevel.DEBUG;
            useTcp = false;
            sipStrategyEnabled = true;
            // Defaults are a 10 s minimum and a 30 s initial heartbeat interval.
            minHeartbeatInterval = 10 * 1000L;
            initialHeartbeatInterval = 30 * 1000L;
        }

        public SipChannelImpl build() {
            // For this app id the log level, strategy and both heartbeat intervals are replaced
            // here, overriding values set through the setters.
            if (TextUtils.equals(appId, "pizza")) {
                logLevel = LogUtil.LogLevel.INFO;
                sipStrategyEnabled = false;
                minHeartbeatInterval = 10 * 1000L;
                initialHeartbeatInterval = 30 * 1000L;
            }
            return new SipChannelImpl(this);
        }

        public Builder setAppid(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setInitialHeartbeatInterval(long initialHeartbeatInterval) {
            this.initialHeartbeatInterval = initialHeartbeatInterval;
            return this;
        }

        public Builder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setLogLevel(LogUtil.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setMinHeartbeatInterval(long minHeartbeatInterval) {
            this.minHeartbeatInterval = minHeartbeatInterval;
            return this;
        }

        /**
         * A null or empty value lets the constructor pick a built-in default by app id.
         */
        public Builder setServerDefaultIP(String serverDefaultIp) {
            this.serverDefaultIp = serverDefaultIp;
            return this;
        }

        /**
         * When set, the channel never allocates a server and always uses this IP.
         */
        @Deprecated
        public Builder setServerFixedIP(String serverFixedIp) {
            this.serverFixedIp = serverFixedIp;
            return this;
        }

        /**
         * The URL that allocation tasks query; the constructor's first allocation uses it at once.
         */
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setSipStrategyEnabled(boolean sipStrategyEnabled) {
            this.sipStrategyEnabled = sipStrategyEnabled;
            return this;
        }

        public Builder setUseTCP(boolean useTcp) {
            this.useTcp = useTcp;
            return this;
        }
    }

    private final int mode = 1;

    /**
     * Time of the last allocation started, in milliseconds; 0 means none has run yet and disables
     * the one-second throttle.
     */
    private long lastAllocTime = 0;

}
