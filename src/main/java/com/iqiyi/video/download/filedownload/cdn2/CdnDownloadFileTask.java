/*
 * Runs one file download as a task executor. onStart builds a worker and submits it to one of
 * three thread pools picked by the bean's exclusive and serial flags, and onPause and onAbort
 * cancel that worker. The worker checks the bean and prepares a temp file in onPreExecute. It then
 * loops in onRepeatExecute, calling the routing source's transfer and acting on its result code:
 * completion handling, a retry with a wait, or an error. Completion checks the length, verifies
 * the file, renames the temp file to the target and unzips, with retries bounded by
 * resolveRetryTimes. The worker's success and error flags, shared by all these steps, decide
 * whether onPostExecute ends the task with success or with the bean's errorCode.
 */
package com.iqiyi.video.download.filedownload.cdn2;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.cdn.RoutingSource;
import com.iqiyi.video.download.filedownload.cdn.dns.HttpDnsManager;
import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;
import com.iqiyi.video.download.filedownload.diagnostics.ErrorContextCollector;
import com.iqiyi.video.download.filedownload.diagnostics.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.pool.DownloadThreadPools;
import com.iqiyi.video.download.recom.db.async.AsyncDbExecutor;

import dl.engine.core.api.base.callback.TaskCallback;
import dl.engine.core.api.base.task.BaseTaskExecutor;
import dl.engine.core.api.base.task.runner.BaseTaskRunnable;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class CdnDownloadFileTask
  extends BaseTaskExecutor<FileDownloadObject>
{
  private Context context;
  /**
   * Bracketed file name, used only as the log prefix for the task-level callbacks.
   */
  private String taskTag;
  /**
   * Holds at most one live worker: onStart refuses to start while it is non-null, and the pause,
   * abort and end callbacks clear it. It is read and cleared from different callbacks, so it is
   * volatile to make each write visible to other threads.
   */
  private volatile CdnDownloadWorker worker;
  private AsyncDbExecutor recordDao;
  
  public CdnDownloadFileTask(Context context, FileDownloadObject object, AsyncDbExecutor recordDao)
  {
    super(object);
    this.context = context;
    this.recordDao = recordDao;
    this.taskTag = FileDownloadHelper.wrapWithBrackets(object.getFileName());
  }
  
  private void stopWorker()
  {
    // Copies the field to a local so the null check and cancel() act on the same worker even if
    // another callback clears the field in between.
    CdnDownloadWorker w = this.worker;
    if (w != null)
    {
      w.cancel();
      this.worker = null;
    }
  }
  
  @Override
  protected boolean onEndError(String reason, boolean flag)
  {
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " onEndError" });
    // Clearing the reference lets a later onStart create a fresh worker.
    this.worker = null;
    // The error code becomes "<errorType>#<reason>", using -1 when there is no statInfo. For
    // example, errorType 3 and reason "10008" give "3#10008".
    int i = ((FileDownloadObject)getBean()).statInfo != null ? ((FileDownloadObject)getBean()).statInfo.errorType : -1;
    ((FileDownloadObject)getBean()).errorCode = (i + "#" + reason);
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " errorCode = ", ((FileDownloadObject)getBean()).errorCode });
    return true;
  }
  
  @Override
  protected boolean onAbort()
  {
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " onAbort" });
    stopWorker();
    return true;
  }
  
  @Override
  protected boolean onEndSuccess()
  {
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " onEndSuccess" });
    this.worker = null;
    return true;
  }
  
  @Override
  protected boolean onPause()
  {
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " onPause" });
    stopWorker();
    return true;
  }
  
  @Override
  protected boolean onStart()
  {
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " onStart" });
    long l = System.currentTimeMillis();
    // A second start while a worker exists returns false, so the same bean is never submitted
    // twice.
    if (this.worker != null) {
      return false;
    }
    this.worker = new CdnDownloadWorker(this.context, this, this.recordDao);
    // The exclusive flag wins over the serial flag, and a bean with neither runs on the universal
    // pool.
    if (getBean().isExclusive())
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " is running on ExclusiveDownloader thread group" });
      DownloadThreadPools.exclusiveExecutor.submit(this.worker);
    }
    else if (getBean().isSerial())
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " is running on SerialDownloader thread group" });
      DownloadThreadPools.serialExecutor.submit(this.worker);
    }
    else
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " is running on UniversalDownloader thread group" });
      DownloadThreadPools.universalExecutor.submit(this.worker);
    }
    DebugLogger.logDebug("CdnDownloadFileTask", this.taskTag, new Object[] { " onStart excute ", FileDownloadHelper.elapsedSince(l) });
    return true;
  }
  
  // Configured retry count: -1 or non-positive falls back to the default, capped at 30
  private int resolveRetryTimes(int defaultTimes)
  {
    // Worked cases: a configured 7 returns 7, 50 returns 30, and 0 or -1 returns the default.
    // Every caller in this file passes 3 as the default.
    int j = getBean().getMaxRetryTimes();
    DebugLogger.logDebug("CdnDownloadFileTask", getBean().getFileName(), new Object[] { "  config max retry times = ", j });
    if (j == -1) {
      return defaultTimes;
    }
    if (j > 30) {
      return 30;
    }
    if (j > 0) {
      return j;
    }
    return defaultTimes;
  }
  
  /**
   * Inner (non-static) class, so its retry helpers can read the outer task's retry limit. Every
   * field below belongs to one worker, and onStart creates a new worker for each start.
   */
  class CdnDownloadWorker
    extends BaseTaskRunnable<FileDownloadObject>
    implements TaskCallback
  {
    BaseTaskExecutor<FileDownloadObject> task;
    /**
     * Set to false by CdnProgressCallback after the first progress event, so the time to the first
     * UI callback is logged only once.
     */
    boolean firstCallback = true;
    private Context context;
    private RoutingSource<FileDownloadObject> downloader;
    private AsyncDbExecutor recordDao;
    /**
     * Together with the error flag, this ends the loop in onRepeatExecute. It also decides which
     * way onPostExecute and onInterrupted end the task.
     */
    private boolean success;
    private boolean error;
    private File tempFile = null;
    private File targetFile = null;
    /**
     * Shared by retryVerify and retryContentLengthVerify, so both kinds of verify failure draw on
     * the same retry budget.
     */
    private int verifyRetryTimes = 0;
    private int networkRetryTimes = 0;
    private int unzipRetryTimes = 0;
    private Random random = null;
    /**
     * Start point for the elapsed-time logs in the lifecycle hooks and the first progress
     * callback.
     */
    long startTime = 0L;
    String logTag;
    
    protected CdnDownloadWorker(Context context, BaseTaskExecutor<FileDownloadObject> task, AsyncDbExecutor recordDao)
    {
      this.context = context;
      this.task = task;
      this.random = new Random();
      this.recordDao = recordDao;
      this.startTime = System.currentTimeMillis();
      // Data is written to a ".cdf" temp file and renamed to the target path once complete
      this.tempFile = new File(getTarget().getDownloadPath() + ".cdf");
      this.targetFile = new File(getTarget().getDownloadPath());
      // Default routing source. onPreExecute replaces it when the network library preference is 1.
      this.downloader = new RoutingSource<>(this.context);
      this.logTag = FileDownloadHelper.wrapWithBrackets(getTarget().getFileName());
    }
    
    private void deleteFailedFile(FileDownloadObject object)
    {
      if ((object != null) && (object.needDeleteOnFailure()))
      {
        // Deletes getDeletePath, which can differ from the download path. The result is only
        // logged.
        boolean bool = new File(object.getDeletePath()).delete();
        DebugLog.log("CdnDownloadFileTask", (Object)(object.getDeletePath() + " delete:" + bool));
      }
    }
    
    private void markError()
    {
      this.error = true;
    }
    
    private boolean renameTempFile()
    {
      // On failure this sets errorCode 10011 and the error flag, which ends the transfer loop. On
      // success the success flag does the same.
      boolean bool = FileDownloadHelper.renameFile(this.tempFile, this.targetFile);
      if (bool)
      {
        this.success = true;
      }
      else
      {
        getTarget().errorCode = "10011";
        this.error = true;
      }
      return bool;
    }
    
    private void handleSslException()
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " handle ssl exception" });
      this.error = true;
    }
    
    private void handleDownloadComplete()
    {
      // Steps run in order: length check, content verify, rename, unzip. A failed length or
      // content check returns early through a retry helper, which either sets up another transfer
      // or sets the error flag.
      if (getTarget().needVerifyContentLength())
      {
        if (getTarget().getContentLength() != getTarget().getDownloadedSize())
        {
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " verify file size failed,server content-length:" + getTarget().getContentLength() + ",but download size:" + getTarget().getDownloadedSize() });
          retryContentLengthVerify();
          return;
        }
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " verify file size success" });
      }
      else
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " file size not verify" });
      }
      // A result of 2 means the verify failed and leads to a retry. A result of 1 is logged as a
      // pass, and any other value also goes on to the rename.
      int result = FileDownloadHelper.verifyFile(getTarget(), this.tempFile, this.targetFile);
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verifyResult = ", result });
      if (result == 2)
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verify failed" });
        retryVerify();
        return;
      }
      if (result == 1) {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verify pass" });
      }
      // renameTempFile has already set success or error itself, so this branch only logs.
      if (renameTempFile()) {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>rename success" });
      } else {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>rename failed" });
      }
      // Unzip runs on the renamed target file. A failure clears the success that the rename set,
      // so the loop runs another transfer.
      if (!FileDownloadHelper.unzipFile(getTarget(), this.targetFile))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>unzip failed" });
        retryUnzip();
      }
    }
    
    private void retryUnzip()
    {
      // With the default limit of 3, counts go 0→1, 1→2, 2→3, and the fourth unzip failure ends
      // with 10009. The counter is reset to 0 at that point.
      if (this.unzipRetryTimes >= resolveRetryTimes(3))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>exceed max unzip times,return error" });
        this.unzipRetryTimes = 0;
        getTarget().errorCode = "10009";
        this.error = true;
        return;
      }
      this.unzipRetryTimes += 1;
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>unzipRetryTimes = ", this.unzipRetryTimes });
      // Resetting completeSize and deleting the target makes the next transfer start from scratch,
      // not resume.
      getTarget().completeSize = 0L;
      FileDownloadHelper.deleteQuietly(this.targetFile);
      this.success = false;
    }
    
    private void retryVerify()
    {
      // Same budget pattern as retryUnzip, but the final error is 10008, and the download URL is
      // saved as error info.
      if (this.verifyRetryTimes >= resolveRetryTimes(3))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>exceed max verify times,return error" });
        this.verifyRetryTimes = 0;
        getTarget().setErrorInfo(getTarget().getDownloadUrl());
        getTarget().errorCode = "10008";
        this.error = true;
        return;
      }
      this.verifyRetryTimes += 1;
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verifyRetryTimes = ", this.verifyRetryTimes });
      getTarget().completeSize = 0L;
      // Deletes the partial temp file so the next transfer writes it again from zero.
      FileDownloadHelper.deleteQuietly(this.tempFile);
      // Only on the second verify retry, the code asks HttpDnsManager for a direct URL keyed by
      // the bean id. It swaps that URL in and marks the URL as replaced when the result is
      // non-empty.
      if (this.verifyRetryTimes == 2)
      {
        String str = HttpDnsManager.getInstance().getDirectUrl(this.context, getTarget().getId());
        if (!TextUtils.isEmpty(str))
        {
          getTarget().setDownloadUrl(str);
          getTarget().setUrlReplaced(true);
        }
      }
    }
    
    private void cancelDownloader()
    {
      // Called by cancel() after the base cancel. It only disables the current routing source.
      if (this.downloader != null) {
        this.downloader.setEnabled(false);
      }
    }
    
    @Override
    public FileDownloadObject getTarget()
    {
      // Returns the outer task's bean itself. The errorCode, URL and completeSize written here are
      // therefore what the task's own callbacks, such as onEndError, read.
      return this.task.getBean();
    }
    
    @Override
    public void onPostExecute(FileDownloadObject object)
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " onPostExecute ", FileDownloadHelper.elapsedSince(this.startTime) });
      // On success the task ends with endSuccess. Otherwise error context is collected, the bean's
      // delete path is removed if the bean asks for it, and the task ends with the bean's
      // errorCode.
      if (this.success)
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " download success,filesize:", object.totalSize, " path:", getTarget().getDownloadPath() });
        this.task.endSuccess();
        return;
      }
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " download failed ", " path:", getTarget().getDownloadPath() });
      ErrorContextCollector.collect(this.context, object);
      deleteFailedFile(object);
      this.task.endError(getTarget().errorCode, true);
    }
    
    @Override
    public boolean onPreExecute(FileDownloadObject object)
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " onPreExecute ", FileDownloadHelper.elapsedSince(this.startTime) });
      // Checks the id and the download path first, setting codes 10001 and 10002. A false return
      // here stops the worker before any file work.
      if (TextUtils.isEmpty(object.getId()))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " download url is empty" });
        getTarget().errorCode = "10001";
        return false;
      }
      if (TextUtils.isEmpty(object.getDownloadPath()))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " download path is empty" });
        getTarget().errorCode = "10002";
        return false;
      }
      // With forceDownload, an existing complete file is deleted. If there is none, the temp file
      // is deleted instead. When both exist, only the complete file goes, so prepareFile then
      // resumes from the temp file's length.
      if (getTarget().getDownloadConfig().forceDownload)
      {
        if (this.targetFile.exists())
        {
          boolean bool = this.targetFile.delete();
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { "force download delete complete file:", bool });
        }
        else if (this.tempFile.exists())
        {
          boolean bool = this.tempFile.delete();
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { "force download delete temp file:", bool });
        }
      }
      // prepareFile may set success and cancel the worker when a valid complete file already
      // exists. It still returns true in that case.
      if (!prepareFile(object, this.targetFile, this.tempFile))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " file create failed" });
        return false;
      }
      // A preference value of 1 switches to a RoutingSource built with mode 1. Any other value
      // keeps the default from the constructor.
      int i = SharedPreferencesFactory.get(this.context, "SP_KEY_DOWNLOAD_NETWORKLIB", 0);
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " downloadNetworkLib:", i });
      if (i == 1) {
        this.downloader = new RoutingSource<>(this.context, 1);
      }
      return true;
    }
    
    @Override
    public void onPreExecuteError(FileDownloadObject object)
    {
      this.task.endError(object.errorCode, true);
    }
    
    @Override
    public void onInterrupted(FileDownloadObject object)
    {
      if (this.success) {
        this.task.endSuccess();
      }
    }
    
    public boolean isWorking()
    {
      return isRunning();
    }
    
    @Override
    public boolean onRepeatExecute(FileDownloadObject object)
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { " onRepeatExecute ", FileDownloadHelper.elapsedSince(this.startTime) });
      object.setStartTime(System.currentTimeMillis());
      // Each pass runs one transfer and handles its result code. The loop stops when the worker
      // stops running or a handler sets success or error.
      while (isWorking())
      {
        int i = this.downloader.transfer(object, object.getDownloadParams(), new CdnProgressCallback(this));
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>downloadFile result = ", i });
        // Checked again after the transfer so that a cancel during it skips result handling,
        // including the retry helpers.
        if (!isWorking()) {
          break;
        }
        switch (i)
        {
        case 1000: 
          handleDownloadComplete();
          break;
        // 1001 fails at once with no retry.
        case 1001: 
          markError();
          break;
        // 1002 and 1003 take the same network retry path with the default budget of 3.
        case 1002: 
          retryNetwork(resolveRetryTimes(3));
          break;
        case 1003: 
          retryNetwork(resolveRetryTimes(3));
          break;
        // 1004 fails at once through the SSL handler.
        case 1004: 
          handleSslException();
          break;
        // Other codes change neither flag, so the loop calls transfer again right away while the
        // worker is still running.
        default: 
          break;
        }
        if ((this.success) || (this.error))
        {
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>success = ", this.success, ">>error = ", this.error });
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>before download = " + object.getId() });
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>after download = " + object.getDownloadUrl() });
          break;
        }
      }
      return true;
    }
    
    private void retryContentLengthVerify()
    {
      // Uses the same verifyRetryTimes counter as retryVerify and ends with 10018. Unlike
      // retryVerify, it tries to swap in the direct URL on every retry, not just the second.
      if (this.verifyRetryTimes >= resolveRetryTimes(3))
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>exceed max content-length verify times,return error" });
        this.verifyRetryTimes = 0;
        getTarget().setErrorInfo(getTarget().getDownloadUrl());
        getTarget().errorCode = "10018";
        this.error = true;
        return;
      }
      this.verifyRetryTimes += 1;
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verifyRetryTimes = ", this.verifyRetryTimes });
      getTarget().completeSize = 0L;
      FileDownloadHelper.deleteQuietly(this.tempFile);
      String str = HttpDnsManager.getInstance().getDirectUrl(this.context, getTarget().getId());
      if (!TextUtils.isEmpty(str))
      {
        getTarget().setDownloadUrl(str);
        getTarget().setUrlReplaced(true);
      }
    }
    
    @Override
    public void cancel()
    {
      // The base cancel runs first, then the routing source is disabled.
      super.cancel();
      cancelDownloader();
    }
    
    @Override
    public long getRepeatInterval(long interval)
    {
      // Always 1000, whatever interval is passed in.
      return 1000L;
    }
    
    private void retryNetwork(int maxRetryTimes)
    {
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>network retry,max retry times:", maxRetryTimes });
      // A delay of -1 means the budget is spent: the counter resets and the worker fails. Any
      // other value is waited out before the loop's next transfer.
      int sleepTime = FileDownloadHelper.getRetryDelay(this.random, this.networkRetryTimes, maxRetryTimes);
      if (sleepTime == -1)
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>finite retry over" });
        this.networkRetryTimes = 0;
        this.error = true;
        return;
      }
      this.networkRetryTimes += 1;
      DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>finite retry networkRetryTimes:", this.networkRetryTimes, ">>>sleepTime>>>", sleepTime });
      // isWorking() is evaluated once here and passed in as a value, before the wait starts.
      FileDownloadHelper.waitSeconds(isWorking(), sleepTime);
    }
    
    private boolean prepareFile(FileDownloadObject object, File completeFile, File tempFile)
    {
      // Three cases. If a temp file exists without a complete file, completeSize resumes from the
      // temp file's length. If neither exists, the parent directories and an empty temp file are
      // created, failing with 10004 or 10003. If a complete file exists, it is checked or
      // replaced.
      if (!completeFile.exists())
      {
        if (tempFile.exists())
        {
          object.completeSize = tempFile.length();
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>file exist:", object.completeSize });
        }
        else
        {
          File parentFile = tempFile.getParentFile();
          if (!parentFile.exists())
          {
            boolean dirCreated;
            try
            {
              this.context.getExternalFilesDir(null);
              dirCreated = FileDownloadHelper.createDirs(parentFile.getAbsolutePath());
            }
            catch (IOException e)
            {
              object.setErrorInfo(e.getMessage() + ":" + parentFile.getAbsolutePath());
              dirCreated = false;
            }
            if (!dirCreated)
            {
              DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ",create parent dir failed" });
              object.errorCode = "10004";
              return false;
            }
          }
          boolean fileCreated;
          try
          {
            fileCreated = FileDownloadHelper.createFile(tempFile.getAbsolutePath());
          }
          catch (IOException e)
          {
            object.setErrorInfo(e.getMessage() + ":" + parentFile.getAbsolutePath());
            fileCreated = false;
          }
          if (!fileCreated)
          {
            DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ",create file dir failed" });
            object.errorCode = "10003";
            return false;
          }
        }
      }
      else
      {
        DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>file exist,download complete before start task" });
        if (object.getDownloadConfig().needVerify)
        {
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>needVerify = ", object.getDownloadConfig().needVerify });
          // Any verify result other than 1 deletes the complete file. Returning true then lets the
          // transfer download it again.
          if (FileDownloadHelper.verifyFile(object, completeFile, tempFile) != 1)
          {
            DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verify failed ,delete file = ", completeFile.getAbsolutePath() });
            boolean bool = completeFile.delete();
            DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>delete:", bool });
            return true;
          }
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>verify success" });
        }
        else
        {
          DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>no need to verify file" });
          // With no verify needed, replaceExisting deletes the complete file so it is downloaded
          // again. Otherwise the existing file counts as done.
          if (getTarget().isReplaceExisting())
          {
            boolean bool = completeFile.delete();
            DebugLogger.logDebug("CdnDownloadFileTask", this.logTag, new Object[] { ">>delete:", bool });
            return true;
          }
        }
        // Already downloaded: finish right away without running the transfer
        this.success = true;
        // Success is set before cancel(), so whichever end hook runs, onPostExecute or
        // onInterrupted, reports success.
        cancel();
        try
        {
          Thread.sleep(500L);
        }
        catch (InterruptedException e)
        {
          // Restores the thread's interrupt status so code further up can still see the
          // interruption.
          Thread.currentThread().interrupt();
        }
      }
      return true;
    }
  }
}
