/*
 * Converts between Date and yyyyMMddHHmmss.SSS text through one shared SimpleDateFormat. That
 * class is not thread-safe, so every use holds the lock.
 */
package com.synolor.gegw.aoi.util;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class AoiTimestamp {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
	private static ReentrantLock lock = new ReentrantLock();

	public static String format(Date date) {
		lock.lock();
		String ret = dateFormat.format(date);
		lock.unlock();
		return ret;
	}

	/**
	 * Returns epoch milliseconds. Text the formatter cannot parse becomes an AOIProtocolException
	 * with status 407, and the finally block releases the lock on every path.
	 */
	public static long parse(String value) throws AOIProtocolException {
		try {
			lock.lock();
			Date date = dateFormat.parse(value);
			return date.getTime();
		} catch (ParseException e) {
			throw new AOIProtocolException(StatusCode._407);
		} finally {
			lock.unlock();
		}
	}
}
