/*
 * Builds a LoginResponse from a login reply. Device, captcha and token fields are filled from data
 * before the code is checked, while user, registration and guide fields are filled only on A00000.
 * The constructor's action picks the layout: for new-device verification the user data sits under
 * data.login_userinfo. A P00223 reply instead stores an environment-check result in the
 * LoginSession singleton. When present, update_items flags are written per uid into
 * PassportSpStore.
 */
package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import app.util.PassportLog2;
import app.util.PassportSpStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponseParser extends AbsParser<UserInfo.LoginResponse> {
	public static final int ACTION_LOGIN = 0;
	public static final int ACTION_VERIFY_NEWDEVICE = 1;
	public static final int ACTION_VERIFICATION_PHONE = 2;
	public static final int ACTION_OPT_LOGIN = 3;

	/**
	 * Only ACTION_VERIFY_NEWDEVICE changes parsing here; every other value reads user data
	 * straight from data.
	 */
	private int parserAction;
	public LoginResponseParser(int action) {
		parserAction = action;
	}
	
	@Override
	public UserInfo.LoginResponse parse(JSONObject object) {
		// only the result code is logged, the body carries tokens and cookies
		PassportLog2.printLog("AbsParser-->", String.valueOf(readString(object, "code")));

		UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
		JSONObject jData;
		String code = readString(object, "code");
		jData = readObj(object, "data");
		loginResponse.msg = readString(object,"msg","");
		loginResponse.code = code;
		// Empty vip holders are attached before any check, so failed replies and replies without
		// data still carry non-null vip objects.
		UserInfo.Vip sVipInfo = new UserInfo.Vip();
		UserInfo.TennisVip sTeVipInfo = new UserInfo.TennisVip();
		UserInfo.FunVip sFunVipInfo = new UserInfo.FunVip();
		UserInfo.SportVip sportVipInfo = new UserInfo.SportVip();
		loginResponse.vip = sVipInfo;
		loginResponse.tennisVip = sTeVipInfo;
		loginResponse.funVip = sFunVipInfo;
		loginResponse.sportVip = sportVipInfo;

		if(jData == null) {
			return loginResponse;
		}

		// These fields are read before the code check, so they are set on every reply that has
		// data, including the non-success codes that return below.
		loginResponse.token = readString(jData,"token","");
		loginResponse.newdevice_phone = readString(jData,"phone","");
		loginResponse.newdevice_area_code = readString(jData,"area_code","");
		loginResponse.newDeviceBindPhone = readBoolean(jData,"guide_to_bind_phone",false);
		loginResponse.need_up_msg = readBoolean(jData,"need_up_msg",false);
		loginResponse.recommend_qrcode = readBoolean(jData,"recommend_qrcode",false);
		loginResponse.master_device = readString(jData,"master_device","");
		loginResponse.isNeedCode = readInt(jData,"needcode",0);
		loginResponse.imgtype = readInt(jData, "imgtype");
		if("P00223".equals(code)) {// 环境校验失败
            // The check details sit one level deeper, in data.data. Level, token and auth_type are
            // copied into the session, and the reply returns here even when that inner object is
            // absent.
            JSONObject jData_data = PsdkJsonUtils.readObj(jData, "data");
            if (jData_data != null) {
                CheckEnvResult result = new CheckEnvResult();
                result.setLevel(jData_data.optInt("level"));
                result.setToken(jData_data.optString("token"));
                result.setAuth_type(jData_data.optInt("auth_type"));
                passport.login.LoginSession.getInstance().setCheckEnvResult(result);
            }
			return loginResponse;
		}else if(!"A00000".equals(code)) {
			return loginResponse;
		}
		
		if(parserAction == ACTION_VERIFY_NEWDEVICE){
			JSONObject login_userinfo_obj = readObj(jData,"login_userinfo");
			jData = login_userinfo_obj;
			if(jData == null) {
				// Unlike the other failure paths, a verification reply without login_userinfo
				// yields null rather than a partial response.
				return null;
			}
		}

		JSONObject jUserinfo =  readObj(jData, "userinfo");
		JSONObject jGuid = readObj(jData,"guid");
		JSONObject jUpdateItems = readObj(jData, "update_items");
		JSONArray jVipInfos = readArr(jData, "vip_list");
		JSONObject jReginfo = readObj(jData, "reginfo");

		if(jGuid != null) {
            loginResponse.privilege_content = readString(jGuid, "privilege_content");
            loginResponse.choose_content = readString(jGuid, "choose_content");
            loginResponse.accept_notice = readString(jGuid, "accept_notice");
            loginResponse.bind_type = readString(jGuid, "bind_type");
        }
		
		loginResponse.insecure_account = readInt(jData,"insecure_account");
		loginResponse.cookie_qencry = readString(jData, "authcookie");

		// uid is held in a local because it also keys the profile flags stored below.
		String uid = readString(jUserinfo,"uid");
		loginResponse.setUserId(uid);
		loginResponse.uname = readString(jUserinfo,"nickname");
		loginResponse.phone = readString(jUserinfo,"phone");
		loginResponse.area_code = readString(jUserinfo, "area_code");
		loginResponse.email = readString(jUserinfo,"email");
		loginResponse.icon = readString(jUserinfo,"icon");
		loginResponse.accountType = readString(jUserinfo,"accountType");
		loginResponse.email = readString(jUserinfo, "email");
		loginResponse.edu = readString(jUserinfo, "edu");
		loginResponse.birthday = readString(jUserinfo, "birthday");
		loginResponse.self_intro = readString(jUserinfo, "self_intro");
		loginResponse.gender = readString(jUserinfo, "gender");
		loginResponse.province = readString(jUserinfo, "province");
		loginResponse.city = readString(jUserinfo, "city");
		loginResponse.real_name = readString(jUserinfo, "real_name");
		loginResponse.work = readString(jUserinfo, "work");
		loginResponse.activated = readString(jUserinfo, "activated");

		if(jReginfo != null) {
			loginResponse.ptid = readString(jReginfo, "ptid");
			loginResponse.agenttype = readString(jReginfo, "agenttype");
		}

		// Each flag is stored inverted, so a true server flag clears the matching need flag. CITY
		// and PROVINCE default to true, so when they are missing their need flags become false. A
		// missing NICK, GENDER, ICON, SELF_INTRO or BIRTHDAY defaults to false, which sets its
		// need flag to true.
		if(jUpdateItems != null) {
			boolean needNick =jUpdateItems.optBoolean("NICK");
			boolean needGender =jUpdateItems.optBoolean("GENDER");
			boolean needIcon =jUpdateItems.optBoolean("ICON");
			boolean needSelfIntro =jUpdateItems.optBoolean("SELF_INTRO");
			boolean needBirth =jUpdateItems.optBoolean("BIRTHDAY");
			boolean needCity =jUpdateItems.optBoolean("CITY", true);
			boolean needProvince =jUpdateItems.optBoolean("PROVINCE", true);
			PassportSpStore.setNeedNickname(!needNick, uid);
			PassportSpStore.setNeedIcon(!needIcon, uid);
			PassportSpStore.setNeedGender(!needGender, uid);
			PassportSpStore.setNeedBirth(!needBirth , uid);
			PassportSpStore.setNeedSelfIntro(!needSelfIntro, uid);
			PassportSpStore.setNeedCity(!needCity, uid);
			PassportSpStore.setNeedProvince(!needProvince, uid);
		}

		// As the last step before returning, the vip_list array is passed together with the
		// response to readVipListInfo.
		readVipListInfo(jVipInfos, loginResponse);

		return loginResponse;
	}
}
