/*
 * Carries the outcome of one finished download as public fields: name, path, key, size, progress,
 * status, a delete flag and an error message. It can be Java-serialized and sorted by key.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * 下载结束反馈封装类
 */
@SuppressWarnings("unused")
public class FeedbackObject implements Serializable, Comparable<FeedbackObject>{

	/** 文件名 */
	public String fileName;
	/** 文件绝对路径 */
	public String filePath;
	/** 文件的key */
	public String key;
	/** 文件大小 */
	public long size;
	/** 文件下载进度 */
	public float progress;
	/** 文件下载状态 */
	public int status;
	/** 是否需要删除 */
	public int needDelete = 0;
	/** 错误信息 */
	public String errorMsg;
	public long playRc;
	/** 视频收费标识 */
	public int unlock;

	/** 其它字段 */
	public String otherInfo;

	public FeedbackObject(){}

	@Override
	public String toString() {
		return "FeedbackObject{" +
				"f_name='" + fileName + '\'' +
				", f_path='" + filePath + '\'' +
				", f_key='" + key + '\'' +
				", f_size=" + size +
				", f_prog=" + progress +
				", f_sta=" + status +
				", f_needdel=" + needDelete +
				", f_err='" + errorMsg + '\'' +
				", playRc=" + playRc +
				", unlock=" + unlock +
				", otherInfo=" + otherInfo +
				'}';
	}

	/**
	 * FeedbackObject 实现的接口排序
	 */
	public int compareTo(FeedbackObject another) {
		// Sorts by key in String order; a null key on either side throws NullPointerException.
		return this.key.compareTo(another.key);
	}
}
