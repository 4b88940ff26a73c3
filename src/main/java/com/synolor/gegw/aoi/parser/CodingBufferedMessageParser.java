/*
 * Serialises a protocol message into a compact binary frame. The frame holds the version numbers
 * as single bytes, then one type byte, then tagged fields: 0x01 user, 0x02 sequence number, 0x03
 * result text and 0x04 content. Each field length is written as big-endian bytes. The fields
 * written depend on the type code from `getType`. The String-user overload first encodes the
 * message body, optionally DES-encrypts it with the given key, and strips any `prefix=` from the
 * user name.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.util.AoiMessageEncoder;
import com.synolor.gegw.aoi.util.DesCipher;

import java.io.ByteArrayOutputStream;

/**
 * 对消息进行编码。
 */
public class CodingBufferedMessageParser {

	private static void addByte2List(ByteArrayOutputStream bs, byte[] bytes) {
		bs.write(bytes, 0, bytes.length);
	}

	private static void addContent(ByteArrayOutputStream bs, byte[] content) {
		// A null content omits the field entirely, while an empty array still writes tag 0x04 and
		// a zero length.
		if (content != null) {
			bs.write(0x04);
			addByte2List(bs, int2Byte(content.length, 2));
			addByte2List(bs, content);
		}
	}

	private static void addMSEQ(ByteArrayOutputStream bs, IAoiMessage aoiMessage) {
		bs.write(0x02);
		addByte2List(bs, int2Byte(aoiMessage.getMSEQ(), 4));
	}

	private static void addResult(ByteArrayOutputStream bs, IAoiMessage aoiMessage) {
		bs.write(0x03);
		// Valid only for RSP messages; the text is `"<status value> <description>"` in the
		// platform default charset, with a 2-byte length.
		RSP message = (RSP) aoiMessage;
		byte[] result = (message.getStatusCode().value() + " " + message
				.getStatusCode().getDesc()).getBytes();
		addByte2List(bs, int2Byte(result.length, 2));
		addByte2List(bs, result);
	}

	private static int addType(ByteArrayOutputStream bs, IAoiMessage message) {
		int type = getType(message);
		bs.write((byte) type);
		return type;
	}

	private static void addUser(ByteArrayOutputStream bs, byte[] user,
			UserType userType) {
		bs.write(0x01);
		// A user-type byte follows the tag: 0x00 for Mobile and 0x01 for any other type. `user`
		// must be non-null here.
		if (userType == UserType.Mobile) {
			bs.write(0x00);
		} else {
			bs.write(0x01);
		}
		addByte2List(bs, int2Byte(user.length, 2));
		addByte2List(bs, user);
	}

	private static void addVersion(ByteArrayOutputStream bs, IAoiMessage message) {
		String version = message.getVersion();
		// Keeps the part after the first `/`, or the whole string when there is none. Example:
		// `X/2.1` gives bytes 2, 1 and then the 0x00 pad, so two-part versions always take three
		// bytes.
		version = version.substring(version.indexOf("/") + 1);

		String[] v = version.split("\\.");
		for (int i = 0; i < v.length; i++) {
			// Each part must parse as an integer, and values above 255 are truncated to their low
			// byte.
			bs.write((byte) Integer.parseInt(v[i].trim()));
		}

		if (v.length == 2) {
			bs.write(0x00);
		}
	}

	public static byte[] coding(IAoiMessage aoiMessage, byte[] content,
			byte[] user) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream(128);

		addVersion(bs, aoiMessage);
		
		int type = addType(bs, aoiMessage);
		if (type == 0x01) {
			REG message = (REG) aoiMessage;
			addUser(bs, user, message.getUserType());
			addMSEQ(bs, aoiMessage);
			addContent(bs, content);
		} else if (type == 0x02) {
			addResult(bs, aoiMessage);
			addMSEQ(bs, aoiMessage);
			// Non-200 responses carry an empty content field instead of the supplied content.
			if (((RSP)aoiMessage).getStatusCode() == StatusCode._200) {
				addContent(bs,content);
			} else {
				addContent(bs,new byte[]{});
			}
		} else if (type == 0x63 || type == 0x64) {
			addResult(bs, aoiMessage);
			addMSEQ(bs, aoiMessage);
		}
		return bs.toByteArray();
	}
	public static byte[] coding(byte[] bytes, byte[] content,
			String user) throws AOIMessageException, AOIProtocolException {
		// `content` is a byte array and `user` is a String, so this call resolves to the overload
		// below, where `content` fills the `secretKey` parameter.
		return coding(ByteMessageParser.parseMessage(bytes), content, user);
	}

	/**
	 * Maps REG to 0x01 and an RSP to 0x02 when it answers REG or 0x64 when it answers UNKNOWN.
	 * Every other case maps to 0x63.
	 */
	private static int getType(IAoiMessage message) {
		int type = 0;
		switch (message.getType()) {
		case REG:
			type = 0x01;
			break;
		case RSP:
			RSP r = (RSP) message;
			switch (r.getFromMethod()) {
			case REG:
				type = 0x02;
				break;
			case UNKNOWN:
				type = 0x64;
				break;
			default:
				type = 0x63;
			}
			break;
		case UNKNOWN:
			type = 0x63;
			break;
		default:
			type = 0x63;
		}
		return type;
	}

	private static byte[] int2Byte(int num, int size) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			// Writes the low `size` bytes most significant first; higher bits are dropped.
			// Example: 300 with size 2 gives 0x01 0x2C, and a content length of 70000 would wrap
			// to 4464.
			bytes[i] = (byte) (num >>> (size - i - 1) * 8);
		}
		return bytes;
	}

	public static byte[] coding(IAoiMessage aoiMessage, byte[] secretKey,
			String user) {
		
		byte[] bytes = AoiMessageEncoder.encode(aoiMessage);

		// An empty or null encoding becomes null content, which for REG and 200 responses leaves
		// out the content field.
		if (bytes != null && bytes.length > 0) {
			if (secretKey != null) {
				bytes = DesCipher.encrypt(bytes, secretKey);
			}
		} else {
			bytes = null;
		}

		// A `=` at index 0 is not stripped; `uid=abc` becomes `abc`.
		if (user.indexOf("=") > 0) {
			user = user.substring(user.indexOf("=") + 1);
		}
		return coding(aoiMessage, bytes, user.getBytes());
	}
}
