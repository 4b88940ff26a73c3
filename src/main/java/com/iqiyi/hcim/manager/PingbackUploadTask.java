/*
 * Uploads stored pingback files one at a time, always taking the first file the store lists, while
 * the network status reads 0. Each file's content is turned into a JSON array; content that yields
 * no array gets its file deleted, a successful upload also deletes the file, and a failed upload
 * stops the loop so the file is kept. It waits three seconds between files.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.http.HCHttpActions;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

class PingbackUploadTask implements Runnable {

    final PingbackStore store;

    PingbackUploadTask(PingbackStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Rechecked before every file, so a status change ends the batch between uploads.
        while (HCTools.getNetworkStatus(PingbackStore.sConnManager) == 0) {
            // get the file list
            List<File> files = store.getFileList();
            if (files == null || files.isEmpty()) {
                break;
            }
            L.d("PingbackStore batchUpload, file count: " + files.size());
            File current = files.get(0);
            L.d("PingbackStore batchUpload, current file: " + current);
            // build array
            String json = RotatingFileStore.readFileContent(current);
            JSONArray arr = store.buildJsonArray(json);
            // upload and remove
            if (arr == null) {
                current.delete();
            } else if (HCHttpActions.uploadPingback(arr)) {
                boolean deleted = current.delete();
                L.d("PingbackStore batchUpload, delete it: " + deleted);
            } else {
                // keep the file for a later batch
                break;
            }
            // sleep after
            HCTools.sleep(3, TimeUnit.SECONDS);
        }

        L.d("PingbackStore batchUpload, done");
    }
}
