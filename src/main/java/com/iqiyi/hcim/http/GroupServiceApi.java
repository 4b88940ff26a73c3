/*
 * Every group-service call takes the auth cookie first and returns a raw HttpResult, so callers
 * read its code or data text rather than a typed body. list and members take size before page, the
 * reverse of GroupInfoApi.groups.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;
import java.util.List;

/**
 * The calls of the group service of the signed-in user; GroupServiceImple implements them.
 */
public interface GroupServiceApi {

    HttpResult create(String authcookie, List<String> invitees);

    HttpResult follow(String authcookie, String gid);

    HttpResult info(String authcookie, String gid);

    HttpResult invite(String authcookie, String gid, List<String> uids);

    HttpResult leave(String authcookie, String gid);

    HttpResult list(String authcookie, Integer size, Integer page);

    HttpResult members(String authcookie, String gid, Integer size, Integer page);

    HttpResult remove(String authcookie, String gid, List<String> uids);

    HttpResult rename(String authcookie, String gid, String name);

    HttpResult unfollow(String authcookie, String gid);
}
