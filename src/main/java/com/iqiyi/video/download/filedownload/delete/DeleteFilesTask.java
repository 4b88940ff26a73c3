/*
 * Deletes the download file of each object in a list on whichever thread runs this task. It
 * collects the objects whose deletion succeeded and passes them to the delete listener, then logs
 * a succeeded/total count.
 */
package com.iqiyi.video.download.filedownload.delete;

import java.util.ArrayList;
import java.util.List;

import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;
import com.iqiyi.video.download.filedownload.diagnostics.FileDownloadHelper;

import org.velreren.video.module.download.exbean.FileDownloadObject;

class DeleteFilesTask implements Runnable {

	final FileDeleteManager owner;
	final List files;
	final BaseFileDownloader.DeleteListener callback;



	DeleteFilesTask(FileDeleteManager owner, List files, BaseFileDownloader.DeleteListener callback) {
		this.owner = owner;
		this.files = files;
		this.callback = callback;
	}



	@Override
	public void run() {
		// A null or empty list returns at once, so the callback is not invoked and nothing is
		// logged.
		if (files == null||files.isEmpty()) {
			return;
		}

		List isOkList = new ArrayList();
		// The raw list is cast per element, so any element that is not a FileDownloadObject throws
		// ClassCastException here.
		for (FileDownloadObject vObject : (List<FileDownloadObject>) files) {
			boolean isOk = FileDownloadHelper.deleteFile(vObject.getDownloadPath());
			if (isOk) {
				isOkList.add(vObject);
			}
			
			DebugLogger.logDebug("AbstractFileDownloader", "delete file:",vObject.getDownloadPath() + " result:" + isOk);
		}
		// Only the files that were actually deleted are reported
		if (callback != null) {
			// Both branches call onDeleted, so the callback also runs when no file was deleted,
			// receiving an empty list.
			if (isOkList.size()>0) {
			callback.onDeleted(isOkList);
			}else{
				callback.onDeleted(isOkList);
			}

		}
		// For example, three objects with two successful deletions log 2 / 3.
		DebugLogger.logDebug("AbstractFileDownloader", "delete file statistics:",isOkList.size(),"/", files.size());
	}


}
