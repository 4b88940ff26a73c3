package com.cmcc.tuibida.common;

public class HexUtil {
	private static String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Returns a new String made from what ByteEncoder.encode(data, 2) returns.
	 */
	public static String toHexText(byte[] data) {
		return new String(ByteEncoder.encode(data, 2));
	}
}
