package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;

/**
 * The calls of the open-auth service: tokens for a uid; OpenAuthService implements them.
 */
public interface OpenAuthApi {

    String BASE_URL = "https://im-mt.example/apis/@path(domain)/openauth/";

    HttpResult<String> token(String uid, long duration, String appid, String appkey);
}
