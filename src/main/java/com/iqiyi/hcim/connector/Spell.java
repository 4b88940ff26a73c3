/*
 * Builds, serializes and parses a 12-byte packet header laid out as magic, two business bytes,
 * encrypt type, protocol version, reserved bits, two body-length bytes, key check and three
 * body-check bytes. build and getDefault fill the fields through chained setters with no
 * encryption, protocol version 1 and zero reserved and key-check bytes; they differ only in where
 * the body check comes from. toByteArray writes this layout and parse reads it back, so a change
 * to any byte position must be made in both.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class Spell extends Mana {
    private static final String TAG = Spell.class.getSimpleName() + ", ";

    public static final byte BUSINESS_PING = 0X0;
    public static final byte BUSINESS_IM = 0X1;
    public static final byte BUSINESS_PUSH = 0X2;
    public static final byte BUSINESS_QIM = 0X3;
    public static final byte BUSINESS_EASYTCP = 0X8;
    public static final byte ENCRYPT_TYPE_NONE = 0X0;
    public static final byte ENCRYPT_TYPE_AES256 = 0X1;
    public static final byte PROTOCOL_VERSION = 0X1;

    public static final String SESSION_KEY = "TEST_SESSION_KEY";


    //头部长度；下面两个数字是业务类型所在的字节下标
    public static final int HEADER_LENGTH = 0XC;
    public static final int HEADER_BUSINESS_BYTE_1 = 0X1;
    public static final int HEADER_BUSINESS_BYTE_2 = 0X2;

    private byte protocolVersion;  //协议版本号
    private int business;                //数据包业务类型
    private byte encryptType;
    private byte reservedBits; //保留比特默认值为0
    private int bodyLength;              //数据包长度
    private byte keyCheck;                 //校验位
    /**
     * Has no setter and parse never reads byte 0, so every header carries Mana.MAGIC in its first
     * byte.
     */
    private byte magic = Mana.MAGIC;
    /**
     * Stays null when build gets a null array or the MD5 call returns null.
     */
    private byte[] bodyCheck;  //body的3个校验字节

    public static Spell build(int business, int bodyLength, byte[] firstBodyByte) {
        Spell spell = new Spell();
        spell.setBusiness(business)
            .setEncryptType(ENCRYPT_TYPE_NONE)
            .setProtocolVersion(Spell.PROTOCOL_VERSION)
            .setReservedBits((byte) 0X0)
        .setBodyLength(bodyLength)
        .setKeyCheck((byte)0)
        ;

        if (firstBodyByte != null) {
            // Takes indexes 13 to 15; an array shorter than 13 bytes throws, and one of 13 to 15
            // bytes is padded with zeros.
            spell.setBodyCheck(Arrays.copyOfRange(firstBodyByte, 13, 16));
        }

        return spell;
    }

    public static Spell getDefault(int business, String body) {
        Spell spell = new Spell();
        spell.setBusiness(business)
            .setEncryptType(ENCRYPT_TYPE_NONE)
            .setProtocolVersion(Spell.PROTOCOL_VERSION)
            .setReservedBits((byte) 0X0)
            .setBodyLength(body.getBytes(Charset.forName("UTF-8")).length)
            .setKeyCheck((byte)0);

        byte[] md5 = EncoderUtils.encodeMD5Byte(body);
        // Uses the last three bytes of the 16-byte digest.
        if (md5 != null)
            spell.setBodyCheck(Arrays.copyOfRange(md5, 13, 16));

        return spell;
    }

    public static Spell parse(byte[] bytes) {
        // Byte 0 is neither read nor checked against the magic value.
        if (bytes == null || bytes.length != HEADER_LENGTH) {
            return null;
        }

        // Two header bytes go into positions 2 and 3 while positions 0 and 1 stay zero, so getInt
        // reads them as an unsigned 16-bit value: 0x01, 0x2C gives 300.
        ByteBuffer bytebuffer = ByteBuffer.allocate(4);
        Spell spell = new Spell();
        bytebuffer.put(2, bytes[HEADER_BUSINESS_BYTE_1]);
        bytebuffer.put(3, bytes[HEADER_BUSINESS_BYTE_2]);
        int business = bytebuffer.getInt();
        ((Buffer) bytebuffer).clear();
        spell.setBusiness(business);

        spell.setEncryptType(bytes[3]);
        spell.setProtocolVersion(bytes[4]);
        spell.setReservedBits(bytes[5]);

        bytebuffer.put(2, bytes[6]);
        bytebuffer.put(3, bytes[7]);
        int bodylen = bytebuffer.getInt();
        ((Buffer) bytebuffer).clear();
        spell.setBodyLength(bodylen);

        spell.setKeyCheck(bytes[8]);
        spell.setBodyCheck(new byte[]{bytes[9], bytes[10], bytes[11]});

        return spell;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public int getBusiness() {
        return business;
    }


    public byte getEncryptType() {
        return encryptType;
    }

    public byte getReservedBits() {
        return reservedBits;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public byte getKeyCheck() {
        return keyCheck;
    }

    public byte getMagic() {
        return magic;
    }

    public byte[] getBodyCheck() {
        return bodyCheck;
    }


    public Spell setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public Spell setBusiness(int business) {
        this.business = business;
        return this;
    }

    public Spell setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public Spell setReservedBits(byte reservedBits) {
        this.reservedBits = reservedBits;
        return this;
    }

    public Spell setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
        return this;
    }

    public Spell setKeyCheck(byte keyCheck) {
        this.keyCheck = keyCheck;
        return this;
    }

    public Spell setBodyCheck(byte[] bodyCheck) {
        this.bodyCheck = bodyCheck;
        return this;
    }

    /**
     * 把头转换成byte数组
     */
    @Override
    public byte[] toByteArray() {
        // Keeps only the low 16 bits of business and bodyLength: a body length of 70000 (0x11170)
        // is written as 0x11, 0x70 and parses back as 4464.
        byte[] bytes = new byte[HEADER_LENGTH];
        try {
            byte[] businessByteTemp = ByteBuffer.allocate(4).putInt(getBusiness()).array();
            bytes[0] = this.getMagic();
            bytes[1] = businessByteTemp[2];
            bytes[2] = businessByteTemp[3];
            bytes[3] = this.getEncryptType();
            bytes[4] = this.getProtocolVersion();
            bytes[5] = this.getReservedBits();

            byte[] bodyLengthByteTemp = ByteBuffer.allocate(4).putInt(getBodyLength()).array();
            bytes[6] = bodyLengthByteTemp[2];
            bytes[7] = bodyLengthByteTemp[3];

            bytes[8] = getKeyCheck();
            // If bodyCheck is null or shorter than three bytes, the exception is caught and the
            // array is still returned, with the unwritten bytes left zero.
            byte[] bodyChecksByte = getBodyCheck();
            bytes[9] = bodyChecksByte[0];
            bytes[10] = bodyChecksByte[1];
            bytes[11] = bodyChecksByte[2];
        } catch (Exception e) {
            e.printStackTrace();

        }

        return bytes;
    }

    @Override
    public String toStream() {
        byte[] byteArray = toByteArray();
        try {
            // Bytes that are not valid UTF-8 are replaced during decoding, so this string may not
            // turn back into the same header bytes.
            return new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toString() {
        // Prints signed decimals, so a byte of 0xFF shows as -1.
        return Arrays.toString(toByteArray());
    }

    public static boolean isBusinessByte(int b)
    {
        if (b == Spell.BUSINESS_IM || b == Spell.BUSINESS_PUSH){
            return true;
        }
        return false;
    }
}
