/*
 * Abstract base for a SIP signalling channel. Subclasses implement login, call control, messaging,
 * HTTP over signalling and upload proxying, and report inbound events through the listener
 * interfaces declared here. Callers install listeners with the setters, which overwrite the
 * protected fields that subclasses read when dispatching. The constructor binds a Handler to the
 * context's main looper, and runOnUiThread posts to it so subclasses can deliver callbacks on the
 * UI thread.
 */
package com.renvaza.common.sip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * sip信令通道的接口
 */
public abstract class SipChannelInterface {

    /**
     * Has no setter in this class; the two-argument login overload is how a caller supplies one.
     */
    protected SipLoginListener sipLoginListener = null;
    protected SipEventListener sipEventListener = null;
    /**
     * Separate from sipEventListener, so registration and general messages can go to a different
     * receiver than call events.
     */
    protected SipSimpleEventListener sipSimpleEventListener = null;
    protected SipHttpListener sipHttpListener = null;
    protected SipUploadInternalListener sipUploadInternalListener = null;
    /**
     * Protected so subclasses can reach Android services; this class uses it only for its main
     * looper.
     */
    protected Context context;
    /**
     * Created once in the constructor from the main looper, so work posted to it runs on the UI
     * thread whichever thread posts it.
     */
    private Handler mainHandler;

    /**
     * A null context fails here, since getMainLooper is called at once.
     */
    public SipChannelInterface(Context context){
        this.context = context;
        // Any Context yields the same process main looper, so an application or activity context
        // both work.
        Looper looper = context.getMainLooper();
        mainHandler = new Handler(looper);
    }

    /**
     * 初始化操作
     */
    abstract public void init();

    /**
     * 销毁操作
     */
    abstract public void destroy();

    /**
     * 登录的accountInfo
     */
    abstract public SipAccount getSipAccountInfo();

    /**
     * sip登录接口
     */
    abstract public void login(SipAccount sipAccountInfo);

    /**
     * sip登录接口
     * @param sipAccountInfo 登录的帐户信息
     * @param sipLoginListener 登录结果监听
     */
    abstract public void login(SipAccount sipAccountInfo, SipLoginListener sipLoginListener);

    /**
     * sip登出接口
     */
    abstract public void logout();

    /**
     * sip信令的重连
     */
    abstract public void relogin();

    /**
     * 心跳策略
     */
    abstract public void setHeartbeatStrategy(HeartbeatStrategyType strategy);

    abstract public String getAppId();

    abstract public String getPeerCallASID();

    /**
     * Group-call identifiers are pushed into the channel by the caller, while the peer-call ASID
     * is read out of it.
     */
    abstract public void setGroupCallASID(String asid);

    abstract public void setGroupCallCallId(String callId);

    abstract public String sdkInfo();

    /**
     * 清除原生层的sip状态
     */
    abstract public void clearAllNativeSipStatus();

    /**
     * Replaces the server address the channel uses; how an active registration reacts is up to the
     * subclass.
     */
    abstract public void resetServerUrl(String url);

    abstract public boolean isDisasterRecovery();


    ///////////////////////////////////////////////发送信令接口//////////////////////////////////////////////////////////////////////////////////

    /**
     * 发起呼叫邀请
     *
     * @param remoteId 呼叫的对端uid
     * @param appId    对端所在的sdk
     * @param hasVideo 是否有视频
     * @param desc     呼叫的描述信息
     */
    abstract public boolean invite(String remoteId, String appId, boolean hasVideo, String desc, String peerType);

    /**
     * 呼叫取消
     */
    abstract public boolean cancel();

    /**
     * 呼叫应答
     *
     * @param is_agree 是否同意
     */
    abstract public boolean answer(boolean is_agree, String peerType);

    /**
     * 挂断呼叫
     */
    abstract public boolean hangup();

    /**
     * 拒绝呼叫
     */
    abstract public boolean reject();

    /**
     * 发送文本消息
     *
     * @param remoteId 消息发给指定的uid
     * @param text     消息内容
     */
    abstract public boolean sendMessage(String remoteId, String text);

    /**
     * 发送文本消息
     *
     * @param remoteId 消息发给指定的uid
     * @param text     消息内容
     */
    abstract public boolean sendMessage(String remoteId, String text, String type);

    /**
     * 向指定uid发送非会话邀请消息(同样是文本消息)
     *
     * @param remoteId 指定接收消息的uid
     * @param text     文本消息
     */
    abstract public boolean sendMessage(String remoteId, String text, boolean hasVideo, String desc, String peerType);

    /**
     * 发送通用消息
     *
     * @param remoteId 接收消息的uid
     * @param body     消息体
     */
    abstract public void sendGeneralMessage(String remoteId, String body);

    /**
     * 群发消息
     *
     * @param toUids 接收消息的uid列表
     * @param body   消息体
     */
    abstract public void sendGeneralMessage(List<String> toUids, String body);


    /**
     * Returns nothing, so any reply can only come back through a listener such as
     * SipHttpListener.onSipHttpMsgResp, carrying a SipHttpMsgResp.
     */
    abstract public void sendSipHttpMsg(SipHttpMsgReq req);

    //外部sdk 提供sip上传的能力
    abstract public void httpUploadProxy(SipUploadProxyRequest req, SipUploadProxyCallback callback);

    /////////////////////////////////////////////////////事件通道//////////////////////////////////////////////////////////////////////////////////
    public static enum CommonEvent {
        /**
         * Event kinds are delivered through SipEventListener.onReceiveCommonEvent along with a
         * free-form desc string. The first two report the registration outcome.
         */
        COMMON_EVENT_REG_SUCCESS,
        COMMON_EVENT_REG_FAILURE,

