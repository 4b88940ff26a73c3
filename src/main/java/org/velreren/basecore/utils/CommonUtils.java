/*
 * Saves and reads strings in the "base_core_file" preferences file. It also reads a
 * cloud-controlled JSON list from the default preferences to decide whether the v940 switch is on.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.TkExceptionUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class CommonUtils {

	public static void saveString(Context context, String key, String value) {
		SharedPreferencesFactory.set(context, key, value, "base_core_file");
	}

	public static String getString(Context context, String key) {
		// A key that was never saved comes back as an empty string, not null.
		return SharedPreferencesFactory.get(context, key, "", "base_core_file");

	}

	/**
	 * @param context
	 * @return false only when the cloud-controlled "v940" entry has "false" at index 1
	 */
	public static boolean isV940Enabled(Context context) {
		// A null context or an empty stored list means there is no remote setting, so the method
		// falls through and returns true.
		if (context != null && !TextUtils.isEmpty(SharedPreferencesFactory.get(context,
				"_NC_WEB_LOAD_URL_LIST", ""))) {
			try {
				JSONObject jsonObject = new JSONObject(SharedPreferencesFactory.get(context,
						"_NC_WEB_LOAD_URL_LIST",""));
				// Example: {"v940":["a","false"]} returns false, while ["a",false] does not,
				// because a JSON boolean is read back as a Boolean and "false".equals only matches
				// a String.
				if (jsonObject.optJSONArray("v940") != null
						&& jsonObject.optJSONArray("v940").length() >= 2
						&& "false".equals(jsonObject.optJSONArray("v940").get(1))) {
					return false;
				}
				DebugLog.e("CommonUtils", jsonObject.optJSONArray("v940"));
			} catch (JSONException e) {
				TkExceptionUtils.printStackTrace(e);
			}
		} else {
			DebugLog.d("CommonUtils", "CloudControl value is null");
		}
		return true;
	}
}
