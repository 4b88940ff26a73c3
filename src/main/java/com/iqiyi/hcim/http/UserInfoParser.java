/*
 * Parses a user info response into a BaseUser through BaseUser.fill. Unlike the push meta parsers
 * it doesn't substitute an empty object, so unparseable JSON prints a stack trace and yields null.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.BaseUser;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoParser implements ResponseParser<BaseUser> {

    final UserInfoService service;

    UserInfoParser(UserInfoService service) {
        this.service = service;
    }

    @Override
    public BaseUser parse(String json) {
        BaseUser user = null;
        try {
            JSONObject jResponse = new JSONObject(json);
            user = BaseUser.fill(jResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }
}
