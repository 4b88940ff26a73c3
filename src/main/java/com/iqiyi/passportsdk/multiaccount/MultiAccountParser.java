/*
 * Turns the multi-account answer into a MultiAccountResult that is never null: data.recommend,
 * data.msg and the name and token of each data.accounts entry.
 */
package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.http.AbsParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the multi-account answer: data.recommend, data.msg and data.accounts[] (name, token).
 * Any code but A00000 gives a result that recommends nothing.
 */
public class MultiAccountParser extends AbsParser<MultiAccountResult> {

    @Override
    public MultiAccountResult parse(JSONObject object) {
        MultiAccountResult result = new MultiAccountResult();
        // Read before the code check, so a failed answer still carries the server's top-level
        // message.
        result.msg = readString(object, MSG);
        if (!A00000.equals(readString(object, CODE))) {
            // On failure multiAccounts stays null; on success it is a list, possibly empty.
            return result;
        }
        JSONObject data = readObj(object, DATA);
        result.isRecommend = readBoolean(data, "recommend", false);
        // data.msg replaces the top-level message, which is kept when data has none.
        result.msg = readString(data, "msg", result.msg);
        JSONArray accounts = readArr(data, "accounts");
        result.multiAccounts = new ArrayList<>();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject item = readObj(accounts, i);
            // Entries that are not objects are skipped, so the list can be shorter than the array;
            // phone is never filled here.
            if (item != null) {
                MultiAccountResult.MultiAccount account = new MultiAccountResult.MultiAccount();
                account.name = readString(item, "name");
                account.token = readString(item, "token");
                result.multiAccounts.add(account);
            }
        }
        return result;
    }
}
