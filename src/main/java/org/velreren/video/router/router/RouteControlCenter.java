/*
 * Resolves route requests in two stages: transformQYIntent turns registry JSON, given directly or
 * in the pluginParams query parameter of a register-business URL, into a QYIntent with a router
 * scheme, and queryIntent turns a QYIntent into an Android Intent. Both stages read lookup tables
 * held by one shared singleton. Local schemes and declared routes are filled from outside through
 * the getters, cloud configs are replaced by updateDynamicConfigs, and component configs are added
 * by updateComponentConfigs. Each stage tries cloud config first when the dynamic router is
 * enabled, then its own list of other sources, ending in a TransitionActivity or in system intent
 * resolution.
 */
package org.velreren.video.router.router;

import android.support.v4.util.LruCache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.biz.IBizRouter;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.registry.RegistryJsonUtil;
import org.velreren.video.router.utils.APMUtils;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.LogUtils;
import org.velreren.video.router.utils.StringUtils;
import org.velreren.video.router.utils.UrlUtils;
import org.velreren.video.router.view.TransitionActivity;

public class RouteControlCenter {

    /**
     * 基于Scheme Url，管理跳转数据
     */
    private Map<String, String> localSchemes;
    /**
     * Maps a declared route pattern (host plus path segments, where a segment starting with ":"
     * matches anything) to its activity; read by findMatchedRoute and queryIntent.
     */
    private Map<String, String> activityRoutes;
    /**
     * Cloud configs indexed by scheme, used when a QYIntent URL is turned into an Android Intent.
     */
    private Map<String, DynamicConfig> cloudConfigs;
    /**
     * The same cloud configs indexed by bizId_bizSubId, used when registry JSON is turned into a
     * QYIntent; both maps are cleared and rebuilt together.
     */
    private Map<String, DynamicConfig> cloudRegistryConfigs;
    /**
     * Holds classes loaded by name for cloud configs, at most 20, so repeated jumps skip
     * Class.forName.
     */
    private LruCache<String, Class<?>> classCache;

    // 组件化改造针对注册中心的跳转
    private Map<String, DynamicConfig> componentConfigs;
    /**
     * Component configs indexed by bizId_bizSubId; componentConfigs above holds the same configs
     * indexed by scheme.
     */
    private Map<String, DynamicConfig> componentRegistryConfigs;
    // 组件化配置
    private boolean componentEnabled;

    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile RouteControlCenter instance;

    /**
     * The unlocked check avoids taking the lock once the instance exists; the second check inside
     * the lock stops two threads from each creating one.
     */
    public static RouteControlCenter getInstance() {
        if (instance == null) {
            synchronized (RouteControlCenter.class) {
                if (instance == null) {
                    instance = new RouteControlCenter();
                }
            }
        }
        return instance;
    }

    private RouteControlCenter() {
        localSchemes = new ConcurrentHashMap<>();
        activityRoutes = new ConcurrentHashMap<>();
        // 默认云控配置容量为1
        cloudConfigs = new ConcurrentHashMap<>(1);
        cloudRegistryConfigs = new ConcurrentHashMap<>(1);
        classCache = new LruCache<>(20);
        componentConfigs = new ConcurrentHashMap<>(1);
        componentRegistryConfigs = new ConcurrentHashMap<>(1);
        // Component routing stays off until setComponentEnabled(true), so updateComponentConfigs
        // ignores configs sent before that.
        componentEnabled = false;
    }

    public Map<String, String> getLocalSchemes() {
        return localSchemes;
    }

    public Map<String, String> getActivityRoutes() {
        return activityRoutes;
    }

    /**
     * Runs the lazy initializers first so the route tables are filled before the scheme is
     * transformed; the result may be null.
     */
    public QYIntent getQYIntent(Context context, String scheme) {
        RouterLazyInitializer.initialize();
        PPRouterLazyInitializer.initialize();
        QYIntent intent = new QYIntent(scheme);
        return transformQYIntent(context, intent);
    }

