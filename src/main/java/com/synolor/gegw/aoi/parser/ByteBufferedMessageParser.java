/*
 * Collects a stream of byte chunks and cuts a header out once a blank line ends it, either two LF
 * bytes or two CRLF pairs. `appendBytes` adds data to a `ByteCache`, and `getMessage` scans for
 * the terminator and removes the header bytes, including the terminator, from the cache. CRLF
 * headers are turned into LF form before `HeaderParser` parses them, and the result is validated.
 * `cache.last` stores how far earlier scans got, so each call rescans only the newest bytes plus a
 * short overlap.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

/**
 * parser.appendBytes(bytes) -> parser.getMessage() -> messsage
 * 
 * 相比于ByteMessageParser，相当于多了一步将bytes合并成一条message的过程。
 */
public class ByteBufferedMessageParser extends AbstractMessageParser {
	static byte endline = '\n';
	static byte TAB = '\r';

	ByteCache cache = new ByteCache();
	private IAoiMessage message;

	public void appendBytes(byte[] bytes) {
		cache.append(bytes);
	}

	public void clear() {
		cache.delete(0, cache.length);
		this.message = null;
	}

	@Override
	public IAoiMessage getMessage() throws AOIMessageException,
			AOIProtocolException {
		// A stored message is returned once and the field is cleared; otherwise a new header is
		// parsed from the cache.
		IAoiMessage message = this.message;

		if (message == null) {
			message = getHeader();
			if (message == null) {
				return null;
			}
		} else {
			this.message = null;
		}
		try {
			message.validate();
		} catch (AOIProtocolException e) {
			e.printStackTrace();
			throw new AOIMessageException(message, e.getStatusCode());
		}
		return message;
	}

	private IAoiMessage getHeader() throws AOIMessageException,
			AOIProtocolException {
		int header = 0;
		boolean isWindows = false;
		byte[] bs = null;

		// Steps back 3 bytes from the previous scan end so that a 4-byte CRLF terminator split
		// across appends is still found. Example: `last` = 10 restarts the scan at 7.
		int start = cache.last < 3 ? 0 : (cache.last - 3);
		int length = cache.length;

		for (; start < length; start++) {
			// unix
			if (cache.cache[start] == endline
					&& (start + 1) <= (length - 1)
					&& cache.cache[start + 1] == endline) {
				header = start + 2;
				break;
			} else if (cache.cache[start] == TAB// windows
					&& (start + 3) <= (length - 1)
					&& cache.cache[start + 1] == endline
					&& cache.cache[start + 2] == TAB
					&& cache.cache[start + 3] == endline) {
				header = start + 4;
				isWindows = true;
				break;
			}

		}

		if (header > 0) {
			// Removes everything up to and including the terminator; any bytes after it stay in
			// the cache and are scanned from the start on the next call.
			bs = cache.delete(0, header);
			cache.last = 0;
			if (isWindows) {
				bs = processWindows(bs);
			}
			return HeaderParser.parseHeader(bs);
		} else if (cache.getBytes().length > 0) {
			// all the bytes have been scanned
			cache.last = cache.getBytes().length - 1;
		}
		return null;
	}

	/**
	 * 去掉header中\r\n中的\r
	 */
	public static byte[] processWindows(byte[] bs) {
		// Compacts the array in place by dropping each CR that comes right before an LF, then
		// returns a trimmed copy. Example: `a\r\nb` becomes `a\nb`, with `index` ending at 3. A
		// lone CR is kept, and the input array is overwritten.
		int length = bs.length;
		int index = 0;
		for (int i = 0; i < length; index++, i++) {
			if (bs[i] == TAB
					&& (i + 1) <= (length - 1)
					&& bs[i + 1] == endline) {
				bs[index] = bs[++i];
			} else {
				bs[index] = bs[i];
			}
		}
		byte[] bs1 = new byte[index];
		System.arraycopy(bs, 0, bs1, 0, index);
		return bs1;
	}
}
