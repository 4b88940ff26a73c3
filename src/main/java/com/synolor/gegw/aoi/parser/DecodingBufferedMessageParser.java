package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.protocol.AoiMessage;
import com.synolor.gegw.aoi.util.DesCipher;

import java.io.ByteArrayOutputStream;

/**
 * Undoes CodingBufferedMessageParser's framing on received bytes. A frame is the version (three
 * bytes), the type (0x01 request, 0x02 response, 0x63/0x64 error), then fields of one tag byte
 * each: 0x01 user (kind byte, two-byte length, bytes), 0x02 MSEQ (four bytes), 0x03 result
 * (two-byte length, "200 OK"), 0x04 content (two-byte length, the DES-encrypted headers). A
 * request or response ends with its content, an error with its MSEQ.
 */
public class DecodingBufferedMessageParser {
    private final ByteCache cache = new ByteCache();

    public void appendBytes(byte[] bytes) {
        cache.append(bytes);
    }

    /**
     * The next whole frame, taken off the buffer, or null while it is incomplete.
     */
    public byte[] getMessage() {
        int end = frameEnd(cache.getBytes());
        return end < 0 ? null : cache.delete(0, end);
    }

    /**
     * The frame as a text response ("REGRSP AOP/2.0 200 OK", MSEQ and the decrypted headers),
     * for ByteBufferedMessageParser.
     */
    public byte[] decoding(byte[] frame, byte[] key) {
        int type = frame[3] & 0xff;
        String result = "";
        int mseq = 0;
        byte[] content = null;
        int i = 4;
        while (i < frame.length) {
            int tag = frame[i++];
            if (tag == 0x01) {
                i += 1 + 2 + readInt(frame, i + 1, 2);
            } else if (tag == 0x02) {
                mseq = readInt(frame, i, 4);
                i += 4;
            } else if (tag == 0x03) {
                int length = readInt(frame, i, 2);
                result = new String(frame, i + 2, length);
                i += 2 + length;
            } else if (tag == 0x04) {
                int length = readInt(frame, i, 2);
                content = new byte[length];
                System.arraycopy(frame, i + 2, content, 0, length);
                i += 2 + length;
            } else {
                break;
            }
        }
        if (content != null && content.length > 0 && key != null) {
            content = DesCipher.decrypt(content, key);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String method = type == 0x02 || type == 0x01 ? "REG" : "UNKNOWN";
        byte[] head = (method + "RSP " + AoiMessage.VERSION + " " + result + "\r\nMSEQ: " + mseq + "\r\n").getBytes();
        out.write(head, 0, head.length);
        if (content != null && content.length > 0) {
            out.write(content, 0, content.length);
        } else {
            out.write('\r');
            out.write('\n');
        }
        return out.toByteArray();
    }

    private static int frameEnd(byte[] bytes) {
        if (bytes.length < 4) {
            return -1;
        }
        int type = bytes[3] & 0xff;
        int i = 4;
        while (i < bytes.length) {
            int tag = bytes[i++];
            int size;
            if (tag == 0x01) {
                if (i + 3 > bytes.length) {
                    return -1;
                }
                size = 3 + readInt(bytes, i + 1, 2);
            } else if (tag == 0x02) {
                size = 4;
            } else if (tag == 0x03 || tag == 0x04) {
                if (i + 2 > bytes.length) {
                    return -1;
                }
                size = 2 + readInt(bytes, i, 2);
            } else {
                return i - 1;
            }
            if (i + size > bytes.length) {
                return -1;
            }
            i += size;
            if (tag == 0x04 || (tag == 0x02 && (type == 0x63 || type == 0x64))) {
                return i;
            }
        }
        return -1;
    }

    private static int readInt(byte[] bytes, int offset, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }
}
