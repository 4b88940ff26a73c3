/*
 * Configures and starts the module framework once per process from a Builder's settings. The
 * Builder only collects values; init() then applies them in a fixed order: config holder, logger,
 * monitor and thread pool first, then Cable, then the v2 and icommunication ModuleManagers, then
 * optional auto-registration. MMConfigHolder.initialized makes later init calls return at once.
 * The flag is set only at the end, so an init that throws partway leaves it false.
 */
package org.velreren.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.CableConfig;

import org.velreren.video.module.GlobalModuleAutoRegister;
import org.velreren.video.module.GlobalSubscriberAutoRegister;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.router.utils.ThreadUtils;

@Keep
public class MMInitializer {

    /**
     * Held by reference, not copied, so builder changes made after build() but before init() still
     * take effect.
     */
    private Builder mBuilder;

    public MMInitializer(Builder builder) {
        mBuilder = builder;
    }

    /**
     * True only when processName equals the package name. Example: with package "pkg", process
     * "pkg" gives true and "pkg:push" gives false. TextUtils.equals also returns false for a null
     * processName against a non-null package name.
     */
    private boolean isHostProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    private void initCableIfNeed(Application context) {
        // Skips setup if Cable was already initialized elsewhere, keeping that earlier
        // configuration.
        if (!CableConfig.initialized) {
            Cable.initWithConfig(context, new CableConfig() {
                @Override
                public boolean isDebug() {
                    // Delegates to LogUtils, whose debug flag init has already set from the
                    // builder before this method runs.
                    return LogUtils.isDebug();
                }

                @Override
                public int getRetryCount() {
                    // Cable retries once, separate from the builder's retryTimes, which goes only
                    // to the icommunication ModuleManager.
                    return 1;
                }

                @Override
                public Logger2 getLogger() {
                    // Each call builds a new adapter that routes Cable's d/w/e logs through
                    // LogUtils, and so through any logger installed earlier in init.
                    return new Logger2() {
                        @Override
                        public void d(String TAG, String msg) {
                            LogUtils.d(TAG, msg);
                        }

                        @Override
                        public void w(String TAG, String msg) {
                            LogUtils.w(TAG, msg);
                        }

                        @Override
                        public void e(String TAG, String msg) {
                            LogUtils.e(TAG, msg);
                        }
                    };
                }
            });
        }
    }

    private void initConfig() {
        // Copies the builder values into the static holder, replacing its defaults of 16 and
        // false.
        MMConfigHolder.initCapacity = mBuilder.mInitCapacity;
        MMConfigHolder.failFast = mBuilder.mFailFast;
    }

