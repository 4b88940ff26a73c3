/*
 * Supplies the web container with host-app policy answers and services, most of them read from
 * cloud-controlled shared-preference strings. These cover URL parameter decoration, list checks
 * for pages, app launches and native API calls, and feature switches. Three matching styles are
 * used: delimiter-bounded substring matching against a raw list string, host-suffix matching
 * against comma-split domains, and exact query-less URL matching against a JSON array. Fields for
 * the download style, nav color and location callback hold whatever was last stored, and are null
 * or 0 before that. Other methods forward to shared singletons and modules for activity results,
 * teardown, image saving, sharing and pingbacks.
 */
package com.iqiyi.webcontainer.dependent.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.commonwebview.CommonWebViewClientImp;
import com.iqiyi.webcontainer.commonwebview.QYWebViewCoreBridgerAgentCallbackImp;
import com.iqiyi.webcontainer.dependent.LocationPermissionCallback;
import com.iqiyi.webcontainer.dependent.QYWebDependentDelegate;
import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.model.BottomDownloadViewItem;
import com.iqiyi.webcontainer.utils.CommonWebViewUtils;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.context.QyContext;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

public class QYWebDependentDelegateImp implements QYWebDependentDelegate {
    public static final String TAG = "QYWebDependentDelegateImp";
    //apm打点的sp文件名
    private static final String PS_NAME = "apm_policy";

    //口探tauthCookie key
    private static final String PS_KEY_WEBVIEW_TAUTHCOOKIE = "webViewTauthCookie";

    /**
     * Only stored and handed back by the getter; null until a callback is set.
     */
    private LocationPermissionCallback locationPermissionCallback;
    /**
     * Null until setBottomDownloadStyle runs; being public, callers can also assign it directly.
     */
    public BottomDownloadViewItem bottomStyle = null;

    private int navBackgroundColor;
    private boolean immersionFlag;


    /**
     * Returns false for every activity and URL.
     */
    @Override
    public boolean loadNativeVedio(Activity activity, String url) {
        return false;
    }

    @Override
    public String addParams(String url) {
        // A null url throws NullPointerException on the contains call below.
        String result = url;
        // Any URL containing this fixed host string anywhere is returned untouched; every other
        // URL gets the common parameters appended through CommonWebViewUtils using the application
        // context.
        if (url.contains("www.pps.tv")) {
            return url;
        } else {
            result = CommonWebViewUtils.getUrlWithCommonParams(QyContext.getAppContext(), url);
        }
        return result;
    }

    /**
     * 进行云控链接本地加载的判断
     */
    @Override
    public boolean isURLOfflineCache(String url) {
        // No URL is reported as cloud-controlled local content.
        return false;
    }

    /**
     * 如果离线包支持新方法获取离线包内容请在此处实现
     */
    @Override
    public byte[] readOfflineCacheBuffer(String url) {
        // Null means no buffer is offered for any URL.
        return null;
    }

