/*
 * Combines telephony and secure-settings identifiers into one UUID-formatted string for callers.
 */
package com.renvaza.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {

	/**
	 * 取唯一ID，由设备ID、SIM卡序列号和ANDROID_ID生成UUID，失败时返回"null"
	 */
	public static String getDeviceId(Context context) {
		String strDeviceId = "null";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Prefixing "" turns a null result into the text "null", so the hashCode calls below
			// never throw on a missing ID.
			String strDEVICE_ID = "" + tm.getDeviceId();
			String strIMEI = "" + tm.getSimSerialNumber();
			String strANDROID_ID = ""
					+ Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash fills the most significant half; the device ID hash, shifted
			// left 32 bits, is ORed with the SIM serial hash to fill the least significant half.
			UUID deviceUuid = new UUID(strANDROID_ID.hashCode(),
					((long) strDEVICE_ID.hashCode() << 32)
							| strIMEI.hashCode());
			strDeviceId = deviceUuid.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDeviceId;
	}

}
