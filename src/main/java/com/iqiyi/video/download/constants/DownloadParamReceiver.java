/*
 * Applies a visibility update carried in an Intent to DownloadConstants. The DOWNLOAD_PARAM_TYPE
 * extra selects one of three flags, and the matching boolean extra becomes that flag's new value.
 * The result is logged after each write.
 */
package com.iqiyi.video.download.constants;

import android.content.Intent;

import com.velreren.baselib.utils.app.IntentUtils;

import org.velreren.android.corejar.debug.DebugLog;

public class DownloadParamReceiver {
	
	/**
	 * Action string under which visibility parameters are passed to the downloader.
	 */
	public static final String ACTION_PASS_DATA_TO_DOWNLOADER = "org.velreren.video.download.passdata.todownloader";
	
	/**
	 * These type codes are the values the switch below accepts in DOWNLOAD_PARAM_TYPE.
	 */
	public static final int PARAM_TYPE_DOWNLOAD_VIEW_VISIBLE = 1;
	public static final int PARAM_TYPE_DOWNLOAD_CENTER_VISIBLE = 2;
	/** 离线界面【全部#下载】可见性   **/
	public static final int PARAM_TYPE_MY_MAIN_VIEW_VISIBLE = 3;

	public static final String DOWNLOAD_PARAM_TYPE = "DOWNLOAD_PARAM_TYPE";
	
	public static final String KEY_DOWNLOAD_VIEW_VISIBLE = "KEY_DOWNLOAD_VIEW_VISIBLE";
	public static final String KEY_DOWNLOAD_CENTER_VISIBLE = "KEY_DOWNLOAD_CENTER_VISIBLE";
	public static final String KEY_MYMAIN_VIEW_VISIBLE = "KEY_MYMAIN_VIEW_VISIBLE";
	
	/**
	 * A null Intent is ignored and no flag changes.
	 */
	public static void handleParamsFromOtherProcess(Intent data) {
		if(data != null) {
			// When the type extra is missing, the default -1 matches no case and is only logged.
			int paramType = IntentUtils.getIntExtra(data, DOWNLOAD_PARAM_TYPE, -1);
			DebugLog.log("DownloadParamReceiver", "paramType:", paramType);
			switch(paramType) {
			case PARAM_TYPE_MY_MAIN_VIEW_VISIBLE:
				// If the boolean extra is missing it reads as false, so an Intent with the type
				// but no value hides the view.
				DownloadConstants.setMyMainViewVisible(IntentUtils.getBooleanExtra(data, KEY_MYMAIN_VIEW_VISIBLE, false));
				DebugLog.log("DownloadParamReceiver", "DownloadCommon.myMainViewVisible:", DownloadConstants.isMyMainViewVisible());
				break;
			case PARAM_TYPE_DOWNLOAD_CENTER_VISIBLE:
				DownloadConstants.setDownloadCenterVisible(IntentUtils.getBooleanExtra(data, KEY_DOWNLOAD_CENTER_VISIBLE, false));
				DebugLog.log("DownloadParamReceiver", "DownloadCommon.downloadCenterVisible:", DownloadConstants.isDownloadCenterVisible());
				break;
			case PARAM_TYPE_DOWNLOAD_VIEW_VISIBLE:
				DownloadConstants.setDownloadViewVisible(IntentUtils.getBooleanExtra(data, KEY_DOWNLOAD_VIEW_VISIBLE, false));
				DebugLog.log("DownloadParamReceiver", "DownloadCommon.downloadViewVisible:", DownloadConstants.isDownloadViewVisible());
				break;
			default:
				DebugLog.log("DownloadParamReceiver", "illegal paramType:", paramType);
				break;
			}
		}
	}
}
