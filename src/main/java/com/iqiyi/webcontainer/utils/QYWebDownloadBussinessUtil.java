/*
 * Drives one app download for a web page through AdAppDownloadUtils and reports its state back to
 * the page as JSON. One shared instance holds the state, so init runs first and builds the bean
 * keyed by URL and package. setListener then registers a callback whose updates reach the web
 * callback through callbackStatus. flushDownLoad turns a status code from the page into a start,
 * resume, pause, install or launch, and destroy unregisters the callback and drops the references.
 */
package com.iqiyi.webcontainer.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.StringUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;

public class QYWebDownloadBussinessUtil {
    /**
     * One instance serves the whole process, so a second init replaces the state left by the
     * first.
     */
    private static final QYWebDownloadBussinessUtil INSTANCE = new QYWebDownloadBussinessUtil();
    private static final String RPAGE = "webview";
    private static final String TAG = "QYWebDownloadBussinessUtil";
    private String mAppDownloadUrl;
    private String mAppImageUrl;
    private String mAppName;
    private QYWebviewCoreCallback mCallback;
    private ClickBtnCallback mClickBtnCallback;
    private Activity mContext;
    private Callback<AdAppDownloadBean> mDownLoadCallback;
    private String mTunnelData;
    private String mServerId;
    private AdAppDownloadExBean mAdExBean;
    private String mPackageName;
    private final int mResultFail;
    private final int mResultSuccess;

    public interface ClickBtnCallback {
        void hasclick();
    }

    private QYWebDownloadBussinessUtil() {
        this.mResultSuccess = 1;
        this.mResultFail = 0;
    }

    public static QYWebDownloadBussinessUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before setListener, flushDownLoad and getCurrentStatus, which all use the bean
     * built here; each call makes a new bean, and a callback registered earlier stays tied to the
     * previous one.
     */
    public void init(Activity context, String serverId, String appDownloadUrl, String tunnelData,
                     String appImageUrl, String appName, String packageName, QYWebviewCoreCallback callback) {
        this.mServerId = serverId;
        this.mContext = context;
        this.mAppDownloadUrl = appDownloadUrl;
        this.mTunnelData = tunnelData;
        this.mAppName = appName;
        this.mAppImageUrl = appImageUrl;
        this.mPackageName = packageName;
        this.mCallback = callback;
        this.mAdExBean = new AdAppDownloadExBean();
        this.mAdExBean.setDownloadUrl(this.mAppDownloadUrl);
        this.mAdExBean.setPackageName(this.mPackageName);
    }

    public ClickBtnCallback getClickBtnCallback() {
        return this.mClickBtnCallback;
    }

    public void setClickBtnCallback(ClickBtnCallback clickBtnCallback) {
        this.mClickBtnCallback = clickBtnCallback;
    }

    public void setListener() {
        // Successful updates are reported with result 1 through callbackStatus; a failure sends an
        // empty data object with result 0.
        this.mDownLoadCallback = new Callback<AdAppDownloadBean>() {
            @Override
            public void onSuccess(AdAppDownloadBean data) {
                QYWebDownloadBussinessUtil.this.callbackStatus(data);
            }

            @Override
            public void onFail(Object result) {
                JSONObject jsonOjbect = new JSONObject();
                QYWebDownloadBussinessUtil.this.mCallback.invoke(createJsNeedJsonObject(jsonOjbect, 0), true);
                super.onFail(result);
            }
        };
        // Uses the bean from init; called before init, it passes null.
        AdAppDownloadUtils.registerCallback(this.mAdExBean, this.mDownLoadCallback);
        DebugLog.log(TAG, "register callback");
    }

    /**
     * Nothing is sent when data is null or when init was given no web callback.
     */
    private void callbackStatus(AdAppDownloadBean data) {
        if (data != null) {
            if (this.mCallback != null) {
                JSONObject jsonObject = new JSONObject();
                DebugLog.log("QYWebDownloadBussinessUtilTrace", data.getStatus() + "progress:" + data.getProgress());
                int status = data.getStatus();
                DebugLog.log(TAG, "current status" + data.getStatus() + " ,current progress:" + data.getProgress());
                try {
                    jsonObject.put("status", data.getStatus());
                    // A missing package name or URL is sent as an empty string rather than left
                    // out.
                    jsonObject.put("mPackageName", StringUtils.isEmpty(data.getPackageName()) ? "" : data.getPackageName());
                    jsonObject.put("mAppDownloadUrl", !StringUtils.isEmpty(data.getDownloadUrl()) ? data.getDownloadUrl() : "");
                } catch (JSONException e) {
                    DebugLog.logException(TAG, e);
                }
                // Progress is added only for status 1 or 0; other states send no progress key.
                if (status == 1 || status == 0) {
                    try {
                        jsonObject.put("progress", data.getProgress());
                    } catch (JSONException e) {
                        DebugLog.logException(TAG, e);
                    }
                }
                // The installed check uses the package from init, not the one in data, and
                // overrides any reported status: for example, a status 2 update sends status 6
                // once the app is installed, and flushDownLoad treats 6 as launch.
                if (ApkUtil.isAppInstalled(this.mContext, this.mPackageName)) {
                    try {
                        jsonObject.put("status", 6);
                    } catch (JSONException e) {
                        DebugLog.logException(TAG, e);
                    }
                }
                this.mCallback.invoke(createJsNeedJsonObject(jsonObject, 1), true);
            }
        }
    }

