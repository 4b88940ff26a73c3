/*
 * Turns a response string into PushUserMeta. When the JSON can't be parsed, fill gets an empty
 * object rather than an exception reaching the caller.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.PushUserMeta;

import org.json.JSONObject;

class PushUserMetaParserB implements ResponseParser<PushUserMeta> {

    final PushUserMetaService service;

    PushUserMetaParserB(PushUserMetaService service) {
        this.service = service;
    }

    @Override
    public PushUserMeta parse(String json) {
        JSONObject jResponse = HttpRequestHelper.parseJsonOrEmpty(json);
        return PushUserMeta.fill(jResponse);
    }
}
