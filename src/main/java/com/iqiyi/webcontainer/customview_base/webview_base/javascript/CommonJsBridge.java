/*
 * Bridges requests from a hosted web page to native Android features and answers most of them
 * through callJsMethod with a bridge event name, a status (1, 0 or 2) and an optional JSON
 * payload. Sharing, login, menus, app and plugin download and install, scanning, video capture,
 * gyroscope, location, calendar events and voice recognition are handled by overriding hooks of
 * AbsCommonJsBridge. Many of these finish later in callbacks: onActivityResult,
 * onRequestPermissionsResult, download listeners, a package-added receiver, a plugin observer, a
 * sensor listener and a voice callback. App downloads share a directory field, a current-path
 * field and a preferences file keyed by package name, so the path downloadApp picks is the one
 * that install and existence checks read back. destroy() tears down the receiver, user tracker,
 * gyroscope listener and recognizer.
 */
package com.iqiyi.webcontainer.customview_base.webview_base.javascript;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.filedownload.callback.FileDownloadListener;
import com.iqiyi.video.download.filedownload.manager.TrafficParamsHolder;
import com.iqiyi.video.download.filedownload.notification.DownloadNotification;
import com.iqiyi.webcontainer.model.WebViewMenuItem;
import com.iqiyi.webcontainer.utils.ModuleFetcher;
import com.iqiyi.webcontainer.utils.PhoneSubscribeMarketing;
import com.iqiyi.webcontainer.utils.SubscribeResultCallback;
import com.iqiyi.webcontainer.utils.WebAdCupidTrackingUtils;
import com.iqiyi.webcontainer.utils.WebPassportUtils;
import com.iqiyi.webcontainer.utils.WebTrafficClientModuleHelper;
import com.iqiyi.webcontainer.view.WNotSupportMWJumpActivity;
import com.iqiyi.webcontainer.view.WScanHelper;
import com.iqiyi.webcontainer.vivoinstaller.VivoInstallerV2;
import com.velreren.baselib.multiwindow.MultiWindowManager;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.security.AESAlgorithm;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.calc.BitmapUtils;

import app.web.js.bridge.Promise;
import app.web.js.bridge.WebJsCaller;
import app.web.res.Drawables;
import app.web.res.Ids;
import app.web.res.Layouts;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.commonwebview.AbsCommonJsBridge;
import org.velreren.basecore.widget.commonwebview.CommonWebViewNew;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.basecore.widget.commonwebview.webviewutils.OppoInstaller;
import org.velreren.basecore.widget.ui.BaseActivity;
import org.velreren.context.QyContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.api.search.IVoiceAsrCallback;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.plugincenter.exbean.CertainPlugin;
import org.velreren.video.module.plugincenter.exbean.IPluginObserver;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * JavaScript通信处理类
 */
public class CommonJsBridge extends AbsCommonJsBridge {

    /**
     * Name of the preferences file that maps a package name (the page's "scheme" value) to the
     * path of its downloaded APK. startDownload writes an entry on completion, and getWebApkPath,
     * setWebApkPath and the install receiver read it back, so an entry outlives this bridge
     * instance.
     */
    public static final String SP_NAME = "downloadqipaiapppath";

    /**
     * Permission list and request code used by captureVideo when the camera permission is still
     * missing.
     */
    private static final  String[] CAMERA_PERMS = { "android.permission.CAMERA"};
    private static final int CAMERA_REQUEST = 0x53a;

    /**
     * Passed as MediaStore.EXTRA_SIZE_LIMIT, which is in bytes: 1024 * 1024 * 8 = 8,388,608 bytes,
     * i.e. 8 MiB per recorded clip. Declared as a Long so the extra is stored as a long value.
     */
    private static final Long VIDEO_SIZE_LIMIT = 1024 * 1024 * 8L;
    /**
     * Request code for the camera permission that scanQRCode asks for; onRequestPermissionsResult
     * starts the scanner when this code comes back granted.
     */
    private static final int PERMISSION_CAMERA_REQUEST = 0x80;

    // 登录页请求码
    public static final int LOGIN_REQUEST = 0x191C;

    //扫码结果回调action
    public static final String SCAN_REQUEST_RESULT_ACTION="com.velreren.video.scan.result.action";
    /**
     * Request code handed to WScanHelper; onActivityResult reads the "RESULT" string extra for
     * this code and reports it as JSBRIDGE_SCAN_QRCODE.
     */
    public static final int SCAN_REQUEST = 0x191D;

    //接口返回码:成功
    private final int mResultSuccess = 1;
    //接口返回码:失败
    private final int mResultFail = 0;
    //接口返回码:取消
    private final int mResultCancel = 2;

    /**
     * Filled by initPage on its first call and reused by later calls; getDeviceId does not read
     * these caches and fetches a fresh value each time.
     */
    private String mDeviceId;
    private String mEncryptDeviceId;

    // 扫二维码对象
    private WScanHelper mScanHelper;

    // 登录后跳转的下一页面url
    private String mNextUrl = null;

    // 下载/安装结果码
    private final static int URL_IS_NULL = 0;
    /**
     * Each code travels as the first value of a download or install payload, e.g.
     * APK_IS_ALREADY_EXIST gives {"downloadapp":2,"downloadappscheme":pkg}.
     */
    private final static int PACKAGE_IS_NULL = 1;
    private final static int APK_IS_ALREADY_EXIST = 2;
    private final static int APK_IS_NOT_EXIST = 3;
    private final static int APP_IS_ALREADY_INSTALLED = 4;
    private final static int APP_IS_NOT_INSTALLED = 5;
    private final static int DOWNLOAD_IS_ABORTED = 6;
    private final static int PLUGIN_IS_INSTALLED = 7;
    /**
     * Directory that downloaded APKs must live in; set by createWebApkFile and checked by
     * isInWebApkDir, so it stays null until downloadApp has run once.
     */
    private File webApkFile = null;
    /**
     * Path of the APK being worked on; setWebApkPath fills it and getWebApkPath falls back to it
     * when the preferences file has no entry for the package.
     */
    private String webApkPath = null;
    /**
     * Last camera direction requested by openCameraCaptureVideo, taken from the page's "device"
     * field with "0" as default.
     */
    private String mCameraDirection = "0";
    /**
     * Key bases for JS payloads; createAfferentLengthKeyBySingleKey turns each into key,
     * key+"scheme", key+2 and so on, e.g. "openapp" and "openappscheme".
     */
    private final String mAppInstallStatus_key = "appinstallstatus";
    private final String mDownloadApp_key = "downloadapp";
    private final String mOpenApp_key = "openapp";
    private final String mInstallApp_key = "installapp";
    private final String mPluginInstallStatus_key = "plugininstallstatus";
    private final String mDownloadPlugin_key = "downloadplugin";

    //assemble plugin Observer
    private PluginObserver mPluginObserver = null;
    //assemble chess card broadcast
    private ChessCardBroadcast mChessCardBroadcast = null;

