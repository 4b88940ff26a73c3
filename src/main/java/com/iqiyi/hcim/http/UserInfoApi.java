package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.BaseUser;
import com.iqiyi.hcim.entity.HttpResult;

/**
 * The calls of the user-info service (IM user profiles); UserInfoService implements them.
 */
public interface UserInfoApi {

    String BASE_URL = "https://im-mt.example/api/public/userinfo/";

    HttpResult<BaseUser> get(String authCookie, String uid, int atype, String ver, String domain);

    HttpResult update(String authCookie, String uid, int atype, String ver, String domain, BaseUser user);
}
