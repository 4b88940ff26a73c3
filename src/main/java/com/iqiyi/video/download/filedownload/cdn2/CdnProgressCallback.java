/*
 * Receives progress events from one worker's transfer. When length checking is on and the file
 * size is unknown, it fills the size in from the server content length. It logs progress and
 * speed, sends a progress notification to the owning task, and logs the time to the first callback
 * once.
 */
package com.iqiyi.video.download.filedownload.cdn2;

import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;
import com.iqiyi.video.download.filedownload.diagnostics.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.listener.DownloadListener2;
import com.velreren.baselib.utils.StringUtils;

import org.velreren.video.module.download.exbean.FileDownloadObject;

class CdnProgressCallback
  implements DownloadListener2<FileDownloadObject>
{
  /**
   * The worker whose logTag, startTime and firstCallback are read and updated here, and whose
   * outer task gets the progress notice.
   */
  final CdnDownloadFileTask.CdnDownloadWorker task;
  
  CdnProgressCallback(CdnDownloadFileTask.CdnDownloadWorker worker)
  {
    this.task = worker;
  }
  
  @Override
  public void onProgress(FileDownloadObject object)
  {
    // A file size of -1 is replaced only when content-length checking is on; otherwise the size is
    // left unchanged.
    if ((object.needVerifyContentLength()) && (object.getFileSize() == -1L))
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.task.logTag, new Object[] { "fix file size is -1 with server content-length by caller" });
      object.setFileSize(object.getContentLength());
    }
    DebugLogger.logDebug("CdnDownloadFileTask", this.task.logTag, new Object[] { ">>progrss:", object.getProgress(), "%", "  speed：", StringUtils.byte2XB(object.speed), "/s" });
    this.task.task.notifyProgress(-1L);
    if (this.task.firstCallback)
    {
      this.task.firstCallback = false;
      DebugLogger.logDebug("CdnDownloadFileTask", this.task.logTag, new Object[] { " first callback to ui", FileDownloadHelper.elapsedSince(this.task.startTime) });
    }
  }
}
