/*
 * Reads "groupId" from a group update response and writes it onto the BaseGroup given at
 * construction. Returns null when the body isn't valid JSON.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.BaseGroup;

import org.json.JSONObject;

class GroupUpdateParser implements ResponseParser<BaseGroup> {

    final GroupInfoService groupInfoService;
    final BaseGroup group;

    GroupUpdateParser(GroupInfoService groupInfoService, BaseGroup group) {
        this.groupInfoService = groupInfoService;
        this.group = group;
    }

    @Override
    public BaseGroup parse(String res) {
        BaseGroup result;
        try {
            JSONObject json = new JSONObject(res);
            // The passed-in group is changed in place. A missing key gives optString's empty
            // string, not a failure.
            result = group.setGid(json.optString("groupId"));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
