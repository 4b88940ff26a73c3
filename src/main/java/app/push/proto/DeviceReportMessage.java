/*
 * Protocol-buffer message with nine scalar fields, encoded and decoded through the nano runtime.
 * clear sets the defaults. computeSerializedSize and writeTo emit a field only when it differs
 * from its default. parseFields reads fields back by tag until the input ends. PushEnvelopeMessage
 * carries it as payload field 2, either built while parsing or set through setReport.
 */
package app.push.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeviceReportMessage extends MessageNano {

    // 01
    public String appId;
    // 02
    public String version;
    // 03
    public int sourceType;

    // 04
    public String sessionKey;
    // 05
    public int errorCode;

    // 06
    public int flags;
    // 07
    public String deviceName;

    // 08
    public String manufacturer;
    // 09
    public String business;

    /**
     * Construction goes through clear, so every string starts as "" rather than null.
     * computeSerializedSize and writeTo call equals on these strings and would throw on null, so
     * callers must not assign null.
     */
    public DeviceReportMessage() {
        clear();
    }

    public DeviceReportMessage clear() {
        appId = "";
        version = "";
        sourceType = 0;

        sessionKey = "";
        errorCode = 0;

        flags = 0;
        deviceName = "";

        manufacturer = "";
        business = "";

        // -1 marks the cached serialized size as unknown, so the next size request recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Each non-default field adds its tag, length and data: appId "ab" adds 1 tag byte, 1
        // length byte and 2 data bytes, or 4 in all.
        int size = super.computeSerializedSize();
        if (!appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, appId);
        }
        if (!version.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, version);
        }
        if (sourceType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, sourceType);
        }
        if (!sessionKey.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, sessionKey);
        }
        if (errorCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, errorCode);
        }
        if (flags != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, flags);
        }
        if (!deviceName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, deviceName);
        }
        if (!manufacturer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, manufacturer);
        }
        if (!business.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, business);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return parseFields(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The field order and skip rules must match computeSerializedSize, because the runtime
        // sizes the output buffer from that method before writing.
        if (!appId.equals("")) {
            output.writeString(1, appId);
        }
        if (!version.equals("")) {
            output.writeString(2, version);
        }
        if (sourceType != 0) {
            output.writeInt32(3, sourceType);
        }
        if (!sessionKey.equals("")) {
            output.writeString(4, sessionKey);
        }
        if (errorCode != 0) {
            output.writeInt32(5, errorCode);
        }
        if (flags != 0) {
            output.writeInt32(6, flags);
        }
        if (!deviceName.equals("")) {
            output.writeString(7, deviceName);
        }
        if (!manufacturer.equals("")) {
            output.writeString(8, manufacturer);
        }
        if (!business.equals("")) {
            output.writeString(9, business);
        }
        super.writeTo(output);
    }


    /**
     * Each tag is the field number times 8 plus the wire type: 10 is field 1 length-delimited, 24
     * is field 3 as a varint and 74 is field 9. readTag returns 0 at the end of input. A field
     * that appears twice keeps the later value.
     */
    public DeviceReportMessage parseFields(CodedInputByteBufferNano input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                case 10:
                    appId = input.readString();
                    break;
                case 18:
                    version = input.readString();
                    break;
                case 24:
                    sourceType = input.readInt32(); // 03
                    break;
                case 34:
                    sessionKey = input.readString(); //04
                    break;
                case 40:
                    errorCode = input.readInt32(); //05
                    break;
                case 48:
                    flags = input.readInt32(); //    06
                    break;
                case 58:
                    deviceName = input.readString(); //  07
                    break;
                case 66:
                    manufacturer = input.readString(); //08
                    break;
                case 74:
                    business = input.readString();
                    break;
                default:
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }
}
