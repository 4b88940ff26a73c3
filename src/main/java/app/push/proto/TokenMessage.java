/*
 * Protocol-buffer message carrying three strings and a timestamp, read and written through the
 * nano runtime. Empty strings and a zero timestamp are left off the wire. PushEnvelopeMessage
 * sends it as payload case 5 through setToken.
 */
package app.push.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TokenMessage extends MessageNano {
    /**
     * token is field 1 and name is field 3. All three strings must stay non-null, because the size
     * and write steps call equals on them.
     */
    public String token;
    public String name;

    public String detail;

    /**
     * This is field 2 even though it is declared last, and it is written as a signed 64-bit
     * varint.
     */
    public long timestamp;

    public TokenMessage() {
        clear();
    }

    public TokenMessage clear() {
        token = "";
        timestamp = 0L;
        name = "";
        detail = "";

        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // With token "t" and timestamp 5, the size is 3 for field 1 plus 2 for field 2, which
        // makes 5.
        int size = super.computeSerializedSize();
        if (!token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, token);
        }
        if (timestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
        }
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, name);
        }
        if (!detail.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, detail);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return parseFields(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!token.equals("")) {
            output.writeString(1, token);
        }
        if (timestamp != 0) {
            output.writeInt64(2, timestamp);
        }
        if (!name.equals("")) {
            output.writeString(3, name);
        }
        if (!detail.equals("")) {
            output.writeString(4, detail);
        }
        super.writeTo(output);
    }

    /**
     * Tag 10 is field 1 and 16 is field 2 as a varint, while 26 and 34 are fields 3 and 4,
     * length-delimited. A readTag result of 0 ends the loop.
     */
    public TokenMessage parseFields(CodedInputByteBufferNano input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                case 10:
                    token = input.readString();
                    break;
                case 16:
                    timestamp = input.readInt64();
                    break;
                case 26:
                    name = input.readString();
                    break;
                case 34:
                    detail = input.readString();
                    break;
                default:
                    // Unknown fields are skipped, and an end-group tag stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;

    }
}
