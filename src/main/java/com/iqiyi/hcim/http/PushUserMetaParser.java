/*
 * Adapts PushUserMeta.fill to the ResponseParser interface, turning a response string into a
 * PushUserMeta via HttpRequestHelper.parseJsonOrEmpty; parse does not read the stored service.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.PushUserMeta;

import org.json.JSONObject;

/**
 * Parses a json response string into a PushUserMeta.
 */
class PushUserMetaParser implements ResponseParser<PushUserMeta> {
    final PushUserMetaService service;
    PushUserMetaParser(PushUserMetaService service) {
        this.service = service;
    }
    @Override
    public PushUserMeta parse(String responseString) {
        JSONObject jsonObject = HttpRequestHelper.parseJsonOrEmpty(responseString);
        return PushUserMeta.fill(jsonObject);
    }
}
