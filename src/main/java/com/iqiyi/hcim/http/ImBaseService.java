/*
 * Resolves a domain name by posting it to a fixed DNS HTTP endpoint and letting DnsListParser
 * build the result's string list. No token or version parameter is added.
 */
package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.List;

import org.json.JSONObject;

public class ImBaseService implements ImBaseApi {

    @Override
    public HttpResult<List<String>> dns(String domain) {
        final String BASE_URL = "https://dns-service.example/apis/publicdns";
        Bundle params = new Bundle();
        params.putString("domain", domain);
        JSONObject jResponse = HttpUtils.performPostRequest(BASE_URL, params);
        return HttpResult.fill(jResponse, new DnsListParser(this));
    }

}
