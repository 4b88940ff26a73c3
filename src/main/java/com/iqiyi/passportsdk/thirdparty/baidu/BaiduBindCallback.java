package com.iqiyi.passportsdk.thirdparty.baidu;

/**
 * The result of a Baidu account bind or login: the Baidu uid and BDUSS, or a failure state.
 */
public interface BaiduBindCallback {
    void onSuccess(String uid, String bduss);

    void onFailure(int state);
}
