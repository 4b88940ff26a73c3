/*
 * Static facade for module lookup, registration and event dispatch in the current process.
 * getModule first checks ModuleCenter's local registry; if the module is not found there, it asks
 * ModuleCenter which process holds it and returns a Cable proxy for that process. init records the
 * context and process name and registers a DispatcherReceiver for register, batch-register and
 * sync actions. initCable makes Cable resolve objects through ModuleCenter and translates between
 * Callback and ICallback. Events go to the local "message_dispatch" module, and postGlobalEvent
 * also sends them to every remote process that hosts one.
 */
package org.velreren.video.module.v2;

import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.ICallback;
import com.iqiyi.cable.CableConfig;

import java.util.List;

import org.velreren.basecore.eventbus.MessageEventBusManager;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.api.message.IMessageDispatchApi;
import org.velreren.video.module.api.qynavigation.INavigationApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.EmptyModuleApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ipc.ProcessUtil;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

/**
 * 模块统一注册，统一管理，统一调用
 */
@Keep
public class ModuleManager {

    /**
     * Log tag for this class's LogUtils messages.
     */
    public static final String TAG = "MMV2_ModuleManager";

    @Deprecated
    public static ILogger sLogger = new DefaultLogger();

    /**
     * Set by init and null until then.
     */
    private static Context sContext;
    /**
     * Null before init; may still be null or empty after init if no process name could be found.
     */
    private static String sCurrentProcessName;

    private ModuleManager() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getCurrentProcessName() {
        return sCurrentProcessName;
    }

    @Deprecated
    public static IDownloadApi getDownloadModule() {
        // Deprecated shortcut equal to getModule("download", IDownloadApi.class).
        return getModule("download", IDownloadApi.class);
    }

    @Deprecated
    public static IDownloadServiceApi getDownloadServiceModule() {
        // Deprecated shortcut equal to getModule("download_service", IDownloadServiceApi.class).
        return getModule("download_service", IDownloadServiceApi.class);
    }

    /**
     * Looks only in the local ModuleCenter, with no remote fallback and no interface check, and
     * returns null for an unknown name. The cast is unchecked, so a wrong T shows up as a
     * ClassCastException where the caller assigns the result.
     */
    protected static <T> T getLocalModule(String moduleName) {
        Object module = ModuleCenter.getInstance().getModule(moduleName);
        if (module != null) {
            return (T) module;
        }
        return null;
    }

    public static <T> T getModule(String moduleName, Class<T> interfaceClass) {
        // A null or non-interface class is both reported to the APM monitor and thrown, before any
        // lookup. Example: passing a concrete class such as String.class fails here.
        if (interfaceClass == null || !interfaceClass.isInterface()) {
            APMUtils.reportBizException(new IllegalArgumentException("Invalid module interface class"),
                    "getModule failed");
            throw new IllegalArgumentException("Invalid module interface class !");
        }
        // get local module
        Object module = ModuleCenter.getInstance().getModule(moduleName);
        if (module != null) {
            // A locally registered module wins over any remote copy and is cast without a check
            // against interfaceClass.
            return (T) module;
        }
        // get Remote module
        String processName = ModuleCenter.getInstance().findRemoteProcess(moduleName);
        // Example: "download" not found locally, with ModuleCenter naming process "pkg:dl",
        // returns Cable's proxy for IDownloadApi in that process. If no process is found, the
        // empty-process branch below applies.
        return getRemoteModuleByCable(moduleName, interfaceClass, processName);
    }

    /**
     * function to get navigation module
     *
     * @return module
     */
    @Deprecated
    public static INavigationApi getNavigationModule() {
        // Deprecated shortcut equal to getModule("navigation", INavigationApi.class).
        return getModule("navigation", INavigationApi.class);
    }

    /**
     * function to get qy_page module
     *
     * @return module
     */
    @Deprecated
    public static IQYPageApi getQYPageModel() {
        // Deprecated shortcut equal to getModule("qypage", IQYPageApi.class).
        return getModule("qypage", IQYPageApi.class);
    }

