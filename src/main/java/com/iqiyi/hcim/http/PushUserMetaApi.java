/*
 * Push settings calls keyed by the auth token and the service domain. add, get, update, mute and
 * unmute answer the settings as a PushUserMeta. mute and unmute take users and groups as two
 * separate collections, and delete answers a raw result.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.PushUserMeta;
import java.util.Collection;

/**
 * The calls of the push user-meta service; PushUserMetaService implements them.
 */
public interface PushUserMetaApi {

    HttpResult<PushUserMeta> add(String token, String domain, PushUserMeta metaInfo);

    HttpResult delete(String token, String domain);

    HttpResult<PushUserMeta> get(String token, String domain);

    HttpResult<PushUserMeta> mute(String token, String domain, Collection<String> muteUsers, Collection<String> muteGroups);

    HttpResult<PushUserMeta> unmute(String token, String domain, Collection<String> muteUsers, Collection<String> muteGroups);

    HttpResult<PushUserMeta> update(String token, String domain, PushUserMeta metaInfo);
}
