/*
 * Pulls member ids from the "member" array of a JSON response and cuts each entry at its first
 * "@". Any parse failure returns null.
 */
package com.iqiyi.hcim.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupMemberIdParser implements ResponseParser<List<String>> {

    final GroupInfoService groupInfoService;

    GroupMemberIdParser(GroupInfoService groupInfoService) {
        this.groupInfoService = groupInfoService;
    }

    @Override
    public List<String> parse(String res) {
        List<String> members = null;
        try {
            JSONObject json = new JSONObject(res);
            JSONArray array = json.optJSONArray("member");
            members = new ArrayList<>();
            String memberId;
            int index;
            for (int i = 0; i < array.length(); ++i) {
                memberId = array.optString(i);
                // Keeps only the text before the first "@", so "u1@host" becomes "u1". An entry
                // without "@" uses its full length and stays whole.
                index = memberId.indexOf("@");
                if (index == -1)
                    index = memberId.length();
                memberId = memberId.substring(0, index);
                members.add(memberId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure drops any ids gathered before it, so callers never get a partial list.
            members = null;
        }
        return members;
    }
}
