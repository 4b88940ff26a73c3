/*
 * Contract for a push client. debuggable and init configure it, setPushType chooses the channels,
 * and startWork and stopWork run or halt it. Other methods set a listener, toggle notifications
 * and permission requests, and report a token and a vendor support flag.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import java.util.List;

public interface IPush {
    public void debuggable(boolean debbugMode);

    public void init(Context context, BasicPushParam param);

    public void startWork(Context context);

    public void stopWork();

    public void setPushType(List<PushType> pushType);

    public List<PushType> getPushType();

    public void setPECListener(Object cb);

    public void enableNotification(boolean enable);

    public void setPermissionRequest(boolean permissionRequest, Object callback);

    public String getIqiyiToken(Context context);

    public boolean isSupportVivo();

}
