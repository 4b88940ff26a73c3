/*
 * Keeps one nexus Connection2 and runs the QIM session over it. connectSocket opens the socket and
 * registers this instance as connection and arcane listener, negotiate may switch to TLS,
 * authenticate sends a QAuth and turns the reply into a LoginResult, and logout ends the session.
 * Outgoing protobuf packets are wrapped by castArcane into an Arcane whose Spell carries business
 * id, length and MD5. Request/reply calls wait on a filter matching type and packet id. Incoming
 * arcanes are routed by business id to processQimArcane, which parses QYOneMessage for the
 * QimMessageListener, or to the DataListener.
 */
package com.iqiyi.hcim.connector;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.KickoffCommand;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuth;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuthResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QCommand;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QLogout;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessage;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNegotiation;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNegotiationResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNotice;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QPing;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QYOneMessage;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.encode.EncoderUtils;
import com.iqiyi.hcim.utils.xmpp.XMPPUtils;

import nexus.Connection2;
import nexus.ConnectionConfig;
import nexus.ConnectionListener;
import nexus.MessageCollector;
import nexus.client.core.NexusException;
import nexus.client.core.filter.CompositeFilter;
import nexus.client.core.filter.IdFilter;
import nexus.client.core.filter.MessageFilter;
import nexus.client.core.filter.TypeFilter;

import java.net.SocketException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * - socket 连接的建立和断开
 * - QIM 登录和登出
 * - QIM 包的收发
 */
public enum Connector implements ConnectionListener, ArcaneListener {

    /**
     * The single instance holds all connection state; the synchronized methods lock on it, so
     * connectSocket, disconnect, authenticate, logout, ping and pingIm never overlap one another.
     */
    INSTANCE;

    /**
     * Used by the preference calls that store and read the session id and hydra token; hasInit
     * treats null as not initialised.
     */
    private Context context;
    /**
     * Passed into ConnectionConfig when a connection is built; a change of domain in init forces a
     * new connection.
     */
    private String domain;
    /**
     * getConnection only builds a connection while this is null, and init stores that result here.
     * negotiate, testTls and sendAndCollectOne read this field directly, so init must run before
     * them.
     */
    private Connection2 connection;
    private boolean mDebuggerEnable;

    /**
     * Volatile because the unsynchronized reader isQimConnected and callbacks such as
     * connectionClosed write and read it outside any lock. It is set only after a successful
     * login, and cleared on close, kick-off, conflict or an acknowledged logout.
     */
    private volatile boolean isQimConnected;
    // Socket 连接出错时，Client 自身统计的错误次数
    private int connectErrorCount;

    /**
     * Told about socket connect and close; every call site checks it for null first.
     */
    private ConnectorCallback connectorCallback;
    private DataListener dataListener;
    /**
     * processQimArcane calls this with no null check, so it must be set before QIM arcanes arrive.
     */
    private QimMessageListener qimMessageListener;

    /**
     * toString returns the stored string rather than the constant name; for example DEVICE prints
     * as anonymous.
     */
    public enum SaslType {
        ATOKEN("atoken"),
        DEVICE("anonymous"),
        PASSPORT("passport_authcookie"),
        OPEN_APP("open_app"),
        DEMO("demo");

        private String value;

