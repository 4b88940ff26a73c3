/*
 * Protocol-buffer envelope holding a sequence number and at most one payload message of six
 * possible kinds. payloadCase records which kind payload holds, from 2 to 7, or 0 for none, and
 * every size, write and getter step switches on it. Incoming bytes go through parseFrom, which
 * lets parseFields build the payload by tag. Outgoing envelopes get their payload from setReport
 * or setToken.
 */
package app.push.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PushEnvelopeMessage extends MessageNano {
    /**
     * Must be the class that payloadCase names, and is null when the case is 0.
     */
    private Object payload;
    /**
     * 2 is report, 3 notification, 4 statistics, 5 token, 6 ping and 7 pong, each equal to the
     * payload's field number.
     */
    private int payloadCase = 0;

    /**
     * Decodes a whole byte array into a new envelope. Malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static PushEnvelopeMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        final PushEnvelopeMessage msg = new PushEnvelopeMessage();
        return MessageNano.mergeFrom(msg, data);
    }

    // 基础字段
    public int sequence;

    public PushEnvelopeMessage() {
        clear();
    }

    /**
     * Replaces any payload with the report and sets case 2. A null argument throws, so the case
     * never points at null.
     */
    public PushEnvelopeMessage setReport(DeviceReportMessage report) {
        if (report == null) {
            throw new NullPointerException();
        }
        payloadCase = 2;
        payload = report;
        return this;
    }

    /**
     * Returns null unless the payload is a statistics message, and getNotification does the same
     * for case 3, so callers test for null or check getElementCase first.
     */
    public StatisticsMessage getStatistics() {
        if (payloadCase != 4) {
            return null;
        }
        return (StatisticsMessage) payload;
    }

    public NotificationMessage2 getNotification() {
        if (payloadCase != 3) {
            return null;
        }
        return (NotificationMessage2) payload;
    }

    /**
     * Works like setReport, but for case 5.
     */
    public PushEnvelopeMessage setToken(TokenMessage token) {
        if (token == null) {
            throw new NullPointerException();
        }
        payloadCase = 5;
        payload = token;
        return this;
    }

    public PushEnvelopeMessage clear() {
        sequence = 0;
        clearElement();

        cachedSize = -1;
        return this;
    }

    /**
     * Drops only the payload; sequence and the cached size are left as they are.
     */
    public PushEnvelopeMessage clearElement() {
        payloadCase = 0;
        payload = null;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Only the branch for the current case adds anything. With sequence 1 and an empty token
        // the size is 2 for the sequence plus 2 for field 5's tag and zero length, which makes 4.
        if (sequence != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, sequence);
        }
        if (payloadCase == 2) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) payload);
        }
        if (payloadCase == 3) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) payload);
        }
        if (payloadCase == 4) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) payload);
        }
        if (payloadCase == 5) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) payload);
        }
        if (payloadCase == 6) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) payload);
        }
        if (payloadCase == 7) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) payload);
        }
        return size;
    }

    public int getElementCase() {
        return payloadCase;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return parseFields(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (sequence != 0) {
            output.writeInt32(1, sequence);
        }
        if (payloadCase == 2) {
            output.writeMessage(2, (MessageNano) payload);
        }
        if (payloadCase == 3) {
            output.writeMessage(3, (MessageNano) payload);
        }
        if (payloadCase == 4) {
            output.writeMessage(4, (MessageNano) payload);
        }
        if (payloadCase == 5) {
            output.writeMessage(5, (MessageNano) payload);
        }
        if (payloadCase == 6) {
            output.writeMessage(6, (MessageNano) payload);
        }
        if (payloadCase == 7) {
            output.writeMessage(7, (MessageNano) payload);
        }
        super.writeTo(output);
    }

    /**
     * Tag 8 is the sequence as a varint, and tags 18 to 58 are payload fields 2 to 7 as
     * length-delimited messages. A payload field of the current case merges into the existing
     * payload. A field of another case replaces it with a fresh message, so the last kind seen
     * wins.
     */
    public PushEnvelopeMessage parseFields(CodedInputByteBufferNano input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                case 8:
                    sequence = input.readInt32();
                    break;
                case 18:
                    if (payloadCase != 2) {
                        payload = new DeviceReportMessage();
                    }
                    input.readMessage((MessageNano) payload);
                    payloadCase = 2;
                    break;
                case 26:
                    if (payloadCase != 3) {
                        payload = new NotificationMessage2();
                    }
                    input.readMessage((MessageNano) payload);
                    payloadCase = 3;
                    break;
                case 34:
                    if (payloadCase != 4) {
                        payload = new StatisticsMessage();
                    }
                    input.readMessage((MessageNano) payload);
                    payloadCase = 4;
                    break;
                case 42:
                    if (payloadCase != 5) {
                        payload = new TokenMessage();
                    }
                    input.readMessage((MessageNano) payload);
                    payloadCase = 5;
                    break;
                case 50:
                    if (payloadCase != 6) {
                        payload = new PingMessage();
                    }
                    input.readMessage((MessageNano) payload);
                    payloadCase = 6;
                    break;

                case 58:
                    if (payloadCase != 7) {
                        payload = new PongMessage();
                    }
                    input.readMessage((MessageNano) payload);
                    payloadCase = 7;
                    break;
                default:
                    // Unknown fields are skipped, and an end-group tag ends the parse early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }
}