        COMMON_EVENT_IN_CALL_INVITE,
        COMMON_EVENT_SERVER_EVENT,
        COMMON_EVENT_REMOTE_HANDLE,

        COMMON_EVENT_REQUEST_FAILURE,
        COMMON_EVENT_REQUEST_LANDSCAPE,
        COMMON_EVENT_NEGOTIATE_VCODEC
    }

    /**
     * 呼叫类型
     */
    public static enum PeerCallType {
        /**
         * Tells the receivers of onReceivePeerCallInvite and onReceivePeerCallAnswer which media
         * the call carries.
         */
        TYPE_AUDIO_CALL,
        TYPE_VIDEO_CALL,
        TYPE_SHARE_SCREEN

    }

    /**
     * sip 登录监听
     */
    public interface SipLoginListener {
        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 登陆失败
         */
        void onLoginFailure(String failReason);
    }

    // 通用消息与注册状态监听
    public interface SipSimpleEventListener {

        /**
         * 注册状态变更为成功
         *
         * @param registerId
         */
        void onRegisterSuccess(String registerId);

        /**
         * sip注册失败
         *
         * @param failReason
         */
        void onRegisterFailure(String failReason);


        /**
         * 文本消息
         *
         * @param body
         */
        void onReceiveGeneralMessage(String senderUid, String body, String receiverUid);

    }

    // 呼叫事件回调
    public interface SipEventListener {

        /**
         * 收到通用事件
         *
         * @param eventType
         */
        void onReceiveCommonEvent(CommonEvent eventType, String desc);

        /**
         * 收到群呼消息
         *
         * @param senderUid
         * @param body
         * @param peerType
         */
        void onReceiveGroupCallMessage(String senderUid, String body, String peerType);


        /**
         * 收到呼叫请求
         * <p>
         * 收到被叫邀请，调用answer()接听，或者调用cancel()/reject()结束invite
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallInvite(String remoteUid, String remoteDesc, PeerCallType peerCallType);


        /**
         * 取消invite
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallCancel(String remoteUid, String remoteDesc);

        /**
         * 呼叫被挂断
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallHangup(String remoteUid, String remoteDesc);

        /**
         * 忙拒绝，对话建立前，对端remoteUid反馈正忙
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallBusy(String remoteUid, String remoteDesc);

        /**
         * 对端应答
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallAnswer(String remoteUid, String remoteDesc, PeerCallType peerCallType);

        /**
         * 呼叫处理中
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallProceeding(String remoteUid, String remoteDesc);

        /**
         * 对端振铃
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallRinging(String remoteUid, String remoteDesc);

        /**
         * 应答确认
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallAnswerAck(String remoteUid, String remoteDesc);

        /**
         * 呼叫被拒绝
         *
         * @param remoteUid
         * @param remoteDesc
         */
        void onReceivePeerCallReject(String remoteUid, String remoteDesc);

        /**
         * 收到对方发送的消息
         *
         * @param senderUid
         */
        void onReceiveMessage(String senderUid, String body, String remoteSdp);
    }

    ///////////////////////////////////http发送接口////////////////////////////////////////
    public static interface SipHttpListener {
        /**
         * Delivers a structured reply object, while onSipHttpMsgReceived carries only a raw
         * string.
         */
        public void onSipHttpMsgResp(SipHttpMsgResp sipHttpMsgResp);
        public void onSipHttpMsgReceived(String msg);
    }
    /**
     * Attached and detached by setSipUploadInternalListener and unsetSipUploadInternalListener, so
     * only one receiver is attached at a time.
     */
    public static interface SipUploadInternalListener {
        void onReceiveMessage(String msg);
        void onReceiveMessageAck(String msg);
    }

    /**
     * Reports an httpUploadProxy transfer: onProgress gives intermediate progress, and onFailure
     * or onSuccess gives the outcome. The subclass decides which thread these run on.
     */
    public static interface SipUploadProxyCallback {

        /**
         * 上传失败
         */
        void onFailure(SipUploadProxyError error, String errorMsg);

        /**
         * @param progress 上传进度
         */
        void onProgress(float progress);

        /**
         * 上传成功
         */
        void onSuccess(String uploadUrl);

    }

    /**
     * Reason passed to SipUploadProxyCallback.onFailure together with a human-readable message.
     */
    public static enum SipUploadProxyError{
        /**
         * sip 信令内部处理错误
         */
        INTERNAL_ERROR,
        /**
         * 参数错误
         */
        PARAMS_ERROR,
        /**
         * 超时
         */
        TIME_OUT
    }

    ///////////////////////////////////setter////////////////////////////////////////

    public void setSipEventListener(SipEventListener listener) {
        // Each setter keeps only one listener of its kind: a second call replaces the first, and
        // passing null clears it.
        this.sipEventListener = listener;
    }

    public void setSipHttpEventListener(SipHttpListener listener){
        this.sipHttpListener = listener;
    }

    public void setSipSimpleEventListener(SipSimpleEventListener listener) {
        this.sipSimpleEventListener = listener;
    }

    public void setSipUploadInternalListener(SipUploadInternalListener listener) {
        this.sipUploadInternalListener = listener;
    }

    /**
     * Same effect as setSipUploadInternalListener(null).
     */
    public void unsetSipUploadInternalListener() {  this.sipUploadInternalListener = null; }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 在ui线程执行
     * @param r
     */
    protected void runOnUiThread(Runnable r) {
        // Always posts, even when already on the UI thread, so the runnable runs on a later pass
        // of the message loop rather than inline.
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    /**
     * sip 心跳策略
     */
    public enum HeartbeatStrategyType {
        /**
         * Argument to setHeartbeatStrategy; what each value changes is left to the subclass.
         */
        TYPE_IDLE,      //非呼叫状态
        TYPE_CALLING,    //呼叫状态
    }
}
