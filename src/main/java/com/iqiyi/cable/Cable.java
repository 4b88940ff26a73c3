/*
 * Entry point for cross-process module access. init stores the application context and the config.
 * getModule returns a dynamic proxy for an interface, and CableProxyHandler routes that proxy's
 * calls to the named module in the named process. Proxies are cached by module, process and
 * interface name, so repeated calls with the same arguments return the same object.
 */
package com.iqiyi.cable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.cable.util.CableLog;
import com.iqiyi.cable.util.Checks;
import com.iqiyi.cable.util.ProcessUtils2;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cable {


    private static final Map<String, Object> proxies = new ConcurrentHashMap<>();

    private static Context appContext;

    /**
     * 创建模块链接
     */
    public static <Interface> Interface getModule(@Nullable Class<Interface> inter, @NonNull String module, @NonNull String processName) {
        // Asking for the current process only logs a warning, and a proxy is still returned.
        // getContext fails its not-null check if init has not run.
        if (ProcessUtils2.isCurrentProcess(getContext(), processName)) {
            CableLog.warn("Cable", "getModule isCurrentProcess");
        }
        return createProxy(inter, module, processName);
    }

    @SuppressWarnings("unchecked")
    private static <Interface> Interface createProxy(@Nullable Class<Interface> inter, @Nullable String module, @NonNull String processName) {
        // Example key: module "pay", process "a.b:remote" and interface a.b.IPay give
        // "paya.b:remote#a.b.IPay".
        final String key = module + processName + (inter == null ? "" : "#" + inter.getName());
        if (proxies.containsKey(key)) {
            final Object cached = proxies.get(key);
            if (cached != null) {
                return (Interface) cached;
            }
        }
        // The proxy implements only inter and uses inter's class loader. Every call on it goes to
        // a CableProxyHandler bound to processName and module.
        final Object proxy = Proxy.newProxyInstance(inter.getClassLoader(), new Class<?>[]{inter},
                new CableProxyHandler(processName, module));
        proxies.put(key, proxy);
        return (Interface) proxy;
    }

    public static Context getContext() {
        Checks.checkNotNull(appContext,"Cable not init");
        return appContext;
    }

    static void init(Context context) {
        init(context ,null);
    }

    //默认会走这里
    public static void init(Context context, CableConfig config) {
        // A null config installs a default CableConfig.
        appContext = context;
        CableConfig.init(config);
    }


    public static boolean isDebug(){
       return CableConfig.getInstance().isDebug();
    }


}
