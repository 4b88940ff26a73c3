/*
 * A static registry for React Native setup, holding the init task and the list of package
 * providers. checkInit runs the task only while sHasInit is false, and the flag changes only
 * through setHasInit, so it is up to the task to set it. Without that, every checkInit call runs
 * the task again. registerInitTask replaces the task; with none registered, a DefaultRNInitTask is
 * created on first use.
 */
package com.velreren.qyreact.modules;

import com.velreren.qyreact.baseline.DefaultRNInitTask;
import com.velreren.qyreact.baseline.IRNInitTask;

import java.util.ArrayList;
import java.util.List;

public class QYReactPackageManager {
    private static boolean sHasInit = false;

    /**
     * Null until the first setProvider, so getProvider returns null before any registration;
     * duplicate providers are kept.
     */
    private static List<IQYReactPackageProvider> providers;
    private static IRNInitTask sInitTask;

    public static void checkInit() {
        if (!sHasInit) {
            getInitTask().doTask();
        }
    }

    private static IRNInitTask getInitTask() {
        if (sInitTask == null) {
            sInitTask = new DefaultRNInitTask();
        }
        return sInitTask;
    }

    public static List<IQYReactPackageProvider> getProvider() {
        return providers;
    }

    public static void registerInitTask(IRNInitTask task) {
        sInitTask = task;
    }

    public static void setHasInit(boolean hasInit) {
        sHasInit = hasInit;
    }

    public static void setProvider(IQYReactPackageProvider provider) {
        if (providers == null) {
            providers = new ArrayList<>();
        }
        providers.add(provider);
    }
}
