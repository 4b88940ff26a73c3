package com.iqiyi.passportsdk.zalvofen.callback;

/**
 * Exactly one of the two methods reports the result of a login info request.
 */
public interface GetIqiyiLoginInfoCallback {
    /**
     * 获取用户信息
     * @param isLogined 是否已登录
     * @param json      userInfo
     */
    void onGetIqiyiLoginInfo(boolean isLogined, String json);

    /**
     * 调用SDK异常
     */
    void onFail();
}
