/*
 * Keeps the app's modules in one process-wide map keyed by name, so code anywhere can look a
 * module up and call it through ICommunication. A single eagerly built instance holds the map, the
 * application context, and a flag that is only stored and read back. The context comes from init
 * or registerLifecycle, and whichever ran last wins. The named getters are shortcuts for getModule
 * with a fixed name, and each returns null until a module registers under that name. Events bypass
 * the modules and go straight to the default EventBus.
 */
package org.velreren.video.module.icommunication;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The registry of the app's modules (ModuleRegisterpassport and the others register theirs by
 * name). Events go out on the default EventBus.
 */
public class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    /**
     * A ConcurrentHashMap lets threads register and look up modules without a lock. It also
     * rejects null, so a null name or module throws NullPointerException here, and so does a
     * lookup with a null name.
     */
    private final Map<String, ICommunication> modules = new ConcurrentHashMap<>();
    private Context globalContext;
    private boolean useEventMetroForBiz;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the context is kept; the package name, process flag, mode and debug flag are unused.
     * The application context is stored instead of the one passed in, so an Activity given here is
     * not retained.
     */
    public void init(Context context, String packageName, boolean isMainProcess, int mode, boolean debug) {
        globalContext = context.getApplicationContext();
    }

    public void registerLifecycle(Application application) {
        globalContext = application;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void registerModule(String name, ICommunication module) {
        // Registering a second time under the same name replaces the first module.
        modules.put(name, module);
    }

    /**
     * The module registered under the name, or null. The flag (whether the caller may wait for a
     * module in another process) does not matter in one process.
     */
    public ICommunication getModule(String name, boolean waitForRemote) {
        return modules.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getModule(String name) {
        return modules.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPassportModule() {
        return getModule("passport");
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPluginModule() {
        return getModule("plugin");
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPluginCenterModule() {
        return getModule("plugincenter");
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getClientModule() {
        return getModule("client");
    }

    /**
     * Resolves through the generic getModule, with T inferred as FingerPrintExBean.
     */
    public ICommunication<FingerPrintExBean> getFingerPrintModule() {
        return getModule("fingerprint");
    }

    public boolean isUseEventMetroForBiz() {
        return useEventMetroForBiz;
    }

    public void setUseEventMetroForBiz(boolean useEventMetroForBiz) {
        this.useEventMetroForBiz = useEventMetroForBiz;
    }

    public void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