    private static <T> T getRemoteModuleByCable(String moduleName, Class<T> interfaceClass, String processName) {
        // A null or empty process name is logged and answered with EmptyModuleApi's proxy for the
        // interface, without calling Cable.
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "invalid process name is empty ! Class=", interfaceClass.getSimpleName());
            return EmptyModuleApi.createApiProxy(interfaceClass);
        }
        LogUtils.d(TAG, "getModule#Cable Class=", interfaceClass.getSimpleName());
        // Cable builds the proxy from the interface, the module key and the target process name.
        return Cable.getModule(interfaceClass, moduleName, processName);
    }

    public static void init(Context context, String processName) {
        // Defaults binderEnable to true.
        init(context, processName, true);
    }

    public static void init(Context context, String processName, boolean binderEnable) {
        // The context is stored first, so getContext works even if the process name cannot be
        // found.
        sContext = context;
        // fall back to the current process name
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtil.getCurrentProcessName();
        }
        // A still-empty name is logged and reported, not thrown; init goes on and stores that
        // empty value.
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "init, current process name is empty !");
            APMUtils.reportBizException(new IllegalArgumentException("Invalid process name"),
                    "init failed");
        }
        sCurrentProcessName = processName;

        // Sets up the receiver's actions from the package name, registers the receiver, and only
        // then calls notifyToSync.
        DispatcherReceiver.initAction(context.getPackageName());
        registerReceiver(context);
        DispatcherReceiver.notifyToSync();
    }

    /**
     * Package-private; MMInitializer.init calls it right after init, so Cable gets its object
     * provider and callback wrapper during startup.
     */
    static void initCable() {
        CableConfig.setObjectProvider(new CableConfig.ObjectProvider() {
            @Override
            public Object getObject(String identity) {
                // The identity Cable asks for is used directly as the ModuleCenter module key, so
                // only modules registered in this process can be served.
                return ModuleCenter.getInstance().getModule(identity);
            }
        });
        CableConfig.setCallbackWrapper(new CableConfig.CallbackWrapper() {
            @Override
            public ICallback wrap(Object o) {
                // Only Callback instances are adapted; for any other object, wrap returns null.
                if (o instanceof Callback) {
                    final Callback callback = (Callback) o;
                    return new ICallback() {
                        @Override
                        public void callback(Object o) {
                            // Cable's callback(...) maps to the Callback's onSuccess, and onFail
                            // maps straight through.
                            callback.onSuccess(o);
                        }

                        @Override
                        public void onFail(Object o) {
                            callback.onFail(o);
                        }
                    };
                }
                return null;
            }

            @Override
            public Callback unwrap(final ICallback cableCallback) {
                // The reverse adapter: onSuccess forwards to the ICallback's callback and onFail
                // to its onFail.
                return new Callback() {

                    @Override
                    public void onFail(Object o) {
                        cableCallback.onFail(o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        cableCallback.callback(o);
                    }
                };
            }
        });
    }

    /**
     * post event for current loader
     *
     * @param bean event
     */
    public static void postEvent(BaseEventBusMessageEvent bean) {
        // Unchecked cast of the local "message_dispatch" module; if none is registered in this
        // process, the event is dropped without notice.
        IMessageDispatchApi module = getLocalModule("message_dispatch");
        if (module != null) {
            module.dispatchMessage(bean);
        }
    }

    /**
     * post event to all current processes with biz module define
     *
     * @param bean event
     */
    public static void postGlobalEvent(BaseEventBusMessageEvent bean) {
        // dispatch local message
        postEvent(bean);
        // dispatch remote message
        List<String> processes = ModuleCenter.getInstance()
                .findAllRemoteProcesses("message_dispatch");
        // Local dispatch already ran above. Each listed remote process then gets its own Cable
        // proxy and one dispatchMessage call, in list order.
        if (processes != null) {
            for (String process : processes) {
                IMessageDispatchApi module =
                        getRemoteModuleByCable("message_dispatch",
                                IMessageDispatchApi.class, process);
                module.dispatchMessage(bean);
            }
        }

    }

    /**
     * register EventBus subscriber current process loader need
     *
     * @param subscriber object to register
     */
    @Deprecated
    public static void registerEvent(Object subscriber) {
        // Same call as registerEventSubscriber, kept under the deprecated name.
        MessageEventBusManager.getInstance().register(subscriber);
    }

    /**
     * register EventBus subscriber current process loader need
     *
     * @param subscriber object to register
     */
    public static void registerEventSubscriber(Object subscriber) {
        // Registers the subscriber with MessageEventBusManager's shared instance for this process.
        MessageEventBusManager.getInstance().register(subscriber);
    }

    /**
     * function to register module and module api
     * should be add anywhere before using
     *
     * @param key    key for module
     * @param object module instance
     */
    public static void registerModule(String key, ICommunication<? extends ModuleBean> object) {
        // Adds the module to ModuleCenter under the key; getModule and Cable's object provider
        // look modules up by that key.
        ModuleCenter.getInstance().registerModule(key, object);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DispatcherReceiver.ACTION_MM_REGISTER);
        intentFilter.addAction(DispatcherReceiver.ACTION_MM_REGISTER_BATCH);
        intentFilter.addAction(DispatcherReceiver.ACTION_MM_SYNC);
        // Each call registers a new DispatcherReceiver with the given context for the three
        // module-manager actions.
        context.registerReceiver(new DispatcherReceiver(), intentFilter);
    }

    /**
     * unregister event bus subscriber current process loader
     *
     * @param subscriber object to unregister
     */
    @Deprecated
    public static void unregisterEvent(Object subscriber) {
        // Same call as unregisterEventSubscriber, kept under the deprecated name.
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    /**
     * unregister event bus subscriber current process loader
     *
     * @param subscriber object to unregister
     */
    public static void unregisterEventSubscriber(Object subscriber) {
        // Removes the subscriber from MessageEventBusManager's shared instance.
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    /**
     * function to unregister module and module api
     *
     * @param key key of the module
     */
    public static void unregisterModule(String key) {
        // Removes the key from ModuleCenter, so later local lookups by this key no longer find the
        // module.
        ModuleCenter.getInstance().unregisterModule(key);
    }

}
