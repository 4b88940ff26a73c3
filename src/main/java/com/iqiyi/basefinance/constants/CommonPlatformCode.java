/*
 * Resolves the payment platform string, falling back to a default picked from the app type when
 * the caller passes none.
 */
package com.iqiyi.basefinance.constants;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;

public class CommonPlatformCode {
	protected  static final String PLATFORM_ANDROID_IQIYI= "android-iqiyi";
	public static final String PLATFORM_ANDROID_IQIYI_NEW = "MOBILE_ANDROID_IQIYI";
	protected  static final String PLATFORM_ANDROID_PPS = "android-pps";
	public static final String PLATFORM_ANDROID_PPS_NEW = "MOBILE_ANDROID_PPS";

	private CommonPlatformCode(){
	}

	/**
	 * 获取支付平台参数，未传入时按应用类型取默认值
	 *
	 * @param mContext 业务上下文
	 * @param platform 业务平台值
	 */
	public static String getPayPlatform(Context mContext, String platform){

		// Null and empty both count as missing; any non-empty value, even an unrecognised one, is
		// returned unchanged, and mContext is never read.
		if (TextUtils.isEmpty(platform)){
			// App type 1 picks one of the two dash-style platform codes and every other value
			// picks the other; the two _NEW constants are not used here.
			if (PayBaseInfoUtils.getAppType() == 1){
				platform = PLATFORM_ANDROID_IQIYI;
			} else {
				platform = PLATFORM_ANDROID_PPS;
			}
		}
		return  platform;
	}
}
