/*
 * Integer message codes for download events, one constant each. All values in this class are
 * distinct, but they are not contiguous: 4, 12 to 17, 23, 30, 31 and 40 to 1005 are unused. None
 * of them overlaps the MSG_DOWNLOAD_CALLBACK codes in DownloadConstants, which run from 205 to
 * 211. A new code should avoid every value already listed here.
 */
package com.iqiyi.video.download.constants;

/**
 * 主题：下载相关消息
 *
 */
public class DownloadMsg {
	/** 强制开始下载  **/
	public static final int MSG_START_DOWNLOAD_TASK		              = 1;
	/** 重设模块数据 **/
	public static final int MSG_RESET_PLAYER_LOCAL_DOWNLOAD_CACHE 	  = 2;
	/** 更新播放界面本地下载缓存数据 **/
	public static final int MSG_UPDATE_PLAYER_LOCAL_DOWNLOAD_CACHE	  = 3;
	
	/**
	 * Codes 5 to 8 form the refresh and deletion group.
	 */
	public static final int MSG_DOWNLOAD_SINGLE_REFRESH               = 5;
	public static final int MSG_DOWNLOAD_DATA_SET_CHANGED             = 6;
	public static final int MSG_DOWNLOAD_STORAGE_REFRESH              = 7;
	public static final int MSG_DOWNLOAD_DELETE_COMPLETE              = 8;
	
	/**
	 * Codes 9 to 11 cover three network states, one code per state.
	 */
	public static final int MSG_DOWNLOAD_ON_NETWORK_WIFI             = 9;
	public static final int MSG_DOWNLOAD_ON_NOT_NETWORK_WIFI         = 10;
	public static final int MSG_DOWNLOAD_ON_NETWORK_OFF              = 11;
	

	/**
	 * The error codes come as a pair that differs only in whether a retry follows.
	 */
	public static final int MSG_ERROR_AND_RETRY                       = 18;
	public static final int MSG_ERROR_AND_NORETRY                     = 19;
	
	/**
	 * Add (20) and delete (21) complete the reset (2) and update (3) codes for the same local
	 * download cache.
	 */
	public static final int MSG_ADD_PLAYER_LOCAL_DOWNLOAD_CACHE       = 20;
	public static final int MSG_DELETE_PLAYER_LOCAL_DOWNLOAD_CACHE    = 21;

	public static final int MSG_DOWNLOAD_REFRESH_TYPE_VIP_PROGRESS    = 22;

	public static final int MSG_UPDATE_VIDEO_SIZE    = 24;

	public static final int MSG_UPDATE_BATCH_PLAYER_LOCAL_DOWNLOAD_CACHE	  = 25;
	
	/**
	 * Start (26) and stop (27) are the pair for collecting.
	 */
	public static final int MSG_DOWNLOAD_COLLECT_START               = 26;
	public static final int MSG_DOWNLOAD_COLLECT_STOP                = 27;
	
	public static final int MSG_DOWNLOAD_BATCH_REFRESH_PROGRESS      = 28;

	public static final int MSG_DOWNLOAD_REFRESH_VIP_PROGRESS_BATCH  = 29;
	
	/**
	 * Codes 32 to 39 form a contiguous run of update messages.
	 */
	public static final int MSG_DOWNLOAD_UPDATE_CLICKED              = 32;
	public static final int MSG_DOWNLOAD_UPDATE_FILIE_DIR            = 33;
	public static final int MSG_DOWNLOAD_UPDATE_PLAY_RC              = 34; 
	public static final int MSG_DOWNLOAD_UPDATE_VIDEO_SIZE           = 35; 
	public static final int MSG_DOWNLOAD_UPDATE_DUBI_SWITCH          = 36; //杜壁提示开关
	public static final int MSG_DOWNLOAD_UPDATE_COMPLETE_TIME        = 37; //完成任务的时间更新
	public static final int MSG_DOWNLOAD_UPDATE_CAN_PLAY             = 38; //更新任务是否是可以播放的
	public static final int MSG_DOWNLOAD_UPDATE_VDOWNLOAD_BATCH      = 39;
	
	
	/** 处理那个更新密码弹窗   **/
	public static final int MSG_SHOW_MODIFY_PASSWD_POPUP_WINDOW      = 1006; //显示更新密码弹窗
}
