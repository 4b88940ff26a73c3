package org.velreren.video.router.callback;

import android.content.Context;

/**
 * Stages of one ActivityRouter.start call, each with the url that was asked for.
 */
public interface IRouteCallBack {
    void beforeOpen(Context context, String url);

    void afterOpen(Context context, String url);

    void notFound(Context context, String url);

    void error(Context context, String url, Throwable throwable);
}
