/*
 * Callback contract that the host app implements and names in manifest metadata, so the SDK can
 * hand it tokens, errors and parsed messages.
 */
package com.cmcc.tuibida;

import android.content.Context;

public interface IClient {
    /**
     * 注册获取token成功
     */
    void onRegister(Context context, String token);

    void onSuccess(Context context);

    /**
     * 失败
     */
    void onError(String errMsg);

    /**
     * 收到消息
     */
    void onMessage(Context context, String msg);

}
