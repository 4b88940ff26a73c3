/*
 * Handles finished deletions by running the downloader's DELETE operation over the deleted
 * objects, then posting them to its handler as message 3.
 */
package com.iqiyi.video.download.filedownload.delete;

import android.os.Message;

import java.util.List;

import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;

class DeleteSuccessListener implements BaseFileDownloader.DeleteListener {

	final BaseFileDownloader service;



	DeleteSuccessListener(BaseFileDownloader service) {
		this.service = service;
	}



	@Override
	public void onDeleted(List result) {
		DebugLogger.logDebug("BaseFileDownloader", "###deleteSuccess");
		// This is called before the message is queued, so it runs on the thread that reports the
		// deletion.
		service.performOperation(result, BaseFileDownloader.FileOperation.DELETE, null);
		Message msg = this.service.handler.obtainMessage(3);
		msg.obj = result;
		service.handler.sendMessage(msg);
	}

}
