package org.velreren.android.pingback.nettype;

import android.content.Context;

/**
 * 获取当前网络类型代理
 */
public interface NetworkTypeDelegate {

    /**
     * 获取网络类型
     */
    String getNetworkType(Context context);

    /**
     * 获取运营商名字
     */
    String getCarrierName(Context context);

    /**
     * 判断网络是否连通
     */
    boolean isNetworkAvailable(Context context);

}
