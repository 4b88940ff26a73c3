/*
 * Receives a context and the raw route JSON string for requests the router passes on.
 */
package app.finance.route;

import android.content.Context;

/**
 * 路由参数处理接口
 **/
public interface RouteHandler {
    void route(Context context, String request);
}
