package com.iqiyi.passportsdk.external;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Where the current user is kept between runs.
 */
public interface UserCache {
    UserInfo load();

    void save(UserInfo userInfo);
}
