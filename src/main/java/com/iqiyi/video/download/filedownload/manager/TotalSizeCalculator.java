/*
 * Sums the remote sizes of every file in a download group, then wakes threads waiting on the
 * group's lock. The first object decides whether to measure and supplies the log name. If that
 * object asks for no total, nothing is measured and no notification is sent. The sum goes into
 * totalSize and the outcome into totalSizeStatus, both before notifyAll.
 */
package com.iqiyi.video.download.filedownload.manager;

import com.iqiyi.video.download.filedownload.cdn.DownloadSource;
import com.iqiyi.video.download.filedownload.cdn.RoutingSource;
import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;

class TotalSizeCalculator implements Runnable {
    final DownloadGroup.GroupTask group;

    TotalSizeCalculator(DownloadGroup.GroupTask group) {
        this.group = group;
    }

    public void run() {
        boolean needTotalSize = false;
        boolean sizeFailed = false;
        String dirName = "";
        if (group.objects != null && group.objects.size() > 0) {
            needTotalSize = group.objects.get(0).needTotalSize();
            dirName = group.objects.get(0).getGroupName();
        }
        if (needTotalSize) {
            // calculate filesize
            for (FileDownloadObject obj : group.objects) {
                // A new RoutingSource is built for each file, using the default connection-based
                // backend.
                DownloadSource<FileDownloadObject> source = new RoutingSource<>(ApplicationContext.app);
                long filesize = source.getFileSize(obj.getDownloadUrl());
                // A non-positive size marks the status failed, but the loop keeps going: sizes
                // 100, -1 and 50 add 150 to totalSize and set status 0.
                if (filesize > 0) {
                    group.totalSize += filesize;
                } else {
                    sizeFailed = true;
                }
                DebugLogger.logDebug("GroupTaskDownloadManager", obj.getFileName() + " filesize:" + filesize + " KB");

            }
            group.totalSizeStatus = sizeFailed ? 0 : 1;
            DebugLog.log("GroupTaskDownloadManager", (Object) (dirName + " mTotalSizeStatus:" + group.totalSizeStatus));
            DebugLog.log("GroupTaskDownloadManager", (Object) (dirName + " mTotalSize:" + group.totalSize));
            // notify downloadgroup total size
            synchronized (group.lock) {
                group.lock.notifyAll();
            }
        }
    }
}
