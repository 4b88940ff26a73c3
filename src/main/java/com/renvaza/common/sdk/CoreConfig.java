/*
 * Holds the SDK-wide app id and, on the first configure call, starts a DisasterRecoveryTask. A
 * positive answer from that task is broadcast through DisasterRecoveryStatusManager. The task
 * reads the app id set here to build its request, so setAppid belongs before configure.
 */
package com.renvaza.common.sdk;

import android.os.AsyncTask;
import android.util.Log;

import com.renvaza.common.http.HttpCallback;
import com.renvaza.common.recovery.DisasterRecoveryStatusManager;
import com.renvaza.common.recovery.DisasterRecoveryTask;

/**
 * sdk core配置信息
 */

public class CoreConfig {

    private static volatile CoreConfig instance;
    private String appId;
    private volatile boolean configured = false;

    private CoreConfig() {
    }


    private synchronized void requestDisasterStatus() {
        // This is a raw HttpCallback, so onResponse receives an Object. The Boolean it is cast to
        // is never null, because doInBackground returns only true or false.
        DisasterRecoveryTask disasterRecoveryTask = new DisasterRecoveryTask(new HttpCallback() {

            public void handleDisasterStatus(Boolean isDisaster) {
                Log.d("Disaster", "Disaster status : " + isDisaster);
                if (isDisaster) {
                    Log.w("Disaster", "Disaster opps!");
                    DisasterRecoveryStatusManager.getInstance().notifyDisasterOccurred();
                }
            }

            @Override
            public void onResponse(Object object) {
                handleDisasterStatus((Boolean) object);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not wait behind other queued tasks.
        disasterRecoveryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static CoreConfig getInstance() {
        if (instance == null) {
            instance = new CoreConfig();
        }
        return instance;
    }

    public void configure() {

        // The flag makes configure one-shot: later calls never query the disaster status again.
        if (!configured) {
            configured = true;
            requestDisasterStatus();
        }

    }

    public String getAppid() {
        return appId;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }
}
