/*
 * Supplies the IdMapper base with each download object's id, mapping a null object to the fixed id
 * "unknown".
 */
package com.iqiyi.video.download.filedownload.delete;

import download.engine.util.api.base.mapper.IdMapper;

import org.velreren.video.module.download.exbean.FileDownloadObject;

class FileIdMapper extends IdMapper<FileDownloadObject> {

	final FileDeleteManager owner;



	FileIdMapper(FileDeleteManager owner) {
		this.owner = owner;
	}



	@Override
	public String toId(FileDownloadObject object) {
		// Every null object gets this same id.
		return object != null ? object.getId() : "unknown";
	}

}
