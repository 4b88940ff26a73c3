/*
 * Buffers pingback JSON records in size-rotated files under the app's external "KeplerPingback"
 * directory until a batch upload reads them back. init must succeed first: it builds the one
 * RotatingFileStore with a length limit, a file filter and a file namer. Without it, write does
 * nothing and read and getFileList return null. write ends every record with a comma,
 * buildJsonArray turns such text into a JSONArray, and batchUpload runs PingbackUploadTask on a
 * dedicated single thread.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.L;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * 打点信息的本地暂存管理
 */
public final class PingbackStore {

    public static final PingbackStore INSTANCE = new PingbackStore();

    private static final String PREFIX = "PB";
    /**
     * 10 × 1024 = 10,240, passed to RotatingFileStore as its length limit.
     */
    private static final long MAX_LENGTH = 10 * 1024;

    static ConnectivityManager sConnManager;

    /**
     * 时间戳的格式
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
    /**
     * 单线程执行器
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new PingbackStoreThreadFactory());

    /**
     * 打点本地暂存信息的本地文件存储管理
     */
    private static RotatingFileStore sManager;

    /**
     * 去掉原始内容的最后一个字符并补上"]"，解析为JSON数组
     */
    final JSONArray buildJsonArray(String raw) {
        try {
            if (!TextUtils.isEmpty(raw)) {
                // For example, text ending in ",\n" becomes text ending in ",]". Empty or null
                // input, or text that fails to parse, yields null.
                String ret = raw.substring(0, raw.length() - 1) + "]";

                return new JSONArray(ret);
            }
        } catch (Exception e) {
            L.e(e);
        }

        return null;
    }

    /**
     * 获取暂存文件列表
     */
    final List<File> getFileList() {
        try {
            // Before init sManager is null; the resulting exception is caught and null is
            // returned.
            return sManager.listAllFiles();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 提交批量上传暂存打点信息的任务
     */
    public final void batchUpload() {
        EXECUTOR.execute(new PingbackUploadTask(this));
    }

    /**
     * 初始化过程
     */
    public final void init(Context context) {
        sConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        File directory = context.getExternalFilesDir("KeplerPingback");
        // The null check keeps the first store, so later calls only refresh sConnManager. A null
        // external directory leaves the store unset.
        if (directory != null && sManager == null) {
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String path = directory.getAbsolutePath();
            sManager = new RotatingFileStore(path, MAX_LENGTH, new PingbackFileFilter(this), new PingbackFileNamer(this, directory));
        }
    }

    /**
     * 读取特定的日志文件
     * @param name 文件名。
     * @return 文件内容
     */
    public final String read(String name) {
        return sManager != null ? sManager.readNamedFile(name) : null;
    }

    /**
     * 写入一行数据
     *
     * @param line 需要写入的一行（不需要再带"\n"）
     */
    public final void write(String line) {
        if (sManager != null) {
            // Each record is framed as newline, record, comma, newline.
            sManager.appendToCurrent("\n" + line + ",\n");
        }
    }
}
