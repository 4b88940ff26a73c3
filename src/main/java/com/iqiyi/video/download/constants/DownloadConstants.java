/*
 * Holds shared download constants: a charset name, preference and flag keys, status-change types
 * and callback message codes. It also keeps three process-wide visibility flags, each read and
 * written through synchronized static methods. DownloadParamReceiver sets these flags from Intent
 * extras. All three flags start false until a setter runs.
 */
package com.iqiyi.video.download.constants;

/**
 * Do not add anything into this class
 * 
 *
 */
public class DownloadConstants {
	
	
	public static final String DEFAULT_CHARSET = "UTF-8";
	
	public static final String  FLAG_STOP_DOWNLOAD_SERVICE = "FLAG_STOP_DOWNLOAD_SERVICE";
	public static final String  SP_KEY_DOWNLOAD_PARALLE_NUM = "SP_KEY_DOWNLOAD_PARALLE_NUM"; //用户设置并发数修改后保存

	/** 下载窗口可见状态   **/
	private static volatile boolean downloadViewVisible = false;
	/**
	 * Each flag is both volatile and guarded by the class lock. Every accessor does a single read
	 * or write, so callers always see the latest value.
	 */
	public static synchronized void setDownloadViewVisible(boolean visible){
		downloadViewVisible = visible;
	}
	public static synchronized boolean isDownloadViewVisible(){
		return downloadViewVisible;
	}
	
	/** 下载中心界面可见状态   **/	
	private static volatile boolean downloadCenterVisible = false;
	public static synchronized void setDownloadCenterVisible(boolean visible){
		downloadCenterVisible = visible;
	}
	public static synchronized boolean isDownloadCenterVisible(){
		return downloadCenterVisible;
	}

	/** 离线界面【全部#下载】可见状态   **/
	private static volatile boolean myMainViewVisible = false;
	public static synchronized void setMyMainViewVisible(boolean visible){
		myMainViewVisible = visible;
	}
	public static synchronized boolean isMyMainViewVisible(){
		return myMainViewVisible;
	}
	
	/**
	 * The three change types take the values 0 to 2.
	 */
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_STATUS        = 0;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_PROGRESS      = 1;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_UPDATE_OBJECT = 2;
	
	/**
	 * In decimal these codes are 205, then 208 to 211. The values 206 and 207 are not used here.
	 */
	public static final int MSG_DOWNLOAD_CALLBACK_ON_ADDSUCCESS      = 0x00cd;
	public static final int MSG_DOWNLOAD_CALLBACK_ON_SDCARD_FULL     = 0x00d0; //存储空间不足
	public static final int MSG_DOWNLOAD_CALLBACK_ON_PREPARE         = 0x00d1; //准备开始下载
	public static final int MSG_DOWNLOAD_CALLBACK_ON_PAUSE_ALL       = 0x00d2; //暂停所有的任务
	public static final int MSG_DOWNLOAD_CALLBACK_ON_VIDEO_SIZE_CHANGE = 0x00d3; //视频文件大小改变
}