    /**
     * Gyroscope listener that throttles readings: mStartTime is the time of the last forwarded
     * event and mIntervalTime the minimum gap, both compared in currentTimeMillis units.
     */
    private class WebViewSensor implements SensorEventListener {
        double mStartTime;
        final double mIntervalTime;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only gyroscope events are forwarded; an event with no values is answered with code
            // 102 but still with status 1.
            Sensor sensor = event.sensor;
            if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                if (event.values.length == 0) {
                    callJsMethod("JSBRIDGE_OPEN_GYROSCOPE", 1, "", JsonUtil.createJsonWithAfferentValue(Collections.singletonList("code"), Collections.singletonList(102)));
                } else {
                    // Worked example: start 1000, interval 250. An event at 1200 gives a
                    // difference of 200 and is dropped; one at 1250 gives 250, is sent as {x,y,z}
                    // and moves mStartTime to 1250, so the next reading must come at 1500 or
                    // later.
                    Double currTime = Double.valueOf(System.currentTimeMillis());
                    Double diffTime = currTime - mStartTime;
                    if (diffTime >= mIntervalTime) {
                        mStartTime = currTime;
                        callJsMethod(
                                "JSBRIDGE_OPEN_GYROSCOPE",
                                1,
                                "",
                                JsonUtil.createJsonWithAfferentValue(
                                        Arrays.asList("x", "y", "z"),
                                        Arrays.asList(
                                                event.values[0],
                                                event.values[1],
                                                event.values[2]
                                        )
                                )
                        );
                    }
                }
            }
        }

        /**
         * openGyroscope passes the registration time as start, so the first reading is also held
         * back until one interval has passed.
         */
        private WebViewSensor(Double startTime, Double intervalTime) {
            mStartTime = startTime;
            mIntervalTime = intervalTime;
        }
    }

    /**
     * Set by openGyroscope and kept after closeGyroscope; both must be non-null for closeGyroscope
     * to unregister and report.
     */
    private SensorManager mSensorManager;
    private WebViewSensor mWebViewSensor;

    private String mCaptureWebViewPagePath;

    /**
     * Renders the current web view into a bitmap, writes it to the given path with BitmapUtils and
     * returns that same path.
     */
    private String SaveCaptureWebViewPage(String WebViewPageSavePath) {
        Bitmap WebViewPageBitmap = captureWebViewPage(mCommonWebViewNew.getWebView());
        BitmapUtils.saveBitmap(WebViewPageSavePath, WebViewPageBitmap);
        return WebViewPageSavePath;
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, so the capture is what is laid
     * out now; Bitmap.createBitmap rejects a width or height of zero, so the view must already be
     * measured.
     */
    private Bitmap captureWebViewPage(WebView webView) {
        Bitmap WebViewPagebmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(WebViewPagebmp);
        webView.draw(canvas);
        return WebViewPagebmp;
    }

    /**
     * Returns the absolute path of "captureTemp.jpg" in the web view cache dir after saving the
     * page into it, or null when there is no web view or cache helper. The file name is fixed, so
     * each capture overwrites the previous one.
     */
    private String createCaptureWebViewPagePath() {
        String path = null;
        if (mCommonWebViewNew != null && mCommonWebViewNew.getCacheHelper() != null) {
            File captureWebViewPage = new File(mCommonWebViewNew.getCacheHelper().getCacheDir(), "captureTemp.jpg");
            path = captureWebViewPage.getAbsolutePath();
            SaveCaptureWebViewPage(path);
        }
        return path;
    }

    /**
     * Copies every Bundle entry into a JSONObject through wrap(); an entry whose put fails, such
     * as a NaN double, is skipped so the other entries still reach the page.
     */
    private Object convertBundleToJSON(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, wrap(bundle.get(key)));
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * 按单个key生成与传入值个数相同的key列表：key, key+"scheme", key+2, key+3...
     */
    private List<String> createAfferentLengthKeyBySingleKey(String singleKey, int length) {
        // Example: singleKey "downloadapp" with length 3 gives ["downloadapp",
        // "downloadappscheme", "downloadapp2"]; length 0 gives an empty list.
        ArrayList<String> keys = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                keys.add(singleKey);
            } else if (i == 1) {
                keys.add(singleKey + "scheme");
            } else {
                keys.add(singleKey + i);
            }
        }
        return keys;
    }

    /**
     * Builds the payload the page receives, with values lined up by position against the generated
     * keys: ("openapp", true, "com.example") gives keys "openapp" and "openappscheme" for true and
     * "com.example". A single value yields only the base key, which is how downloadPlugin replies.
     */
    @SafeVarargs
    private final <T> JSONObject createAfferentValueJsonWithDefaultKey(String singleKey, T... values) {
        ArrayList valueList = new ArrayList<>(values.length);
        Collections.addAll(valueList, values);
        return JsonUtil.createJsonWithAfferentValue(createAfferentLengthKeyBySingleKey(singleKey, values.length), valueList);
    }

    /**
     * Same key scheme as createAfferentValueJsonWithDefaultKey but writes into an existing object,
     * which lets startDownload reuse one JSONObject and overwrite its two keys on every callback.
     */
    @SafeVarargs
    private final <T> void setAfferentValue2JSONWithDefaultKey(JSONObject json, String singleKey, T... values) {
        ArrayList valueList = new ArrayList<>(values.length);
        Collections.addAll(valueList, values);
        JsonUtil.setAfferentValue2JSON(json, createAfferentLengthKeyBySingleKey(singleKey, values.length), valueList);
    }

    /**
     * The target path comes from getWebApkPath, so for a package without a stored entry
     * setWebApkPath must run first, or the path is whatever webApkPath last held.
     */
    private FileDownloadObject createFileDownloadObject(String url, String packageName) {
        FileDownloadObject downloadObject = new FileDownloadObject(url, packageName, getWebApkPath(packageName));
        FileDownloadObject.DownloadConfig config = new FileDownloadObject.DownloadConfig();
        // Download settings: not allowed on mobile data, priority 15, may jump the queue, resumes
        // partial files, retries up to 10 times and skips file verification.
        config.allowedInMobile = false;
        config.priority = 15;
        config.supportJumpQueue = true;
        config.needResume = true;
        config.maxRetryTimes = 10;
        config.setNeedVerify(false);
        downloadObject.downloadConfig = config;
        return downloadObject;
    }

    private void startDownload(Activity activity, FileDownloadObject downloadObject, final String scheme,
                               final DownloadNotification notification, final boolean isAutoInstall) {
        // One JSONObject is shared by all callbacks of this task, so each event overwrites the
        // same two keys before it is sent.
        final JSONObject jsonObject = new JSONObject();
        // The application context comes from mActivity rather than the activity argument;
        // onComplete uses it for preferences and the installer, which is why the installer intent
        // carries FLAG_ACTIVITY_NEW_TASK.
        final Context appContext = mActivity.getApplicationContext();
        TrafficParamsHolder.addDownloadTask(activity, downloadObject, new FileDownloadListener() {
            @Override
            public void onAbort(FileDownloadObject fileDownloadObject) {
                if (notification != null) {
                    notification.onAbort(fileDownloadObject.hashCode(), fileDownloadObject);
                }
                // Abort replies status 0 with DOWNLOAD_IS_ABORTED, e.g.
                // {"downloadapp":6,"downloadappscheme":pkg}.
                setAfferentValue2JSONWithDefaultKey(jsonObject, mDownloadApp_key, DOWNLOAD_IS_ABORTED, scheme);
                callJsMethod("JSBRIDGE_DOWNLOAD_APP", 0, null, jsonObject);
            }

            @Override
            public void onComplete(FileDownloadObject fileDownloadObject) {
                if (notification != null) {
                    notification.onComplete(fileDownloadObject.hashCode(), fileDownloadObject);
                }
                // Completion replies status 1 with the final percent, then stores the real
                // download path under the package name in SP_NAME so getWebApkPath, installApp and
                // the install receiver find this file later.
                setAfferentValue2JSONWithDefaultKey(jsonObject, mDownloadApp_key, fileDownloadObject.getDownloadPercent(), scheme);
                callJsMethod("JSBRIDGE_DOWNLOAD_APP", 1, null, jsonObject);
                SharedPreferencesFactory.set(appContext, scheme, fileDownloadObject.getDownloadPath(), SP_NAME);
                DebugLog.e("CommonJsBridge", fileDownloadObject.getFileName(), ">>进度:", Float.valueOf(fileDownloadObject.getDownloadPercent()), "%",
                        "  速度：", StringUtils.byte2XB(fileDownloadObject.speed), "/s");
                // Auto install happens only for callers passing true; downloadApp passes false and
                // leaves installing to a later installApp request.
                if (isAutoInstall) {
                    invokeSystemInstallerAsync(appContext, scheme);
                }
            }

            @Override
            public void onDownloading(FileDownloadObject fileDownloadObject) {
                if (notification != null) {
                    notification.onDownloading(fileDownloadObject.hashCode(), fileDownloadObject);
                }
                // Progress also uses status 1 with the percent as first value, e.g. 42.5 gives
                // {"downloadapp":42.5,"downloadappscheme":pkg}, so the page tells progress from
                // completion only by the number.
                setAfferentValue2JSONWithDefaultKey(jsonObject, mDownloadApp_key, fileDownloadObject.getDownloadPercent(), scheme);
                callJsMethod("JSBRIDGE_DOWNLOAD_APP", 1, null, jsonObject);
                DebugLog.e("CommonJsBridge", fileDownloadObject.getFileName(), ">>进度:", Float.valueOf(fileDownloadObject.getDownloadPercent()), "%",
                        "  速度：", StringUtils.byte2XB(fileDownloadObject.speed), "/s");
            }

            @Override
            public void onError(FileDownloadObject fileDownloadObject) {
                if (notification != null) {
                    notification.onError(fileDownloadObject.hashCode(), fileDownloadObject);
                }
                // Errors put the download object's errorCode where the percent would be, with
                // status 0.
                setAfferentValue2JSONWithDefaultKey(jsonObject, mDownloadApp_key, fileDownloadObject.errorCode, scheme);
                callJsMethod("JSBRIDGE_DOWNLOAD_APP", 0, null, jsonObject);
            }

            @Override
            public void onStart(FileDownloadObject fileDownloadObject) {
                // Start is only logged; the page hears nothing until the first progress event.
                DebugLog.e("CommonJsBridge", fileDownloadObject.getFileName(), ">>进度:", Float.valueOf(fileDownloadObject.getDownloadPercent()), "%",
                        "  速度：", StringUtils.byte2XB(fileDownloadObject.speed), "/s");
            }
        });
    }

    /**
     * Asks the fingerprint module with request 101 and the app context and casts the answer to
     * String; initPage sends it as "dfp".
     */
    private String getFingerPrint() {
        FingerPrintExBean exBean = new FingerPrintExBean(101);
        exBean.context = QyContext.getAppContext();
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exBean);
    }

    /**
     * Returns "disconnect" with no usable network, "WIFI" when the type is 1
     * (ConnectivityManager.TYPE_WIFI), and otherwise the TelephonyManager network type as a
     * decimal string, e.g. "13" for NETWORK_TYPE_LTE.
     */
    private String getNetWorkStatus() {
        NetworkInfo networkInfo = NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity);
        if (networkInfo == null) {
            return "disconnect";
        }
        if (networkInfo.getType() == 1) {
            return "WIFI";
        }
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return "" + telephonyManager.getNetworkType();
    }

    /**
     * Returns the SIM operator code from TelephonyManager, or an empty string when there is no
     * activity.
     */
    private String getOperator() {
        if (mActivity == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperator();
    }

    /**
     * Converts any Java array, primitive or object, element by element through wrap(), so nested
     * arrays become nested JSONArrays; a non-array argument throws JSONException.
     */
    private static JSONArray toJSONArray(Object array) throws JSONException {
        JSONArray result = new JSONArray();
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive array: " + String.valueOf(array.getClass()));
        }
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            result.put(wrap(Array.get(array, i)));
        }
        return result;
    }

    /**
     * Maps a Bundle value to something JSONObject accepts: null to JSONObject.NULL, JSON types,
     * boxed primitives and String unchanged, collections and arrays to JSONArray, maps to
     * JSONObject, other java.* objects to toString(). Anything else returns null, and
     * JSONObject.put with a null value removes the key, so such entries drop out of the JSON.
     */
    private static Object wrap(Object o) {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }
        // JSONObject.NULL is a sentinel object rather than a Java null, so it is matched with
        // equals and passed through.
        if (o.equals(JSONObject.NULL)) {
            return o;
        }
        if (o instanceof Collection) {
            return new JSONArray((Collection) o);
        }
        // If toJSONArray fails, the exception is logged and the value falls through to the later
        // checks.
        if (o.getClass().isArray()) {
            try {
                return toJSONArray(o);
            } catch (JSONException e) {
                DebugLog.logException("CommonJsBridge", e);
            }
        }
        if (o instanceof Map) {
            return new JSONObject((Map) o);
        }
        if (o instanceof Boolean || o instanceof Byte || o instanceof Character || o instanceof Double
                || o instanceof Float || o instanceof Integer || o instanceof Long || o instanceof Short
                || o instanceof String) {
            return o;
        }
        // Sends java.* types such as a Date or URI in their text form; getPackage() can return
        // null for some classes, hence the check.
        if (o.getClass().getPackage() != null && o.getClass().getPackage().getName().startsWith("java.")) {
            return o.toString();
        }
        return null;
    }

    /**
     * Overridden with an empty body, so nothing is built here for this bridge.
     */
    @Override
    protected void buildRequestUrl(String url) {
    }

    /**
     * Reads the "webViewTauthCookie" entry from the "apm_policy" preferences file, returning an
     * empty string when it is absent.
     */
    @Override
    public String getTauthcookieSwitch(Context mContext) {
        return SharedPreferencesFactory.get(mContext, "webViewTauthCookie", "", "apm_policy");
    }

    /**
     * Unregisters the listener and reports JSBRIDGE_STOP_GYROSCOPE; the fields are kept, so each
     * further call unregisters again and sends another stop event.
     */
    private void closeGyroscope() {
        if (mSensorManager != null && mWebViewSensor != null) {
            mSensorManager.unregisterListener(mWebViewSensor);
            callJsMethod("JSBRIDGE_STOP_GYROSCOPE", 1, "", null);
        }
    }

    /**
     * 在当前Activity销毁时调用
     */
    @Override
    public void destroy() {
        // Teardown order: the install receiver is removed from the application context, then the
        // base class runs, the user tracker is stopped and cleared so loadPage would build a new
        // one, the gyroscope stops and the search module's recognizer is released.
        if (mActivity != null) {
            unregisterAPKInstallReceiver(mActivity);
        }
        super.destroy();
        if (tracker != null) {
            tracker.stopTracking();
        }
        tracker = null;
        closeGyroscope();
        ModuleFetcher.getSearchModule().releaseVoiceRecognize();
    }

    /**
     * Created lazily by loadPage and torn down by destroy().
     */
    private UserTracker tracker;

    /**
     * 进入页面
     */
    @Override
    protected void initPage() {
        // Without an activity nothing is sent, so the page receives no JSBRIDGE_INIT_PAGE.
        if (mActivity == null) {
            return;
        }

        JSONObject jsonParamsObj = new JSONObject();

        // Device id and its AESAlgorithm-encrypted form are computed once per bridge and reused by
        // later initPage calls.
        if (mDeviceId == null) {
            mDeviceId = QyContext.getDeviceId(mActivity);
        }

        if (mEncryptDeviceId == null) {
            mEncryptDeviceId = AESAlgorithm.encrypt(mDeviceId);
        }

        JSONObject loginJsonObj = new JSONObject();

        try {
            // The passport module's boolean answer to request 100 decides whether user fields go
            // into the payload; otherwise only the device and app fields below are sent.
            boolean isLogin = (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
            if (isLogin) {
                UserInfo.LoginResponse loginResponse = WebPassportUtils.getUserInfo().getLoginResponse();
                if (null != loginResponse) {
                    // User fields nest under "P00002", while "P00001" carries the login response's
                    // cookie_qencry and "P00003" the user id; "uid" and "pru" hold the same id and
                    // three keys hold uname.
                    loginJsonObj.put("uid", loginResponse.getUserId());
                    loginJsonObj.put("user_name", loginResponse.uname);
                    loginJsonObj.put("email", loginResponse.email);
                    loginJsonObj.put("nickname", loginResponse.uname);
                    loginJsonObj.put("pru", loginResponse.getUserId());
                    loginJsonObj.put("type", loginResponse.accountType);
                    loginJsonObj.put("pnickname", loginResponse.uname);
                    loginJsonObj.put("env", mCommonWebViewNew == null ? "" : mCommonWebViewNew.isTestEnv());
                    loginJsonObj.put("icon", loginResponse.icon);
                    loginJsonObj.put("gender", loginResponse.gender);
                    loginJsonObj.put("isvip", WebPassportUtils.isVipValid());
                    // viplevel is added only when the response has vip data.
                    if (null != loginResponse.vip) {
                        loginJsonObj.put("viplevel", loginResponse.vip.level);
                    }

                    jsonParamsObj.put("P00001", loginResponse.cookie_qencry);
                    jsonParamsObj.put("P00002", loginJsonObj);
                    jsonParamsObj.put("P00003", loginResponse.getUserId());
                }
            }

            // Every field from here on is sent whether or not a user is logged in; a JSONException
            // part way stops filling, but the call below still sends what was built.
            jsonParamsObj.put("type", ApkInfoUtil.isPpsPackage(mActivity) ? "pps" : "iqiyi");
            jsonParamsObj.put("deviceId", mDeviceId);
            jsonParamsObj.put("qyID", QyContext.getQiyiId(mActivity));
            jsonParamsObj.put("encryptDeviceId", mEncryptDeviceId);
            jsonParamsObj.put("dfp", getFingerPrint());
            jsonParamsObj.put("version", ApkUtil.getVersionName(mActivity));
            jsonParamsObj.put("key", QyContext.getAppKey());
            jsonParamsObj.put("deviceType", "GPhone");
            jsonParamsObj.put("provider", getOperator());
            jsonParamsObj.put("networkStatus", getNetWorkStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callJsMethod("JSBRIDGE_INIT_PAGE", 1, null, jsonParamsObj);
    }

    @Override
    protected void loadPage(JSONObject jsonObject) {
        // A null request does nothing at all, not even tracker creation.
        if (jsonObject != null) {
            if (tracker == null) {
                // The tracker is built once, before the page value is checked, so any non-null
                // request creates it. It reloads the web view when the first user's login response
                // has a phone, birthday or gender and the second's lacks it, checked in that order
                // so one change causes at most one reload.
                tracker = new UserTracker() {
                    @Override
                    protected void onCurrentUserChanged(UserInfo userInfo, UserInfo userInfo1) {

                        // Both users need a login response for the comparison; otherwise nothing
                        // happens.
                        if (userInfo1.getLoginResponse() == null || userInfo.getLoginResponse() == null) {
                            return;
                        }

                        if (mCommonWebViewNew == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(userInfo.getLoginResponse().phone)
                                && TextUtils.isEmpty(userInfo1.getLoginResponse().phone)) {
                            mCommonWebViewNew.reload();
                        } else if (!TextUtils.isEmpty(userInfo.getLoginResponse().birthday)
                                && TextUtils.isEmpty(userInfo1.getLoginResponse().birthday)) {
                            mCommonWebViewNew.reload();
                        } else if (!TextUtils.isEmpty(userInfo.getLoginResponse().gender)
                                && TextUtils.isEmpty(userInfo1.getLoginResponse().gender)) {
                            mCommonWebViewNew.reload();
                        }
                    }
                };
            }

            String page = jsonObject.optString("page");
            String returnUrl = jsonObject.optString("returnUrl");
            // An empty or missing "page" returns after tracker creation; unknown pages reach
            // default and do nothing.
            if (StringUtils.isEmpty(page))
                return;
            switch (page) {
                // login, binding, userinfo and register all route to the passport page; login goes
                // through login() so the return URL is kept, the others differ only in actionid 3,
                // 2 and 4.
                case "login":
                    login(returnUrl);
                    return;
                case "binding":
                    QYIntent intent = new QYIntent("iqiyi://router/passport");
                    intent.withParams("actionid", 3);
                    ActivityRouter.getInstance().start(mActivity, intent);
                    return;
                case "userinfo":
                    QYIntent intentUserInfo = new QYIntent("iqiyi://router/passport");
                    intentUserInfo.withParams("actionid", 2);
                    ActivityRouter.getInstance().start(mActivity, intentUserInfo);
                    return;
                case "register":
                    QYIntent intentPassPort = new QYIntent("iqiyi://router/passport");
                    intentPassPort.withParams("actionid", 4);
                    ActivityRouter.getInstance().start(mActivity, intentPassPort);
                    return;
                case "feedback":
                    QYIntent intentFeedBack = new QYIntent("iqiyi://router/feedback");
                    intentFeedBack.withParams("help_type", -1);
                    ActivityRouter.getInstance().start(mActivity, intentFeedBack);
                    return;
                case "webview":
                    // A webview page opens a new web container only when param.isAd is "1"; it is
                    // full screen when displayStyle is "1" and always gets the more-operations
                    // view and a close button.
                    JSONObject jsonObjectParam = jsonObject.optJSONObject("param");
                    if (jsonObjectParam != null && "1".equals(jsonObjectParam.optString("isAd"))) {
                        WebViewConfiguration configuration = new WebViewConfiguration.Builder()
                                .setLoadUrl(jsonObjectParam.optString("url"))
                                .setIsCommercial(true)
                                .setFullScreen("1".equals(jsonObjectParam.optString("displayStyle")))
                                .setHaveMoreOperationView(true)
                                .setShowCloseBtn(true)
                                .build();
                        // The action plus setPackage keeps the intent inside this app; the
                        // configuration travels as the "CONFIGURATION" extra.
                        Intent intentWeb = new Intent("org.velreren.video.CommonWebViewNew");
                        intentWeb.setPackage(mActivity.getPackageName());
                        intentWeb.putExtra("CONFIGURATION", configuration);
                        mActivity.startActivity(intentWeb);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * 显示menu
     */
    @Override
    protected void showMenu(JSONObject jsonObject) {
        // A fixed menu is left alone even when the page asks to show it.
        if (mCommonWebViewNew == null || mCommonWebViewNew.isMenuFixed())
            return;

        // The right menu is shown before the payload is checked, so a null payload shows it with
        // its current views.
        mCommonWebViewNew.showRightMenu();
        //设置H5通过bridge传过来的显示item
        if (jsonObject == null) {
            return;
        }
        //是否需要显示share按钮
        boolean isNeedShare = jsonObject.optBoolean("share", true);
        //设置不显示标题栏分享
        if (!isNeedShare) {
            mCommonWebViewNew.setShowShareButton(false);
        }
        List<WebViewMenuItem> menuItems = new ArrayList<>();
        try {
            // getJSONArray throws when "menus" is missing or not an array; the catch keeps the
            // share item already added, so {"share":true} alone yields a single share button.
            JSONArray menus = jsonObject.getJSONArray("menus");
            if (isNeedShare) {
                //添加分享按钮
                WebViewMenuItem shareItem = new WebViewMenuItem();
                shareItem.action = "ACTION_SHARE";
                shareItem.text = "分享";
                menuItems.add(shareItem);
            }
            JSONObject menu;
            for (int i = 0; i < menus.length(); i++) {
                menu = menus.optJSONObject(i);
                WebViewMenuItem item = new WebViewMenuItem();
                item.action = "ACTION_LINK";
                item.icon = menu.optString("icon");
                item.text = menu.optString("text");
                item.link = menu.optString("link");
                menuItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One item goes straight to the title bar, two or more go into the drawer. Example: share
        // on plus one link gives two items and the drawer; share off plus one link gives a single
        // text button.
        if (menuItems.size() > 0) {
            if (menuItems.size() == 1) {
                //当menu的item只有一个时，直接设置到titlebar而不用去抽屉
                mCommonWebViewNew.setRightMenuViews(new View[]{createMenuButtonView(menuItems.get(0))});
            } else {
                View[] viewItems = createMenuItemView(menuItems);
                mCommonWebViewNew.setRightMenuViews(viewItems);
            }
        }
    }

    // 创建标题栏按钮的View对象
    private View createMenuButtonView(final WebViewMenuItem item) {
        // Share items become a share icon that shares the stored share item with block "titlebar";
        // other items become a text button that loads the item's link. An item with empty text
        // returns null.
        View menuView = null;
        //如果为系统分享按钮，添加分享图标
        if ("ACTION_SHARE".equals(item.action)) {
            menuView = new ImageView(mActivity);
            menuView.setPadding(0, 0, 20, 0);
            ((ImageView) menuView).setImageResource(Drawables.webview_share);
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommonWebViewNew.share(mCommonWebViewNew.getShareItem(), "titlebar");
                }
            });
        } else {
            String title = item.text;

            if (!StringUtils.isEmpty(title)) {
                // Example: a six-character title keeps only its first four characters.
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
                TextView menuText = new TextView(mActivity);
                menuText.setText(title);
                menuText.setTextColor(Color.parseColor("#c8c8c8"));
                menuText.setTextSize(14);
                menuView = (View) menuText;
                menuView.setPadding(0, 0, 20, 0);
                menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCommonWebViewNew.loadUrl(item.link);
                    }
                });
            }
        }
        return menuView;
    }

    /**
     * 创建抽屉menuview
     *
     * @param webViewMenuItems
     * @return
     */
    private View[] createMenuItemView(List<WebViewMenuItem> webViewMenuItems) {
        // Inflates one row per item in list order; a drawer row also dismisses the menu after
        // sharing or loading its link.
        View[] results = new View[webViewMenuItems.size()];
        int i = 0;
        for (WebViewMenuItem item : webViewMenuItems) {
            View menuItemView = LayoutInflater.from(mActivity).inflate(Layouts.webview_menu_item_dynamic, null);
            RelativeLayout menuItem = (RelativeLayout) menuItemView.findViewById(Ids.menu_item);
            QiyiDraweeView menuItemIcon = (QiyiDraweeView) menuItemView.findViewById(Ids.menu_item_icon);
            TextView menuItemText = (TextView) menuItemView.findViewById(Ids.menu_item_text);
            menuItemText.setText(item.text);

            if ("ACTION_SHARE".equals(item.action)) {
                menuItemIcon.setImageResource(Drawables.webview_menu_item_share);
                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonWebViewNew.share(mCommonWebViewNew.getShareItem(), "titlebar");
                        mCommonWebViewNew.dismissMenu();
                    }
                });
            } else {

                final String link = item.link;

                // The icon is chosen in two steps: a built-in icon matched by the exact menu text,
                // then a URL icon from the page, which wins when both exist.
                int menuIcon = getIconResource(item.text);
                if (menuIcon != -1) {
                    //按菜单文字使用默认的小图标
                    menuItemIcon.setImageResource(menuIcon);
                }
                //如果有图标，使用图标
                if (!StringUtils.isEmpty(item.icon)) {
                    Uri uri = Uri.parse(item.icon);
                    menuItemIcon.setImageURI(uri);
                }

                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCommonWebViewNew.loadUrl(link);
                        mCommonWebViewNew.dismissMenu();
                    }
                });
            }
            results[i++] = (menuItemView);
        }
        return results;
    }

    /**
     * Maps three exact menu texts to built-in drawables; -1 means no match and is checked by the
     * caller before use.
     */
    private int getIconResource(String text) {
        if ("获奖记录".equals(text)) {
            return Drawables.phone_activity_webview_more_menu_record;
        } else if ("修改信息".equals(text)) {
            return Drawables.phone_activity_webview_more_menu_modify_info;
        } else if ("联系客服".equals(text)) {
            return Drawables.phone_activity_webview_more_menu_contact_service;
        }
        return -1;
    }

    @Override
    protected void share(JSONObject jsonObject) {
        // A null request is answered with status 0 and the message "share data is null".
        if (jsonObject == null) {
            DebugLog.d("CommonJsBridge", "share data is null");
            callJsMethod("JSBRIDGE_SHARE", 0, "share data is null", null);
            return;
        }
        WebViewShareItem shareItem = new WebViewShareItem();
        shareItem.setLink(jsonObject.optString("link"));
        shareItem.setTitle(jsonObject.optString("title"));
        shareItem.setDesc(jsonObject.optString("desc"));

        // isLocalImg == 1 shares a screenshot of the page taken now instead of imgUrl; the path is
        // null when the web view has no cache helper.
        if (jsonObject.optInt("isLocalImg", 0) == 1) {
            shareItem.setImgUrl(createCaptureWebViewPagePath());
        } else {
            shareItem.setImgUrl(jsonObject.optString("imgUrl"));
        }

        // shareType defaults to 1; the platform list is what remains after createLastPlatforms
        // drops those named in "shareArray".
        shareItem.setShareType(jsonObject.optInt("shareType", 1));
        shareItem.setPlatforms(createLastPlatforms(jsonObject.optJSONArray("shareArray")));

        mCommonWebViewNew.share(shareItem, "undefinition_block");
    }

    /**
     * Only stores the share data on the web view; the title-bar share button and the drawer share
     * row later share this item. Unlike share(), it takes no screenshot, sets no platform list and
     * sends no reply.
     */
    @Override
    protected void onShare(JSONObject jsonObject) {
        if (jsonObject == null) {
            DebugLog.d("CommonJsBridge", "share data is null");
            return;
        }
        WebViewShareItem shareItem = new WebViewShareItem();
        shareItem.setLink(jsonObject.optString("link"));
        shareItem.setTitle(jsonObject.optString("title"));
        shareItem.setDesc(jsonObject.optString("desc"));
        shareItem.setImgUrl(jsonObject.optString("imgUrl"));
        shareItem.setShareType(jsonObject.optInt("shareType", 1));
        mCommonWebViewNew.setShareItem(shareItem);
    }

    /**
     * 通过移除分享面板不显示的item，达到上次分享平台的效果
     *
     * @param array
     * @return
     */
    public ArrayList createLastPlatforms(JSONArray array) {
        // Starts from the share module's full platform list (request 108) and removes every
        // platform that appears in the page's array. Example: platforms [a, b, c] with array ["b"]
        // gives [a, c]. A null or empty array returns the list unchanged, and a null list is
        // returned as null.
        ICommunication communication = ModuleManager.getInstance().getShareModule();
        ShareBean shareBean = new ShareBean(108);
        ArrayList<String> platforms = (ArrayList<String>) communication.getDataFromModule(shareBean); // 获取所有分享平台
        /**
         * 移除不用显示的分享素材
         */
        if (platforms != null && array != null && array.length() > 0) {
            Iterator<String> iterator = platforms.iterator();
            while (iterator.hasNext()) {
                String platform = iterator.next();
                for (int i = 0; i < array.length(); i++) {
                    if (TextUtils.equals(platform, array.optString(i))) {
                        iterator.remove();
                    }
                }
            }
        }
        return platforms;
    }

    /**
     * 调起系统安装器安装apk
     *
     * @param context
     * @param packageName
     */
    private void invokeSystemInstallerAsync(Context context, String packageName) {
        // The receiver is registered before the installer starts so the package-added broadcast is
        // caught. The APK comes from getWebApkPath and its URI from FileUtils.getFileUri; the read
        // and write grants let the installer open it, and FLAG_ACTIVITY_NEW_TASK is needed because
        // startDownload calls this with the application context.
        registerAPKInstallReceiver(context, packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtils.getFileUri(context, getWebApkPath(packageName));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 下载APP
     *
     * @param json
     */
    @Override
    protected void downloadApp(JSONObject json) {
        // The "scheme" field carries the package name, which also names the APK file and keys its
        // stored path.
        String url = json.optString("url");
        String packageName = json.optString("scheme");

        if (TextUtils.isEmpty(packageName)) {
            callJsMethod("JSBRIDGE_DOWNLOAD_APP", 0, "package is null", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, URL_IS_NULL, packageName));
            return;
        }

        // Checks run in this order: package name, download directory, path containment, existing
        // APK, then URL; the download starts only when all pass. A missing directory returns
        // without any reply.
        createWebApkFile();

        if (!getWebApkFile().exists()) {
            return;
        }
        // The package name becomes the file name, e.g. "com.example.game" gives
        // <dir>/com.example.game.apk.
        String apkPath = getWebApkFile() + "/" + packageName + ".apk";
        // isInWebApkDir resolves both paths canonically, so a package name with ".." segments that
        // leaves the directory is refused with PACKAGE_IS_NULL.
        if (!isInWebApkDir(apkPath)) {
            callJsMethod("JSBRIDGE_DOWNLOAD_APP", 0, "package is invalid", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, PACKAGE_IS_NULL, packageName));
            return;
        }
        // Must run before createFileDownloadObject, which reads its target path through
        // getWebApkPath.
        setWebApkPath(apkPath, packageName);

        // When the chosen path already exists the download is skipped with APK_IS_ALREADY_EXIST;
        // installApp can then install that file.
        if (isWebApkPath(getWebApkPath(packageName))) {
            callJsMethod("JSBRIDGE_DOWNLOAD_APP", 0, "apk is already exist", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, APK_IS_ALREADY_EXIST, packageName));
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callJsMethod("JSBRIDGE_DOWNLOAD_APP", 0, "url is null", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, URL_IS_NULL, packageName));
            return;
        }

        // Sends request 1016 to the client module before starting; the download runs with no
        // notification and no auto install.
        ICommunication communication = ModuleManager.getInstance().getClientModule();
        ClientExBean exBean = new ClientExBean(1016);
        communication.sendDataToModule(exBean);
        startDownload((Activity) mActivity, createFileDownloadObject(url, packageName), packageName, null, false);
    }

    /**
     * A stored path for the package in SP_NAME wins; otherwise the last value of webApkPath is
     * returned, which may belong to another package or be null.
     */
    private String getWebApkPath(String packageName) {
        if (SharedPreferencesFactory.hasKey(mActivity, packageName, SP_NAME)) {
            return SharedPreferencesFactory.get(mActivity, packageName, "", SP_NAME);
        }
        return webApkPath;
    }

    /**
     * As in getWebApkPath, a stored entry overrides the newly built path, so a package downloaded
     * before keeps its recorded location.
     */
    private void setWebApkPath(String path, String packageName) {
        if (SharedPreferencesFactory.hasKey(mActivity, packageName, SP_NAME)) {
            webApkPath = SharedPreferencesFactory.get(mActivity, packageName, "", SP_NAME);
        } else {
            webApkPath = path;
        }
    }

    /**
     * True only for a non-empty path that exists on disk.
     */
    private boolean isWebApkPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            } else {
                return false;

            }
        } else {
            return false;
        }
    }

    private File getWebApkFile() {
        return webApkFile;
    }

    /**
     * Example: base /data/x/webApp with path /data/x/webApp/a.apk passes; /data/x/webApp/../a.apk
     * resolves to /data/x/a.apk and fails. Appending the separator also rejects a sibling such as
     * /data/x/webAppOther. A missing directory, null path or IOException gives false.
     */
    private boolean isInWebApkDir(String path) {
        File dir = getWebApkFile();
        if (dir == null || path == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void createWebApkFile() {
        // Prefers the storage directory "app/download" and falls back to the activity cache dir;
        // APKs go into its "webApp" subfolder. The field is set even if mkdirs fails, so
        // downloadApp still checks exists() afterwards.
        File cacheDir = StorageCheckor.getStorageDir(mActivity, "app/download");
        if (cacheDir == null) {
            cacheDir = mActivity.getCacheDir();
        }
        File webApkFile = null;
        if (cacheDir != null) {
            webApkFile = new File(cacheDir, "webApp");
            if (!webApkFile.exists()) {
                if (webApkFile.mkdirs()) {
                    DebugLog.e("CommonJsBridge", "webApp path = ", webApkFile.getAbsolutePath());
                }
            }
            setWebApkFile(webApkFile);
        } else {
            DebugLog.d("CommonJsBridge", "webApp path = null");
        }
    }

    private void setWebApkFile(File webApkFile) {
        this.webApkFile = webApkFile;
    }

    /**
     * 打开App
     *
     * @param json
     */
    @Override
    protected void openApp(JSONObject json) {
        // Replies PACKAGE_IS_NULL for an empty name and APP_IS_NOT_INSTALLED when the package is
        // absent; success sends {"openapp":true,"openappscheme":pkg}. An installed package without
        // a launch intent gets no reply.
        String packageName = json.optString("scheme");
        if (TextUtils.isEmpty(packageName)) {
            callJsMethod("JSBRIDGE_OPEN_APP", 0, "package is null", createAfferentValueJsonWithDefaultKey(mOpenApp_key, PACKAGE_IS_NULL, packageName));
            return;
        }

        if (!ApkUtil.isAppInstalled(mActivity, packageName)) {
            callJsMethod("JSBRIDGE_OPEN_APP", 0, "app is not installed", createAfferentValueJsonWithDefaultKey(mOpenApp_key, APP_IS_NOT_INSTALLED, packageName));
            return;
        }
        if (mActivity != null) {
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    mActivity.startActivity(intent);
                    callJsMethod("JSBRIDGE_OPEN_APP", 1, null, createAfferentValueJsonWithDefaultKey(mOpenApp_key, true, packageName));
                }
            }
        }

    }

    private void registerAPKInstallReceiver(Context context, String packageName) {
        // Only one install receiver exists at a time: the previous one is removed first, so a
        // second install request stops watching the first package.
        unregisterAPKInstallReceiver(context);
        mChessCardBroadcast = new ChessCardBroadcast(packageName);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        // Registered on the application context, which is also where unregisterAPKInstallReceiver
        // removes it.
        context.getApplicationContext().registerReceiver(mChessCardBroadcast, intentFilter);
    }


    /**
     * Waits for ACTION_PACKAGE_ADDED of one package; on a match it replies success, deletes the
     * cached APK recorded in SP_NAME and unregisters itself. Installs of other packages are
     * ignored and it keeps listening.
     */
    private class ChessCardBroadcast extends BroadcastReceiver {

        String mPackageName = null;

        public ChessCardBroadcast(String mPackageName) {
            this.mPackageName = mPackageName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                if (mPackageName != null) {
                    // For package: URIs the scheme-specific part is the package name, e.g.
                    // package:com.example.game gives com.example.game.
                    String installed = intent.getData().getSchemeSpecificPart();
                    if (mPackageName.equals(installed)) {
                        callJsMethod("JSBRIDGE_INSTALL_APP", 1, "", createAfferentValueJsonWithDefaultKey(mInstallApp_key, true, mPackageName));
                        // The stored path is read to find the file; the preferences entry itself
                        // stays, so a later isWebApkPath on it sees a missing file.
                        String filePath = SharedPreferencesFactory.get(context, mPackageName, "", CommonJsBridge.SP_NAME);
                        //clear cache apk file
                        deleteFileByPath(filePath);

                        unregisterAPKInstallReceiver(context);
                    }
                }
            }
        }

        /**
         * Deletes on a separate thread; a null or missing path does nothing.
         */
        private void deleteFileByPath(final String path) {
            if (path != null) {
                final File file = new File(path);
                if (file.exists()) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (file.delete()) {
                                DebugLog.d("CommonJsBridge", "delete apk");
                            }
                        }
                    }, "deleteFileByPath");
                    thread.start();
                }
            }
        }
    }

    /**
     * The field is cleared only after a successful unregister; an IllegalArgumentException, thrown
     * when the receiver is not registered, is logged and the field kept.
     */
    private void unregisterAPKInstallReceiver(Context context) {
        if (mChessCardBroadcast != null) {
            try {
                context.getApplicationContext().unregisterReceiver(mChessCardBroadcast);
                mChessCardBroadcast = null;
            } catch (IllegalArgumentException e) {
                DebugLog.e("CommonJsBridge", "e=", e.toString());
            }
        }
    }


    /**
     * Watches plugin-center events for one package; on an installed state it replies success,
     * hands mPluginObserver to the module with request 118 and clears the field, so this runs only
     * once.
     */
    private class PluginObserver implements IPluginObserver {

        private final String mPackageName;

        @Override
        public boolean careAbout(OnLineInstance onLineInstance) {
            // Filters events to this observer's package; an empty package name never matches.
            return onLineInstance != null &&
                    !TextUtils.isEmpty(onLineInstance.packageName) &&
                    TextUtils.equals(onLineInstance.packageName, mPackageName);
        }

        @Override
        public void onPluginStateChanged(OnLineInstance onLineInstance) {
            if (onLineInstance != null && onLineInstance.pluginState instanceof InstalledState) {

                // The payload has only the base key, i.e. {"downloadplugin":true}.
                callJsMethod("JSBRIDGE_DOWNLOAD_PLUGIN", 1, "", createAfferentValueJsonWithDefaultKey(mDownloadPlugin_key, true));

                if (mPluginObserver != null) {
                    ICommunication communication = ModuleManager.getInstance().getPluginCenterModule();
                    PluginCenterExBean bean = PluginCenterExBean.obtain(118);
                    bean.observer = mPluginObserver;
                    communication.sendDataToModule(bean);

                    mPluginObserver = null;
                }

            }
        }

        @Override
        public void onPluginListChanged(Map<String, CertainPlugin> map) {

        }

        @Override
        public void onPluginListFetched(boolean isSuccess, Map<String, CertainPlugin> map) {

        }

        private PluginObserver(String packageName) {
            mPackageName = packageName;
        }
    }

    /**
     * 注册插件状态监听并下载插件
     *
     * @param packageName
     */
    private void downloadPluginWithObserver(String packageName, IPluginObserver observer) {
        // Two requests in order: request 117 carries the observer, then request 104 carries the
        // package name with the reason "manually download", so the observer goes out ahead of the
        // download request.
        ICommunication communication = ModuleManager.getInstance().getPluginCenterModule();

        PluginCenterExBean observerBean = PluginCenterExBean.obtain(117);
        observerBean.observer = observer;
        communication.sendDataToModule(observerBean);

        PluginCenterExBean downloadPluginBean = PluginCenterExBean.obtain(104);
        downloadPluginBean.packageName = packageName;
        downloadPluginBean.reason = "manually download";
        communication.sendDataToModule(downloadPluginBean);
    }

    @Override
    protected void installApp(JSONObject json) {
        // Replies in this order: already installed, empty name, then installs when the stored APK
        // exists or replies APK_IS_NOT_EXIST. The install outcome itself reaches the page through
        // the install receiver.
        String packageName = json.optString("scheme");

        if (packageName != null) {
            if (ApkUtil.isAppInstalled(mActivity, packageName)) {
                callJsMethod("JSBRIDGE_INSTALL_APP", 0, "app is already installed", createAfferentValueJsonWithDefaultKey(mInstallApp_key, APP_IS_ALREADY_INSTALLED, packageName));
                return;
            }

            if (TextUtils.isEmpty(packageName)) {
                callJsMethod("JSBRIDGE_INSTALL_APP", 0, "package is null", createAfferentValueJsonWithDefaultKey(mInstallApp_key, PACKAGE_IS_NULL, packageName));
                return;
            }

            if (isWebApkPath(getWebApkPath(packageName))) {
                invokeSystemInstallerAsync(mActivity, packageName);
            } else {
                callJsMethod("JSBRIDGE_INSTALL_APP", 0, "apk is not exist", createAfferentValueJsonWithDefaultKey(mInstallApp_key, APK_IS_NOT_EXIST, packageName));
            }
        } else {
            // This branch sends only PACKAGE_IS_NULL under the base key, with no scheme key.
            callJsMethod("JSBRIDGE_INSTALL_APP", 0, "package is null", createAfferentValueJsonWithDefaultKey(mInstallApp_key, PACKAGE_IS_NULL));
        }
    }

    @Override
    public void isAPKExists(JSONObject json) {
        // Status 1 is used for both exist and not-exist, so only the value 2 or 3 under
        // "downloadapp" tells them apart; status 0 means an empty package name.
        String packageName = json.optString("scheme");

        if (TextUtils.isEmpty(packageName)) {
            callJsMethod("JSBRIDGE_INQUIRE_APK_ISEXISTS", 0, "package is null", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, PACKAGE_IS_NULL, packageName));
        } else if (isWebApkPath(getWebApkPath(packageName))) {
            callJsMethod("JSBRIDGE_INQUIRE_APK_ISEXISTS", 1, "apk is already exist", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, APK_IS_ALREADY_EXIST, packageName));
        } else {
            callJsMethod("JSBRIDGE_INQUIRE_APK_ISEXISTS", 1, "apk is not exist", createAfferentValueJsonWithDefaultKey(mDownloadApp_key, APK_IS_NOT_EXIST, packageName));
        }
    }

    @Override
    protected void statusApp(JSONObject json) {
        String packageName = json.optString("scheme");

        if (TextUtils.isEmpty(packageName)) {
            callJsMethod("JSBRIDGE_STATUS_APP", 0, "package is null", createAfferentValueJsonWithDefaultKey(mAppInstallStatus_key, PACKAGE_IS_NULL, packageName));
        } else {
            // The payload holds the installed flag, e.g.
            // {"appinstallstatus":false,"appinstallstatusscheme":pkg}.
            boolean result = ApkUtil.isAppInstalled(mActivity, packageName);
            callJsMethod("JSBRIDGE_STATUS_APP", 1, null, createAfferentValueJsonWithDefaultKey(mAppInstallStatus_key, result, packageName));
        }
    }

    @Override
    protected void downloadPlugin(JSONObject json) {
        String packageName = json.optString("scheme");

        // Replies PACKAGE_IS_NULL or PLUGIN_IS_INSTALLED without a scheme key; otherwise a new
        // observer replaces mPluginObserver, the download starts and success arrives later through
        // PluginObserver.
        if (TextUtils.isEmpty(packageName)) {
            callJsMethod("JSBRIDGE_DOWNLOAD_PLUGIN", 0, "package is null", createAfferentValueJsonWithDefaultKey(mDownloadPlugin_key, PACKAGE_IS_NULL));
            return;
        }

        if (isPluginInstalled(packageName)) {
            callJsMethod("JSBRIDGE_DOWNLOAD_PLUGIN", 0, "plugin is installed", createAfferentValueJsonWithDefaultKey(mDownloadPlugin_key, PLUGIN_IS_INSTALLED));
            return;
        }

        mPluginObserver = new PluginObserver(packageName);
        downloadPluginWithObserver(packageName, mPluginObserver);
    }

    @Override
    protected void statusPlugin(JSONObject json) {
        String packageName = json.optString("scheme");

        // There is no empty check here: the name goes straight to the module and the reply is
        // always status 1 with {"plugininstallstatus":true or false}.
        boolean result = isPluginInstalled(packageName);
        callJsMethod("JSBRIDGE_STATUS_PLUGIN", 1, "", createAfferentValueJsonWithDefaultKey(mPluginInstallStatus_key, result));
    }

    /**
     * 查询插件是否存在
     *
     * @param packageName
     */
    private boolean isPluginInstalled(String packageName) {
        ICommunication communication = ModuleManager.getInstance().getPluginCenterModule();

        PluginCenterExBean exBean = PluginCenterExBean.obtain(100);
        exBean.packageName = packageName;
        Object object = communication.getDataFromModule(exBean);

        // Only a Boolean true counts; null or any other type reads as not installed.
        return object instanceof Boolean && ((Boolean) object).booleanValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; the handling below needs a web view.
        super.onActivityResult(requestCode, resultCode, data);
        if (null == mCommonWebViewNew) {
            DebugLog.d("CommonJsBridge", "onActivityResult will not execute");
            return;
        }

        // After login the page loads mNextUrl saved by login(), or reloads when none was saved,
        // and replies status 1; still logged out replies status 0.
        if (requestCode == CommonJsBridge.LOGIN_REQUEST) {
            boolean login = (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
            if (login) {
                if (StringUtils.isEmpty(mNextUrl)) {
                    mCommonWebViewNew.reload();
                } else {
                    this.mCommonWebViewNew.loadUrl(mNextUrl);
                }
                callJsMethod("JSBRIDGE_LOGIN", 1, null, null);
            } else {
                callJsMethod("JSBRIDGE_LOGIN", 0, null, null);
            }
        } else if (requestCode == CommonJsBridge.SCAN_REQUEST) {
            // A non-empty "RESULT" gives status 1 with {"url": result}, an empty one status 0, and
            // a cancel or missing data status 2, the same value as mResultCancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("RESULT");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(result)) {
                    callJsMethod("JSBRIDGE_SCAN_QRCODE", 0, null, jsonObject);
                } else {
                    callJsMethod("JSBRIDGE_SCAN_QRCODE", 1, null, jsonObject);
                }
            } else {
                callJsMethod("JSBRIDGE_SCAN_QRCODE", 2, null, null);
            }
        }
    }

    /**
     * h5 跳转登录
     *
     * @param url
     */
    @Override
    protected void login(String url) {
        // Already logged in replies status 0 with "have login" and opens nothing. Otherwise the
        // lite passport page opens with actionid 1, the current rpage and rseat "wbv_dl".
        boolean loginResult = (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));

        if (!loginResult) {
            // Saved before launching so onActivityResult can load it; an empty URL, as loadPage
            // passes when returnUrl is missing, makes it reload the current page instead.
            mNextUrl = url;

            // 跳转到登录页面
            QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
            intent.withParams("actionid", 1);
            intent.withParams("rpage", mCommonWebViewNew.getRpage());
            intent.withParams("block", "");
            intent.withParams("rseat", "wbv_dl");
            ActivityRouter.getInstance().start(mActivity, intent);
        } else {
            callJsMethod("JSBRIDGE_LOGIN", 0, "have login", null);
        }
    }

    /**
     * 用H5传来的authcookie更新当前登录用户信息
     */
    @Override
    protected void updateUserAuthCookie(JSONObject jsonObject) {

        DebugLog.d("CommonJsBridge", "updateUserAuthCookie");
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        // Logged out means no update and no reply.
        boolean result = (boolean) communication.getDataFromModule(PassportExBean.obtain(100));
        if (!result) {
            return;
        }

        String authCookie = null;

        if (jsonObject != null) {
            // optString gives "" for a missing key, so a payload without "authcookie" ends in the
            // failure reply.
            authCookie = jsonObject.optString("authcookie");
        }

        if (!StringUtils.isEmpty(authCookie)) {
            // Hands the cookie to the passport module with request 304, then calls
            // WebPassportUtils.setVipSuspendNormal and replies status 1.
            PassportExBean exbean = PassportExBean.obtain(304);
            exbean.authcookie = authCookie;
            communication.sendDataToModule(exbean);

            WebPassportUtils.setVipSuspendNormal();

            callJsMethod("JSBRIDGE_SYNC_USER", 1, null, null);
        } else {
            callJsMethod("JSBRIDGE_SYNC_USER", 0, "authcookie is null", null);
        }
    }

    /**
     * 跳转钱包页或支付页
     */
    @Override
    protected void charge(JSONObject jsonObject) {

        String fr = "";
        String fc = "";
        String page = "", fv = "";

        // fv is stored with WebAdCupidTrackingUtils before branching, so it is kept on both the
        // wallet and the pay path.
        if (jsonObject != null) {
            fr = jsonObject.optString("fr", "");
            fc = jsonObject.optString("fc", "");
            page = jsonObject.optString("page", "");
            fv = jsonObject.optString("fv", "");
            WebAdCupidTrackingUtils.setLocalAdFv(fv);
        }

        // page "wallet" opens the wallet activity by class name inside this app; any other page,
        // including a missing one, sends a pay request with fr and fc, an empty serviceCode and no
        // loading view. No reply is sent either way.
        if (page.equals("wallet")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mActivity.getPackageName(), "com.velreren.wallet.MyWalletActivity"));
            mActivity.startActivity(intent);
        } else {
            ICommunication communication = ModuleManager.getInstance().getPayModule();
            PayExBean bean = PayExBean.obtain(100);
            bean.serviceCode = "";
            bean.showLoading = false;
            bean.fr = fr;
            bean.fc = fc;
            communication.sendDataToModule(bean);
        }
    }

    /**
     * 关闭页面
     */
    @Override
    protected void closePage(JSONObject jsonObject) {
        if (jsonObject != null) {
            // RESULT_OK 回传token，OPEN_MAIN 返回首页
            String result = jsonObject.optString("result");
            // RESULT_OK hands the token back to the caller through setResult before finish(); a
            // missing token is sent as an empty string.
            if ("RESULT_OK".equals(result)) {
                String token = jsonObject.optString("token");
                Intent data = new Intent();
                data.putExtra("token", token);
                ((Activity) mActivity).setResult(Activity.RESULT_OK, data);
            }
            // OPEN_MAIN stops the splash timer and opens the main page only when no main activity
            // exists yet.
            if ("OPEN_MAIN".equals(result)) {
                ModuleFetcher.getSplashScreenModule().cancelTimer();
                if (!ModuleFetcher.getSplashScreenModule().isMainActivityExist()) {
                    QYIntent intent = new QYIntent("iqiyi://router/main_page");
                    ActivityRouter.getInstance().start(mActivity, intent);
                }
            }
        }
        // The activity finishes for every request, including a null one.
        if (mActivity != null) {
            ((Activity) mActivity).finish();
        }
    }

    /**
     * 跳转拍摄上传视频
     */
    @Override
    protected void uploadVideo(JSONObject jsonObject) {
        String id = null;
        String title = null;
        String returnUrl = null;

        // A null request leaves id and title null; JSONObject.put with null removes the key, so
        // the camera JSON is then "{}".
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            title = jsonObject.optString("title");
            returnUrl = jsonObject.optString("returnUrl");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("key_activity_id", id);
            json.put("key_activity_title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.e("CommonJsBridge", "json = ", json.toString());
        // The JSON goes to the module from getPaoPaoModule with request 106, key "cameraJson" and
        // the activity as context.
        PaoPaoExBean exBean = new PaoPaoExBean(106);
        exBean.context = mActivity;
        exBean.key = "cameraJson";
        exBean.value = json.toString();

        ICommunication communication = ModuleManager.getInstance().getPaoPaoModule();
        communication.sendDataToModule(exBean);
    }

    /**
     * 启动扫二维码
     */
    @Override
    protected void scanQRCode() {
        // With the permission held the scanner opens at once; otherwise the result comes back
        // through onRequestPermissionsResult with PERMISSION_CAMERA_REQUEST.
        if (ContextCompat.checkSelfPermission(mActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {"android.permission.CAMERA"};
            ActivityCompat.requestPermissions((Activity) mActivity, perms, CommonJsBridge.PERMISSION_CAMERA_REQUEST);
        } else {
            startScanActivity();
        }
    }


    /**
     * 启动拍摄短视频
     */
    @Override
    public void openCameraCaptureVideo(JSONObject jsonObject) {

        // Status 1 is sent right after captureVideo returns, so it means the camera was requested,
        // not that a clip was recorded. A null request gets no reply.
        if (jsonObject != null) {
            String device = jsonObject.optString("device", "0");
            mCameraDirection = device;
            captureVideo((Activity) mActivity, jsonObject.optString("device", "0"));
            callJsMethod("JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO", 1, "", null);
        }

    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A camera grant starts the scanner; on a denial where
        // shouldShowRequestPermissionRationale is false a long toast points the user to settings,
        // otherwise nothing is shown.
        if (requestCode == CommonJsBridge.PERMISSION_CAMERA_REQUEST) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanActivity();
                } else {
                    if (!ActivityCompat
                            .shouldShowRequestPermissionRationale((Activity) this.mActivity,
                                    "android.permission.CAMERA")) {
                        ToastUtils.showToast(this.mActivity,
                                "因录音权限未开启,该功能尚无法使用,去设置中开启.", 1);
                    }
                }
            }
        } else if (requestCode == 4) {
            // Code 4 is the one the voice-search opener uses for RECORD_AUDIO; a grant retries it
            // with the current web view, a denial shows a toast.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != mCommonWebViewNew && null != mActivity && mActivity instanceof Activity) {
                        openBaiduVoice(mCommonWebViewNew.getWebView(), (Activity) mActivity);
                    }
                } else {
                    ToastUtils.showToast(this.mActivity, "因录音权限未开启，该功能尚无法使用，去设置中开启。", 1);
                }
            }
        }
    }

    /**
     * 扫码跳转
     */
    private void startScanActivity() {
        Intent intent = new Intent();
        // Without multi-window support the scanner opens through WScanHelper for SCAN_REQUEST, so
        // its result reaches onActivityResult. With support, WNotSupportMWJumpActivity starts in a
        // new, cleared task with PAGE_ID 1 and START_FOR_RESULT true.
        boolean isSupport = MultiWindowManager.getInstance().isSupportMultiWindow();
        if (!isSupport) {
            if (mScanHelper == null) {
                mScanHelper = new WScanHelper((Activity) mActivity);
            }
            mScanHelper.startScanActivityForResult(SCAN_REQUEST);
        } else {
            intent.setClass(mActivity, WNotSupportMWJumpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PAGE_ID", 1);
            intent.putExtra("START_FOR_RESULT", true);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void openPlayer(JSONObject jsonObject) {
        // tvID fills both vid and aid, e.g. "123" gives biz_params "vid=123&aid=123"; a missing
        // tvID gives "vid=&aid=". The route starts from the app context.
        String vid = jsonObject.optString("tvID");
        JSONObject json = new JSONObject();
        JSONObject jsonBizParams = new JSONObject();
        try {
            json.put("biz_id", "102");
            json.put("biz_plugin", "qiyinative");
            jsonBizParams.put("biz_sub_id", "101");
            jsonBizParams.put("biz_params", "vid=" + vid + "&aid=" + vid);
            json.put("biz_params", jsonBizParams);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ActivityRouter.getInstance().start(QyContext.getAppContext(), json.toString());
    }

    @Override
    public void openVIVOAppStore(JSONObject jsonObject) {
        // Hands the whole request JSON to a new installer built on mActivity and replies status 1
        // as soon as install() returns; a null request replies status 0.
        if (jsonObject != null) {
            VivoInstallerV2 vivoInstaller = new VivoInstallerV2(mActivity);
            vivoInstaller.install(jsonObject.toString());
            callJsMethod("JSBRIDGE_OPEN_VIVO_APPSTORE", 1, null, null);
        } else {
            callJsMethod("JSBRIDGE_OPEN_VIVO_APPSTORE", 0, null, null);
        }
    }

    @Override
    public void openOPPOAppStore(JSONObject jsonObject) {
        // Passes uri, packageName and type to the installer; no reply is sent in either case.
        if (jsonObject != null) {
            OppoInstaller.install(mActivity, jsonObject.optString("uri"), jsonObject.optString("packageName"), jsonObject.optInt("type"));
        }
    }

    @Override
    protected void dismissLoading() {
        mCommonWebViewNew.dismissLoadingView();
    }

    @Override
    public void getCoordinates() {
        // Expects exactly two comma-separated parts from the location string, sending the first as
        // longitude and the second as latitude, both as strings. Any other shape, including an
        // empty result, replies status 0 with no payload.
        GpsLocByBaiduSDK gpsLocBySDk = GpsLocByBaiduSDK.getInstance(mActivity);
        String locationReslt = gpsLocBySDk.getLocationString("CommonJsBridge");

        String[] split = StringUtils.split(",", locationReslt);
        if (split != null && split.length == 2) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("longitude", split[0]);
                jsonObject.put("latitude", split[1]);
                callJsMethod("JSBRIDGE_GET_COORDINATES", 1, "", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callJsMethod("JSBRIDGE_GET_COORDINATES", 0, "", null);
        }


    }

    @Override
    public void getDeviceId() {
        // Reads the device id twice, once as is and once to encrypt with AESAlgorithm, and sends
        // {"deviceId", "encryptDeviceId"}; the initPage caches are not used.
        String pair1 = "deviceId";
        String pair2 = "encryptDeviceId";
        List<String> needGetValueKeyNames = Arrays.asList(pair1, pair2);

        String deviceId = QyContext.getDeviceId(mActivity);
        String encryptDeviceId = AESAlgorithm.encrypt(QyContext.getDeviceId(mActivity));
        List<String> keyValues = Arrays.asList(deviceId, encryptDeviceId);

        JSONObject jsonObject = JsonUtil.createJsonWithAfferentValue(needGetValueKeyNames, keyValues);

        callJsMethod("JSBRIDGE_GET_DEVICEID", 1, null, jsonObject);
    }

    @Override
    public String getTauthCookie() {
        // Asks the host-process passport module with request 102 and returns the answer cast to
        // String.
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        Object object = communication.getDataFromHostProcessModule(PassportExBean.obtain(102));
        String result = (String) object;
        return result;
    }

    @Override
    protected void syncData(JSONObject jsonObject) {
        // set: options go to WebTrafficClientModuleHelper.parseTrafficOrderPageResultJson and
        // status 1 is replied even without options. get: the helper's JSON for the options is
        // replied with status 1; missing options or unparsable output send nothing. Other methods
        // are ignored.
        String method = jsonObject.optString("method");
        if ("set".equals(method)) {
            JSONObject options = jsonObject.optJSONObject("options");
            if (options != null) {
                String trafficOrderPageParam = options.toString();
                WebTrafficClientModuleHelper.parseTrafficOrderPageResultJson(trafficOrderPageParam);
            }
            callJsMethod("JSBRIDGE_SYNC_DATA", 1, "", null);
        } else if ("get".equals(method)) {
            try {
                String trafficOrderPageJson = "";
                JSONObject trafficOrderPage = new JSONObject();
                JSONObject options = jsonObject.optJSONObject("options");
                if (options != null) {
                    String trafficOrderPageParam = options.toString();
                    trafficOrderPageJson = WebTrafficClientModuleHelper.generateTrafficOrderPageJson(trafficOrderPageParam);
                    trafficOrderPage = new JSONObject(trafficOrderPageJson);
                    callJsMethod("JSBRIDGE_SYNC_DATA", 1, "", trafficOrderPage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openGyroscope(JSONObject jsonObject) {

        if (jsonObject != null) {
            // optDouble gives NaN for a missing key; NaN, zero or a negative value falls back to
            // 0.1, which WebViewSensor compares against millisecond differences.
            Double interval = jsonObject.optDouble("gyroUpdateInterval");
            if (interval.isNaN() || interval <= 0) {
                interval = 0.1;
            }
            // The previous listener is unregistered first, so only one gyroscope listener is
            // active per bridge and the new one times its interval from now.
            if (mSensorManager != null && mWebViewSensor != null) {
                mSensorManager.unregisterListener(mWebViewSensor);
            }
            mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
            mWebViewSensor = new WebViewSensor(Double.valueOf(System.currentTimeMillis()), interval);
            // Readings arrive at SENSOR_DELAY_NORMAL and are then thinned by the interval.
            mSensorManager.registerListener(mWebViewSensor, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // A null request replies status 0 with {"code":101}.
            List<String> keys = Collections.singletonList("code");
            List<Integer> values = Collections.singletonList(101);
            JSONObject params = JsonUtil.createJsonWithAfferentValue(keys, values);

            callJsMethod(
                    "JSBRIDGE_OPEN_GYROSCOPE",
                    0,
                    "",
                    params
            );
        }
    }

    @Override
    public void stopGyroscope() {
        closeGyroscope();
    }

    @Override
    public void addEventCalendar(JSONObject jsonObject) {

        // The calendar helper needs a BaseActivity. Its results map "11" to "2", "10" to "1" and
        // "12" to "0", each sent with status 1 as {"result": ...}; any other result is not
        // reported.
        if (jsonObject != null && mActivity != null && mActivity instanceof BaseActivity) {
            PhoneSubscribeMarketing phoneSubscribeMarketing = new PhoneSubscribeMarketing((BaseActivity) mActivity, new SubscribeResultCallback() {
                @Override
                public void onResult(int type, String result) {
                    if ("11".equals(result)) {

                        callJsMethod(
                                "JSBRIDGE_ADD_EVENT_CALENDAR",
                                1,
                                "",
                                JsonUtil.createJsonWithAfferentValue(
                                        Collections.singletonList("result"),
                                        Collections.singletonList("2")
                                )
                        );

                    } else if ("10".equals(result)) {
                        callJsMethod(
                                "JSBRIDGE_ADD_EVENT_CALENDAR",
                                1,
                                "",
                                JsonUtil.createJsonWithAfferentValue(
                                        Collections.singletonList("result"),
                                        Collections.singletonList("1")
                                )
                        );
                    } else if ("12".equals(result)) {
                        callJsMethod(
                                "JSBRIDGE_ADD_EVENT_CALENDAR",
                                1,
                                "",
                                JsonUtil.createJsonWithAfferentValue(
                                        Collections.singletonList("result"),
                                        Collections.singletonList("0")
                                )
                        );
                    }
                }
            });
            // Arguments come from the keys code, allday, startdate, enddate, alertdate, title and
            // description, each read as a string and empty when missing.
            phoneSubscribeMarketing.subscribeMarketing(jsonObject.optString("code"),
                    jsonObject.optString("allday"),// all day event
                    jsonObject.optString("startdate"),
                    jsonObject.optString("enddate"),
                    jsonObject.optString("alertdate"),
                    jsonObject.optString("title"),
                    jsonObject.optString("description")
            );
        } else {
            // A null request from a BaseActivity page replies status 0 with "request is null";
            // without a suitable activity only a debug log is written.
            if (mActivity == null || !(mActivity instanceof BaseActivity)) {
                DebugLog.d("CommonJsBridge", "mActivity is null or is not BaseActivity type");
                return;
            }
            callJsMethod(
                    "JSBRIDGE_ADD_EVENT_CALENDAR",
                    0,
                    "request is null",
                    null
            );
        }

    }

    @JavascriptInterface
    public void captureVideo(final Activity activity, final String mode) {
        // Opens the camera at once when permission is held; otherwise asks for it with
        // CAMERA_REQUEST on API 23 and later, and does nothing below API 23.
        if (ContextCompat.checkSelfPermission(activity,
                "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMS, CAMERA_REQUEST);
            }
        } else {
            openCamera(activity, mode);
        }
    }

    protected void openCamera(Activity activity,String mode) {
        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // mode "1" sets the camera-facing extra to 1, any other value to 0.
            if ("1".equals(mode) ) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            } else {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            }
            // Clip size is capped at VIDEO_SIZE_LIMIT, and EXTRA_VIDEO_QUALITY 1 asks for high
            // quality.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, VIDEO_SIZE_LIMIT);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Output is a timestamped file under a subfolder of external storage, named
            // <currentTimeMillis>.mp4.
            String path = Environment.getExternalStorageDirectory()
                    + File.separator
                    + "iqiyi"
                    + File.separator
                    + System.currentTimeMillis() + ".mp4";
            Uri uri = Uri.parse(path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Started with startActivity, so no result reaches onActivityResult; a missing camera
            // app or bad argument shows "please retry again".
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            ToastUtils.showMessage(activity, "please retry again");
        }
    }

    @Override
    protected void hideMenu(JSONObject jsonObject) {
        // With force true the menu is hidden even when fixed; with force false or a null request
        // it is hidden only when not fixed.
        if (null == mCommonWebViewNew)
            return;
        if (null != jsonObject) {
            //强制隐藏不管有没有显示右侧menu
            boolean force = jsonObject.optBoolean("force", false);
            //非强制时，仅在菜单未固定的情况下隐藏
            if (force) {
                mCommonWebViewNew.hideRightMenu();
            } else {
                if (!mCommonWebViewNew.isMenuFixed()) {
                    mCommonWebViewNew.hideRightMenu();
                }
            }
        } else {
            if (mCommonWebViewNew.isMenuFixed()) {
                return;
            }
            mCommonWebViewNew.hideRightMenu();
        }
    }

    @Override
    protected void setTitle(String title) {
        mCommonWebViewNew.setTitleText(title);
    }

    @Override
    public void openBaiduVoice(WebView webView, Activity activity) {
        // Nothing happens without mActivity. Missing RECORD_AUDIO is requested with code 4 on the
        // given activity, and onRequestPermissionsResult comes back here after a grant.
        if (mActivity != null) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                String[] perms = { "android.permission.RECORD_AUDIO" };
                ActivityCompat.requestPermissions(activity, perms, 4);
            } else {
                openBaiduVoiceInternal(webView);
            }
        }
    }

    private void openBaiduVoiceInternal(final WebView webView) {
        // Each recognizer callback is forwarded to JSBRIDGE_OPEN_VOICE_SEARCH on the given web
        // view with the callback name as message; status is 1 except for onError. Bundles go
        // through convertBundleToJSON.
        ModuleFetcher.getSearchModule().startVoiceRecognize(this.mActivity, new IVoiceAsrCallback() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onReadyForSpeech", convertBundleToJSON(params));
            }

            @Override
            public void onBeginningOfSpeech() {
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onBeginningOfSpeech", null);
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", rmsdB);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onRmsChanged", jsonObject);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", buffer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onBufferReceived", jsonObject);
            }

            @Override
            public void onEndOfSpeech() {
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onEndOfSpeech", null);
            }

            @Override
            public void onError(int error) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 0, "onError", jsonObject);
            }

            @Override
            public void onResults(Bundle results) {
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onResults", convertBundleToJSON(results));
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onPartialResults", convertBundleToJSON(partialResults));
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                // The event type is added to the bundle under "eventKey" before conversion, so the
                // page receives it alongside the event's own params.
                params.putInt("eventKey", eventType);
                WebJsCaller.callJsMethod(webView, "JSBRIDGE_OPEN_VOICE_SEARCH", 1, "onPartialResults", convertBundleToJSON(params));
            }

            @Override
            public void onIntent(String intent) {

            }
        }, true);

    }

    @Override
    public void stopBaiduVoice() {
        // Stops recognition only; destroy() also releases the recognizer.
        ModuleFetcher.getSearchModule().stopVoiceRecognize();
    }

    @Override
    public void openUrl(Context context, String url, final Promise promise) {
        if(context != null) {
            // The route callback settles the promise: afterOpen resolves it, notFound rejects with
            // "pageNotFound" and error with "openError". A null context routes nothing and leaves
            // the promise unsettled.
            ActivityRouter.getInstance().start(context, url, new IRouteCallBack() {
                @Override
                public void afterOpen(Context context, String url) {
                    promise.resolve("open activity successfully!");
                }

                @Override
                public void beforeOpen(Context context, String url) {
                }

                @Override
                public void notFound(Context from, String url) {
                       if(promise != null) {
                           promise.reject("pageNotFound","activity is not found!");
                       }
                }

                @Override
                public void error(Context context, String url, Throwable e) {
                       if(promise != null) {
                           promise.reject("openError","open new page failure, please check your url!");
                       }
                }
            });
        }

    }

    @Override
    public void clickSendPingback() {
        // Delegates to the splash-screen module, which closePage's OPEN_MAIN branch and closeTimer
        // also use.
        ModuleFetcher.getSplashScreenModule().sendClickPingback();
    }

    @Override
    public void closeTimer() {
        // Cancels the same splash timer that closePage's OPEN_MAIN branch cancels.
        ModuleFetcher.getSplashScreenModule().cancelTimer();
    }

}
