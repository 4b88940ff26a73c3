/*
 * Each group-info call takes the auth token, its type, the version and the domain first, then its
 * own arguments. The result types show what the body holds: member ids as strings from members,
 * group ids as longs from groups, which pages by page and size, and a BaseGroup from get and
 * create. The other calls return a raw HttpResult with no typed body.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.BaseGroup;
import com.iqiyi.hcim.entity.HttpResult;
import java.util.List;
import java.util.Set;

/**
 * The calls of the group-info service (IM group profile and members); GroupInfoService implements them.
 */
public interface GroupInfoApi {

    String BASE_URL = "https://im-mt.example/api/public/group/";

    HttpResult update(String authToken, String authType, String version, String domain, String group, BaseGroup baseGroup);

    HttpResult leave(String authToken, String authType, String version, String domain, String gid, Set<String> uids);

    HttpResult join(String authToken, String authType, String version, String domain, String gid, Set<String> uids);

    HttpResult remove(String authToken, String authType, String version, String domain, String gid);

    HttpResult<List<String>> members(String authToken, String authType, String version, String domain, String group);

    HttpResult<List<Long>> groups(String authToken, String authType, String version, String domain, Integer page, Integer size);

    HttpResult<BaseGroup> get(String authToken, String authType, String version, String domain, String group);

    HttpResult<BaseGroup> create(String authToken, String authType, String version, String domain, BaseGroup baseGroup, List<String> uids);
}
