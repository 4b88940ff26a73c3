package com.iqiyi.passportsdk.interflow.callback;

import android.os.Bundle;

/**
 * The answer to a query for the user logged in to the partner app: a bundle with KEY_INFO_ISLOGIN,
 * KEY_INFO_UID, KEY_INFO_UNAME and KEY_INFO_UICON.
 */
public interface GetIqiyiUserInfoCallback {
    void onGetIqiyiUserInfo(Bundle result);

    void onFail();
}
