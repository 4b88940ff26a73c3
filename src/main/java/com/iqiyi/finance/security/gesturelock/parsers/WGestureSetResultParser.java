/*
 * Turns a JSON reply into a set-result model. The code and msg come from the top-level object,
 * while gesture_status and gesture_password are read from the nested data object.
 */
package com.iqiyi.finance.security.gesturelock.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;

import org.json.JSONObject;

public class WGestureSetResultParser extends PayBaseParser<WGestureSetResultModel>{

	@Nullable
	@Override
	public WGestureSetResultModel parse(@NonNull JSONObject obj) {
		String msg = readString(obj, "msg");
		String code = readString(obj, "code");
		JSONObject data = readObj(obj, "data");
		int gesture_status = readInt(data, "gesture_status");
		String gesture_password = readString(data, "gesture_password");
		// The constructor takes the fields in the order code, msg, status and password.
		return new WGestureSetResultModel(code, msg, gesture_status, gesture_password);
	}
}
