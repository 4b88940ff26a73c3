/*
 * Protocol-buffer message with two 64-bit numbers, two 32-bit numbers and a string in fields 1 to
 * 5, encoded through the nano runtime with zero and empty values left off the wire.
 * PushEnvelopeMessage exposes it as payload case 4 through getStatistics.
 */
package app.push.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StatisticsMessage extends MessageNano {

    // 1
    public long timestamp;
    // 2
    public int pushType;

    // 3
    public int errorCode;
    // 4
    public long duration;

    // 5
    public String message;


    public StatisticsMessage() {
        clear();
    }

    /**
     * message starts as "" because the size and write steps call equals on it, so it must not be
     * set to null.
     */
    public StatisticsMessage clear() {
        timestamp = 0L;
        pushType = 0;

        errorCode = 0;
        duration = 0L;

        message = "";

        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // duration is sized and written as unsigned 64-bit while timestamp is signed. Both use a
        // varint, and a negative value costs ten bytes in either case.
        if (timestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
        }
        if (pushType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, pushType);
        }
        if (errorCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, errorCode);
        }
        if (duration != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, duration);
        }
        if (!message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, message);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return parseFields(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The order and conditions mirror computeSerializedSize, which the runtime uses to size
        // the output first.
        if (timestamp != 0) {
            output.writeInt64(1, timestamp);
        }
        if (pushType != 0) {
            output.writeInt32(2, pushType);
        }
        if (errorCode != 0) {
            output.writeInt32(3, errorCode);
        }
        if (duration != 0) {
            output.writeUInt64(4, duration);
        }
        if (!message.equals("")) {
            output.writeString(5, message);
        }
        super.writeTo(output);
    }

    /**
     * Tag 8 is timestamp, 16 is pushType, 24 is errorCode and 32 is duration, all varints, while
     * 42 is field 5 with wire type 2. Parsing stops when readTag returns 0 or an end-group tag
     * arrives.
     */
    public StatisticsMessage parseFields(CodedInputByteBufferNano input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                case 8:
                    timestamp = input.readInt64();
                    break;
                case 16:
                    pushType = input.readInt32();
                    break;
                case 24:
                    errorCode = input.readInt32();
                    break;
                case 32:
                    duration = input.readUInt64();
                    break;
                case 42:
                    message = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }
}
