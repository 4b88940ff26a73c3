/*
 * Defines the wire messages of a push connection as protobuf-nano classes, each of which writes
 * its public fields and parses them back from the same tags. Callers fill the public fields, then
 * serialization runs computeSerializedSize before writeTo, while parsing runs mergeFrom in a loop
 * over tags until input ends. PushOneMessage is the envelope: it carries a version number and at
 * most one of the six other messages, tracked by the field number stored in elementCase. Every
 * scalar field follows proto3 default rules, so zeros and empty strings are left off the wire and
 * read back as the cleared defaults.
 */
package com.iqiyi.impushservice.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Acts only as a namespace; it declares no methods of its own, and each nested class is a
 * self-contained message.
 */
public interface PushPacket {

    /**
     * Message with string iPushToken, int64 pushid, string uid and string deviceid as fields 1 to
     * 4.
     */
    public static final class PushACK extends MessageNano {
        /**
         * Shared zero-length array handed out by emptyArray; volatile so a thread that sees it
         * non-null also sees the fully built array.
         */
        private static volatile PushACK[] _emptyArray;
        public String deviceid;
        public String iPushToken;
        public long pushid;
        public String uid;

        /**
         * Returns one zero-length array reused by every caller; the first null check skips locking
         * once the array exists, and the second, under the library's shared lock, stops two racing
         * threads from each creating one.
         */
        public static PushACK[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushACK[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushACK() {
            // Delegates to clear so a fresh instance holds empty strings rather than null, which
            // writeTo and computeSerializedSize need because they call equals on each string
            // field.
            clear();
        }

        /**
         * Resets every field to its proto default and returns this for chaining; cachedSize of -1
         * marks the stored size as stale so the next getSerializedSize recomputes it.
         */
        public PushACK clear() {
            this.iPushToken = "";
            this.pushid = 0L;
            this.uid = "";
            this.deviceid = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.iPushToken.equals("")) {
                // writeString emits tag byte 10 (field 1, wire type 2), a varint length and the
                // UTF-8 bytes; for a token "ab" that is 1 + 1 + 2 = 4 bytes.
                output.writeString(1, this.iPushToken);
            }
            if (this.pushid != 0) {
                // int64 is a plain varint: pushid 300 costs a tag byte plus two bytes, while any
                // negative value is sign-extended and costs ten bytes.
                output.writeInt64(2, this.pushid);
            }
            if (!this.uid.equals("")) {
                output.writeString(3, this.uid);
            }
            if (!this.deviceid.equals("")) {
                output.writeString(4, this.deviceid);
            }
            // Lets the base class append its own part of the output after the known fields.
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.iPushToken.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.iPushToken);
            }
            if (this.pushid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.pushid);
            }
            if (!this.uid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.uid);
            }
            if (!this.deviceid.equals("")) {
                // Adding the last field and returning at once is the same as adding it and falling
                // through to the final return.
                return size + CodedOutputByteBufferNano.computeStringSize(4, this.deviceid);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushACK mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0, which happens at the end of the input or of the
            // current length-limited nested message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // A tag is the field number shifted left three bits plus the wire type: 10 is
                    // field 1 string, 16 field 2 varint, 26 field 3 string, 34 field 4 string.
                    case 10:
                        // A field that appears twice simply overwrites, so the last occurrence in
                        // the input wins.
                        this.iPushToken = input.readString();
                        break;
                    case 16:
                        this.pushid = input.readInt64();
                        break;
                    case 26:
                        this.uid = input.readString();
                        break;
                    case 34:
                        this.deviceid = input.readString();
                        break;
                    default:
                        // Skips fields this class does not recognize so input with extra fields
                        // still parses; parseUnknownField returns false on an end-group tag, which
                        // stops parsing and returns what was read so far.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance; malformed or truncated data surfaces
         * as InvalidProtocolBufferNanoException.
         */
        public static PushACK parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushACK(), data);
        }

        /**
         * Reads from an existing stream up to its current limit or end, so a caller can parse a
         * message embedded in a larger buffer.
         */
        public static PushACK parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushACK().mergeFrom(input);
        }
    }

    /**
     * Message with strings iPushToken, deviceid, appVersion, channel, uid and extra plus int32
     * appid, platform and network, numbered 1 to 9 in that declaration order of clear.
     */
    public static final class PushConnect extends MessageNano {
        private static volatile PushConnect[] _emptyArray;
        public String appVersion;
        public int appid;
        public String channel;
        public String deviceid;
        public String extra;
        public String iPushToken;
        public int network;
        public int platform;
        public String uid;

        public static PushConnect[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushConnect[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushConnect() {
            clear();
        }

        /**
         * Every field is reset, extra included, so a reused instance carries nothing over from an
         * earlier fill.
         */
        public PushConnect clear() {
            this.iPushToken = "";
            this.deviceid = "";
            this.appid = 0;
            this.appVersion = "";
            this.platform = 0;
            this.network = 0;
            this.channel = "";
            this.uid = "";
            this.extra = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.iPushToken.equals("")) {
                output.writeString(1, this.iPushToken);
            }
            if (!this.deviceid.equals("")) {
                output.writeString(2, this.deviceid);
            }
            if (this.appid != 0) {
                // int32 values are written as varints; a negative appid, platform or network is
                // sign-extended to 64 bits and costs ten bytes plus the tag.
                output.writeInt32(3, this.appid);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(4, this.appVersion);
            }
            if (this.platform != 0) {
                output.writeInt32(5, this.platform);
            }
            if (this.network != 0) {
                output.writeInt32(6, this.network);
            }
            if (!this.channel.equals("")) {
                output.writeString(7, this.channel);
            }
            if (!this.uid.equals("")) {
                output.writeString(8, this.uid);
            }
            if (!this.extra.equals("")) {
                output.writeString(9, this.extra);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.iPushToken.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.iPushToken);
            }
            if (!this.deviceid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceid);
            }
            if (this.appid != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.appid);
            }
            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.appVersion);
            }
            if (this.platform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.platform);
            }
            if (this.network != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.network);
            }
            if (!this.channel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.channel);
            }
            if (!this.uid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.uid);
            }
            if (!this.extra.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(9, this.extra);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushConnect mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.iPushToken = input.readString();
                        break;
                    case 18:
                        this.deviceid = input.readString();
                        break;
                    case 24:
                        // readInt32 keeps the low 32 bits of the varint, so a negative value
                        // written sign-extended reads back unchanged.
                        this.appid = input.readInt32();
                        break;
                    case 34:
                        this.appVersion = input.readString();
                        break;
                    case 40:
                        this.platform = input.readInt32();
                        break;
                    case 48:
                        this.network = input.readInt32();
                        break;
                    case 58:
                        this.channel = input.readString();
                        break;
                    case 66:
                        this.uid = input.readString();
                        break;
                    case 74:
                        this.extra = input.readString();
                        break;
                    default:
                        // Unrecognized tags are skipped rather than failing, including a known
                        // field number sent with a different wire type, since that yields a
                        // different tag value.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Builds a fresh instance, so fields absent from data stay at their cleared defaults.
         */
        public static PushConnect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushConnect(), data);
        }

        public static PushConnect parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushConnect().mergeFrom(input);
        }
    }

    /**
     * Message with three string fields, iPushToken, code and msg, as fields 1 to 3; code is text,
     * so an empty code is simply omitted like the others.
     */
    public static final class PushConnectResp extends MessageNano {
        private static volatile PushConnectResp[] _emptyArray;
        public String code;
        public String iPushToken;
        public String msg;

        public static PushConnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushConnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushConnectResp() {
            clear();
        }

        /**
         * Strings reset to empty, which is also what a parsed instance shows for any field the
         * sender omitted.
         */
        public PushConnectResp clear() {
            this.iPushToken = "";
            this.code = "";
            this.msg = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.iPushToken.equals("")) {
                output.writeString(1, this.iPushToken);
            }
            if (!this.code.equals("")) {
                output.writeString(2, this.code);
            }
            if (!this.msg.equals("")) {
                output.writeString(3, this.msg);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            // With iPushToken "t", code "0" and msg empty the size is 3 + 3 = 6, since msg adds
            // nothing.
            int size = super.computeSerializedSize();
            if (!this.iPushToken.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.iPushToken);
            }
            if (!this.code.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.code);
            }
            if (!this.msg.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(3, this.msg);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushConnectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.iPushToken = input.readString();
                        break;
                    case 18:
                        this.code = input.readString();
                        break;
                    case 26:
                        this.msg = input.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        public static PushConnectResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushConnectResp(), data);
        }

        public static PushConnectResp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushConnectResp().mergeFrom(input);
        }
    }

    /**
     * Message with int64 pushid, int32 qos, int32 appid, uint64 ts and string payload as fields 1
     * to 5; only payload is length-delimited.
     */
    public static final class PushMessage extends MessageNano {
        private static volatile PushMessage[] _emptyArray;
        public int appid;
        public String payload;
        public long pushid;
        public int qos;
        /**
         * Encoded as uint64 rather than int64; both are the same varint bytes, but a value above
         * Long.MAX_VALUE reads back as a negative long.
         */
        public long ts;

        public static PushMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushMessage() {
            clear();
        }

        /**
         * Numeric fields reset to zero, which writeTo then treats as absent.
         */
        public PushMessage clear() {
            this.pushid = 0L;
            this.qos = 0;
            this.appid = 0;
            this.ts = 0L;
            this.payload = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A zero pushid is never written, so a receiver cannot tell pushid 0 from a missing
            // one.
            if (this.pushid != 0) {
                output.writeInt64(1, this.pushid);
            }
            if (this.qos != 0) {
                output.writeInt32(2, this.qos);
            }
            if (this.appid != 0) {
                output.writeInt32(3, this.appid);
            }
            if (this.ts != 0) {
                // ts goes out as an unsigned varint; a value of 1000 takes two bytes plus the tag.
                output.writeUInt64(4, this.ts);
            }
            if (!this.payload.equals("")) {
                // String size counts encoded UTF-8 bytes, so a non-ASCII payload costs more bytes
                // than its length().
                output.writeString(5, this.payload);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.pushid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.pushid);
            }
            if (this.qos != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.qos);
            }
            if (this.appid != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.appid);
            }
            if (this.ts != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(4, this.ts);
            }
            if (!this.payload.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(5, this.payload);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 varint and 32 is field 4 varint; ts is read with readUInt64
                    // to match how writeTo wrote it.
                    case 8:
                        this.pushid = input.readInt64();
                        break;
                    case 16:
                        this.qos = input.readInt32();
                        break;
                    case 24:
                        this.appid = input.readInt32();
                        break;
                    case 32:
                        this.ts = input.readUInt64();
                        break;
                    case 42:
                        this.payload = input.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new instance per call, so results never share state with earlier parses.
         */
        public static PushMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushMessage(), data);
        }

        public static PushMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushMessage().mergeFrom(input);
        }
    }

    /**
     * Message with one string field mid as field 1; when mid is empty the field itself contributes
     * no bytes.
     */
    public static final class PushPing extends MessageNano {
        private static volatile PushPing[] _emptyArray;
        public String mid;

        public static PushPing[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushPing[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushPing() {
            clear();
        }

        public PushPing clear() {
            // mid resets to empty rather than null because writeTo calls equals on it.
            this.mid = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.mid.equals("")) {
                output.writeString(1, this.mid);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.mid.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(1, this.mid);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushPing mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mid = input.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        public static PushPing parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushPing(), data);
        }

        public static PushPing parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushPing().mergeFrom(input);
        }
    }

    /**
     * Same layout as PushPing, mid as field 1, but a distinct type, so the envelope tells the two
     * apart by field number 6 versus 7.
     */
    public static final class PushPong extends MessageNano {
        private static volatile PushPong[] _emptyArray;
        public String mid;

        public static PushPong[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushPong[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushPong() {
            clear();
        }

        public PushPong clear() {
            this.mid = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.mid.equals("")) {
                output.writeString(1, this.mid);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            // Empty mid adds nothing, leaving only the base class's share of the size.
            int size = super.computeSerializedSize();
            if (!this.mid.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(1, this.mid);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushPong mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mid = input.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        public static PushPong parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushPong(), data);
        }

        public static PushPong parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushPong().mergeFrom(input);
        }
    }

    /**
     * Envelope with int32 version as field 1 and a oneof slot for one of six messages at fields 2
     * to 7, held as an untyped Object and identified by elementCase.
     */
    public static final class PushOneMessage extends MessageNano {
        /**
         * Field numbers of the six oneof members; the accessors and switches below use the literal
         * numbers, which must stay equal to these constants.
         */
        public static final int PUSHACK_FIELD_NUMBER = 5;
        public static final int PUSHCONNECTRESP_FIELD_NUMBER = 3;
        public static final int PUSHCONNECT_FIELD_NUMBER = 2;
        public static final int PUSHMESSAGE_FIELD_NUMBER = 4;
        public static final int PUSHPING_FIELD_NUMBER = 6;
        public static final int PUSHPONG_FIELD_NUMBER = 7;
        private static volatile PushOneMessage[] _emptyArray;
        /**
         * Current oneof member or null; the setters, clearElement and each completed mergeFrom
         * step keep its runtime type in line with elementCase.
         */
        private Object element;
        // field number of the element that is set, 0 if none
        private int elementCase = 0;
        /**
         * Written as field 1 only when non-zero.
         */
        public int version;

        public static PushOneMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushOneMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Returns 0 when nothing is set, otherwise one of 2 to 7, so callers can switch on the
         * FIELD_NUMBER constants.
         */
        public int getElementCase() {
            return this.elementCase;
        }

        /**
         * Drops the member and its case together; version and cachedSize are left untouched,
         * unlike clear.
         */
        public PushOneMessage clearElement() {
            this.elementCase = 0;
            this.element = null;
            return this;
        }

        public PushOneMessage() {
            clear();
        }

        public boolean hasPushConnect() {
            return this.elementCase == 2;
        }

        /**
         * Returns null rather than throwing when a different member is set, so callers check
         * hasPushConnect or getElementCase first.
         */
        public PushConnect getPushConnect() {
            return this.elementCase == 2 ? (PushConnect) this.element : null;
        }

        /**
         * Replaces whatever member was set, because all six share one slot; null is rejected up
         * front so a set case never points at a null element.
         */
        public PushOneMessage setPushConnect(PushConnect value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase = 2;
            // The given instance is stored as is, so later changes to it show up when this
            // envelope is written.
            this.element = value;
            return this;
        }

        public boolean hasPushConnectResp() {
            return this.elementCase == 3;
        }

        public PushConnectResp getPushConnectResp() {
            return this.elementCase == 3 ? (PushConnectResp) this.element : null;
        }

        public PushOneMessage setPushConnectResp(PushConnectResp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase = 3;
            this.element = value;
            return this;
        }

        public boolean hasPushMessage() {
            return this.elementCase == 4;
        }

        public PushMessage getPushMessage() {
            return this.elementCase == 4 ? (PushMessage) this.element : null;
        }

        /**
         * Setting PushMessage discards any PushConnect, PushACK or other member held before.
         */
        public PushOneMessage setPushMessage(PushMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase = 4;
            this.element = value;
            return this;
        }

        public boolean hasPushACK() {
            return this.elementCase == 5;
        }

        public PushACK getPushACK() {
            return this.elementCase == 5 ? (PushACK) this.element : null;
        }

        public PushOneMessage setPushACK(PushACK value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase = 5;
            this.element = value;
            return this;
        }

        public boolean hasPushPing() {
            return this.elementCase == 6;
        }

        public PushPing getPushPing() {
            return this.elementCase == 6 ? (PushPing) this.element : null;
        }

        /**
         * Like the other setters it returns this, so version and member can be set in one chain.
         */
        public PushOneMessage setPushPing(PushPing value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase = 6;
            this.element = value;
            return this;
        }

        public boolean hasPushPong() {
            return this.elementCase == 7;
        }

        public PushPong getPushPong() {
            return this.elementCase == 7 ? (PushPong) this.element : null;
        }

        public PushOneMessage setPushPong(PushPong value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase = 7;
            this.element = value;
            return this;
        }

        /**
         * Resets version and the oneof, then marks the cached size stale; clearElement alone would
         * leave version and cachedSize as they were.
         */
        public PushOneMessage clear() {
            this.version = 0;
            clearElement();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.version != 0) {
                output.writeInt32(1, this.version);
            }
            if (this.elementCase == 2) {
                // writeMessage writes the tag, then the nested message's cached size as a length,
                // then its body; that cached size comes from computeSerializedSize, so sizing must
                // run first, as MessageNano.toByteArray does.
                output.writeMessage(2, (MessageNano) this.element);
            }
            if (this.elementCase == 3) {
                output.writeMessage(3, (MessageNano) this.element);
            }
            if (this.elementCase == 4) {
                output.writeMessage(4, (MessageNano) this.element);
            }
            if (this.elementCase == 5) {
                output.writeMessage(5, (MessageNano) this.element);
            }
            if (this.elementCase == 6) {
                output.writeMessage(6, (MessageNano) this.element);
            }
            if (this.elementCase == 7) {
                output.writeMessage(7, (MessageNano) this.element);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.version);
            }
            if (this.elementCase == 2) {
                // computeMessageSize also caches the nested size inside the member, which the
                // later writeTo relies on.
                size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.element);
            }
            if (this.elementCase == 3) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.element);
            }
            if (this.elementCase == 4) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.element);
            }
            if (this.elementCase == 5) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.element);
            }
            if (this.elementCase == 6) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.element);
            }
            if (this.elementCase == 7) {
                return size + CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.element);
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public PushOneMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.version = input.readInt32();
                        break;
                    case 18:
                        // If the same member arrives twice its bytes merge into the existing
                        // instance, so fields present in the later copy overwrite and absent ones
                        // keep their values; a different member replaces the old one with a fresh
                        // object.
                        if (this.elementCase != 2) {
                            this.element = new PushConnect();
                        }
                        // readMessage reads a length, limits the stream to that many bytes and
                        // runs the member's mergeFrom, whose tag-0 exit marks the end of the
                        // nested bytes.
                        input.readMessage((MessageNano) this.element);
                        // The case is recorded only after the nested read returns.
                        this.elementCase = 2;
                        break;
                    case 26:
                        if (this.elementCase != 3) {
                            this.element = new PushConnectResp();
                        }
                        input.readMessage((MessageNano) this.element);
                        this.elementCase = 3;
                        break;
                    case 34:
                        if (this.elementCase != 4) {
                            this.element = new PushMessage();
                        }
                        input.readMessage((MessageNano) this.element);
                        this.elementCase = 4;
                        break;
                    case 42:
                        if (this.elementCase != 5) {
                            this.element = new PushACK();
                        }
                        input.readMessage((MessageNano) this.element);
                        this.elementCase = 5;
                        break;
                    case 50:
                        if (this.elementCase != 6) {
                            this.element = new PushPing();
                        }
                        input.readMessage((MessageNano) this.element);
                        this.elementCase = 6;
                        break;
                    // Tag 58 is field 7 with wire type 2, the last oneof member.
                    case 58:
                        if (this.elementCase != 7) {
                            this.element = new PushPong();
                        }
                        input.readMessage((MessageNano) this.element);
                        this.elementCase = 7;
                        break;
                    default:
                        // Skipped unknown fields leave version and the current member as they
                        // were.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * An empty array parses to version 0 with no member set, since readTag returns 0 at once.
         */
        public static PushOneMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushOneMessage(), data);
        }

        /**
         * Reads until the stream's limit or end, leaving the position after the last field
         * consumed.
         */
        public static PushOneMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushOneMessage().mergeFrom(input);
        }
    }
}
