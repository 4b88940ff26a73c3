/*
 * Turns a JSON response into a VerifiedHost with VerifiedHost.fill. It returns null when the body
 * isn't valid JSON.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.VerifiedHost;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifiedHostParser implements ResponseParser<VerifiedHost> {
    @Override
    public VerifiedHost parse(String res) {
        try {
            return VerifiedHost.fill(new JSONObject(res));
        } catch (JSONException e) {
            return null;
        }
    }
}
