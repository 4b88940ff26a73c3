/*
 * Singleton entry point that builds the block and frozen-frame providers from an ApmConfig. For an
 * Application context it also registers with AppSessionMonitor as the listener. Foreground and
 * background events then reach the frozen-frame provider unless setEnabled(false) has been called.
 * init must run before any event arrives, since the event methods use the provider it creates.
 */
package com.qualafen.crashreporter.core.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import lib.apm.common.config.ApmConfig;
import lib.apm.common.util.DebugLog;

public class BlockHandler implements LifecycleMarker, MonitorMarker, AppSessionListener {

    private boolean enabled = true;

    @SuppressLint("StaticFieldLeak")
    private static BlockHandler instance;

    private BlockProvider blockProvider;

    private FrozenFrameProvider frozenFrameProvider;

    public static BlockHandler getInstance() {
        if (instance == null) {
            instance = new BlockHandler();
        }
        return instance;
    }

    private BlockHandler() {

    }

    public void init(Context context, String cmdline, ApmConfig config) {
        //初始化阻塞监控
        blockProvider = new BlockProvider(context, cmdline, config);
        //初始化掉帧监控
        frozenFrameProvider = new FrozenFrameProvider(context, cmdline, config);

        // Lifecycle tracking needs an Application; with any other context the providers are still
        // built but no session events arrive.
        if (context instanceof Application) {
            AppSessionMonitor.getInstance().register(((Application) context));
            AppSessionMonitor.getInstance().setListener(this);
        } else {
            DebugLog.error("BlockHandler","context is not application");
        }
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public void onBackground(Activity activity) {
        log("onForegroundToBackground");
        if (!enabled) {
            return;
        }
        frozenFrameProvider.onEnterBackground();
    }

    @Override
    public void onForeground(Activity activity, Boolean newSession) {
        log("onBackgroundToForeground");
        if (!enabled) {
            return;
        }
        // newSession is true only when the app stayed in background for the monitor's 30-second
        // window before returning.
        frozenFrameProvider.onForeground(newSession);

    }

    private void log(String info) {
        DebugLog.info("BlockHandler", "BlockHandler:" + info);
    }
}