    /**
     * 解析适配不同层级的QYIntent
     *
     * 1.复写的跳转Scheme-原生Scheme
     * 2.适配注册中心跳转，结构如下：
     * {
     * 	"biz_plugin":"回调插件名称",
     * 	"biz_id":100,
     * 	"biz_params":{
     * 		"biz_sub_id":1,
     * 		"biz_statistics":"1_300_0_0",
     * 		"biz_data":"业务数据",
     * 		"biz_extend_params":"从注册中心，透传到回调的参数",
     *            "biz_dynamic_params":"业务的请求参数，前端定义",
     * 		"company_params":"版权分发扩展参数"
     *        }
     * }
     *
     * 注册中心跳转抽象成3个参数：[biz_id, biz_sub_id, biz_plugin]
     *
     * @param context 上下文
     * @param intent 待解析的QYIntent
     */
    QYIntent transformQYIntent(Context context, QYIntent intent) {
        String scheme = intent.getUrl();
        // An empty URL yields null, which getQYIntent passes straight to its caller.
        if (TextUtils.isEmpty(scheme)) {
            LogUtils.e("ActivityRouter_RouteCenter", "transformQYIntent # Invalid empty QYIntent url !");
            return null;
        }
        // Schemes already in router form need no registry lookup.
        if (scheme.startsWith("iqiyi://router/")) {
            return intent;
        }
        // json字符串
        if (isBizJsonValid(scheme)) {
            QYIntent resultIntent = getQYIntentFromJson(context, scheme);
            return resultIntent != null ? resultIntent.merge(intent) : null;
        }
        // json的url请求
        if (scheme.startsWith("iqiyi://mobile/register_business/qyclient")) {
            String json = UrlUtils.getQueryParameter(scheme, "pluginParams");
            if (!TextUtils.isEmpty(json)) {
                QYIntent resultIntent = getQYIntentFromJson(context, json);
                return resultIntent != null ? resultIntent.merge(intent) : null;
            }
        }
        return intent;
    }

    public void setComponentEnabled(boolean enabled) {
        this.componentEnabled = enabled;
    }

    /**
     * synchronized so clearing and reindexing the two cloud maps is not interleaved with another
     * update; when the dynamic router is disabled the old entries are kept.
     */
    public synchronized void updateDynamicConfigs(Context context, List<DynamicConfig> configs) {
        if (!ActivityRouter.getInstance().isDynamicRouterEnable()) {
            return;
        }
        // 先清空云控相关的缓存
        cloudConfigs.clear();
        cloudRegistryConfigs.clear();
        // 将云控配置信息存放起来
        indexConfigs(configs, cloudConfigs, cloudRegistryConfigs);
    }

    /**
     * Nothing is cleared here: each call adds entries and overwrites those with the same scheme or
     * registry key.
     */
    public void updateComponentConfigs(List<DynamicConfig> configs) {
        if (!componentEnabled) {
            return;
        }
        indexConfigs(configs, componentConfigs, componentRegistryConfigs);
    }

