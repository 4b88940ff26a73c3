/*
 * Contract for a cloneable download task: readers for progress, byte sizes, speed text, names,
 * paths, error, retry count and its ScheduleBean, plus setters for path, URL, progress, sizes,
 * speed and error.
 */
package org.velreren.video.module.download.exbean;

public interface XTaskBean extends Cloneable {
	/**
	 * 获取对象的下载状态
	 * @return true 表示下载完成
	 */
	public boolean isFinished();
	/**
	 * Object.clone is protected, so redeclaring it public lets callers copy a task through this
	 * interface.
	 */
	public Object clone() throws java.lang.CloneNotSupportedException;
	public int getProgress();
	public long getDownloadedSize();
	public long getTotalSize();
	public String getSpeedText();
	public String getFileName();
	public String getId();
	public String getM3u8Url();
	public String getSavePath();
	public String getErrorMessage();
	public int getRetryCount();

	/**
	 * 获取调度参数
	 */
	public ScheduleBean getSchedule();
	public void setSavePath(String savePath);
	public void setM3u8Url(String m3uUrl);
	public void setProgress(int progress);
	public void setTotalSize(long totalSize);
	public void setDownloadedSize(long downloadedSize);
	public void setSpeed(long kbps);
	public void setErrorInfo(String errorInfo);


}
