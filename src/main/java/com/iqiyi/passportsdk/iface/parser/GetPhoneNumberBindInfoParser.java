/*
 * Reads phone-binding guide text from a reply. The code and msg are always copied, and the four
 * guid prompt fields are filled only when the code is A00000 and data holds a guid object.
 */
package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.model.UserBindInfo;

import org.json.JSONObject;

public class GetPhoneNumberBindInfoParser extends AbsParser<UserBindInfo> {
	
	@Override
	public UserBindInfo parse(JSONObject object) {
		if(object == null)
			return null;
		UserBindInfo userBindInfo = new UserBindInfo();
		JSONObject jData = readObj(object, "data");
		String code = readString(object, "code");
		String msg = readString(object, "msg");
		userBindInfo.mCode = code;
		userBindInfo.mMsg = msg;
		// Failures still return the object rather than null, so callers can show the code and
		// message.
		if (!"A00000".equals(code) || jData == null) {
			return userBindInfo;
		}
        JSONObject jGuid = readObj(jData, "guid");
        if(jGuid != null) {
            userBindInfo.privilege_content = readString(jGuid, "privilege_content");
            userBindInfo.choose_content = readString(jGuid, "choose_content");
            userBindInfo.accept_notice = readString(jGuid, "accept_notice");
            userBindInfo.bind_type = readString(jGuid, "bind_type");
        }

		return userBindInfo;
	}
	
}
