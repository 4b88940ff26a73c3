package app.push.pingback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import push.log.PushLogger;

/**
 * Buffers pingback entries on external storage and uploads them in batches on one background
 * thread.
 */
public class PushPingbackStore {
    static PingbackFile pingbackFile;
    public static final PushPingbackStore INSTANCE = new PushPingbackStore();
    // Used to check the network status before uploading
    static ConnectivityManager connectivityManager;
    // Time of the last batch upload
    private static long lastUploadTime;
    // Date format used to name the saved file after formatting the current time
    static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
    // Runs batch uploads one at a time
    private static final ExecutorService uploadExecutor =
            Executors.newSingleThreadExecutor(new PingbackThreadFactory());

    /**
     * Returns null instead of throwing, e.g. when init never created pingbackFile.
     */
    final List<File> listPendingFiles() {
        try {
            // Lists all pingback files in the directory
            return pingbackFile.listFiles2();
        } catch (Exception e) {
            return null;
        }
    }

    // Uploads once a day has passed since the last upload, or when at least 10 entries are stored
    public final void triggerUploadIfNeeded() {
        // Skips only when the last upload was within 24 h and fewer than 10 entries are stored, or
        // no store exists. Five hours after the last upload with 12 entries, it uploads.
        if (System.currentTimeMillis() - lastUploadTime <= 24 * 60 * 60 * 1000L
                && (pingbackFile == null || pingbackFile.getEntryCount() < 10)) {
            return;
        }
        // Set before submitting, so later calls within the day wait for 10 entries again.
        lastUploadTime = System.currentTimeMillis();
        uploadExecutor.execute(new BatchUploadTask(this));
    }

    final JSONArray parseJsonArray(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                // Drop the trailing comma and newline, then close the array
                String jsonStr = s.substring(0, s.length() - 2) + "]";
                return new JSONArray(jsonStr);
            }
        } catch (Exception e) {
            PushLogger.logError(e.getMessage());
        }

        return null;
    }

    /**
     * The 24 h window starts here. Without external storage, pingbackFile stays null and addEntry
     * drops everything. A repeat init keeps the first PingbackFile.
     */
    public final void init(Context context) {
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        lastUploadTime = System.currentTimeMillis();

        File file = context.getExternalFilesDir("PushPingback");
        if (file != null && pingbackFile == null) {
            if (!file.exists()) {
                file.mkdirs();
            }

            String absolutePath = file.getAbsolutePath();
            // Initialize PingbackFile to process local files
            pingbackFile = new PingbackFile(absolutePath, 10 * 1024L,
                    new PingbackFileFilter(this),
                    new PingbackFileCreator(this, file));
        }

    }

    public final void addEntry(String content) {
        if (pingbackFile != null) {
            // Wrapped as "\n<content>,\n" so each file reads as a JSON array missing only its
            // final bracket.
            pingbackFile.appendEntry("\n" + content + ",\n");
            PushLogger.logDefault("PushPingbackStore, curentCount: " + pingbackFile.getEntryCount());
            // Trigger an upload once enough entries are stored
            if (pingbackFile.getEntryCount() >= 10) {
                triggerUploadIfNeeded();
            }
        }
    }
}
