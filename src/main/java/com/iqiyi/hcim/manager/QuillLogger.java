/*
 * Writes timestamped log lines to a rotating file store through one background thread. initStore
 * queues QuillInitTask, which sets the static fileStore. writeLine stamps each line with the
 * process id and time, puts it on a concurrent queue and schedules a task that drains the queue
 * into the store. Both kinds of task share one thread, so a line written after initStore is stored
 * after init has run; a line drained while there is no store is discarded. buildLogHeader supplies
 * the JSON header that QuillFileFactory writes at the top of each new file.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;
import android.os.Process;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCPrefUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quill日志模块的实现。
 */
final class QuillLogger {
    static final QuillLogger instance = new QuillLogger();

    /**
     * 日志行的时间格式
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final ExecutorService writerExecutor = Executors.newSingleThreadExecutor(new QuillThreadFactory());
    private static final ConcurrentLinkedQueue<String> pendingLines = new ConcurrentLinkedQueue<>();

    /**
     * 获取已有的日志文件列表
     */
    List<File> getLogFiles() {
        try {
            // fileStore is null until QuillInitTask runs; the resulting exception is caught and
            // null is returned.
            return fileStore.listAllFiles();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 拼装当前日志的Header行，每个新建日志文件的头部都需要插入一行Header。
     * @param context Context对象。
     * @return 返回一个Header行。
     */
    String buildLogHeader(Context context) {
        try {
            JSONObject hd = new JSONObject();
            // Header keys: "u" user id, "s" the day as yyyy-MM-dd, "b" business name, and "p" the
            // constant "2".
            hd.put("u", HCPrefUtils.getUid(context));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String nowString = dateFormat.format(new Date());
            hd.put("s", nowString);
            hd.put("b", HCSDK.INSTANCE.getConfig().getBusiness());
            hd.put("p", "2");
            return hd.toString() + "\n";
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // Reached when building the header fails, so the file factory then receives null as the
        // header text.
        return null;
    }

    /**
     * 初始化任务
     */
    final void initStore(Context context) {
        writerExecutor.execute(new QuillInitTask(this, context));
    }

    /**
     * 【任何线程】读取指定日志文件的内容
     *
     * @param name 文件名
     * @return 读到的内容
     */
    final String readLog(String name) {
        if (fileStore != null) {
            return fileStore.readNamedFile(name);
        }
        return null;
    }

    /**
     * 【任何线程】将一行日志加入待写队列。
     *
     * @param line 需要写入的内容行
     */
    final void writeLine(String line) {
        int pid = Process.myPid();
        String time;
        // SimpleDateFormat is not thread-safe and writeLine may run on any thread, so formatting
        // is serialised on the shared instance.
        synchronized (timeFormat) {
            time = timeFormat.format(new Date());
        }

        // Pid, time and text separated by single spaces, ending in a newline.
        String pingbackLine = String.format("%s %s %s\n", pid, time, line);
        // The writer thread drains the queue into the store; with no store the lines are dropped.
        pendingLines.offer(pingbackLine);
        // One drain task per line. A task may also write lines queued by other callers, leaving
        // later tasks an empty queue, but single-thread draining keeps queue order.
        writerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pending;
                while ((pending = pendingLines.poll()) != null) {
                    if (fileStore != null) {
                        fileStore.appendToCurrent(pending);
                    }
                }
            }
        });
    }

    static RotatingFileStore fileStore;
}
