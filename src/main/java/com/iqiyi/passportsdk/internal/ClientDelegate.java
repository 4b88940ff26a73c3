/*
 * Keeps, in one process-wide instance, the objects the SDK host supplies (context getter, HTTP
 * proxy, base core, client and UI config), and caches one API proxy per interface class, built by
 * ApiProxyFactory. getHttpApi registers an interface on first use, so callers need not call
 * addHttpApi first. The five collaborators are plain fields with no checks, and a getter returns
 * null until its setter has run.
 */
package com.iqiyi.passportsdk.internal;

import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.http.ApiProxyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what init hands the SDK (getter, HTTP proxy, base core, client, UI config) and one
 * request-building proxy per registered HTTP API interface.
 */
public class ClientDelegate {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ClientDelegate INSTANCE = new ClientDelegate();

    /**
     * Keyed by the interface class; each value is the object ApiProxyFactory built for that class.
     */
    private final Map<Class, Object> httpApis = new HashMap<>();
    private IContext getter;
    private IHttpProxy httpProxy;
    private IBaseCore baseCore;
    private IClient client;
    private IUIConfig uiConfig;

    public static ClientDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * A class already in the map is left alone, so a proxy is built at most once per class, even
     * when threads race, since both this and getHttpApi lock the instance.
     */
    public synchronized void addHttpApi(Class httpApi) {
        if (!httpApis.containsKey(httpApi)) {
            httpApis.put(httpApi, ApiProxyFactory.create(httpApi));
        }
    }

    /**
     * An interface that was not registered is registered on first use.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getHttpApi(Class<T> httpApi) {
        addHttpApi(httpApi);
        // The cast is unchecked, so a mismatched value would only fail where the caller uses it.
        return (T) httpApis.get(httpApi);
    }

    public IContext getGetter() {
        return getter;
    }

    public void setGetter(IContext getter) {
        this.getter = getter;
    }

    public IHttpProxy getHttpProxy() {
        return httpProxy;
    }

    public void setHttpProxy(IHttpProxy httpProxy) {
        this.httpProxy = httpProxy;
    }

    public IBaseCore getBaseCore() {
        return baseCore;
    }

    public void setBaseCore(IBaseCore baseCore) {
        this.baseCore = baseCore;
    }

    public IClient getClient() {
        return client;
    }

    public void setClient(IClient client) {
        this.client = client;
    }

    public IUIConfig getUIConfig() {
        return uiConfig;
    }

    public void setUIConfig(IUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }
}
