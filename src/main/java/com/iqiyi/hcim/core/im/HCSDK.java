/*
 * Entry point that holds the SDK context, the config and a shared cached thread pool. init records
 * the process name and stops unless it is running in the SDK process; otherwise it sets up the
 * environment and logging, stores config and context, and queues InitSdkTask. initIm and
 * initConnector run the setup steps in a fixed order. initPush uses the same process guard before
 * queuing PushInitTask. fillStoreConfig rebuilds the config from the string saved by
 * initConnector.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.UserEntity;
import com.iqiyi.hcim.http.EnvironmentHelper;
import com.iqiyi.hcim.manager.PingbackStore;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.manager.SDKFiles;
import com.iqiyi.hcim.service.IMService;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * SDK 入口，枚举方式实现单例，并持有统一的线程池
 */
public enum HCSDK {

    INSTANCE;

    public static HCSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Null until init passes the process check or initPush is called; initPush sets it even in a
     * process it then rejects.
     */
    Context context;

    /**
     * Starts as an empty config, so hasInit reports false until a config with a service name is
     * installed.
     */
    HCConfig config = new HCConfig();

    private String sdkProcessName;
    private ExecutorService executor = Executors.newCachedThreadPool(new SdkThreadFactory(HCSDK.this));

    public ExecutorService getExecutor() {
        return executor;
    }

    public static void init(Context context, HCConfig config) {
        L.adf("HCSDK init, ver: %s(%s)", "v3.1.7", "190510-1748");
        String processName = config.getProcessName();
        // Must be stored before the process check, because isInvalidProcess reads it through
        // getSdkProcessName.
        INSTANCE.sdkProcessName = processName;
        // In any other process, init returns with config and context left unset.
        if (INSTANCE.isInvalidProcess(context)) {
            return;
        }
        EnvironmentHelper.init(context);
        L.toggle(config.isDebuggerEnable(), HCTools.getApplicationSuffix(context));

        // Both are assigned before the task is queued, so the task and other singletons that read
        // them see the new values.
        INSTANCE.config = config;
        INSTANCE.context = context;
        INSTANCE.executor.execute(new InitSdkTask(context));
    }

    final void initConnector(Context context, HCConfig config) {
        // Saved as a string; fillStoreConfig reads this same entry back.
        HCPrefUtils.setConfig(context, config.toString());
        ConnState.initConnState(context);
        PingbackStore.INSTANCE.init(context);
        Connector.INSTANCE.init(context, config.getServiceName(), config.isDebuggerEnable());
    }

    final void initIm(Context context, HCConfig config) {
        HCPrefUtils.setHost(context, config.getHostMap());
        QuillHelper.init(context);
        initConnector(context, config);

        // The stored uid is copied to UserEntity after the connector is set up, and parsed into
        // the numeric userID.
        UserEntity.uid = HCPrefUtils.getUid(context);
        UserEntity.userID = NumUtils.parseLong(UserEntity.uid);

        SDKFiles.init(context, config.getDirectory());
        HCLogin.init(context, config.getResource());
    }

    public void initPush(Context context, HCConfig config) {
        this.context = context;
        // Unlike init, logging is switched on here whatever the config says.
        L.toggle(true, HCTools.getApplicationSuffix(this.context));
        L.adf("HCSDK initPush, ver: %s(%s)", "v3.1.7", "190510-1748");
        if (isInvalidProcess(context)) {
            return;
        }
        executor.execute(new PushInitTask(HCSDK.this, config));
    }

    private boolean isInvalidProcess(Context context) {
        String currentProcessName = INSTANCE.getSdkProcessName(context);
        L.adf("HCSDK isInvalidProcess, name: " + currentProcessName);
        // Invalid whenever the current process is not the one named by getSdkProcessName.
        return !(HCTools.isSameProcess(context, currentProcessName));
    }

    public boolean hasInit() {
        return !TextUtils.isEmpty(config.getServiceName());
    }

    public String getSdkProcessName(Context context) {
        // 未指定进程名时使用包名
        if (TextUtils.isEmpty(sdkProcessName)) {
            Context applicationContext = context.getApplicationContext();
            String packageName = applicationContext.getPackageName();
            sdkProcessName = packageName;
        }
        return sdkProcessName;
    }

    public HCConfig getConfig() {
        return config;
    }

    public Context getSDKContext() {
        return context;
    }

    final void startImService(Context context) {
        L.d("HCSDK start imservice: ", Process.myPid() + " - " + Process.myTid());
        try {
            // An explicit intent for IMService in this app; a start failure is printed, not
            // rethrown.
            Intent intent = new Intent(context, IMService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地存储的配置恢复 config
     * @param context 上下文
     */
    public boolean fillStoreConfig(Context context) {
        try {
            L.d("HCSDK try to fillStoreConfig");
            String config = HCPrefUtils.getConfig(context);
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            // The field is replaced even when the restored config has no service name, yet the
            // method then returns false.
            this.config = HCConfig.fill(new JSONObject(config));
            L.d("HCSDK fillStoreConfig with sp.");
            return !TextUtils.isEmpty(this.config.getServiceName());
        } catch (Exception e) {
            L.e("HCSDK fillStoreConfig, error: " + e.getMessage());
            return false;
        }
    }
}
