/*
 * Builds outgoing wire packets from SDK objects and reads incoming packets back into them. An
 * outgoing request is first filled into a typed packet, then wrapped by a toOneMessage overload
 * that sets one field of the QYOneMessage envelope. Incoming messages, notices and commands share
 * the field copy in CloudProtoMessageParser.fromBody. Only commands and errors choose a subclass,
 * from a string field.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.KickoffCommand;
import com.iqiyi.hcim.entity.QueryCommand;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.entity.UploadCommand;
import com.iqiyi.hcim.proto.nano.ProtoPackets.BodyPacket;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuth;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QCommand;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QError;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QLogout;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessage;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessageResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNegotiation;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNotice;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QPing;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QYOneMessage;

import java.util.UUID;

/**
 * Converts between the SDK's messages and the wire packets of the IM connection. A request that
 * is no message (negotiation, auth, ping, logout) gets a new random id, which its reply carries;
 * a message, notice or command travels under its own message id. A command's itype names its
 * kind: "kickoff", "upload", "query", "revoke" (with the revoked message id as body) or the
 * message's custom type.
 */
final class ProtoMapper {

    /**
     * These are the values of a command packet's itype; toBaseCommand matches on the first four.
     * ERROR_CONFLICT is compared with an error packet's type.
     */
    static final String COMMAND_KICKOFF = "kickoff";
    static final String COMMAND_UPLOAD = "upload";
    static final String COMMAND_QUERY = "query";
    static final String COMMAND_REVOKE = "revoke";
    static final String ERROR_CONFLICT = "conflict";

    private ProtoMapper() {
    }

    /**
     * Each call gives a fresh random UUID string, so two pings built back to back carry different
     * ids.
     */
    private static String newId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Maps null to "" so every string field assigned below holds a value; a non-null value passes
     * through unchanged.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    static QNegotiation toProtoNegotiation(boolean supportTls) {
        QNegotiation negotiation = new QNegotiation();
        negotiation.mId = newId();
        negotiation.supportTLS = supportTls;
        return negotiation;
    }

    static QAuth toProtoAuth(ImLoginInfo info, ImDevice device) {
        QAuth auth = new QAuth();
        auth.mId = newId();
        auth.account = orEmpty(info.getAccount());
        auth.token = orEmpty(info.getToken());
        // The mechanism comes from the global SDK config, not from info. With no auth type
        // configured it is sent as an empty string.
        Connector.SaslType type = HCSDK.INSTANCE.getConfig().getAuthType();
        auth.mechanism = type == null ? "" : type.toString();
        auth.clientVersion = orEmpty(info.getClientVersion());
        auth.extra = orEmpty(info.getExtra());
        // Without a device, every device field keeps the packet's default value.
        if (device != null) {
            auth.deviceId = orEmpty(device.getDeviceId());
            auth.platform = orEmpty(device.getPlatform());
            auth.deviceName = orEmpty(device.getDeviceName());
            auth.deviceModel = orEmpty(device.getDeviceModel());
            auth.os = orEmpty(device.getOs());
        }
        return auth;
    }

    static QPing toProtoPing() {
        QPing ping = new QPing();
        ping.mId = newId();
        return ping;
    }

    static QLogout toProtoLogout(String sessionId) {
        QLogout logout = new QLogout();
        logout.mId = newId();
        logout.sessionId = orEmpty(sessionId);
        return logout;
    }

    /**
     * Shared by messages, notices and commands. The packet's id is the message's own id, not a new
     * random one.
     */
    private static <T extends BodyPacket> T fillBody(T packet, BaseMessage message) {
        packet.mId = orEmpty(message.getMessageId());
        packet.from = orEmpty(message.getFrom());
        packet.to = orEmpty(message.getTo());
        packet.body = orEmpty(message.getBody());
        packet.date = message.getDate();
        packet.groupId = orEmpty(message.getGroupId());
        packet.storeId = message.getStoreId();
        packet.encryptType = message.getEncryptType();
        // sessionType is derived rather than stored: a non-empty groupId gives "groupchat",
        // anything else gives "chat".
        packet.sessionType = message.getSessionType().name();
        // With no type, itype keeps the packet default. With CUSTOM, itype is whatever custom type
        // was last set on that shared constant.
        if (message.getType() != null) {
            packet.itype = message.getType().getCustomType();
        }
        return packet;
    }

