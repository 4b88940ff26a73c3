/*
 * History client that adds privacy=private to every GET and POST before delegating, so each
 * inherited endpoint calls the same URLs with that extra parameter. Its own holder keeps a
 * separate singleton.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import org.json.JSONObject;

public class PrivacyHistoryService extends HistoryServiceImple {

    private static class InstanceHolder {
        private static final PrivacyHistoryService instance = new PrivacyHistoryService();
    }

    public static HistoryServiceApi getInstance() {
        return PrivacyHistoryService.InstanceHolder.instance;
    }

    @Override
    protected JSONObject performGetRequest(String subUrl, Bundle params) {
        params.putString("privacy", "private");
        return super.performGetRequest(subUrl, params);
    }

    @Override
    protected JSONObject performPostRequest(String subUrl, Bundle params) {
        params.putString("privacy", "private");
        return super.performPostRequest(subUrl, params);
    }

}