    /**
     * Pairs the keys data and result with the payload and the flag, giving for example
     * {data:{status:1,...}, result:1}.
     */
    private JSONObject createJsNeedJsonObject(JSONObject jsonObject, int flag) {
        return JsonUtil.createJsonWithAfferentValue(Arrays.asList(new String[]{"data", "result"}), Arrays.asList(new Object[]{jsonObject, Integer.valueOf(flag)}));
    }

    /**
     * Reads the status fresh from AdAppDownloadUtils, looked up by the bean's URL or package.
     */
    public int getCurrentStatus() {
        return AdAppDownloadUtils.getDataByUrlOrPackageName(this.mAdExBean).getStatus();
    }

    public void destroy() {
        // Unregisters only when both the callback and the bean exist, then clears them along with
        // the context and the click callback; mCallback and the string fields stay set.
        if (!(this.mDownLoadCallback == null || this.mAdExBean == null)) {
            AdAppDownloadUtils.unRegisterCallback(this.mAdExBean, this.mDownLoadCallback);
        }
        if (this.mDownLoadCallback != null) {
            this.mDownLoadCallback = null;
        }
        if (this.mAdExBean != null) {
            this.mAdExBean = null;
        }
        if (this.mContext != null) {
            this.mContext = null;
        }
        if (this.mClickBtnCallback != null) {
            this.mClickBtnCallback = null;
        }
    }

    // Acts on the given download status: start, resume, pause, install or launch the app
    public void flushDownLoad(int flag) {
        // After destroy the bean is null, so every flag is ignored.
        if (this.mAdExBean != null) {
            // Flag 100 performs no action and only pushes the current status to the page.
            if (flag == 100) {
                callbackStatus(AdAppDownloadUtils.getDataByUrlOrPackageName(this.mAdExBean));
                return;
            }
            DebugLog.log(TAG, "try flush botton，flush current status");
            String packageName;
            switch (flag) {
                case -2:
                    // Start builds a fresh Game from the init fields; the other cases act on the
                    // existing bean.
                    AdAppDownloadUtils.startDownloadTask(this.mServerId, createGame(), RPAGE, this.mContext);
                    DebugLog.log(TAG, "init，start download。。。。");
                    return;
                case -1:
                case 0:
                case 3:
                    AdAppDownloadUtils.resumeDownloadTask(this.mAdExBean, RPAGE, this.mContext);
                    return;
                case 6:
                    // Launching needs the context; after destroy this case only logs.
                    if (this.mContext != null) {
                        PackageManager pm = this.mContext.getPackageManager();
                        // Falls back to the package name recorded in the download data when init
                        // was given none.
                        if (StringUtils.isEmpty(this.mPackageName)) {
                            packageName = AdAppDownloadUtils.getDataByUrlOrPackageName(this.mAdExBean).getPackageName();
                        } else {
                            packageName = this.mPackageName;
                        }
                        Intent intent = null;
                        if (!StringUtils.isEmpty(packageName)) {
                            intent = pm.getLaunchIntentForPackage(packageName);
                        }
                        // With no package or no launch intent, nothing happens and the page gets
                        // no reply.
                        if (intent != null) {
                            this.mContext.startActivity(intent);
                            return;
                        }
                        return;
                    }
                    DebugLog.log(TAG, "status = STATUS_INSTALL_COMPLETE and mContext == null");
                    return;
                case 1:
                    DebugLog.log(TAG, "stop download。。。。");
                    AdAppDownloadUtils.pauseDownloadTask(this.mAdExBean);
                    return;
                case 2:
                    AdAppDownloadUtils.installApp(this.mAdExBean);
                    return;
                default:
                    return;
            }
        }
    }

    private Game createGame() {
        Game game = new Game();
        game.downloadUrl = this.mAppDownloadUrl;
        game.tunnelData = this.mTunnelData;
        game.appName = this.mAppName;
        game.iconUrl = this.mAppImageUrl;
        game.packageName = this.mPackageName;
        DebugLog.log(TAG, "new download tast，url = " + game.downloadUrl + "tunnelData = " + game.tunnelData + ",icon" + game.iconUrl);
        return game;
    }
}