    /**
     * webview信任的白名单列表的读取
     */
    @Override
    public boolean isInWhiteList(String url) {
        // Logs the raw list value before matching; the preference is then read a second time for
        // the check itself.
        DebugLog.e(TAG, "value", "" + SharedPreferencesFactory.get(QyContext.getAppContext(),"_NC_WEB_WHITE_LIST",""));
        // Reads _NC_WEB_WHITE_LIST from the default preference file, empty if unset, and requires
        // url to appear as a whole delimited entry.
        if (isListedEntry(SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_WHITE_LIST", ""), url)){
            return true;
        }
        return false;
    }

    /**
     * 云控开关为"1"时将网页视频转为原生播放
     */
    @Override
    public boolean isConvertWebToNativeVedio() {
        DebugLog.e(TAG, "value", "" + SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_CONVERT_NATIVE_VIDEO", "", "webview_sp"));
        // Read from the webview_sp file; only the exact string "1" enables it, and a missing key
        // gives an empty string and false.
        if (TextUtils.equals("1", SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_CONVERT_NATIVE_VIDEO", "", "webview_sp"))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInOfflineWhiteList(String url) {
        DebugLog.e(TAG, "value", "" + SharedPreferencesFactory.get(QyContext.getAppContext(),"_NC_WEB_OFFLINE_WHILE_LIST",""));
        // A plain substring test, unlike the delimited checks: url "a.com" also matches a stored
        // "xa.com/b", and an empty url is contained in every string.
        if (SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_OFFLINE_WHILE_LIST", "").contains(url)){
            return true;
        }
        return false;
    }

    @Override
    public boolean isURLCanStartThridAPP(String url) {
        DebugLog.e(TAG, "value", "" + SharedPreferencesFactory.get(QyContext.getAppContext(),"_NC_WEB_WAKE_WHILE_LIST",""));
        // Same whole-entry matching as the page whitelist, against the app-wake list key.
        if (isListedEntry(SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_WAKE_WHILE_LIST", ""), url)){
            return true;
        }
        return false;
    }

    /**
     * Tests each occurrence of url in list and accepts the first whose two sides are the string
     * boundary or a delimiter. Example: list "a.com,b.com" and url "b.com": indexOf gives 6, the
     * char at 5 is ',', and end 11 equals the length, so true. Url "a.co" is found at 0, but the
     * char at 4 is 'm' and there is no later occurrence, so false.
     */
    private static boolean isListedEntry(String list, String url) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(url)) {
            return false;
        }
        int from = list.indexOf(url);
        while (from >= 0) {
            int end = from + url.length();
            if ((from == 0 || isListDelimiter(list.charAt(from - 1)))
                    && (end == list.length() || isListDelimiter(list.charAt(end)))) {
                return true;
            }
            // Resuming at from + 1 rather than end lets overlapping occurrences be tried; the loop
            // stops when indexOf returns -1.
            from = list.indexOf(url, from + 1);
        }
        return false;
    }

    private static boolean isListDelimiter(char c) {
        // Whitespace plus these punctuation marks count as separators. Lists written with commas,
        // semicolons or pipes, or as a quoted JSON-style array such as ["a.com","b.com"],
        // therefore all match per entry.
        return Character.isWhitespace(c) || ",;|\"'[]".indexOf(c) >= 0;
    }

    @Override
    public INewBaseWebViewClient getIBaseWebViewClient() {
        // A fresh client on every call; nothing is cached.
        return new CommonWebViewClientImp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both this and destroy act on one shared singleton, so its state is common to every
        // delegate instance.
        QYWebViewCoreBridgerAgentCallbackImp.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        QYWebViewCoreBridgerAgentCallbackImp.getInstance().destroy();
    }

    @Override
    public String getDownloadRemindInterval(Context context) {
        // Returns the raw stored string from webview_sp, empty if unset; interpreting it is left
        // to the caller.
        return SharedPreferencesFactory.get(context, "DOWNLOAD_REMIND_INTERVAL", "", "webview_sp");
    }

    @Override
    public BottomDownloadViewItem getBottomDownloadStyle() {
        return bottomStyle;
    }

    /**
     * 主要用于云控webview底部下载按钮样式的设置
     */
    @Override
    public void setBottomDownloadStyle(){
        // Each call replaces any earlier style with a new object carrying fixed colors and a
        // radius of 15.
        bottomStyle = new BottomDownloadViewItem();
        bottomStyle.backgroundColor = "#f5f5f5";
        bottomStyle.backgroundCoverColor = "#23D41E";
        bottomStyle.textColor = "#333333";
        bottomStyle.textCoverColor = "#FFFFFF";
        bottomStyle.buttonRadius = 15;
    }

    @Override
    public boolean isInAPIInvokeWhiteList(String url) {
        // Accepts the URL when its host equals, or is a subdomain of, any comma-split entry.
        // Example: host m.example.com against entry ".example.com": the dot is dropped and the
        // host ends with ".example.com", so true. For badexample.com it does not, so false.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // A URL without a host, such as a relative path, is rejected. The list is read here for
        // the null check and read again below for the loop.
        if (StringUtils.isEmpty(host) || null == getJsBridgeList()) {
            return false;
        }
        String[] jsBridgeList = getJsBridgeList();
        for (String jsbridge : jsBridgeList) {
            if (isHostInDomain(host, jsbridge)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with Locale.ROOT so the result does not depend on the device locale. Trimming
     * handles spaces left by splitting "a.com, b.com", and an entry that is empty or only a dot
     * matches nothing.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (domain == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    @Override
    public boolean isInAPIInvokeBlackList(String url) {
        return UrlIsInAPIInvokeBlackList(url, getNativeApiBlackList());
    }


    private boolean UrlIsInAPIInvokeBlackList(String url, JSONArray whiteList) {
        if (whiteList == null || url == null) {
            return false;
        }
        for (int i = 0; i < whiteList.length(); i++) {
            String urlWithoutParams;
            if (url.contains("?")) {
                urlWithoutParams = url.substring(0, url.indexOf("?"));
            } else {
                // A substring over the full length yields the whole URL, fragment included.
                urlWithoutParams = url.substring(0, url.length());
            }
            if (TextUtils.equals(urlWithoutParams, whiteList.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the webview_sp copy of the key and falls back to the default preference file.
     * Expects a JSON object whose "blacklist" key holds an array, and returns null when both
     * copies are empty, the text is not valid JSON, or that key is absent or not an array.
     */
    private JSONArray getNativeApiBlackList() {
        JSONObject obj = null;
        JSONArray tcpList = null;
        try {
            String valueStr = SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_NATIVE_API_BLACK_LIST", "", "webview_sp");
            if (StringUtils.isEmpty(valueStr)) {
                valueStr = SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_NATIVE_API_BLACK_LIST","");
            }
            if (StringUtils.isEmpty(valueStr)) {
                return null;
            }

            obj = new JSONObject(valueStr);
            tcpList = obj.optJSONArray("blacklist");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return tcpList;
    }

    /**
     * Uses the same webview_sp-then-default fallback. Split pieces keep their spaces, and interior
     * empty pieces are kept too; isHostInDomain trims them or skips them.
     */
    private String[] getJsBridgeList() {
        String value = SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_NATIVE_API_WHITE_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(value)) {
            value = SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_NATIVE_API_WHITE_LIST", "");
            if (StringUtils.isEmpty(value)) {
                return null;
            }
        }
        try {
            return value.split(",");
        } catch (PatternSyntaxException e) {
        }
        return null;
    }

    /**
     * Used as a quoted literal prefix in the saved image's name pattern.
     */
    private static final String TAG_FAV_IMG = "WEBVIEW";
    /**
     * 保存图片到相册
     */
    @Override
    public void saveBitmap2Album(String url) {
        if (url == null) {
            return;
        }
        // The image is fetched asynchronously and written to the gallery only in the success
        // callback, so this method returns before anything is saved; a failure is only logged with
        // its error code.
        ImageLoader.fetchImage(QyContext.getAppContext(), url, true, new AbstractImageLoader.ImageListener() {
            /**
             * 加载失败
             */
            @Override
            public void onErrorResponse(int errorCode) {
                DebugLog.log(TAG, errorCode + "");
            }

            /**
             * 图片下载完成
             */
            @Override
            public void onSuccessResponse(final Bitmap bitmap, String b) {
                // Single quotes make SimpleDateFormat emit the tag literally. The name is the tag,
                // an underscore, eight date digits, an underscore and six time digits, so two
                // saves in the same second get the same name.
                String timeStamp = new SimpleDateFormat("'" + TAG_FAV_IMG
                        + "'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                String fileName = timeStamp + ".jpg";
                MediaStore.Images.Media.insertImage(QyContext.getAppContext().getContentResolver(), bitmap,
                        fileName, null);
            }
        });
    }

    /**
     * 获取当前网络状态
     */
    @Override
    public String getNetWorkApnType(Context context) {
        return NetWorkTypeUtils.getNetWorkApnType(context);
    }

    /**
     * 获取优化策略
     * 默认返回 0
     */
    @Override
    public int getWebviewOptimizel(Context context) {
        // Read as an int from webview_sp; its meaning is decided by callers.
        return SharedPreferencesFactory.get(context, "SP_KEY_WEBVIEW_OPTIMIZE", 0, "webview_sp");
    }


    @Override
    public boolean isGlobalOfflineCache() {
        // Read from the default preference file, not webview_sp; only the exact string "1" enables
        // it.
        if (TextUtils.equals("1", SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_OFFLINE", ""))) {
            return true;
        }
        return false;
    }

    /**
     * 获取口探tauthCookie开关
     */
    @Override
    public String getTauthcookieSwitch(Context context) {
        // Kept in the apm_policy file rather than webview_sp; returns the raw string, empty if
        // unset.
        return SharedPreferencesFactory.get(context, PS_KEY_WEBVIEW_TAUTHCOOKIE, "", PS_NAME);
    }

    @Override
    public String getTauthCookie() {
        // Asks the passport module with a request built from 102 and casts the reply to String, so
        // a non-string reply throws ClassCastException.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(102));
    }


    @Override
    public int getNavBackgroundColor() {
        return navBackgroundColor;
    }

    @Override
    public void setNavBackgroundColor(int color) {
        navBackgroundColor = color;
    }


    @Override
    public String getCloudControlLoadUrl() {
        // Returns the raw cloud list string; callers parse it.
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_LOAD_URL_LIST", "");
    }

    @Override
    public LocationPermissionCallback getLocationPermissionCallback() {
        return locationPermissionCallback;
    }

    @Override
    public void setLocationPermissionCallback(LocationPermissionCallback callback) {
            locationPermissionCallback = callback;
    }


    /**
     * 容器为CommonWebView时设置沉浸式标题栏
     */
    @Override
    public void setIsImmersionTitleBar(QYWebContainer webContainer) {
        // Any other container type is ignored without effect.
        if (webContainer instanceof CommonWebView) {
            CommonWebView commonWebView = (CommonWebView) webContainer;
            commonWebView.setIsImmersionTitleBar();
        }
    }

    /**
     * 用于分享图标的点击事件
     */
    @Override
    public WebViewCallBack.ISharePopWindow createSharePopWindow(final QYWebviewCorePanel qyWebviewCorePanel) {
        // Each onShow builds a new ShareBean from the item and hands it to the share module, then
        // records a click pingback whose target is the type argument. Both use the host activity
        // read from the panel at show time.
        return new WebViewCallBack.ISharePopWindow() {
            @Override
            public void onShow(WebViewShareItem shareItem, String type) {
                ShareBean mShareBean = new ShareBean();
                mShareBean.setShareType(shareItem.getShareType());
                mShareBean.setTitle(shareItem.getTitle());
                mShareBean.setImgUrl(shareItem.getImgUrl());
                mShareBean.setUrl(shareItem.getLink());
                // Exactly one share content string replaces the description; with none or several,
                // the item's own description is used, and the full array is still copied below.
                if (shareItem.getShareContents() != null && shareItem.getShareContents().length == 1) {
                    mShareBean.setDescription(shareItem.getShareContents()[0]);
                } else {
                    mShareBean.setDescription(shareItem.getDescription());
                }
                mShareBean.setShareData(shareItem.getShareData());
                mShareBean.setRecommendInfo(shareItem.getRecommendInfo());
                mShareBean.setWechatShareType(shareItem.getWechatShareType());
                if (shareItem.getShareContents() != null) {
                    mShareBean.setShareContents(shareItem.getShareContents());
                }
                if (!StringUtils.isEmpty(shareItem.getExtraInfo())) {
                    mShareBean.setExtraInfo(shareItem.getExtraInfo());
                }
                if (!StringUtils.isEmpty(shareItem.getBizParams())) {
                    mShareBean.setBizParams(shareItem.getBizParams());
                }
                // Only "titlebar" marks the source page as webview; every other type, null
                // included, maps to undefinition_page.
                if ("titlebar".equals(type)) {
                    mShareBean.setFromPage("webview");
                } else {
                    mShareBean.setFromPage("undefinition_page");
                }
                mShareBean.context = qyWebviewCorePanel.mHostActivity;
                //分享弹窗
                ModuleManager.getInstance().getShareModule().sendDataToModule(mShareBean);

                ClickPingbackStatistics pingbackStatistics = new ClickPingbackStatistics();
                pingbackStatistics.clickContent = "webview";
                pingbackStatistics.pageId = "share_click";
                pingbackStatistics.clickTarget = type;
                PingbackTool.deliverClickPingback(qyWebviewCorePanel.mHostActivity, pingbackStatistics);
            }
        };
    }

    @Override
    public String initUserAgent() {
        // Builds a suffix that begins with a space: an app-name token followed by the name, a
        // space, then a version token followed by the installed versionName. One of two names is
        // chosen by comparing the running package with a default built by turning underscores into
        // dots.
        String appName;
        String pkgNameDefault = "com_velreren_video".replaceAll("_", ".");
        String pkgName = QyContext.getAppContext().getPackageName();
        if (pkgName.equals(pkgNameDefault)) {
            appName = "iqiyi";
        } else {
            appName = "pps"; //别的app默认用pps适配
        }
        StringBuffer mStringBuffer = new StringBuffer();
        try {
            PackageManager manager = QyContext.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(QyContext.getAppContext().getPackageName(), 0);
            String version = info.versionName;
            String appNameStr = " " + "IqiyiApp/";
            String ua = mStringBuffer
                    .append(appNameStr + appName)
                    .append(" ")
                    .append("IqiyiVersion/" + version).toString();
            return ua;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logException(TAG, e);
        }
        // Nothing is appended before getPackageInfo, so a failed lookup returns an empty string.
        return mStringBuffer.toString();
    }

}