    static QMessage toProtoMessage(BaseMessage message) {
        return fillBody(new QMessage(), message);
    }

    static QNotice toProtoNotice(BaseNotice notice) {
        return fillBody(new QNotice(), notice);
    }

    static QCommand toProtoCommand(BaseCommand command) {
        QCommand qCommand = fillBody(new QCommand(), command);
        // A revoke overrides the generic fill: itype becomes "revoke" whatever the message type,
        // and the body carries the revoked message's id instead of the message body.
        if (command instanceof RevokeCommand) {
            qCommand.itype = COMMAND_REVOKE;
            qCommand.body = orEmpty(((RevokeCommand) command).getRevokeMessageId());
        }
        return qCommand;
    }

    /**
     * Builds the ack of a received message: the acked id plus its session type, which is empty
     * when the type is null.
     */
    static QMessageResponse toProtoMessageResponse(String messageId, BaseMessage.SessionType type) {
        QMessageResponse response = new QMessageResponse();
        response.mId = orEmpty(messageId);
        response.sessionType = type == null ? "" : type.name();
        return response;
    }

    /**
     * Each overload wraps one packet in a new envelope that has only that field set.
     */
    static QYOneMessage toOneMessage(QNegotiation negotiation) {
        return new QYOneMessage().setNeg(negotiation);
    }

    static QYOneMessage toOneMessage(QAuth auth) {
        return new QYOneMessage().setAuth(auth);
    }

    static QYOneMessage toOneMessage(QPing ping) {
        return new QYOneMessage().setPing(ping);
    }

    static QYOneMessage toOneMessage(QLogout logout) {
        return new QYOneMessage().setLogout(logout);
    }

    static QYOneMessage toOneMessage(QMessage message) {
        return new QYOneMessage().setMsg(message);
    }

    static QYOneMessage toOneMessage(QNotice notice) {
        return new QYOneMessage().setNotice(notice);
    }

    static QYOneMessage toOneMessage(QCommand command) {
        return new QYOneMessage().setCmd(command);
    }

    static QYOneMessage toOneMessage(QMessageResponse response) {
        return new QYOneMessage().setMsgrsp(response);
    }

    static BaseMessage toBaseMessage(QMessage message) {
        return CloudProtoMessageParser.fromBody(new BaseMessage(), message);
    }

    static BaseNotice toBaseNotice(QNotice notice) {
        return CloudProtoMessageParser.fromBody(new BaseNotice(), notice);
    }

    /**
     * The itype picks the subclass. Any other value, including a custom type, gives a plain
     * BaseCommand.
     */
    static BaseCommand toBaseCommand(QCommand command) {
        BaseCommand baseCommand;
        switch (command.itype) {
            case COMMAND_KICKOFF:
                baseCommand = new KickoffCommand();
                break;
            case COMMAND_UPLOAD:
                baseCommand = new UploadCommand();
                break;
            case COMMAND_QUERY:
                baseCommand = new QueryCommand();
                break;
            case COMMAND_REVOKE:
                // The revoke's body is the revoked message id, in the same form toProtoCommand
                // writes it.
                baseCommand = new RevokeCommand(command.body);
                break;
            default:
                baseCommand = new BaseCommand();
                break;
        }
        // fromBody also copies the body and, when itype is non-empty, sets type CUSTOM with that
        // itype. So a "kickoff" command ends with type CUSTOM and custom type "kickoff".
        return CloudProtoMessageParser.fromBody(baseCommand, command);
    }

    /**
     * Only type "conflict" becomes a ConflictError. Any other type, including empty, gives a
     * BaseError with the same code and text.
     */
    static BaseError toBaseError(QError error) {
        return ERROR_CONFLICT.equals(error.type)
                ? new ConflictError(error.code, error.msg)
                : new BaseError(error.code, error.msg);
    }

    /** The id of the acked message. */
    static String toMessageResponse(QMessageResponse response) {
        return response.mId;
    }
}
