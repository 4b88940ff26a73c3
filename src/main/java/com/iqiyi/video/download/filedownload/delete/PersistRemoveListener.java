/*
 * Handles the remove callback by passing the reported list straight to the downloader's
 * removeFromPersistence.
 */
package com.iqiyi.video.download.filedownload.delete;

import java.util.List;

class PersistRemoveListener implements BaseFileDownloader.RemoveListener {

	final BaseFileDownloader service;
	final boolean persist;



	PersistRemoveListener(BaseFileDownloader service, boolean persist) {
		this.service = service;
		this.persist = persist;
	}



	@Override
	public void onRemoved(List list) {
		// The list is forwarded as received.
		service.removeFromPersistence(list);
	}

}
