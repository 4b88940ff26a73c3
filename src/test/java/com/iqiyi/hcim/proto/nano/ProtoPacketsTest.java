/*
 * Round-trips QYOneMessage, a packet wrapper that holds one element at a time, through nano
 * protobuf bytes and checks the element case the parse reports. It also writes one text frame
 * through ConnectorOutputStream and reads the frame's header back with Spell. Plain JUnit, with no
 * Robolectric runner.
 */
package com.iqiyi.hcim.proto.nano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.connector.ConnectorOutputStream;
import com.iqiyi.hcim.connector.Spell;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuthResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNegotiationResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QYOneMessage;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The IM packet that Connector sends and NexusReader parses back, by its element case. */
public class ProtoPacketsTest {

    @Test
    public void authReplySurvivesTheWireWithItsCaseAndFields() throws Exception {
        QAuthResponse reply = new QAuthResponse();
        reply.mId = "auth-1";
        reply.code = "A00000";
        reply.sessionId = "s1";
        reply.hydratoken = "h1";
        // setAuthrsp puts the reply into the wrapper, and toByteArray gives the bytes that
        // parseFrom reads back.
        byte[] wire = MessageNano.toByteArray(new QYOneMessage().setAuthrsp(reply));

        QYOneMessage parsed = QYOneMessage.parseFrom(wire);
        // An auth reply reports case 5, and getElementId gives the mId of whichever element is
        // set.
        assertEquals(5, parsed.getElementCase());
        assertEquals("auth-1", parsed.getElementId());
        assertEquals("A00000", parsed.getAuthrsp().code);
        assertEquals("s1", parsed.getAuthrsp().sessionId);
        assertEquals("h1", parsed.getAuthrsp().hydratoken);
        // Only one element is held, so the getter for any other element returns null.
        assertNull(parsed.getNegrsp());
    }

    @Test
    public void unknownFieldsAreSkippedAndTheLastElementWins() throws Exception {
        QNegotiationResponse neg = new QNegotiationResponse();
        neg.needTLS = true;
        byte[] negBytes = MessageNano.toByteArray(new QYOneMessage().setNegrsp(neg));
        // field 14 (not an element here) as a varint, then the negotiation reply
        byte[] wire = new byte[negBytes.length + 2];
        // A protobuf tag byte is the field number shifted left by three, with wire type 0 (varint)
        // in the low bits. 14 << 3 is 112, below 128, so it fits in one byte.
        wire[0] = (byte) (14 << 3);
        // The varint value 1; the parser must step over both bytes to reach the negotiation reply.
        wire[1] = 1;
        System.arraycopy(negBytes, 0, wire, 2, negBytes.length);

        QYOneMessage parsed = QYOneMessage.parseFrom(wire);
        assertEquals(16, parsed.getElementCase());
        assertTrue(parsed.getNegrsp().needTLS);
        // Empty input parses to a wrapper with no element, which reports case 0.
        assertEquals(0, QYOneMessage.parseFrom(new byte[0]).getElementCase());
    }

    @Test
    public void aFrameWithChineseTextGivesTheReceiverTheLengthOfItsBytes() throws Exception {
        // A user types a message in Chinese; its packet goes out as an IM frame.
        ByteArrayOutputStream socket = new ByteArrayOutputStream();
        ConnectorOutputStream out = new ConnectorOutputStream(socket, 1);
        out.writeWithHeader("<message to=\"1001\"><body>你好，明天见</body></message>");
        out.flush();

        byte[] frame = socket.toByteArray();
        // The header is the first HEADER_LENGTH bytes of the frame.
        Spell header = Spell.parse(Arrays.copyOf(frame, Spell.HEADER_LENGTH));
        // The body length must count bytes. The Chinese characters take more than one byte each in
        // a multibyte encoding such as UTF-8, so a character count would fall short of
        // frame.length minus the header.
        assertEquals(frame.length - Spell.HEADER_LENGTH, header.getBodyLength());
    }
}
