/*
 * Turns the "groups" array of a JSON response into a list of long group ids, and returns null when
 * the text or its structure can't be parsed.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupIdListParser implements ResponseParser<List<Long>> {

    final GroupInfoService groupInfoService;

    GroupIdListParser(GroupInfoService groupInfoService) {
        this.groupInfoService = groupInfoService;
    }

    @Override
    public List<Long> parse(String res) {
        List<Long> groupIds = null;
        try {
            JSONObject json = new JSONObject(res);
            // When "groups" is absent, optJSONArray yields null and the length call throws, so the
            // catch returns null rather than an empty list.
            JSONArray array = json.optJSONArray("groups");
            groupIds = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i)
                groupIds.add(NumUtils.parseLong(array.optString(i)));
        } catch (Exception e) {
            L.e("HistoryServiceImple groups, parse error: " + e.getMessage());
            groupIds = null;
        }
        return groupIds;
    }
}
