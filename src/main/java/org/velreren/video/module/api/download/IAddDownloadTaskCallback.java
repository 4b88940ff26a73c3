package org.velreren.video.module.api.download;

/**
 * 添加下载任务完成后的回调。
 *
 */
public interface IAddDownloadTaskCallback {
}
