/*
 * Handles a successful save to persistence by posting message 2 to the downloader's handler, so
 * follow-up work runs on that handler's thread.
 */
package com.iqiyi.video.download.filedownload.delete;

import android.os.Message;

import java.util.List;

import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;

class SaveSuccessListener implements BaseFileDownloader.SaveListener {

	final BaseFileDownloader service;
	/**
	 * Captured at construction and used unchanged as the message payload, whatever list onSaved
	 * later receives.
	 */
	final List files;



	SaveSuccessListener(BaseFileDownloader service, List files) {
		this.service = service;
		this.files = files;
	}



	@Override
	public void onSaved(List list) {
		DebugLogger.logDebug("BaseFileDownloader", "###saveToPersistence addSuccess");
		// Posts the originally requested files, not the saved list
		Message msg = this.service.handler.obtainMessage(2);
		msg.obj = files;
		service.handler.sendMessage(msg);
	}

}
