/*
 * Hand-written nano protobuf messages for the IM wire format. IdPacket holds field 1 and drives
 * parsing: its mergeFrom loop reads tags, takes field 1 itself, and offers every other tag to the
 * subclass's readField, skipping any tag that no class claims. Each subclass writes its own fields
 * and then calls super.writeTo, so field 1 comes last on the wire, which protobuf readers accept
 * in any order. QYOneMessage wraps one element under its case's field number and builds the
 * matching subclass when it parses.
 */
package com.iqiyi.hcim.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Wire messages of the IM connection (business 3 of the nexus connection). Every packet travels
 * inside a QYOneMessage, whose oneof "element" holds exactly one of them; the element case is the
 * field number, and Connector's processQimArcane and its reply filters match on it (2 message,
 * 3 message ack, 5 auth reply, 7 ping reply, 8 command, 9 command ack, 10 error, 12 logout reply,
 * 13 notice, 16 negotiation reply). Every element carries its request id as field 1 (mId), which
 * the reply filters match. Only the fields that the callers and ProtoMapper read or set are
 * declared.
 */
public interface ProtoPackets {

    /** The fields shared by every element: the request id, field 1. */
    abstract class IdPacket extends MessageNano {
        /**
         * An empty string means unset: it is neither written nor counted, following the proto3
         * default, so an element with mId "" parses back with mId "".
         */
        public String mId = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // This check must match the one in computeSerializedSize, because the nano runtime
            // sizes its output buffer from that count, and writing a field that was not counted
            // would overrun the buffer.
            if (!this.mId.equals("")) {
                output.writeString(1, this.mId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            return size;
        }

        /**
         * Helpers for the subclasses: a string field is skipped when empty and a long field when
         * zero, the proto3 defaults. writeString must be paired with sizeString and writeLong with
         * sizeLong for the same field. value must not be null, since equals is called on it.
         */
        static void writeString(CodedOutputByteBufferNano output, int number, String value) throws IOException {
            if (!value.equals("")) {
                output.writeString(number, value);
            }
        }

        static int sizeString(int number, String value) {
            return value.equals("") ? 0 : CodedOutputByteBufferNano.computeStringSize(number, value);
        }

        /**
         * writeInt64 writes a varint, so small values are short: storeId 300 takes a one-byte tag
         * (64) and two value bytes, while a negative long takes ten value bytes.
         */
        static void writeLong(CodedOutputByteBufferNano output, int number, long value) throws IOException {
            if (value != 0) {
                output.writeInt64(number, value);
            }
        }

        static int sizeLong(int number, long value) {
            return value == 0 ? 0 : CodedOutputByteBufferNano.computeInt64Size(number, value);
        }

        /** Reads one field of a subclass; returns false when the tag is not one of its fields. */
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            // The base claims no extra field, so for a subclass that adds no field of its own,
            // such as QPing, every tag other than field 1 is skipped as unknown.
            return false;
        }

        @Override
        public IdPacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, the end of the input or of the current limit. Tag 10 is field 1
            // with wire type 2 (1 << 3 | 2), a length-delimited string; a field 1 sent with any
            // other wire type does not match here and falls through to readField and then
            // parseUnknownField.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    this.mId = input.readString();
                } else if (!readField(input, tag) && !WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * The fields of a message, command or notice: sender, receiver (a user, or the group in
     * groupId), body, date, itype (the custom type, or the kind of a command), store id, encrypt
     * type and session type ("chat" or "groupchat").
     */
    abstract class BodyPacket extends IdPacket {
        /**
         * Field numbers 2 to 10 follow declaration order. Each string starts as "" and each long
         * as 0, so a field left unset is not written to the wire.
         */
        public String from = "";
        public String to = "";
        public String body = "";
        public long date;
        public String groupId = "";
        public String itype = "";
        public long storeId;
        public long encryptType;
        public String sessionType = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field order, followed by field 1 through super. No string field may be
            // null, because writeString calls equals on it.
            writeString(output, 2, from);
            writeString(output, 3, to);
            writeString(output, 4, body);
            writeLong(output, 5, date);
            writeString(output, 6, groupId);
            writeString(output, 7, itype);
            writeLong(output, 8, storeId);
            writeLong(output, 9, encryptType);
            writeString(output, 10, sessionType);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must sum the same fields under the same numbers as writeTo, so that the computed
            // size matches the bytes written.
            return super.computeSerializedSize() + sizeString(2, from) + sizeString(3, to) + sizeString(4, body)
                    + sizeLong(5, date) + sizeString(6, groupId) + sizeString(7, itype) + sizeLong(8, storeId)
                    + sizeLong(9, encryptType) + sizeString(10, sessionType);
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            // Each tag is the field number times 8 plus the wire type. Strings use type 2 (field 2
            // gives 18, field 10 gives 82), and longs use type 0 (field 5 gives 40, field 8 gives
            // 64, field 9 gives 72).
            switch (tag) {
                case 18: from = input.readString(); return true;
                case 26: to = input.readString(); return true;
                case 34: body = input.readString(); return true;
                case 40: date = input.readInt64(); return true;
                case 50: groupId = input.readString(); return true;
                case 58: itype = input.readString(); return true;
                case 64: storeId = input.readInt64(); return true;
                case 72: encryptType = input.readInt64(); return true;
                case 82: sessionType = input.readString(); return true;
                default: return false;
            }
        }
    }

