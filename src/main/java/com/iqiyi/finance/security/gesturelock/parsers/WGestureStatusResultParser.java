/*
 * Turns a status-query JSON reply into a status model. The code and msg are read from the top
 * level, and the status, password and three limit values are read from the nested data object.
 */
package com.iqiyi.finance.security.gesturelock.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.gesturelock.models.WGestureStatusResultModel;

import org.json.JSONObject;

public class WGestureStatusResultParser extends PayBaseParser<WGestureStatusResultModel> {

	@Nullable
	@Override
	public WGestureStatusResultModel parse(@NonNull JSONObject obj) {
		String msg = readString(obj, "msg");
		String code = readString(obj, "code");
		JSONObject data = readObj(obj, "data");
		int gesture_status = readInt(data, "gesture_status");
		String gesture_password = readString(data, "gesture_password");
		// The three limit fields are read as strings, unlike gesture_status, which is read as an
		// int. Anything that needs their numbers must parse them itself.
		String max_error_count = readString(data, "max_error_count");
		String max_unvalid_time = readString(data, "max_unvalid_time");
		String max_error_time = readString(data, "max_error_time");
		// The arguments must follow the model constructor's order: code, msg, status, password,
		// error count, unvalid time, error time.
		return new WGestureStatusResultModel(code,msg,gesture_status,gesture_password
		,max_error_count,max_unvalid_time,max_error_time);
	}
}
