/*
 * Protocol-buffer message of three strings, title, body and link, in fields 1 to 3, read and
 * written through the nano runtime. Empty strings are left off the wire. PushEnvelopeMessage
 * carries it as payload case 3.
 */
package app.push.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NotificationMessage2 extends MessageNano {
    /**
     * These must stay non-null, because the size and write steps call equals on each string.
     */
    public String title;
    public String body;
    public String link;


    public NotificationMessage2() {
        clear();
    }

    public NotificationMessage2 clear() {
        title = "";
        body = "";
        link = "";

        // Invalidates the cached size so that it is recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For example, title "Hi" alone costs 4 bytes: tag 10, length 2 and the two characters.
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, title);
        }
        if (!body.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, body);
        }
        if (!link.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, link);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return parseFields(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!title.equals("")) {
            output.writeString(1, title);
        }
        if (!body.equals("")) {
            output.writeString(2, body);
        }
        if (!link.equals("")) {
            output.writeString(3, link);
        }
        super.writeTo(output);
    }

    /**
     * Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2. A readTag result of 0 means the
     * input has ended.
     */
    public NotificationMessage2 parseFields(CodedInputByteBufferNano input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                case 10:
                    title = input.readString();
                    break;
                case 18:
                    body = input.readString();
                    break;
                case 26:
                    link = input.readString();
                    break;
                default:
                    // Unknown fields are skipped, and parsing stops on an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

}
