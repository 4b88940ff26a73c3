/*
 * Offers static debug logging that forwards to PassportLog2, plus a singleton in-memory queue of
 * recent messages. One ReentrantLock guards the queue, the length total and the formatter while
 * adding and reading.
 */
package com.iqiyi.passportsdk.utils;

import app.util.ExceptionLogger;
import app.util.PassportLog2;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class PassportLog {

    private static final int MAX_LENGTH = 20480; // 最大长度

    private static final String TAG = "PassportLog";
    private static final int LIMIT_DEFAULT = 7;

    /**
     * The maximum number of kept entries: 7 by default, and settable to 1 through 19.
     */
    private int limit = LIMIT_DEFAULT;
    /**
     * The total characters of the queued messages, time prefixes included.
     */
    private int length;

    private final ReentrantLock lock = new ReentrantLock();
    private final LinkedList<String> queue = new LinkedList<String>();

    /**
     * SimpleDateFormat is not thread-safe, so it is used only while the lock is held.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("(HH:mm:ss)");

    private static volatile PassportLog instance;

    private PassportLog() {

    }

    public static PassportLog getInstance() {
        if (instance == null) {
            synchronized (PassportLog.class) {
                if (instance == null)
                    instance = new PassportLog();
            }
        }
        return instance;
    }

    public static void d(String tag, String log) {
        PassportLog2.printLog(tag, log);
    }

    public static void d(String tag, String format, Object... objects) {
        PassportLog2.printFormattedLog(tag, format, objects);
    }

    public void addLog(String msg) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // The oldest entries are evicted before the add, so the total can pass MAX_LENGTH by
            // up to the new message. E.g. with limit 7 and 7 entries, one is dropped first.
            while (queue.size() >= limit || length >= MAX_LENGTH) {
                String temp = queue.poll();
                length -= temp.length();
            }
            msg = dateFormat.format(new Date()) + msg;
            queue.offer(msg);
            length += msg.length();
        } finally {
            lock.unlock();
        }
    }

    public LinkedList<String> getLogQueue() {
        final LinkedList<String> l = new LinkedList<String>();
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            l.addAll(queue);
        } finally {
            lock.unlock();
        }
        // The copy is reversed, so the newest message comes first; getLogs gives oldest first.
        Collections.reverse(l);
        return l;
    }

    public String getLogs() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return queue.toString();
        } finally {
            lock.unlock();
        }
    }

    public void setLimit(String stringLimit) {
        int newLimit = -1;
        try {
            newLimit = Integer.parseInt(stringLimit);

        } catch (NumberFormatException e) {
            ExceptionLogger.logException(TAG, e);
            return;
        }

        // Only 1 to 19 are accepted, so "20" or "0" leaves the old limit in place. A smaller limit
        // takes effect on the next addLog.
        if (newLimit > 0 && newLimit < 20) {
            limit = newLimit;
        }

    }

}
