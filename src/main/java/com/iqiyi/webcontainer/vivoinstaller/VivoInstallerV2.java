/*
 * Asks a bound remote store service to download an app described by a JSON command. install wraps
 * the command in a task that, once the IServiceInterface binder is held, parses it into
 * PackageData, skips packages already on the device, then calls downloadApp and
 * insertSilentDownloadInfo. With no binder, the task waits in penddingTask while bindService is
 * called, and the connection callback runs and clears it. The task runs at once when a binder is
 * already held. Only one pending task is kept, so a second install before connection replaces the
 * first.
 */
package com.iqiyi.webcontainer.vivoinstaller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.velreren.baselib.vivoinstaller.IServiceInterface;
import com.velreren.baselib.vivoinstaller.PackageData;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

//通过vivo应用商店服务安装
public class VivoInstallerV2 {
    private final String TAG = VivoInstallerV2.class.getSimpleName();
    //与应用商店服务的连接
    IServiceInterface service;
    Context mContext;
    Runnable penddingTask;
    ServiceConnection sc;

    //新建构造，实现了serviceConnection
    public VivoInstallerV2(Context context) {
        mContext = context;
        sc = new ServiceConnection() {//绑定服务
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the raw binder in the AIDL proxy that install tasks call.
                VivoInstallerV2.this.service = IServiceInterface.Stub.asInterface(service);
                if (penddingTask != null) {
                    penddingTask.run();//执行挂起的任务
                    // Cleared so a later reconnection does not repeat the same install.
                    penddingTask = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With the proxy gone, the next install takes the bind-and-wait path again.
                VivoInstallerV2.this.service = null;
            }
        };
    }

    private Runnable createInstallTask(String pdata) {
        return new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, because a task may be created before any binder
                // exists.
                if (service != null) {
                    PackageData packageData = createPackageData(pdata);
                    // Malformed or incomplete JSON yields null and the install is silently
                    // dropped.
                    if (packageData == null) {
                        return;
                    }
                    if (hasInstalled(mContext, packageData.mPackageName)) {
                        //已经安装
                        return;
                    }
                    //下载和静默下载
                    try {
                        service.downloadApp(packageData);
                        service.insertSilentDownloadInfo(packageData);
                    } catch (RemoteException e) {
                        DebugLog.b(TAG, e);
                    }
                }
            }
        };
    }

    private PackageData createPackageData(String pdata) {
        //解析json为PackageData
        try {
            // All eight keys are required; a missing key or a value that cannot be read as the
            // asked type throws JSONException, and the method returns null.
            JSONObject object = new JSONObject(pdata);
            PackageData data = new PackageData();
            data.mDownloadUrl = object.getString("download_url");
            data.mIconUrl = object.getString("icon_url");
            data.mTitleZh = object.getString("package_title");
            data.mPackageName = object.getString("package_name");
            data.mTotalSize = object.getInt("total_size");
            data.mId = object.getInt("package_id");
            data.mVersionCode = object.getInt("package_version");
            data.mVersionName = object.getString("package_version_name");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //判断是否安装了该apk
    private boolean hasInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageInfo pkgInfo = null;
        try {
            // An unknown package throws NameNotFoundException, leaving pkgInfo null so the result
            // is false.
            pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pkgInfo != null) {
            return true;
        }

        return false;
    }

    public void install(String cmd) {
        try {
            // A null context or an empty command is ignored.
            if (mContext == null || TextUtils.isEmpty(cmd)) {
                return;
            }
            if (service == null) {
                //服务未连接时保存任务并绑定服务，连接后再执行
                penddingTask = createInstallTask(cmd);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.bbk.appstore", "com.bbk.appstore.openinterface.OpenRemoteService"));
                // The explicit component targets the store's remote service, and BIND_AUTO_CREATE
                // starts it if it is not running.
                mContext.bindService(intent, sc, Context.BIND_AUTO_CREATE);
            } else {
                //已连接则直接执行
                Runnable task = createInstallTask(cmd);
                task.run();
            }
        } catch (SecurityException e) {
            // A SecurityException, for example when binding is refused, is only logged and the
            // install is abandoned.
            DebugLog.b(TAG, e);
        }

    }

}