    /**
     * 解析简化版的JSON数据，获取实际跳转的QYIntent
     *
     * @param registry 注册中心JSON
     */
    private QYIntent getQYIntentFromJson(Context context, String registry) {
        try {
            JSONObject jsonObject = new JSONObject(registry);
            // 简化版的Json需要bizId和mapId来识别
            if (!hasBizIds(jsonObject)) {
                return null;
            }
            String bizId = jsonObject.optString("biz_id");
            JSONObject bizParams = jsonObject.optJSONObject("biz_params");
            String mapId = bizParams.optString("biz_sub_id");
            String bizPlugin = jsonObject.optString("biz_plugin");
            // Example: biz_id 100 and biz_sub_id 1 give registryText 100_1, the key every lookup
            // below uses.
            String registryText = bizId + "_" + mapId;
            LogUtils.i("ActivityRouter_RouteCenter", "getQYIntent, registry=" + registryText);
            QYIntent intent = null;
            // 1.云控跳转
            if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                intent = getQYIntentFromCloud(registryText, registry);
                if (intent != null) {
                    return intent;
                }
            }
            // 2.复写逻辑，解耦注册中心
            intent = getQYIntentFromLocal(registryText, registry);
            if (intent != null) {
                return intent;
            }
            // 3.扩展业务处理
            intent = getQYIntentFromExtend(bizPlugin, registry);
            if (intent != null) {
                return intent;
            }
            // 4.添加组件化配置
            if (componentEnabled) {
                intent = getQYIntentFromComponent(registryText, registry);
                if (intent != null) {
                    return intent;
                }
            }
            // 5.Transition 兜底
            if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                startTransitionActivity(context, registryText, registry);
            }
        } catch (JSONException e) {
            LogUtils.e("ActivityRouter_RouteCenter", "getQYIntent, error=" + e);
        }
        return null;
    }

    /**
     * optString returns an empty string for a missing key, so an absent biz_id or biz_sub_id fails
     * the isEmpty checks just as an empty one does.
     */
    private boolean hasBizIds(JSONObject jsonObject) {
        if (jsonObject != null) {
            String bizId = jsonObject.optString("biz_id");
            JSONObject bizParams = jsonObject.optJSONObject("biz_params");
            if (bizParams != null) {
                String mapId = bizParams.optString("biz_sub_id");
                if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(mapId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private QYIntent getQYIntentFromLocal(String registryText, String registry) {
        if (localSchemes.containsKey(registryText)) {
            // The stored value is a path appended to the router prefix; the full registry JSON
            // rides along under reg_key for the target.
            String localScheme = "iqiyi://router/" + localSchemes.get(registryText);
            QYIntent intent = new QYIntent(localScheme);
            intent.withParams("reg_key", registry);
            LogUtils.i("ActivityRouter_RouteCenter", "getQYIntentFromLocal, find local scheme = " + localScheme);
            RegistryBean bean = RegistryJsonUtil.parseRegistryBean(registry);
            if (bean != null) {
                // startForResult becomes true only for the exact value 1; any other value sets it
                // false, and an absent key leaves it untouched.
                if (bean.bizExtendParamsMap.containsKey("startForResult")) {
                    intent.setStartForResult(TextUtils.equals(bean.bizExtendParamsMap.get("startForResult"), "1"));
                }
                if (bean.bizExtendParamsMap.containsKey("requestCode")) {
                    intent.setRequestCode(StringUtils.parseInt(bean.bizExtendParamsMap.get("requestCode")));
                }
            }
            return intent;
        }
        return null;
    }

    public QYIntent getQYIntentFromCloud(String registryText, String registry) {
        // A hit reuses the config's scheme, which queryIntentFromCloud later maps through
        // cloudConfigs to an Activity.
        DynamicConfig config = cloudRegistryConfigs.get(registryText);
        if (config != null) {
            QYIntent intent = new QYIntent(config.scheme);
            intent.withParams("reg_key", registry);
            LogUtils.i("ActivityRouter_RouteCenter", "getQYIntentFromCloud, find cloud scheme=" + config.scheme);
            return intent;
        }
        return null;
    }

    private QYIntent getQYIntentFromExtend(String bizPlugin, String registry) {
        RegistryBean bean = RegistryJsonUtil.parseRegistryBean(registry);
        // The registry is parsed once and offered to each extension router in order; the first
        // whose canHandle accepts it wins.
        for (IBizRouter router : ActivityRouter.getInstance().getExtendBizRouters()) {
            if (router.canHandle(bean)) {
                String extendScheme = "iqiyi://router/extend_biz/" + bizPlugin;
                QYIntent intent = new QYIntent(extendScheme);
                // Type 1 makes queryIntent return null for this intent, so it is not resolved to
                // an Activity there.
                intent.setType(1);
                intent.withParams("reg_key", registry);
                LogUtils.i("ActivityRouter_RouteCenter", "getQYIntentFromExtend, find extend biz scheme=" + extendScheme);
                return intent;
            }
        }
        return null;
    }

    public QYIntent getQYIntentFromComponent(String registryText, String registry) {
        // Mirrors getQYIntentFromCloud but reads the component registry index;
        // queryIntentFromComponent later maps the scheme to an Activity.
        if (componentRegistryConfigs.containsKey(registryText)) {
            DynamicConfig config = componentRegistryConfigs.get(registryText);
            if (config == null) {
                return null;
            }
            QYIntent intent = new QYIntent(config.scheme);
            intent.withParams("reg_key", registry);
            LogUtils.i("ActivityRouter_RouteCenter", "getQYIntentFromComponent, find component scheme=" + config.scheme);
            return intent;
        }
        return null;
    }

    /**
     * 通过TransitionActivity兜底处理注册中心跳转
     *
     * @param context 上下文
     * @param registryText 注册中心标识 bizId_bizSubId
     * @param registryJson 注册中心复杂参数
     */
    private void startTransitionActivity(Context context, String registryText, String registryJson) {
        Intent intent = new Intent(context, TransitionActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity context
        // and throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_REGISTRY_ID", registryText);
        intent.putExtra("PARAM_REGISTRY_JSON", registryJson);
        context.startActivity(intent);
    }

    /**
     * 检测是否有效的注册中心Scheme
     */
    private boolean isBizJsonValid(String url) {
        // Any string that is not a JSON object, such as an ordinary URL, throws here and counts as
        // not registry JSON.
        try {
            return hasBizIds(new JSONObject(url));
        } catch (JSONException e) {
            LogUtils.e("ActivityRouter_RouteCenter", "error=" + e);
            return false;
        }
    }

    public Intent queryIntent(Context context, QYIntent intent) {
        // Null intents and extension-business intents (type 1) are not resolved here.
        if (intent == null || 1 == intent.getType()) {
            return null;
        }

        // Resolution order is cloud config, component config, declared route table, system action,
        // data URI in this package, then data URI in any package; the first hit is returned.
        if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
            Intent queryIntent = queryIntentFromCloud(context, intent);
            if (queryIntent != null) {
                return queryIntent;
            }
        }

        if (componentEnabled) {
            Intent queryIntent = queryIntentFromComponent(context, intent);
            if (queryIntent != null) {
                return queryIntent;
            }
        }

        String route = findMatchedRoute(intent);
        if (!TextUtils.isEmpty(route)) {
            Object clz = activityRoutes.get(route);
            Intent resultIntent;
            // A route value given as a class name is set by name; otherwise it is used as a Class
            // object.
            if (clz instanceof String) {
                resultIntent = new Intent();
                resultIntent.setClassName(context, (String) clz);
            } else {
                resultIntent = new Intent(context, (Class<?>) clz);
            }
            // IntentUtils fills the new Intent from the QYIntent, reading path values against the
            // matched route, then query parameters, extras and data.
            IntentUtils.putPathParams(route, intent.getUrl(), resultIntent);
            IntentUtils.putQueryParams(intent.getUrl(), resultIntent);
            IntentUtils.putBundleExtras(intent.getExtras(), resultIntent);
            IntentUtils.setIntentData(intent.getData(), resultIntent);
            return resultIntent;
        }

        // Treats the whole URL as an action string; it is returned only if some Activity resolves
        // it.
        Intent actionIntent = new Intent(intent.getUrl());
        if (actionIntent.resolveActivity(context.getPackageManager()) != null) {
            LogUtils.i("ActivityRouter_RouteCenter", "queryIntent found system intent for action ! " + intent.getUrl());
            return actionIntent;
        }

        // Data-URI resolution is tried first within this app's package, then without a package
        // restriction.
        Intent intentData = queryIntentFromData(context, intent, context.getPackageName());
        if (intentData != null) {
            return intentData;
        }

        intentData = queryIntentFromData(context, intent, null);
        if (intentData != null) {
            return intentData;
        }

        return null;
    }

    private Intent queryIntentFromData(Context context, QYIntent qyIntent, String pkg) {
        Intent intentData = new Intent();
        intentData.setData(Uri.parse(qyIntent.getUrl()));
        if (!TextUtils.isEmpty(pkg)) {
            intentData.setPackage(context.getPackageName());
        }
        if (intentData.resolveActivity(context.getPackageManager()) != null) {
            LogUtils.i("ActivityRouter_RouteCenter", "queryIntent found system intent for data ! " + qyIntent.getUrl());
            return intentData;
        }
        return null;
    }

    private Intent queryIntentFromCloud(Context context, QYIntent qyIntent) {
        // Needs a cloud config keyed by the intent URL; the reg_key extra set when the QYIntent
        // was built supplies the registry parameters.
        DynamicConfig config = cloudConfigs.get(qyIntent.getUrl());
        RegistryBean registryBean = RegistryJsonUtil.parseRegistryBean(qyIntent.getExtras().getString("reg_key"));
        if (config == null) {
            LogUtils.e("ActivityRouter_RouteCenter", "queryIntentFromCloud, dynamic config not found !" + qyIntent.getUrl());
        } else {
            try {
                // A failed class load is caught below, reported and turned into null, so
                // queryIntent moves on to component config.
                Class<?> cls = classCache.get(config.activity);
                if (cls == null) {
                    cls = Class.forName(config.activity);
                    classCache.put(config.activity, cls);
                }
                Intent intent = new Intent(context, cls);
                IntentUtils.putRegistryParams(registryBean, config, intent);
                LogUtils.i("ActivityRouter_RouteCenter", "queryIntentFromCloud, find Activity=" + config.activity + ", Intent=" + intent.getExtras());
                return intent;
            } catch (Exception e) {
                LogUtils.e("ActivityRouter_RouteCenter", "queryIntentFromCloud, error=" + e);
                APMUtils.reportException(e, "queryIntentFromCloud failed");
            }
        }
        return null;
    }

    private Intent queryIntentFromComponent(Context context, QYIntent qyIntent) {
        DynamicConfig config = componentConfigs.get(qyIntent.getUrl());
        RegistryBean registryBean = RegistryJsonUtil.parseRegistryBean(qyIntent.getExtras().getString("reg_key"));
        if (config == null) {
            LogUtils.e("ActivityRouter_RouteCenter", "queryIntentFromComponent, dynamic config not found !" + qyIntent.getUrl());
        } else {
            try {
                Intent intent = new Intent();
                // The class is set by name without loading it, so an unknown class is not detected
                // here.
                intent.setClassName(context, config.activity);
                IntentUtils.putRegistryParams(registryBean, config, intent);
                LogUtils.i("ActivityRouter_RouteCenter", "queryIntentFromComponent, find Activity=" + config.activity + ", Intent=" + intent.getExtras());
                return intent;
            } catch (Exception e) {
                LogUtils.e("ActivityRouter_RouteCenter", "queryIntentFromComponent, error=" + e);
                APMUtils.reportException(e, "queryIntentFromComponent failed");
            }
        }
        return null;
    }

    /**
     * Indexes each non-null config by scheme in configMap and by every registry entry with both
     * ids set in registryMap; one config can sit under several registry keys, and a later config
     * with the same key replaces an earlier one. A null list changes nothing.
     */
    private static void indexConfigs(List<DynamicConfig> configs, Map<String, DynamicConfig> configMap, Map<String, DynamicConfig> registryMap) {
        if (configs == null) {
            return;
        }
        DynamicConfig config;
        for (DynamicConfig configBean : configs) {
            config = configBean;
            if (config != null) {
                if (!TextUtils.isEmpty(config.scheme)) { //建立scheme与配置的索引关系
                    configMap.put(config.scheme, config);
                    LogUtils.i("ActivityRouter_RouteCenter", "init, scheme=" + config.scheme);
                }
                if (config.registry == null) {
                    continue;
                }
                for (DynamicConfig.Registry registry : config.registry) {
                    // Example: biz_id 100 with biz_sub_id 1 is stored as 100_1; an entry missing
                    // either id is skipped.
                    if (!(TextUtils.isEmpty(registry.biz_id) || TextUtils.isEmpty(registry.biz_sub_id))) {
                        String registryKey = registry.biz_id + "_" + registry.biz_sub_id;
                        registryMap.put(registryKey, config); //建立自定义bizId、bizSubId与配置的索引关系
                        LogUtils.i("ActivityRouter_RouteCenter", "init, registry=" + registryKey);
                    }
                }
            }
        }
    }

    /**
     * 寻找匹配的路由地址
     *
     * @param qyIntent 待匹配的QYIntent
     * @return 路由地址
     */
    private String findMatchedRoute(QYIntent qyIntent) {
        List<String> pathInQyIntent = qyIntent.getPath();
        // Host and segment count must match, then each declared segment must equal the intent's
        // segment unless it starts with a colon. Example: declared [detail, :id] matches [detail,
        // 42] but not [list, 42] or [detail]. The first match in ConcurrentHashMap iteration order
        // wins, which is not guaranteed.
        for (String routePath : activityRoutes.keySet()) {
            List<String> pathInActivityDeclarationRoute = UrlUtils.getPathSegments(routePath);
            if (TextUtils.equals(UrlUtils.getHost(routePath), qyIntent.getHost())
                    && pathInQyIntent.size() == pathInActivityDeclarationRoute.size()) {
                boolean pathNoMatch = false;
                for (int i = 0; i < pathInActivityDeclarationRoute.size(); i++) {
                    if (!pathInActivityDeclarationRoute.get(i).startsWith(":")
                            && !TextUtils.equals(pathInActivityDeclarationRoute.get(i), pathInQyIntent.get(i))) {
                        pathNoMatch = true;
                        break;
                    }
                }
                if (!pathNoMatch) {
                    LogUtils.i("ActivityRouter_RouteCenter", "findMatchedRoute success=" + routePath);
                    return routePath;
                }
            }
        }
        LogUtils.i("ActivityRouter_RouteCenter", "findMatchedRoute failed !");
        return null;
    }
}
