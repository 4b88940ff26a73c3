/*
 * Route callback that only logs each event at debug level with the route string. The error
 * callback leaves its throwable out of the log, and no callback blocks or changes the route.
 */
package org.velreren.video.router.callback;

import android.content.Context;
import android.support.annotation.Keep;

import org.velreren.video.router.utils.RouterLog;

/**
 * 路由回调
 */
@Keep
public class SimpleRouteCallBack implements IRouteCallBack {
    @Override
    public void beforeOpen(Context context, String s) {
        RouterLog.logDebug("SimpleRouteCallBack ->beforeOpen:%s",s);
    }

    @Override
    public void error(Context context, String s, Throwable throwable) {
        RouterLog.logDebug("SimpleRouteCallBack ->error:%s",s);
    }

    @Override
    public void afterOpen(Context context, String s) {
        RouterLog.logDebug("SimpleRouteCallBack ->afterOpen:%s",s);
    }

    @Override
    public void notFound(Context context, String s) {
        RouterLog.logDebug("SimpleRouteCallBack ->not found:%s",s);
    }

}
