/*
 * Every user-service call takes the auth cookie first and returns a raw HttpResult with no typed
 * body. follow takes uids and names as two lists, roster pages by size then page, and update takes
 * the profile fields one by one, with locality as a boxed Integer.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.RecentRoster;
import java.util.List;

/**
 * The calls of the user service of the signed-in user: roster, follows, recent contacts; UserServiceImple implements them.
 */
public interface UserServiceApi {

    HttpResult addRecentRosters(String authCookie, List<RecentRoster> recentRosters);

    HttpResult allUsers(String authCookie);

    HttpResult follow(String authCookie, List<String> uids, List<String> names);

    HttpResult getRecentRosters(String authCookie);

    HttpResult info(String authCookie, String uid);

    HttpResult removeRecentRosters(String authCookie, List<RecentRoster> recentRosters);

    HttpResult roster(String authCookie, Integer size, Integer page);

    HttpResult unfollow(String authCookie, List<String> uids);

    HttpResult update(String authCookie, String gender, Integer locality, String description, String phone, String photoUrl);
}
