/*
 * Parses a header from one complete byte array without any buffering. It finds the first LF-LF or
 * CRLF-CRLF terminator, copies the bytes up to and including it, normalises CRLF if needed and
 * hands the result to `HeaderParser`. Bytes after the terminator are ignored. An array without a
 * terminator raises `AOIProtocolException` with `StatusCode._402`.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * parser.parseMessage(bytes) -> messsage
 * 
 * 相比于ByteBufferedMessageParser，
 * 比较简单，不需要将多个bytes合并成一条消息，
 * 只需要根据TAG分为header和body，再调用HeaderParser即可。
 */
public class ByteMessageParser {
	private static final byte endline = '\n';
	private static final byte TAB = '\r';

	public static IAoiMessage parseMessage(byte[] bs) throws AOIMessageException,
			AOIProtocolException {
		byte[] bytes = null;
		int header = 0;
		boolean isWindows = false;

		int length = bs.length;

		for (int i = 0; i < length; i++) {
			// unix
			if (bs[i] == endline
					&& (i + 1) <= (length - 1)
					&& bs[i + 1] == endline) {
				header = i + 2;
				break;
			} else if (bs[i] == TAB// windows
					&& (i + 3) <= (length - 1)
					&& bs[i + 1] == endline
					&& bs[i + 2] == TAB
					&& bs[i + 3] == endline) {
				header = i + 4;
				isWindows = true;
				break;
			}
		}
		// `header` stays 0 only when no terminator was found, since a match always sets it to at
		// least 2.
		if (header == 0) {
			throw new AOIProtocolException(StatusCode._402);
		}
		// Example: `A\n\nbody` gives `header` = 3, so `A\n\n` is copied and `body` is dropped.
		bytes = new byte[header];
		System.arraycopy(bs, 0, bytes, 0, header);
		if (isWindows) {
			bytes = ByteBufferedMessageParser.processWindows(bytes);
		}
		return HeaderParser.parseHeader(bytes);
	}
}
