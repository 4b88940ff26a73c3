/*
 * Encodes and decodes the keep-alive ping as a nano protobuf message that holds one string.
 * writeTo and computeSerializedSize must skip mid under the same condition, or the size reported
 * for the message would not match the bytes written.
 */
package app.push.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The push connection's keep-alive ping (field 6 of PushEnvelopeMessage): only its id,
 * mid (field 1).
 */
public final class PingMessage extends MessageNano {
    /**
     * Starts empty, and an empty mid is left off the wire, so a ping with no id and no unknown
     * fields serializes to zero bytes.
     */
    public String mid = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!mid.equals("")) {
            output.writeString(1, mid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!mid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, mid);
        }
        return size;
    }

    @Override
    public PingMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                // Tag 10 is field 1 with wire type 2, (1 << 3) | 2, the length-delimited string.
                mid = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // A false from parseUnknownField ends parsing here, keeping the fields read so
                // far.
                return this;
            }
        }
    }
}
