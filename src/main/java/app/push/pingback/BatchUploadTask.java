/*
 * Runs on the store's single upload thread and drains the pingback directory one file at a time.
 * Each pass lists the pending files, parses the first into a JSON array, uploads it and deletes it
 * on success, then waits three seconds and lists again.
 */
package app.push.pingback;

import com.iqiyi.hcim.utils.HCTools;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import push.log.PushLogger;
import push.net.NetUtils;

/**
 * Uploads pending files one at a time, stopping when none remain, an upload fails or
 * HCTools.getNetworkStatus stops returning 0.
 */
class BatchUploadTask implements Runnable {
    /**
     * Supplies the file listing and the JSON parsing; the entry counter lives in the static
     * PushPingbackStore.pingbackFile.
     */
    final PushPingbackStore store;

    BatchUploadTask(PushPingbackStore pushPingbackStore) {
        store = pushPingbackStore;
    }

    @Override
    public void run() {
        while (true) {
            if (HCTools.getNetworkStatus(PushPingbackStore.connectivityManager) == 0) {
                // Listed again on each pass, so deleted files drop out and files written in the
                // meantime are picked up; a null list means the listing failed.
                List<File> fileList = store.listPendingFiles();
                if (null == fileList || fileList.isEmpty()) {
                    PushLogger.logDefault("PushPingbackStore batchUpload, no file needs to be upload");
                    break;
                }
                PushLogger.logDefault("PushPingbackStore batchUpload, file count: " + fileList.size());
                // Upload the first pending file
                File file = fileList.get(0);
                PushLogger.logDefault("PushPingbackStore batchUpload, current file: " + file);
                JSONArray jsonArray =
                        store.parseJsonArray(PingbackFile.readFileContent(file));
                // Empty or unparseable content is deleted without an upload, so it cannot stall
                // the loop.
                if (jsonArray == null) {
                    file.delete();
                } else {
                    boolean send = NetUtils.uploadPingback(jsonArray.toString());

                    // Uploading success
                    if (send) {
                        // Delete successfully uploaded files
                        PushLogger.logDefault("PushPingbackStore batchUpload, delete it: " + file.delete());
                        int sendCount = jsonArray.length();
                        // Keeps the in-memory counter in step with the disk: uploading a file that
                        // holds 4 entries lowers the counter by 4.
                        PushPingbackStore.pingbackFile.removeEntries(sendCount);
                        PushLogger.logDefault("PushPingbackStore batchUpload, sendCount: " + sendCount);
                        PushLogger.logDefault("PushPingbackStore batchUpload, remainCount: "
                                + PushPingbackStore.pingbackFile.getEntryCount());
                    } else {
                        // Keep the file for a later batch and end this one
                        PushLogger.logDefault("PushPingbackStore batchUpload, upload failed, keep it: " + file);
                        break;
                    }
                }

                // Upload a file every 3 seconds
                HCTools.sleep(3, TimeUnit.SECONDS);
            } else {
                break;
            }
        }
        PushLogger.logDefault("PushPingbackStore batchUpload, done");
    }
}
