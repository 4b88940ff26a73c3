/*
 * Receives messages, commands, notices, errors and message responses from Connector, which build
 * registers this instance with, and hands each to the OnReceiveListener. For messages and
 * commands, the listener's boolean reply decides whether an ack goes back through Connector.
 * processAck suppresses repeated acks for the same id until it has been seen several times.
 * parseRevokeCommand turns a JSON revoke body into a RevokeCommand. A single-thread executor,
 * created in the constructor, runs the offline command pull queued by initReceiver.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.QueryCommand;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.entity.UploadCommand;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.BroadcastUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.xmpp.XMPPUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import chat.xmpp.core.packet.XmppError;
import chat.xmpp.core.packet.XmppPacket;

public enum HCReceiver implements Connector.QimMessageListener {

    INSTANCE;

    /**
     * Returns the same object as INSTANCE.
     */
    public static HCReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * Set by build. If it is still unset, the publish methods throw inside their try blocks, so
     * publishMessage and publishCommand fall back to true and the item is acked.
     */
    OnReceiveListener listener;

    /**
     * A single thread, so queued tasks run one at a time in the order they were submitted.
     */
    private ExecutorService executor;

    private void convertAckMessage(String messageId) {
        // The sender's ack cache is updated even when no listener is set.
        HCSender.INSTANCE.updateCacheAckId(messageId);
        if (listener != null) {
            listener.onMessageACKReceive(messageId);
        }
    }

    private BaseMessage convertErrorMessage(XmppPacket packet) {
        if (packet == null) {
            // Every path of this method returns the NeedAckTrue marker, so error packets are
            // always acked.
            return new MessageResult.NeedAckTrue();
        }

        XmppError error = packet.getError();
        XmppError.ErrorCondition condition = error.getCondition();
        int errorCode = error.getCode();
        // Only the 403 not-in-group error broadcasts a reject, carrying the group id (first part
        // of the sender address) and the stored uid.
        if (XmppError.ErrorCondition.NOTINMUC.equals(condition) && errorCode == 403) {
            // 不在群内时广播群拒绝
            String groupId = XMPPUtils.getGroupIdAndNicknameByFrom(packet.getFrom())[0];
            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupId);
            bundle.putString("uid", HCPrefUtils.getUid(context));
            BroadcastUtils.send(context, bundle, "com.iqiyi.hotchat.group.reject");
        }
        return new MessageResult.NeedAckTrue();
    }

    private boolean isInternalCommand(BaseCommand command) {
        // Upload and query commands are dropped here: the listener never sees them and they are
        // not acked.
        if (command instanceof UploadCommand || command instanceof QueryCommand) {
            return true;
        }
        return false;
    }

    private void publishMessageResponse(String messageId) {
        try {
            listener.onMessageACKReceive(messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Taken from HCSDK in the constructor, so it holds whatever context HCSDK has on first access
     * to this enum; access before HCSDK.init leaves it null.
     */
    Context context;
    /**
     * Id of the last message whose ack was sent without an exception, used with repeatAckNum to
     * hold back duplicate acks.
     */
    private String lastSuccessAck = "";
    private int repeatAckNum = 0;

    private HCReceiver() {
        context = HCSDK.INSTANCE.getSDKContext();
        executor = Executors.newSingleThreadExecutor(new ReceiverThreadFactory(HCReceiver.this));
    }

    /**
     * 设置回调listener
     */
    public void build(OnReceiveListener listener) {
        // The listener is stored before registering with Connector, so the first callback already
        // finds it.
        this.listener = listener;
        Connector.INSTANCE.setQimMessageListener(this);
    }

    public void initReceiver() {
        executor.execute(new OfflineCommandPullTask(this));
    }

    @Override
    public void onMessageReceived(BaseMessage baseMessage) {
        L.d("HCReceiver, onMessageReceived, baseMessage: " + baseMessage.toString());
        QuillHelper.write("Receiver msg -> " + baseMessage.getMessageId());
        // needAck is true unless the listener returns false; an exception from the listener also
        // leads to an ack.
        boolean needAck = publishMessage(baseMessage);
        if (needAck) {
            processAck(baseMessage.getMessageId(), baseMessage.getSessionType());
        }
    }

    @Override
    public void onMessageResponseReceived(String messageId) {
        L.d("HCReceiver, onMessageResponseReceived, messageId: " + messageId);
        HCSender.INSTANCE.updateCacheAckId(messageId);
        publishMessageResponse(messageId);
    }

    @Override
    public void onCommandReceived(BaseCommand command) {
        L.d("HCReceiver, onCommandReceived, command: " + command);
        QuillHelper.write("Receiver command -> " + command.getMessageId());
        // Internal commands return before both publishing and acking.
        if (isInternalCommand(command)) {
            return;
        }
        boolean needAck = publishCommand(command);
        if (needAck) {
            processAck(command.getMessageId(), command.getSessionType());
        }
    }

    @Override
    public void onNoticeReceived(BaseNotice notice) {
        L.d("HCReceiver, onNoticeReceived, notice: " + notice.toString());
        QuillHelper.write("Receiver notice -> " + notice.getMessageId());
        // The listener's reply is ignored, so notices are never acked here.
        publishNotice(notice);
    }

    @Override
    public void onErrorReceived(BaseError error) {
        L.d("HCReceiver, onErrorReceived, error: " + error.toString());
        QuillHelper.write("Receiver error -> " + error.getErrorInfo());

        // Runs before the listener is told, so a conflict has already set connection state 6000
        // when onErrorReceive is called.
        checkSpecialError(error);

        publishError(error);
    }

    private void checkSpecialError(BaseError error) {
        if (error instanceof ConflictError) {
            ConnState.INSTANCE.setConnState(6000);
        }
    }

    private void publishError(BaseError error) {
        try {
            listener.onErrorReceive(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RevokeCommand parseRevokeCommand(BaseMessage message) {
        String body = message.getBody();
        // Returns null for an empty body, an itype other than revoke, a missing revoked message
        // id, or unparsable JSON.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(body);
            if ("revoke".equals(object.optString("itype"))) {
                JSONObject revoke = object.optJSONObject("revoke");
                String from = revoke.optString("from");
                String revokedMessageId = revoke.optString("messageId");
                if (TextUtils.isEmpty(revokedMessageId)) {
                    return null;
                }
                if (TextUtils.isEmpty(from)) {
                    from = message.getFrom();
                }
                // 群撤回时 to 与 groupId 都是群 id，私聊撤回时 to 为用户 id
                String to = "";
                String groupId;
                if (!revoke.isNull("groupId")) {
                    to = String.valueOf(revoke.optLong("groupId"));
                    groupId = to;
                } else if (!revoke.isNull("userId")) {
                    to = String.valueOf(revoke.optLong("userId"));
                    groupId = "";
                } else {
                    groupId = to;
                }
                RevokeCommand command = new RevokeCommand(revokedMessageId);
                // The envelope fields come from the carrying message, so the command's own message
                // id is the carrier's id, while the revoked id is passed to the constructor.
                command.setEncryptType(message.getEncryptType()).setFrom(String.valueOf(from)).setTo(to).setGroupId(groupId)
                        .setDate(message.getDate()).setMessageId(message.getMessageId()).setAtList(message.getAtList())
                        .setStoreId(message.getStoreId());
                return command;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void processAck(String messageId, BaseMessage.SessionType type) {
        // Trace: first "a" is acked and the counter is 0; the next two "a" raise it to 1 and 2
        // with no ack; the fourth makes 3, which is above 2, so the ack is sent again and the
        // counter resets.
        if (!TextUtils.equals(lastSuccessAck, messageId)) {
            sendMessageAck(messageId, type);
            return;
        }
        repeatAckNum ++;
        if (repeatAckNum > 2) {
            sendMessageAck(messageId, type);
        }
    }

    private void sendMessageAck(String messageId, BaseMessage.SessionType type) {

        try {
            Connector.INSTANCE.sendMessageResponse(messageId, type);
            // Recorded only when the send does not throw, so after a failed ack the same id counts
            // as new and is acked again next time.
            lastSuccessAck = messageId;
            repeatAckNum = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean publishMessage(BaseMessage baseMessage) {
        // Defaults to true so that a failing listener still leads to an ack.
        boolean result = true;
        try {
            result = listener.onMessageReceive(baseMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean publishCommand(BaseCommand command) {
        boolean result = true;
        try {
            result = listener.onCommandReceive(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean publishNotice(BaseNotice notice) {
        boolean result = true;
        try {
            result = listener.onNoticeReceive(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For messages and commands, returning true asks for an ack; the boolean from onNoticeReceive
     * is not used.
     */
    public interface OnReceiveListener {

        boolean onMessageReceive(BaseMessage baseMessage);

        boolean onCommandReceive(BaseCommand command);

        boolean onNoticeReceive(BaseNotice notice);

        void onErrorReceive(BaseError baseError);

        void onMessageACKReceive(String messageId);
    }

    /**
     * Marker types that a converter returns to fix the ack decision without calling the listener.
     */
    private static class MessageResult extends BaseMessage {

        private static class NeedAckFalse extends MessageResult {

        }

        private static class NeedAckTrue extends MessageResult {
        }
    }

    public BaseMessage parseXmlMessage(XmppPacket imPacket, boolean quietMode) {
        convertMessage(imPacket, quietMode);
        throw null;
    }

    public void processMessage(XmppPacket packet) {
        BaseMessage message = parseXmlMessage(packet, false);
        // 判断是否需要回执
        boolean needAck;
        // The markers decide the ack directly; commands and ordinary messages ask the listener
        // instead.
        if (message instanceof MessageResult.NeedAckFalse) {
            needAck = false;
        } else if (message instanceof MessageResult.NeedAckTrue) {
            needAck = true;
        } else if (message instanceof BaseCommand) {
            needAck = publishCommand((BaseCommand) message);
        } else {
            needAck = publishMessage(message);
        }
        if (needAck) {
            packet.getAckId();
            throw null;
        }
    }

    public void processMessage(XmppPacket packet, boolean quietMode) {
        BaseMessage message = parseXmlMessage(packet, quietMode);
        // 判断是否需要回执，静默模式下不回执
        boolean needAck;
        if (message instanceof MessageResult.NeedAckFalse) {
            needAck = false;
        } else if (message instanceof MessageResult.NeedAckTrue) {
            needAck = true;
        } else if (message instanceof BaseCommand) {
            needAck = publishCommand((BaseCommand) message);
        } else {
            needAck = publishMessage(message);
        }
        if (needAck && !quietMode) {
            packet.getAckId();
            throw null;
        }
    }

    private BaseMessage convertMessage(XmppPacket xmpp, boolean quietMode) {
        XmppPacket.MessageType type = XmppPacket.MessageType.chat;
        xmpp.getType();
        throw null;
    }

    private BaseMessage convertReceiptMessage(XmppPacket xmpp) {
        // A packet that is null or has no sender is not converted, but it is still acked.
        if (xmpp == null || TextUtils.isEmpty(xmpp.getFrom())) {
            return new MessageResult.NeedAckTrue();
        }

        String toUid = XMPPUtils.parseUserId(xmpp.getTo());
        // Falls back to the stored uid when the recipient address has no user id.
        if (TextUtils.isEmpty(toUid)) {
            toUid = HCPrefUtils.getUid(context);
        }
        String fromUid = XMPPUtils.parseUserId(xmpp.getFrom());
        xmpp.getReceipt();
        throw null;
    }

    private BaseMessage convertPrivateMessage(XmppPacket xmpp, boolean quietMode) {
        // Same rule as for receipts: a packet that is null or has no sender is acked without being
        // converted.
        if (xmpp == null || TextUtils.isEmpty(xmpp.getFrom())) {
            return new MessageResult.NeedAckTrue();
        }
        xmpp.getPrivateContent();
        throw null;
    }

    private BaseMessage convertGroupMessage(XmppPacket xmpp, boolean quietMode) {
        // Group and sync converters return the ack marker only for a null packet.
        if (xmpp == null) {
            return new MessageResult.NeedAckTrue();
        }
        xmpp.getGroupContent();
        throw null;
    }

    private BaseMessage convertSyncMessage(XmppPacket xmpp, boolean quietMode) {
        if (xmpp == null) {
            return new MessageResult.NeedAckTrue();
        }
        xmpp.getSyncContent();
        throw null;
    }

}