    /**
     * Adds nothing to BodyPacket, so a message's wire form is exactly the shared body fields.
     */
    final class QMessage extends BodyPacket {
    }

    /** The ack of a message: mId is the acked message's id. */
    final class QMessageResponse extends IdPacket {
        public String sessionType = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeString(output, 2, sessionType);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            return super.computeSerializedSize() + sizeString(2, sessionType);
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            // 18 is field 2 as a string (2 << 3 | 2).
            if (tag == 18) {
                sessionType = input.readString();
                return true;
            }
            return false;
        }
    }

    /** A login: the account and its token under a SASL mechanism, and the device it is on. */
    final class QAuth extends IdPacket {
        /**
         * Fields 2 to 11 follow declaration order and are all strings, so each tag is the number
         * times 8 plus 2; for example extra, field 11, gives tag 90.
         */
        public String account = "";
        public String token = "";
        public String mechanism = "";
        public String deviceId = "";
        public String platform = "";
        public String deviceName = "";
        public String deviceModel = "";
        public String os = "";
        public String clientVersion = "";
        public String extra = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeString(output, 2, account);
            writeString(output, 3, token);
            writeString(output, 4, mechanism);
            writeString(output, 5, deviceId);
            writeString(output, 6, platform);
            writeString(output, 7, deviceName);
            writeString(output, 8, deviceModel);
            writeString(output, 9, os);
            writeString(output, 10, clientVersion);
            writeString(output, 11, extra);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Counts the same ten fields that writeTo writes.
            return super.computeSerializedSize() + sizeString(2, account) + sizeString(3, token)
                    + sizeString(4, mechanism) + sizeString(5, deviceId) + sizeString(6, platform)
                    + sizeString(7, deviceName) + sizeString(8, deviceModel) + sizeString(9, os)
                    + sizeString(10, clientVersion) + sizeString(11, extra);
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            switch (tag) {
                case 18: account = input.readString(); return true;
                case 26: token = input.readString(); return true;
                case 34: mechanism = input.readString(); return true;
                case 42: deviceId = input.readString(); return true;
                case 50: platform = input.readString(); return true;
                case 58: deviceName = input.readString(); return true;
                case 66: deviceModel = input.readString(); return true;
                case 74: os = input.readString(); return true;
                case 82: clientVersion = input.readString(); return true;
                case 90: extra = input.readString(); return true;
                default: return false;
            }
        }
    }

    /**
     * Ping, ping reply, command reply and logout reply carry only mId, so their whole wire form is
     * field 1.
     */
    final class QPing extends IdPacket {
    }

    final class QPingResponse extends IdPacket {
    }

    /**
     * Shares the BodyPacket layout, so on the wire a command differs from a message only by its
     * QYOneMessage case, 8 against 2.
     */
    final class QCommand extends BodyPacket {
    }

    final class QCommandResponse extends IdPacket {
    }

    /** An error from the server: its code, text and type ("conflict" for a newer login). */
    final class QError extends IdPacket {
        /**
         * Fields 2, 3 and 4. An absent type reads as "" rather than null, so a check for
         * "conflict" needs no null test.
         */
        public String code = "";
        public String msg = "";
        public String type = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeString(output, 2, code);
            writeString(output, 3, msg);
            writeString(output, 4, type);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            return super.computeSerializedSize() + sizeString(2, code) + sizeString(3, msg) + sizeString(4, type);
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            switch (tag) {
                case 18: code = input.readString(); return true;
                case 26: msg = input.readString(); return true;
                case 34: type = input.readString(); return true;
                default: return false;
            }
        }
    }

    /** Ends the session sessionId. */
    final class QLogout extends IdPacket {
        /**
         * Field 2 as a string, tag 18.
         */
        public String sessionId = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeString(output, 2, sessionId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            return super.computeSerializedSize() + sizeString(2, sessionId);
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            if (tag == 18) {
                sessionId = input.readString();
                return true;
            }
            return false;
        }
    }

    final class QLogoutResponse extends IdPacket {
    }

    /**
     * The same BodyPacket layout as a message, under case 13.
     */
    final class QNotice extends BodyPacket {
    }

    /** Opens the session; supportTLS tells the server that the client can switch to TLS. */
    final class QNegotiation extends IdPacket {
        /**
         * Field 2 as a bool. false is the default and is not written, so the receiver then sees no
         * field at all.
         */
        public boolean supportTLS;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (supportTLS) {
                output.writeBool(2, true);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            return super.computeSerializedSize() + (supportTLS ? CodedOutputByteBufferNano.computeBoolSize(2, true) : 0);
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            // 16 is field 2 with wire type 0, the varint that a bool is written as.
            if (tag == 16) {
                supportTLS = input.readBool();
                return true;
            }
            return false;
        }
    }

    final class QNegotiationResponse extends IdPacket {
        /**
         * Field 2 as a bool, like supportTLS; when the field is absent it reads as false.
         */
        public boolean needTLS;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.needTLS) {
                output.writeBool(2, this.needTLS);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.needTLS) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.needTLS);
            }
            return size;
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            if (tag == 16) {
                this.needTLS = input.readBool();
                return true;
            }
            return false;
        }
    }

    final class QAuthResponse extends IdPacket {
        /**
         * Fields 2 to 5, all strings, with tags 18, 26, 34 and 42 in that order.
         */
        public String code = "";
        public String msg = "";
        public String sessionId = "";
        public String hydratoken = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Follows the same empty-skipping rule as writeString, written out field by field;
            // these four checks must stay matched with the ones in computeSerializedSize.
            if (!this.code.equals("")) {
                output.writeString(2, this.code);
            }
            if (!this.msg.equals("")) {
                output.writeString(3, this.msg);
            }
            if (!this.sessionId.equals("")) {
                output.writeString(4, this.sessionId);
            }
            if (!this.hydratoken.equals("")) {
                output.writeString(5, this.hydratoken);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.code.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.code);
            }
            if (!this.msg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.msg);
            }
            if (!this.sessionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.sessionId);
            }
            if (!this.hydratoken.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.hydratoken);
            }
            return size;
        }

        @Override
        protected boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
            switch (tag) {
                case 18:
                    this.code = input.readString();
                    return true;
                case 26:
                    this.msg = input.readString();
                    return true;
                case 34:
                    this.sessionId = input.readString();
                    return true;
                case 42:
                    this.hydratoken = input.readString();
                    return true;
                default:
                    return false;
            }
        }
    }

    final class QYOneMessage extends MessageNano {
        /**
         * Zero is not a valid field number, so it can mark that no element is held.
         */
        public static final int ELEMENT_NOT_SET = 0;

        /**
         * elementCase_ and element_ change only together, through setElement, so the case always
         * names the class that the getters cast element_ to.
         */
        private int elementCase_ = ELEMENT_NOT_SET;
        private IdPacket element_;

        public static QYOneMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses a whole byte array; the nano runtime throws
            // InvalidProtocolBufferNanoException on malformed input.
            return MessageNano.mergeFrom(new QYOneMessage(), data);
        }

        /** The field number of the element held, or ELEMENT_NOT_SET. */
        public int getElementCase() {
            return this.elementCase_;
        }

        /** The request id of the element held, or null when none is set. */
        public String getElementId() {
            // Lets a reply be matched to its request without first checking which case it holds.
            return this.element_ == null ? null : this.element_.mId;
        }

        private QYOneMessage setElement(int elementCase, IdPacket value) {
            // A null element is refused before any state changes, so the element already held
            // stays as it was.
            if (value == null) {
                throw new NullPointerException();
            }
            this.elementCase_ = elementCase;
            this.element_ = value;
            return this;
        }

        public QMessage getMsg() {
            // Each getter returns the element only when the held case is its own and null
            // otherwise, so the cast never fails; for example, after setMsg, getCmd gives null.
            return this.elementCase_ == 2 ? (QMessage) this.element_ : null;
        }

        public QYOneMessage setMsg(QMessage value) {
            return setElement(2, value);
        }

        public QMessageResponse getMsgrsp() {
            return this.elementCase_ == 3 ? (QMessageResponse) this.element_ : null;
        }

        public QYOneMessage setMsgrsp(QMessageResponse value) {
            return setElement(3, value);
        }

        public QAuth getAuth() {
            return this.elementCase_ == 4 ? (QAuth) this.element_ : null;
        }

        public QYOneMessage setAuth(QAuth value) {
            return setElement(4, value);
        }

        public QAuthResponse getAuthrsp() {
            return this.elementCase_ == 5 ? (QAuthResponse) this.element_ : null;
        }

        public QYOneMessage setAuthrsp(QAuthResponse value) {
            return setElement(5, value);
        }

        public QPing getPing() {
            return this.elementCase_ == 6 ? (QPing) this.element_ : null;
        }

        public QYOneMessage setPing(QPing value) {
            return setElement(6, value);
        }

        public QPingResponse getPingrsp() {
            return this.elementCase_ == 7 ? (QPingResponse) this.element_ : null;
        }

        public QYOneMessage setPingrsp(QPingResponse value) {
            return setElement(7, value);
        }

        public QCommand getCmd() {
            return this.elementCase_ == 8 ? (QCommand) this.element_ : null;
        }

        public QYOneMessage setCmd(QCommand value) {
            return setElement(8, value);
        }

        public QCommandResponse getCmdrsp() {
            return this.elementCase_ == 9 ? (QCommandResponse) this.element_ : null;
        }

        public QYOneMessage setCmdrsp(QCommandResponse value) {
            return setElement(9, value);
        }

        public QError getError() {
            return this.elementCase_ == 10 ? (QError) this.element_ : null;
        }

        public QYOneMessage setError(QError value) {
            return setElement(10, value);
        }

        public QLogout getLogout() {
            return this.elementCase_ == 11 ? (QLogout) this.element_ : null;
        }

        public QYOneMessage setLogout(QLogout value) {
            return setElement(11, value);
        }

        public QLogoutResponse getLogoutrsp() {
            return this.elementCase_ == 12 ? (QLogoutResponse) this.element_ : null;
        }

        public QYOneMessage setLogoutrsp(QLogoutResponse value) {
            return setElement(12, value);
        }

        public QNotice getNotice() {
            return this.elementCase_ == 13 ? (QNotice) this.element_ : null;
        }

        public QYOneMessage setNotice(QNotice value) {
            return setElement(13, value);
        }

        /**
         * Negotiation is case 15, skipping 14. No element here uses 14, so a field 14 on the wire
         * is skipped as unknown.
         */
        public QNegotiation getNeg() {
            return this.elementCase_ == 15 ? (QNegotiation) this.element_ : null;
        }

        public QYOneMessage setNeg(QNegotiation value) {
            return setElement(15, value);
        }

        public QNegotiationResponse getNegrsp() {
            return this.elementCase_ == 16 ? (QNegotiationResponse) this.element_ : null;
        }

        public QYOneMessage setNegrsp(QNegotiationResponse value) {
            return setElement(16, value);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Writes the element as a length-delimited message under its case number; with no
            // element set, nothing is written here.
            if (this.element_ != null) {
                output.writeMessage(this.elementCase_, this.element_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.element_ != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(this.elementCase_, this.element_);
            }
            return size;
        }

        /**
         * Maps a case to a fresh element of its class, and any number that is not a case to null,
         * which mergeFrom then treats as an unknown field.
         */
        private static IdPacket newElement(int elementCase) {
            switch (elementCase) {
                case 2:
                    return new QMessage();
                case 3:
                    return new QMessageResponse();
                case 4:
                    return new QAuth();
                case 5:
                    return new QAuthResponse();
                case 6:
                    return new QPing();
                case 7:
                    return new QPingResponse();
                case 8:
                    return new QCommand();
                case 9:
                    return new QCommandResponse();
                case 10:
                    return new QError();
                case 11:
                    return new QLogout();
                case 12:
                    return new QLogoutResponse();
                case 13:
                    return new QNotice();
                case 15:
                    return new QNegotiation();
                case 16:
                    return new QNegotiationResponse();
                default:
                    return null;
            }
        }

        @Override
        public QYOneMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag = (field number << 3) | wire type; the elements are length-delimited (2).
                int number = tag >>> 3;
                // For example, tag 18 is number 2 with wire type 2, a QMessage, and tag 42 is
                // number 5, an auth reply. A known number sent with any wire type other than 2 is
                // not taken as an element and is skipped.
                IdPacket element = (tag & 7) == 2 ? newElement(number) : null;
                if (element != null) {
                    // A repeated element of the same case is merged into the one held, as in
                    // generated oneof code; another case replaces it.
                    if (this.elementCase_ == number) {
                        element = this.element_;
                    }
                    // readMessage reads the length prefix and merges exactly that many bytes into
                    // the element through IdPacket.mergeFrom.
                    input.readMessage(element);
                    // Runs only after a complete read, so when the case differs, a read that
                    // throws leaves the previous element and case in place.
                    setElement(number, element);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    // An end-group tag stops the parse and returns what has been read so far.
                    return this;
                }
            }
        }
    }
}