        SaslType(String s) {
            value = s;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Setters change the shared enum constant itself, so mid, code and message stay on that
     * constant and show up in later returns of it until they are overwritten.
     */
    public enum LoginResult {

        OK("A00000"),

        /**
         * These constants have no preset code; authenticate and processLoginResult attach one
         * through setCode.
         */
        SESSION_TIMEOUT,
        SOCKET_TIMEOUT,
        AUTH_FAILED,
        STATE_ERROR,
        ALREADY_CONNECTED,

        /**
         * These codes are the ones toLoginResult maps from the server reply.
         */
        NOT_LAST_DEVICE("A00005"),
        BIND_ERROR("A00006"),
        REPEAT_LOGIN("A00007"),

        SERVER_UNKNOWN("A10000"),

        OTHER_ERROR;

        String mid;
        String code;
        String message;

        LoginResult() {
        }

        LoginResult(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getMid() {
            return mid;
        }

        public LoginResult setCode(String code) {
            this.code = code;
            return this;
        }

        public LoginResult setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoginResult setMid(String mid) {
            this.mid = mid;
            return this;
        }

        @Override
        public String toString() {
            // Null parts are left out; for example OK with mid m1 and message done gives "[OK]
            // <m1>(A00000) done".
            String msg = "[" + name() + "] ";
            msg += mid == null ? "" : "<" + mid + ">";
            msg += code == null ? "" : "(" + code + ")";
            msg += message == null ? "" : " " + message;
            return msg;
        }
    }

    /**
     * Outcome of connectSocket; on failure the code is one of the constants below, chosen by
     * processConnectException.
     */
    public static class ConnectResult {

        static final String ERROR_CONNECT = "C00001";

        static final String ERROR_PROTO = "C00002";
        /**
         * connectSocket does not count this code toward a domain change.
         */
        public static final String ERROR_NETWORK = "C00003";

        static final String ERROR_OTHER = "C00004";

        private boolean success;
        private String code;
        private String message;

        /**
         * A success-only result leaves code and message null.
         */
        ConnectResult(boolean success) {
            this.success = success;
        }

        ConnectResult(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Public Interfaces
     */

    public interface ConnectorCallback {
        /**
         * Fired by connectSocket only when it has just opened the socket, not when the socket was
         * already connected.
         */
        void onSocketConnected();

        /**
         * Fired from connectionClosed after isQimConnected has been cleared.
         */
        void onSocketClosed();

        void onSocketClosedOnError(Throwable e);
    }

    public interface QimMessageListener {

        void onMessageReceived(BaseMessage message);

        /**
         * Receives only the message id taken from the server's response packet.
         */
        void onMessageResponseReceived(String messageResponse);

        void onCommandReceived(BaseCommand command);

        void onErrorReceived(BaseError error);

        void onNoticeReceived(BaseNotice notice);
    }

    // APP 端收到透传数据的监听器
    public interface DataListener {
        /**
         * Gets the raw arcane body for every business id that onArcaneReceive does not handle
         * itself.
         */
        void onDataReceived(int business, byte[] data);
    }


    /* ************************************* Public Methods *************************************/

    public boolean hasInit() {
        return context != null;
    }

    /**
     * Calling it again with the same domain keeps the current connection. A new domain first
     * disconnects the old connection, then drops it so that getConnection builds one with the new
     * domain.
     */
    public void init(Context context, String domain, boolean debuggerEnable) {
        this.context = context;
        this.mDebuggerEnable = debuggerEnable;
        // TextUtils.equals treats two nulls as equal, so a first call with a non-null domain
        // counts as a change; connection is still null then, so nothing is disconnected.
        if (!TextUtils.equals(this.domain, domain)) {
            if (this.connection != null) {
                disconnect();
            }
            this.domain = domain;
            this.connection = null;
        }
        this.connection = getConnection();
    }

    public long getUserId() {
        String str = XMPPUtils.parseUserId(getConnection().getJid());
        return NumUtils.parseLong(str);
    }

    public boolean isQimConnected() {
        return isQimConnected;
    }

    /**
     * When the socket is already up it returns success at once, without registering the listeners
     * again or firing onSocketConnected.
     */
    public synchronized ConnectResult connectSocket() {
        Throwable e = null;
        try {
            Connection2 conn = getConnection();
            if (conn.isConnected()) {
                L.d("Connector, connectSocket, isConnected! Return True.");
                return new ConnectResult(true);
            }
            L.d("Connector, connectSocket, begin.");
            conn.connect();
            L.d("Connector, connectSocket, connection isConnected: " + conn.isConnected());
            // Listeners are added only after a successful connect. If connect returns without
            // connecting and without throwing, e stays null and the result is ERROR_OTHER with the
            // message "null throwable".
            if (conn.isConnected()) {
                conn.addConnectionListener(this);
                conn.addArcaneListener(this);
                if (connectorCallback != null) {
                    connectorCallback.onSocketConnected();
                }
                return new ConnectResult(true);
            }
        } catch (Throwable throwable) {
            e = throwable;
        }
        // Every failure except a network error is counted. For example, three refused connections
        // leave the domain alone and the fourth asks DomainManager to update it.
        ConnectResult result = processConnectException(e);
        if (!ConnectResult.ERROR_NETWORK.equals(result.getCode())) {
            onConnectError();
        }
        return result;
    }

    /**
     * Errors are logged and swallowed, so callers cannot tell whether the socket actually closed.
     */
    public synchronized void disconnect() {
        try {
            Connection2 conn = getConnection();
            conn.disconnect();
        } catch (Exception e) {
            L.e("Connector disconnect", e);
        }
    }

    /**
     * Sends a QNegotiation and waits up to 5 seconds for the matching reply. Any exception on the
     * way, including the check on a null reply, makes it return false.
     */
    public boolean negotiate() {
        try {
            QNegotiation negReq = ProtoMapper.toProtoNegotiation(true);

            QYOneMessage message = ProtoMapper.toOneMessage(negReq);

            MessageFilter filter = buildTypeIdFilter(16, negReq.mId);
            QYOneMessage negResult = sendAndCollectOne(filter, message, 5, TimeUnit.SECONDS);
            CodeUtils.checkNotNull(negResult);

            // A reply without a negotiation response is taken as no TLS needed.
            boolean needTls = false;
            QNegotiationResponse negResponse = negResult.getNegrsp();
            if (negResponse != null) {
                needTls = negResponse.needTLS;
            }
            L.d("Connector negotiate, negResponse needTls: " + needTls);

            if (needTls) {
                // Upgrades the stored connection field in place, so init must have set it.
                connection.startTls();
                L.d("Connector negotiate, start Tls successful!");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            L.e("Connector negotiate, error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Makes sure the socket is connected, sends QAuth, waits up to 10 seconds, and reports every
     * outcome both to ConnState and through the returned LoginResult.
     */
    public synchronized LoginResult authenticate(ImLoginInfo loginInfo, ImDevice device) {
        try {
            // The early return needs both the local flag and a valid ConnState; a stale flag with
            // an invalid state goes on to authenticate again.
            if (isQimConnected && ConnState.INSTANCE.isValidState()) {
                L.d("Connector authenticate, already connected.");
                ConnState.INSTANCE.onAlreadyLoggedIn();
                return LoginResult.ALREADY_CONNECTED;
            }

            //判断nexus连接
            if (!isNexusConnected()) {
                L.d("authenticate,isNexusConnected : false.");
                // A connect failure is returned as SOCKET_TIMEOUT carrying the connect code, for
                // example C00001 for a refused connection.
                ConnectResult connectResult = connectSocket();
                if (!connectResult.isSuccess()) {
                    ConnState.getInstance().onLoginTimeout();
                    return LoginResult.SOCKET_TIMEOUT.setCode(connectResult.getCode())
                            .setMessage(connectResult.getMessage());
                }
            }

            // Build auth packet and send.

            QAuth auth = ProtoMapper.toProtoAuth(loginInfo, device);
            QYOneMessage message = ProtoMapper.toOneMessage(auth);

            // Waits only for a reply whose type and id match this auth packet.
            MessageFilter filter = buildTypeIdFilter(5, auth.mId);

            L.d("ConnState is " + ConnState.INSTANCE.getConnState());
            QYOneMessage authResult = sendAndCollectOne(filter, message, 10, TimeUnit.SECONDS);

            if (authResult == null) {
                // No response.
                ConnState.getInstance().onLoginTimeout();
                // The code C00002 here has the same value as ConnectResult.ERROR_PROTO.
                return LoginResult.SESSION_TIMEOUT.setCode("C00002").setMessage("no response").setMid(auth.mId);
            }

            // Convert login result.
            L.d("Connector authenticate, recvOne type: " + authResult.getElementCase());

            String firstAppend = "response: " + authResult.toString();
            QAuthResponse authResponse = authResult.getAuthrsp();
            // A matching reply of some other element type gives AUTH_FAILED, with the whole reply
            // text as the message.
            if (authResponse == null) {
                ConnState.getInstance().onLoginIncorrect();
                return LoginResult.AUTH_FAILED.setMessage(firstAppend).setMid(auth.mId);
            }

            L.d("Connector authenticate, message: (" + authResponse.code + ") " +
                    authResponse.msg);

            LoginResult result = processLoginResult(loginInfo, device, authResponse);
            return result.setMid(auth.mId);
        } catch (Throwable e) {
            ConnState.getInstance().onLoginTimeout();
            String code = e.getClass().getSimpleName();
            String message = HCTools.codeLocation(e) + e.getMessage();

            L.e("Connector authenticate, " + code + ": " + message);
            return LoginResult.SESSION_TIMEOUT.setCode(code).setMessage(message);
        }
    }

    /**
     * These reconnect callbacks only log; nothing in the connection state changes.
     */
    public void reconnectingIn(int seconds) {
        L.d("Connector, reconnectingIn " + seconds + "s");
    }

    public void reconnectionFailed(Exception e) {
        L.e("Connector, reconnectionFailed");
    }

    public void reconnectionSuccessful() {
        L.d("Connector, reconnectionSuccessful");
    }

    /**
     * Starts TLS on the stored connection and reports only whether startTls threw.
     */
    public boolean testTls() {
        try {
            connection.startTls();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the QIM path or the XMPP path depending on the connection's protocol. Exceptions are
     * logged and not rethrown.
     */
    public synchronized void logout() {
        try {
            if (getConnection().isQimProtocol()) {
                logoutQim();
            } else {
                logoutXmpp();
            }
        } catch (Exception e) {
            String code = e.getClass().getSimpleName();
            String message = e.getMessage();
            L.e("Connector logout, " + code + ": " + message);
        }
    }

    /**
     * The subtypes are tested before the general case, so commands and notices never reach
     * sendImMessage.
     */
    public String sendBaseMessage(BaseMessage message) throws TimeoutException {
        if (message instanceof BaseCommand) {
            return sendImCommand((BaseCommand) message);
        } else if (message instanceof BaseNotice) {
            return sendImNotice((BaseNotice) message);
        } else {
            return sendImMessage(message);
        }
    }

    /**
     * Sends a bare MagicHeader packet and waits for no reply. It returns true whenever send does
     * not throw, and the boolean that send returns is ignored.
     */
    public synchronized boolean ping() {
        try {
            getConnection().send(new PacketConverter(new MagicHeader()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Protocol-level ping: it is true only if a reply matching the ping id arrives within 5
     * seconds.
     */
    public synchronized boolean pingIm() {
        QPing ping = ProtoMapper.toProtoPing();
        QYOneMessage message = ProtoMapper.toOneMessage(ping);
        MessageFilter filter = buildTypeIdFilter(7, ping.mId);

        L.d("pingIm start");
        QYOneMessage response = sendAndCollectOne(filter, message, 5, TimeUnit.SECONDS);
        L.d("pingIm finish");
        return response != null;
    }

    /**
     * protocol related methods
     */

    private LoginResult processLoginResult(ImLoginInfo imLoginInfo,
                                           ImDevice imDevice, QAuthResponse authResponse) {
        // REPEAT_LOGIN is handled like OK: the login is recorded, the session id and token are
        // stored, and the connected flag is set.
        LoginResult result = toLoginResult(authResponse.code);
        switch (result) {
            case OK:
            case REPEAT_LOGIN:
                ConnState.getInstance().onLoginSuccess(imLoginInfo, imDevice);
                storeSessionInfo(authResponse.sessionId, authResponse.hydratoken);
                setQimConnected();
                break;

            case SERVER_UNKNOWN:
            case BIND_ERROR:
                ConnState.getInstance().onLoginTimeout();
                // Server-side failures become SESSION_TIMEOUT but keep the server code. The mid
                // copied here is replaced afterwards by authenticate with the auth packet id.
                result = LoginResult.SESSION_TIMEOUT.setCode(result.getCode()).setMessage(authResponse.msg).setMid(result.getMid());
                break;

            default:
                ConnState.getInstance().onLoginIncorrect();
                // Covers NOT_LAST_DEVICE and AUTH_FAILED. The raw server code is kept, so an
                // unlisted code such as A00099 comes back as AUTH_FAILED with code A00099.
                result.setCode(authResponse.code).setMessage(authResponse.msg);
                break;
        }
        return result;
    }

    /**
     * Fire-and-forget: the result of castArcane is dropped, and an empty or null body still throws
     * NullPointerException.
     */
    public void sendData(int business, byte[] data) {
        castArcane(business, data);
    }

    /**
     * Waits 5 seconds for a response matching the message id; it returns the caller's own message
     * id, not anything read from the reply.
     */
    public String sendImMessage(BaseMessage message) throws TimeoutException {
        QMessage qMessage = ProtoMapper.toProtoMessage(message);
        QYOneMessage pack = ProtoMapper.toOneMessage(qMessage);
        MessageFilter filter = buildTypeIdFilter(3, qMessage.mId);

        QYOneMessage recvOne = Connector.INSTANCE.sendAndCollectOne(filter, pack, 5, TimeUnit.SECONDS);
        if (recvOne == null) {
            throw new TimeoutException("Message Timeout.");
        }
        return message.getMessageId();
    }

    /**
     * Notices are not acknowledged: send errors are only printed and the id is still returned. The
     * result is null when the notice has no proto form.
     */
    private String sendImNotice(BaseNotice notice) throws TimeoutException {
        QNotice qNotice = ProtoMapper.toProtoNotice(notice);
        if (qNotice == null) {
            return null;
        }
        QYOneMessage pack = ProtoMapper.toOneMessage(qNotice);
        try {
            sendOne(pack);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notice.getMessageId();
    }

    /**
     * Same request/reply flow as sendImMessage, but uses the command packet type and throws
     * "Command Timeout." when no reply arrives.
     */
    public String sendImCommand(BaseCommand command) throws TimeoutException {
        QCommand qCommand = ProtoMapper.toProtoCommand(command);
        QYOneMessage pack = ProtoMapper.toOneMessage(qCommand);
        MessageFilter filter = buildTypeIdFilter(9, qCommand.mId);

        QYOneMessage recvOne = Connector.INSTANCE.sendAndCollectOne(filter, pack, 5, TimeUnit.SECONDS);
        if (recvOne == null) {
            throw new TimeoutException("Command Timeout.");
        }
        return command.getMessageId();
    }

    /**
     * Sends the acknowledgement for a received message without waiting for anything back; failures
     * are only printed.
     */
    public void sendMessageResponse(String messageId, BaseMessage.SessionType type) {
        try {
            sendOne(ProtoMapper.toOneMessage(ProtoMapper.toProtoMessageResponse(messageId, type)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter / Setter
     */

    private Connection2 getConnection() {
        // A new connection gets secure mode, no compression and no nexus keep-alive.
        Connection2 conn = this.connection;
        if (conn == null) {
            ConnectionConfig config = new ConnectionConfig(domain);
            config.setDebug(mDebuggerEnable);
            config.setMode(ConnectionConfig.Mode.disabled);
            config.setSecure(true);
            //不用nexus心跳
            config.setKeepAlive(false);
            config.setCompression(false);
            // The SDK setting is read only when a connection is built, so a later change applies
            // to the next connection.
            boolean autoReceives = HCSDK.INSTANCE.getConfig().isOfflineMessagesAutoReceive();
            config.setOfflineAutoReceive(autoReceives);
            return new Connection2(config);
        }
        return conn;
    }

    public void setConnectorCallback(ConnectorCallback connectorCallback) {
        this.connectorCallback = connectorCallback;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setQimMessageListener(QimMessageListener qimMessageListener) {
        this.qimMessageListener = qimMessageListener;
    }

    /**
     * Implements for ConnectionListener / ArcaneListener
     */

    @Override
    public void onArcaneReceive(Arcane arcane) throws Exception {
        // With no DataListener every arcane is dropped here, including QIM packets that would
        // otherwise reach processQimArcane.
        if (dataListener == null) {
            L.d("Connector onArcaneReceive: dataListener == null");
            return;
        }

        int business = arcane.getSpell().getBusiness();
        L.d("Connector onArcaneReceive, biz: " + business);

        switch (business) {
            case 1:
                // heartbeat, no need to process.
                break;

            // Business 3 is the id sendOne uses for outgoing QYOneMessage packets, so replies and
            // pushes arrive here.
            case 3:
                processQimArcane(arcane);
                break;

            default:
                // 透传数据给 APP 处理
                dataListener.onDataReceived(business, arcane.getBody());
                break;
        }
    }

    @Override
    public void connectionClosed() {
        L.d("Connector, connectionClosed");
        setQimDisconnected();
        if (connectorCallback != null) {
            connectorCallback.onSocketClosed();
        }
    }

    @Override
    public void connectionClosedOnError(Throwable e) {
        L.d("Connector, connectionClosedOnError");
        setQimDisconnected();
        if (connectorCallback != null) {
            connectorCallback.onSocketClosedOnError(e);
        }

        // Only SocketException stack traces are printed; other errors reach just the callback.
        if (e instanceof SocketException) {
            e.printStackTrace();
        }
    }

    /**
     * Private Methods
     */

    private MessageFilter buildTypeIdFilter(int type, String id) {
        // Both filters must match, so a reply is tied to the request by packet type and mId.
        return new CompositeFilter(new TypeFilter(type), new IdFilter(id));
    }

    /**
     * Builds a Spell from business id, body length and MD5 of the body, then sends it. The
     * empty-body check sits outside the try, so its NullPointerException reaches the caller. Other
     * failures are logged and return false.
     */
    private boolean castArcane(int business, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            throw new NullPointerException("Message body is null or empty");
        }
        try {
            byte[] md5 = EncoderUtils.encodeMD5Byte(bytes);
            Spell spell = Spell.build(business, bytes.length, md5);
            Arcane arcane = new Arcane(spell, bytes);
            return getConnection().send(new PacketConverter(arcane));
        } catch (Throwable throwable) {
            L.e("Connector castArcane", throwable);
        }
        return false;
    }

    private boolean sendOne(QYOneMessage message) throws Exception {
        // The packet is logged as sent even when castArcane returns false.
        boolean ret = castArcane(3, MessageNano.toByteArray(message));
        L.printProtoSent(message);
        return ret;
    }

    /**
     * The filter is registered before sending, so a fast reply is not missed. The collector is
     * cancelled in finally on every path. A send failure or any throwable gives null; otherwise
     * the result is whatever pollMessage yields within the timeout.
     */
    private QYOneMessage sendAndCollectOne(MessageFilter filter, QYOneMessage message,
                                           long timeout, TimeUnit unit) {
        MessageCollector collector = null;
        try {
            collector = connection.addFilter(filter);

            boolean ret = sendOne(message);
            if (ret) {
                L.d("sendOne state: Success");
            } else {
                L.d("sendOne state: Fail");
                return null;
            }

            return collector.pollMessage(timeout, unit);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (collector != null) {
                collector.cancel();
            }
        }
        return null;
    }

    /**
     * The first three errors are tolerated, and every error after that asks DomainManager to
     * update. The count resets only when update returns true, so a failed update is tried again on
     * each later error.
     */
    private synchronized void onConnectError() {
        connectErrorCount++;
        if (connectErrorCount <= 3) {
            return;
        }
        if (DomainManager.getInstance().update()) {
            connectErrorCount = 0;
        }
    }

    /**
     * A NexusException whose reason mentions "Connection refused" gives C00001. Any other
     * NexusException gives C00003, which connectSocket does not count. All other throwables give
     * C00004 with their own message.
     */
    private ConnectResult processConnectException(Throwable e) {
        if (e == null) {
            return new ConnectResult(false, ConnectResult.ERROR_OTHER, "null throwable");
        }
        L.w(e);

        // nexus exception & connection refused
        if (e instanceof NexusException) {
            Throwable reason = ((NexusException) e).getReason();
            // A missing reason or reason message gives an empty message, which falls into ERROR_NETWORK.
            String reasonMsg = reason != null && reason.getMessage() != null ? reason.getMessage() : "";

            if (reasonMsg.contains("Connection refused")) {
                return new ConnectResult(false, ConnectResult.ERROR_CONNECT, reasonMsg);
            } else {
                return new ConnectResult(false, ConnectResult.ERROR_NETWORK, reasonMsg);
            }
        }
        return new ConnectResult(false, ConnectResult.ERROR_OTHER, e.getMessage());
    }

    /**
     * Does nothing unless logged in. It sends a QLogout carrying the stored session id and waits 5
     * seconds per attempt. The flag is cleared only when a reply arrives, but ConnState.onLogout
     * fires in every case.
     */
    private void logoutQim() {
        if (isQimConnected == false) {
            L.d("Connector logoutQim, already disconnected.");
            return;
        }

        QLogout logoutPb = ProtoMapper.toProtoLogout(HCPrefUtils.getQimSessionId(context));
        QYOneMessage request = ProtoMapper.toOneMessage(logoutPb);
        MessageFilter filter = buildTypeIdFilter(12, logoutPb.mId);

        QYOneMessage response = null;
        int retryCounter = 0;

        // The counter is tested before it is incremented, with values 0, 1 and 2, so there are at
        // most three attempts and about 15 seconds of waiting.
        while (response == null && retryCounter++ < 3) {
            response = sendAndCollectOne(filter, request, 5, TimeUnit.SECONDS);
        }
        if (response != null) {
            setQimDisconnected();
        }

        ConnState.getInstance().onLogout();
    }

    /**
     * Closes the socket only if it is open, then clears all stored preferences and reports the
     * logout.
     */
    private void logoutXmpp() {
        Connection2 conn = getConnection();
        if (conn.isConnected()) {
            conn.close();
        }
        HCPrefUtils.clear(context);
        ConnState.getInstance().onLogout();
    }

    private void setQimDisconnected() {
        L.d("Connector, setQimDisconnected");
        isQimConnected = false;
    }

    private void setQimConnected() {
        L.d("Connector, setQimConnected");
        isQimConnected = true;
    }

    /**
     * The session id saved here is the one logoutQim later sends in QLogout.
     */
    private synchronized void storeSessionInfo(String sessionId, String hydraToken) {
        HCPrefUtils.setQimSessionId(context, sessionId);
        HCPrefUtils.setHydraToken(context, hydraToken);
    }

    private LoginResult toLoginResult(String code) {
        LoginResult result = LoginResult.AUTH_FAILED;
        // Codes not listed map to AUTH_FAILED. A null code throws here.
        switch (code) {
            case "A00000":
                result = LoginResult.OK;
                break;
            case "A00005":
                result = LoginResult.NOT_LAST_DEVICE;
                break;
            case "A00006":
                result = LoginResult.BIND_ERROR;
                break;
            case "A00007":
                result = LoginResult.REPEAT_LOGIN;
                break;
            case "A10000":
                result = LoginResult.SERVER_UNKNOWN;
                break;
            default:
                break;
        }
        return result;
    }

    private void processQimArcane(Arcane arcane) throws InvalidProtocolBufferNanoException {
        L.d("Connector processQimArcane");
        // Repeats the business check so direct calls ignore anything other than QIM packets or
        // packets with no body.
        if (arcane.getSpell().getBusiness() != 3 || arcane.getBody() == null) {
            return;
        }
        // A body that fails to parse throws out through onArcaneReceive, and the heartbeat refresh
        // below is skipped.
        QYOneMessage yOneMessage = QYOneMessage.parseFrom(arcane.getBody());
        int caseCode = yOneMessage.getElementCase();
        L.d("Connector processQimArcane, parse one, case: " + caseCode);
        // Each case reads the element that matches its getter (error, notice, command, message or
        // message response). Other case codes skip the listener but still go through the heartbeat
        // check.
        switch (caseCode) {

            case 10:
                L.e("Connector, processQimArcane, parse error: " + yOneMessage.toString());
                BaseError baseError = ProtoMapper.toBaseError(yOneMessage.getError());
                // Runs before the listener, so the connected flag is already cleared when the
                // listener gets a kick-off or conflict.
                checkSpecialMessage(baseError);
                qimMessageListener.onErrorReceived(baseError);
                break;

            case 13:
                BaseNotice baseNotice = ProtoMapper.toBaseNotice(yOneMessage.getNotice());
                qimMessageListener.onNoticeReceived(baseNotice);
                break;

            case 8:
                BaseCommand cmd = ProtoMapper.toBaseCommand(yOneMessage.getCmd());
                checkSpecialMessage(cmd);
                qimMessageListener.onCommandReceived(cmd);
                break;

            case 2:
                BaseMessage baseMessage = ProtoMapper.toBaseMessage(yOneMessage.getMsg());
                // Marks messages pushed over the socket as not coming from the cloud store.
                qimMessageListener.onMessageReceived(baseMessage.setFromCloudStore(false));
                break;

            case 3:
                String messageId = ProtoMapper.toMessageResponse(yOneMessage.getMsgrsp());
                qimMessageListener.onMessageResponseReceived(messageId);
                break;
        }

        // 除 ping 以外的消息都刷新心跳状态
        if (caseCode != 7) {
            HeartbeatState.onMessageReceived();
        }
    }

    /**
     * 检查是否是由一个服务端下发的踢人命令/被踢的命令
     *
     * @param message BaseCommand/BaseError
     */
    private void checkSpecialMessage(Object message) {
        // Takes Object because it is called with both a BaseError and a BaseCommand; either
        // kick-off or conflict clears the connected flag.
        if (message == null) {
            return;
        }
        if (message instanceof KickoffCommand) {
            setQimDisconnected();
        }
        if (message instanceof ConflictError) {
            setQimDisconnected();
        }
    }

    /**
     * A throw while checking is logged and counted as not connected, so authenticate then tries to
     * connect.
     */
    private boolean isNexusConnected() {
        try {
            return getConnection().isConnected();
        } catch (Exception e) {
            L.e("Connector isNexusConnected, check connected", e);
        }
        return false;
    }

}
