/*
 * Builds a BaseGroup from the whole JSON response with BaseGroup.fill, then sets the gid known
 * from the request on it. Malformed JSON yields null.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.BaseGroup;

import org.json.JSONException;
import org.json.JSONObject;

class GroupWithGidParser implements ResponseParser<BaseGroup> {

    final GroupInfoService groupInfoService;
    final String gid;

    GroupWithGidParser(GroupInfoService groupInfoService, String gid) {
        this.groupInfoService = groupInfoService;
        this.gid = gid;
    }

    @Override
    public BaseGroup parse(String res) {
        try {
            // The gid comes from the constructor, not from the response body.
            return BaseGroup.fill(new JSONObject(res)).setGid(gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
