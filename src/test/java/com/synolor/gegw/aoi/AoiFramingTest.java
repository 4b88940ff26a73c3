/*
 * Builds a registration response as the gateway sends it and encodes it with
 * CodingBufferedMessageParser and a fixed key. It then decodes it the client's way:
 * DecodingBufferedMessageParser collects bytes until a whole frame is present, decoding decrypts
 * it, and ByteBufferedMessageParser turns the plain bytes into an RSP. A 200 status must come back
 * with its method, sequence and token intact; a 402 status must make parsing throw.
 */
package com.synolor.gegw.aoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.parser.ByteBufferedMessageParser;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.parser.DecodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.util.ByteUtil;

import java.util.Arrays;

import org.junit.Test;

/**
 * The gateway's registration answer, framed and DES-encrypted as CodingBufferedMessageParser does,
 * comes back through the client's decoding (RegTokenTask's path) with its token and sequence.
 */
public class AoiFramingTest {
    private static final byte[] KEY = ByteUtil.hexstrTobytes("0123456789abcdef");

    /**
     * Builds the response shared by both tests, differing only in status. It has sequence 7 and a
     * bracketed TOKEN header whose second field is the token, and LID=42 is passed to coding.
     */
    private static byte[] frame(StatusCode status) throws Exception {
        RSP rsp = new RSP(AoiMethod.REG, status);
        rsp.setMSEQ(7);
        rsp.setHeader("TOKEN", "[13800000000,tok123]");
        return CodingBufferedMessageParser.coding(rsp, KEY, "LID=42");
    }

    @Test
    public void registrationAnswerRoundTrips() throws Exception {
        byte[] frame = frame(StatusCode._200);
        DecodingBufferedMessageParser decoder = new DecodingBufferedMessageParser();
        // Feeds only the first 6 bytes. The decoder must hold them and report no message until the
        // rest arrives, so a frame split across reads still decodes.
        decoder.appendBytes(Arrays.copyOf(frame, 6));
        assertNull(decoder.getMessage());
        decoder.appendBytes(Arrays.copyOfRange(frame, 6, frame.length));
        byte[] whole = decoder.getMessage();
        assertNotNull(whole);

        ByteBufferedMessageParser parser = new ByteBufferedMessageParser();
        parser.appendBytes(decoder.decoding(whole, KEY));
        RSP got = (RSP) parser.getMessage();
        // The parsed type must be RSP, and it must record REG as the method it answers.
        assertEquals(AoiMethod.RSP.getI(), got.getType().getI());
        assertEquals(AoiMethod.REG, got.getFromMethod());
        assertEquals(7, got.getMSEQ());
        // The token keeps its brackets, so they are stripped and the second comma-separated field,
        // tok123, is compared.
        assertEquals("tok123", got.getToken().substring(1, got.getToken().length() - 1).split(",")[1]);
    }

    @Test(expected = AOIMessageException.class)
    public void refusedRegistrationIsAnError() throws Exception {
        byte[] frame = frame(StatusCode._402);
        DecodingBufferedMessageParser decoder = new DecodingBufferedMessageParser();
        // Feeds the whole frame at once, so getMessage returns it directly. The throw expected
        // comes from parser.getMessage on the refused status.
        decoder.appendBytes(frame);
        ByteBufferedMessageParser parser = new ByteBufferedMessageParser();
        parser.appendBytes(decoder.decoding(decoder.getMessage(), KEY));
        parser.getMessage();
    }
}
