package com.iqiyi.hcim.connector;

import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.proto.nano.ProtoPackets.BodyPacket;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessage;

/**
 * Reads a message that the cloud (history) store or a push handed on as text: the base64 of the
 * message's wire form (a QMessage). The fields of a wire message become the message's fields here
 * and in ProtoMapper.
 */
public final class CloudProtoMessageParser {

    private CloudProtoMessageParser() {
    }

    /**
     * The message in content, addressed to uid when it names no receiver; null when content is no
     * message (not base64, not a message, or one with neither id nor body).
     */
    public static BaseMessage parse(String content, String uid) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            QMessage packet = MessageNano.mergeFrom(new QMessage(), Base64.decode(content, Base64.DEFAULT));
            if (packet.mId.length() == 0 && packet.body.length() == 0) {
                return null;
            }
            BaseMessage message = fromBody(new BaseMessage(), packet);
            if (TextUtils.isEmpty(message.getTo())) {
                message.setTo(uid);
            }
            return message.setFromCloudStore(true);
        } catch (IllegalArgumentException | InvalidProtocolBufferNanoException e) {
            return null;
        }
    }

    static <T extends BaseMessage> T fromBody(T message, BodyPacket packet) {
        message.setMessageId(packet.mId).setFrom(packet.from).setTo(packet.to).setBody(packet.body)
                .setDate(packet.date).setGroupId(packet.groupId).setStoreId(packet.storeId)
                .setEncryptType((int) packet.encryptType);
        if (packet.itype.length() > 0) {
            message.setType(BaseMessage.Type.CUSTOM.setCustomType(packet.itype));
        }
        return message;
    }
}
