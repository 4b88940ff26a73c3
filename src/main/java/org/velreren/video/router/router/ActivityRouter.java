/*
 * Opens routes by resolving each url through RouteControlCenter into a QYIntent and merging the
 * caller's request into it. Registry jumps (type 1) go to the first extend-biz router that accepts
 * them; any other result becomes an Android Intent that is started here. An optional
 * IRouteCallBack hears beforeOpen first, then afterOpen, notFound or error. The constructor
 * installs the initializer that loads every module's tables. init supplies the application context
 * used when a caller passes none.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.router.GlobalRouterAutoRegister;
import org.velreren.video.router.biz.IBizRouter;
import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.registry.RegistryJsonUtil;
import org.velreren.video.router.utils.LogUtils;

/**
 * Opens scheme urls and registry JSON: RouteControlCenter turns them into a QYIntent and then an
 * Android Intent, which is started here; registry jumps that an extend-biz router claims go to it.
 */
public class ActivityRouter {
    private static final String TAG = "ActivityRouter";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built router to
     * other threads.
     */
    private static volatile ActivityRouter instance;

    private Context context;
    private final List<IBizRouter> extendBizRouters = new ArrayList<>();
    private AbsDynamicRouter dynamicRouter;

    public static ActivityRouter getInstance() {
        if (instance == null) {
            synchronized (ActivityRouter.class) {
                if (instance == null) {
                    instance = new ActivityRouter();
                }
            }
        }
        return instance;
    }

    private ActivityRouter() {
        // The module tables load on the first lookup (PPRouterLazyInitializer).
        RouterInitializerHolder.defaultInitializer = new RouterInitializer() {
            @Override
            public void doInitialize() {
                RouteControlCenter center = RouteControlCenter.getInstance();
                GlobalRouterAutoRegister.initRouterTable(center.getActivityRoutes());
                GlobalRouterAutoRegister.initMappingTable(center.getLocalSchemes());
            }
        };
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void initExtendBizRouters(List<IBizRouter> routers) {
        // Routers are appended, so repeated calls add to earlier ones, and routeExtendBiz asks
        // them in the order they were added.
        extendBizRouters.addAll(routers);
    }

    public List<IBizRouter> getExtendBizRouters() {
        return extendBizRouters;
    }

    public void setDynamicRouter(AbsDynamicRouter dynamicRouter) {
        this.dynamicRouter = dynamicRouter;
    }

    public AbsDynamicRouter getDynamicRouter() {
        return dynamicRouter;
    }

    public boolean isDynamicRouterEnable() {
        return dynamicRouter != null;
    }

    public void start(Context context, String url) {
        start(context, new QYIntent(url), null);
    }

    public void start(Context context, String url, IRouteCallBack callBack) {
        start(context, new QYIntent(url), callBack);
    }

    public void start(Context context, QYIntent intent) {
        start(context, intent, null);
    }

    public void startForResult(Activity activity, QYIntent intent, IRouteCallBack callBack) {
        // The flag is set on the caller's intent, which is why start later passes that intent
        // rather than the resolved one.
        intent.setStartForResult(true);
        start(activity, intent, callBack);
    }

    private void start(Context context, QYIntent intent, IRouteCallBack callBack) {
        if (context == null) {
            // Falls back to the application context from init; if init was never called, this
            // stays null.
            context = this.context;
        }
        String url = intent.getUrl();
        if (callBack != null) {
            callBack.beforeOpen(context, url);
        }
        try {
            QYIntent resolved = RouteControlCenter.getInstance().getQYIntent(context, url);
            if (resolved != null) {
                // The resolved intent's own extras win over the caller's on the same key, and the
                // caller's flags are ORed in.
                resolved.merge(intent);
                if (resolved.getType() == 1) {
                    // If no extend-biz router claims the registry bean, control drops to the
                    // not-found path below.
                    if (routeExtendBiz(context, resolved)) {
                        if (callBack != null) {
                            callBack.afterOpen(context, url);
                        }
                        return;
                    }
                } else {
                    Intent target = RouteControlCenter.getInstance().queryIntent(context, resolved);
                    if (target != null) {
                        target.addFlags(resolved.getFlags());
                        // merge copies only extras and flags, so the request code and for-result
                        // flag live on the caller's intent. That intent is passed for a result,
                        // and the resolved one otherwise.
                        startIntent(context, intent.isStartForResult() ? intent : resolved, target);
                        if (callBack != null) {
                            callBack.afterOpen(context, url);
                        }
                        return;
                    }
                }
            }
            // Reached when resolution gives null, when no extend-biz router claims a type-1 jump,
            // or when no Android Intent matches.
            LogUtils.e(TAG, "route not found: " + url);
            if (callBack != null) {
                callBack.notFound(context, url);
            }
        } catch (RuntimeException e) {
            // Runtime failures from resolving or starting the activity are logged and passed to
            // the callback's error instead of propagating.
            LogUtils.e(TAG, "start " + url + " error=" + e);
            if (callBack != null) {
                callBack.error(context, url, e);
            }
        }
    }

    private boolean routeExtendBiz(Context context, QYIntent intent) {
        // The registry JSON travels in the "reg_key" extra, and the first router whose canHandle
        // accepts the parsed bean gets the jump.
        RegistryBean bean = RegistryJsonUtil.parseRegistryBean(intent.getExtras().getString("reg_key"));
        for (IBizRouter router : extendBizRouters) {
            if (router.canHandle(bean)) {
                router.route(context, bean, intent.getUrl(), intent.getExtras());
                return true;
            }
        }
        return false;
    }

    private void startIntent(Context context, QYIntent intent, Intent target) {
        target.addFlags(intent.getFlags());
        // A result can only be delivered to an Activity; with any other context the request falls
        // back to a plain start.
        if (intent.isStartForResult() && context instanceof Activity) {
            ((Activity) context).startActivityForResult(target, intent.getRequestCode());
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }
}
