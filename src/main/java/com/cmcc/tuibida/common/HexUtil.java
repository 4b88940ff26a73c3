package com.cmcc.tuibida.common;

public class HexUtil {
	private static String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Two upper-case hex digits per byte.
	 */
	public static String toHexText(byte[] data) {
		return CommonUtils2.bytesToHex(data).toUpperCase();
	}
}