    public void init() {
        // Returns at once on a repeat call, even if the new instance holds a different builder.
        if (MMConfigHolder.initialized) {
            return;
        }
        // init config
        initConfig();
        // init logger
        LogUtils.setDebug(mBuilder.mDebug);
        // A null logger leaves LogUtils' current logger in place; the same goes for the monitor
        // and thread pool below.
        if (mBuilder.mLogger != null) {
            LogUtils.setLogger(mBuilder.mLogger);
        }
        // init monitor
        if (mBuilder.mMonitor != null) {
            APMUtils.setMonitor(mBuilder.mMonitor);
        }
        // init thread pool
        if (mBuilder.mThreadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.mThreadPool);
        }
        // Runs after LogUtils.setDebug, so the Cable config's isDebug reflects the builder's debug
        // flag.
        initCableIfNeed(mBuilder.mContext);
        Application application = mBuilder.mContext;
        // The event-metro flag is set on the icommunication manager before initEventMetro is
        // called on it.
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .setUseEventMetroForBiz(mBuilder.mEnableEventMetro);
        // init ModuleManager V2 & init cable
        ModuleManager.init(application, mBuilder.mProcessName);
        // The unqualified ModuleManager here is the v2 class in this package: init stores the
        // context and process name and registers its receiver, then initCable links Cable lookups
        // to ModuleCenter.
        ModuleManager.initCable();
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .initEventMetro(mBuilder.mSplashActivity, mBuilder.mMainActivity);
        // registerLifecycle & init
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .registerLifecycle(application, mBuilder.mLifecycleCallback);
        // Passes the host-process test from isHostProcess, plus retryTimes (default 5) and
        // bindToHost (default false), to the icommunication manager.
        org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .init(application, mBuilder.mProcessName, isHostProcess(application, mBuilder.mProcessName),
                        mBuilder.mRetryTimes, mBuilder.mBindToHost);
        // With autoRegister left false, the default, no modules or subscribers are registered
        // here.
        if (mBuilder.mAutoRegister) {
            String packageName = application.getPackageName();
            if (mBuilder.mEnableAsyncRegister) {
                // The async path registers only modules, and leaves MMConfigHolder.registering and
                // subscriber registration alone.
                GlobalModuleAutoRegister.registerModulesAsync(application, packageName);
            } else {
                // Raised before the synchronous registration calls, so code checking
                // MMConfigHolder.registering sees that registration is under way.
                MMConfigHolder.registering = true;
                GlobalModuleAutoRegister.registerModules(application, packageName);
                GlobalSubscriberAutoRegister.registerSubscribers(application, packageName);
            }
        }
        // Set last, so only a fully completed init blocks later calls.
        MMConfigHolder.initialized = true;
    }

    /**
     * Fluent collector of init settings; each setter stores one value and returns this builder for
     * chaining.
     */
    @Keep
    public static class Builder {

        private Application.ActivityLifecycleCallbacks mLifecycleCallback;
        /**
         * The Application used for Cable setup, both ModuleManager inits, lifecycle registration
         * and auto-registration.
         */
        private Application mContext;
        private String mSplashActivity;
        private String mMainActivity;
        private String mProcessName;
        private LogUtils.ILog mLogger;
        private APMUtils.IMonitor mMonitor;
        private ThreadUtils.IThreadPool mThreadPool;
        /**
         * Event metro is on unless it is disabled explicitly.
         */
        private boolean mEnableEventMetro = true;
        private boolean mDebug = false;
        private boolean mAutoRegister = false;
        private int mRetryTimes = 5;
        private boolean mBindToHost = false;
        private boolean mEnableAsyncRegister = false;
        /**
         * Copied into MMConfigHolder.initCapacity by initConfig.
         */
        private int mInitCapacity = 16; // 初始化 register map 大小
        private boolean mFailFast = false;

        public Builder context(Application context) {
            mContext = context;
            return this;
        }

        public Builder lifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
            mLifecycleCallback = callback;
            return this;
        }

        public Builder splashActivity(String splashActivity) {
            mSplashActivity = splashActivity;
            return this;
        }

        /**
         * Stores the value in mMainActivity, which init passes to initEventMetro as the second
         * activity name after the splash activity.
         */
        public Builder postSplashActivity(String mainActivity) {
            mMainActivity = mainActivity;
            return this;
        }

        /**
         * May stay null; v2 ModuleManager.init then falls back to ProcessUtil's current process
         * name.
         */
        public Builder processName(String processName) {
            mProcessName = processName;
            return this;
        }

        public Builder initLogger(LogUtils.ILog logger) {
            mLogger = logger;
            return this;
        }

        public Builder initMonitor(APMUtils.IMonitor monitor) {
            mMonitor = monitor;
            return this;
        }

        public Builder initThreadPool(ThreadUtils.IThreadPool threadPool) {
            mThreadPool = threadPool;
            return this;
        }

        public Builder enableEventMetro(boolean enable) {
            mEnableEventMetro = enable;
            return this;
        }

        public Builder isDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder autoRegister(boolean enable) {
            mAutoRegister = enable;
            return this;
        }

        public Builder retryTimes(int retryTimes) {
            mRetryTimes = retryTimes;
            return this;
        }

        public Builder bindToHost(boolean bindToHost) {
            mBindToHost = bindToHost;
            return this;
        }

        public Builder enableAsyncRegister(boolean enableAsyncRegister) {
            mEnableAsyncRegister = enableAsyncRegister;
            return this;
        }

        /**
         * Ignores its argument and returns this builder unchanged, while init sets up Cable
         * regardless.
         */
        @Deprecated
        public Builder enableCable(boolean enable) {
            return this;
        }

        public Builder initCapacity(int initCapacity) {
            mInitCapacity = initCapacity;
            return this;
        }

        public Builder failFast(boolean mFailFast) {
            // this. is needed because the parameter has the same name as the field and shadows it.
            this.mFailFast = mFailFast;
            return this;
        }

        public MMInitializer build() {
            return new MMInitializer(this);
        }
    }
}
