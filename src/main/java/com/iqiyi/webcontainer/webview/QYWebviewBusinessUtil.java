/*
 * Collects static helpers that the web-view panel and its host container call. They check whether
 * a URL's host falls in a fixed suffix allow-list, filter URLs before loading so script bridges
 * are kept or removed, send a timing pingback, serve a bundled bridge script in place of a remote
 * one, hand some video pages to a native player, and build share data. Several checks first ask
 * the optional delegate held by DelegateUtil and return false or the unchanged input when none is
 * set. The timing report reads the JsTimingItem stored in DelegateUtil, turns it into one JSON
 * object on a worker thread, posts it, and clears the stored item on every outcome. Sharing fills
 * a WebViewShareItem from the page title, the URL and an image found by page script or favicon
 * lookup, then shows the panel's share pop window.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.model.JsTimingItem;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.basecore.widget.commonwebview.webviewutils.CommonOldWebViewHelper;
import org.velreren.basecore.widget.commonwebview.webviewutils.GetFaviconUtil;
import org.velreren.context.QyContext;

public class QYWebviewBusinessUtil {

    private static String TAG = "QYWebviewBusinessUtil";

    /**
     * Each suffix starts with a dot, so the endsWith match in isUrlBelongIqiyi needs at least one
     * label before it: a host "m.x" + suffix matches, but the bare domain without the leading dot
     * does not.
     */
    private final static String qiyiHost = ".iqiyi.com";
    private final static String ppsHost = ".pps.tv";
    private final static String qibaiHost = ".iqibai.com";

    /**
     * Host part of the pingback endpoint; buildPingbackUrl adds the scheme and the path to it.
     */
    private final static String RELEASE_URL = "msg.qy.net";

    /**
     * Returns the URL unchanged when no delegate is registered; otherwise the delegate's result is
     * returned as is.
     */
    public static String addParams(String url) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.addParams(url);
        }
        return url;
    }

    /**
     * Returns a one-element array holding the report object, or null for a null item or when any
     * put throws JSONException. The caller must set entime first, because it is copied from the
     * item here. ct, p1, t and reqres are fixed values; the other fields come from the item or the
     * device.
     */
    private static JSONArray buildJSTimingBody(JsTimingItem item) {

        if (item == null) {
            return null;
        }

        JSONObject msgContent = new JSONObject();
        try {
            msgContent.put("ct", "webv");
            msgContent.put("pu", item.pu);
            msgContent.put("p1", "2_22_222");
            msgContent.put("u", item.u);
            msgContent.put("v", item.v);
            msgContent.put("ntwk", item.ntwk);

            // A new SimpleDateFormat is built on each call because the class is not thread-safe
            // and this runs on a worker thread; the output looks like 2000-01-31 09:05:07.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            msgContent.put("stime", df.format(System.currentTimeMillis()));
            msgContent.put("t", "11");
            // Own try block, so an encoding failure only drops model and brand and the rest of the
            // message is still built.
            try {
                msgContent.put("model", URLDecoder.decode(DeviceUtil.getMobileModel(), "UTF-8"));
                msgContent.put("brand", URLEncoder.encode(DeviceUtil.getDeviceName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                DebugLog.logError(TAG, e);
            }
            msgContent.put("osv", DeviceUtil.getOSVersionInfo());
            msgContent.put("eschm", item.eschm);
            // The filter helpers turn placeholder values such as "||" or a lone comma into empty
            // strings and trim separators before sending.
            msgContent.put("entra", filterEntra(item.entra));
            msgContent.put("adtype", item.commictype);
            msgContent.put("mproc", ApplicationContext.enabled ? "1" : "0");
            msgContent.put("sttime", item.sttime);
            msgContent.put("entime", item.entime);

            msgContent.put("url", item.url);
            msgContent.put("durl", item.durl);
            msgContent.put("derr", item.derr);
            msgContent.put("dlog", filterDownloadLog(item.dlog));
            msgContent.put("url302", filter302Url(item.url302));
            msgContent.put("api", getStringFromList(item.api));
            msgContent.put("reqres", "");

            // Both timing strings are cut to 300 characters by subTimingString.
            msgContent.put("resltm", subTimingString(item.resltm));
            msgContent.put("jstm", subTimingString(item.jstm));
            msgContent.put("tltm", item.tltm);
            msgContent.put("dnstm", item.dnstm);
            msgContent.put("tcptm", item.tcptm);
            msgContent.put("reqtm", item.reqtm);
            msgContent.put("restm", item.restm);
            msgContent.put("domtm", item.domtm);
            msgContent.put("whitm", item.whitm);
            msgContent.put("ititm", item.ititm);
            msgContent.put("httperr", item.httperr);
            msgContent.put("htmlerr", getStringFromList(item.htmlerr));
            msgContent.put("long_res_t", item.long_res_t);
            // The single object is wrapped in an array, which trySendTimingPingback serializes and
            // URL-encodes.
            JSONArray msgArray = new JSONArray();

            msgArray.put(msgContent);
            DebugLog.log("QYWebDependent", "send json=" + msgContent);
            return msgArray;
        } catch (JSONException e) {
            DebugLog.logError("QYWebDependent", e);
            return null;
        }
    }

    /**
     * 返回分享标题
     */
    private static String getShareTitleText(QYWebviewCorePanel mWebview) {
        // Prefers the text of the container's navigation bar title label when the host is a
        // QYWebContainer and the label exists. Otherwise it uses the web view's document title.
        // Returns null when the panel, its host or its web view is missing.
        if (mWebview != null && mWebview.mHostActivity != null) {
            if (mWebview.mHostActivity instanceof QYWebContainer
                    && ((QYWebContainer)mWebview.mHostActivity).getNavigationBar().mTitleLabel != null) {
                return ((QYWebContainer)mWebview.mHostActivity).getNavigationBar().mTitleLabel.getText().toString();
            } else if (mWebview.getWebview() != null){
                return mWebview.getWebview().getTitle();
            }
        }
        return null;
    }

    /**
     * Works only for QYWebContainer hosts. The container's isGettingShareData flag lets only one
     * lookup run at a time, and requests made meanwhile are dropped. The callback clears the flag
     * before any other check, so later requests can proceed even when the share item or window has
     * gone.
     */
    private static void getFavicon(final QYWebviewCorePanel mWebview, final String block) {
        if (!(mWebview.mHostActivity instanceof QYWebContainer)) {
            return;
        }

        if (((QYWebContainer) mWebview.mHostActivity).isGettingShareData()) {
            DebugLog.d(TAG, "IsGettingShareData, ignore the request");
            return;
        }

        ((QYWebContainer) mWebview.mHostActivity).setIsGettingShareData(true);
        GetFaviconUtil.getInstance().getFaviconByUrl(mWebview.getCurrentUrl(), new GetFaviconUtil.ICallBack() {
            @Override
            public void onResponse(String iconUrl) {
                ((QYWebContainer) mWebview.mHostActivity).setIsGettingShareData(false);
                // The item or window may have been cleared while the lookup was running; in that
                // case nothing is shown.
                if (mWebview.getWebViewShareItem() == null || mWebview.getSharePopWindow() == null) {
                    DebugLog.log(TAG, (Object) "getFaviconByUrl response activity is null");
                    return;
                }
                // An empty icon URL leaves the item's image unchanged, and the window is still
                // shown.
                if (!StringUtils.isEmpty(iconUrl)) {
                    mWebview.getWebViewShareItem().setImageUrl(iconUrl);
                }
                DebugLog.e(TAG, "iconUrl = ", iconUrl);
                // The pop window is shown through runOnUiThread because it is a view operation.
                mWebview.mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebview.getSharePopWindow().onShow(mWebview.getWebViewShareItem(), block);
                    }
                });

            }
        });
    }

    /**
     * Joins with commas and drops the final one: ["a","b"] builds "a,b," and returns "a,b". An
     * empty list gives "".
     */
    private static String getStringFromList(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s);
            builder.append(",");
        }
        String sl = builder.toString();
        if (sl.length() > 0) {
            sl = sl.substring(0, sl.length() - 1);//remove last ,
        }
        return sl;
    }


    /**
     * Reads line by line with the platform default charset and appends '\n' after every line, the
     * last included, so "x" comes back as "x\n". An IOException stops reading and returns what was
     * read so far. The stream is closed in finally either way.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            DebugLog.logError(TAG, e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                DebugLog.logError(TAG, e);
            }
        }
        return sb.toString();
    }

    /**
     * The host is lowercased with Locale.ROOT so letter case does not matter. The method returns
     * true as soon as any allow-list suffix ends the host. A URL without a host, such as
     * about:blank, gives false.
     */
    public static boolean isUrlBelongIqiyi(String url) {
        String host = Uri.parse(url).getHost();
        if (!StringUtils.isEmpty(host)) {
            host = host.toLowerCase(Locale.ROOT);
            List<String> allowList = getAllowList();
            for (String rule : allowList) {
                if (host.endsWith(rule)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when the panel or its web view is null.
     */
    private static void removeJavascriptInterface(QYWebviewCorePanel mWebview, String name) {
        if(null != mWebview && null != mWebview.getWebview()) {
            mWebview.getWebview().removeJavascriptInterface(name);
        }
    }

    /**
     * h5模板加载js文件拦截
     */
    public static WebResourceResponse replaceJS(QYWebviewCorePanel mWebview, String jsUrl) {
        // Serves the bundled webview.js asset in place of the remote bridge script. This happens
        // only when the interceptJSSDK switch in CommonOldWebViewHelper is on and jsUrl contains
        // one of the two bridge paths. Otherwise, and on an IOException, it returns null, which
        // lets the web view fetch the script itself.
        String CACHE_FILE = "webview.js";
        WebResourceResponse response = null;
        if (jsUrl == null) {
            return null;
        }
        if (CommonOldWebViewHelper.getInstance(mWebview.mHostActivity.getApplicationContext()).isInterceptUrl("interceptJSSDK")
                && (jsUrl.contains("statics-web.iqiyi.com/common/jssdk/iqiyiJsBridge") || jsUrl.contains("static.iqiyi.com/js/common/iqiyiJsBridge"))) {
            try {
                String data = convertStreamToString(mWebview.mHostActivity.getAssets().open(CACHE_FILE));
                // The {{{APP_VER}}} placeholder becomes the app's version code, so a code of 1234
                // puts the text 1234 into the served script.
                data = data.replace("{{{APP_VER}}}", String.valueOf(ApkUtil.getVersionCode(mWebview.mHostActivity.getApplicationContext())));
                InputStream inputStream = getInputStreamFromString(data);
                response = new WebResourceResponse("application/x-javascript", "utf-8", inputStream);
                HashMap<String, String> header = new HashMap<>();
                // These CORS headers let pages from other origins load the substituted script.
                header.put("Access-Control-Allow-Origin", "*");
                header.put("access-control-allow-headers", "*");
                header.put("access-control-expose-headers", "Content-Length");
                // WebResourceResponse.setResponseHeaders exists only from API 21, so on older
                // devices the response is served without these headers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    response.setResponseHeaders(header);
                }
            } catch (IOException e) {
                DebugLog.logError(TAG, "intercept fail");
            }
        }
        return response;
    }

    /**
     * Returns the string's UTF-8 bytes as a stream. StandardCharsets is used from API 19; below
     * that the charset is looked up by name, and the checked exception that lookup can throw gives
     * null.
     */
    private static InputStream getInputStreamFromString(String str) {
        InputStream inputStream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            inputStream = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
        } else {
            try {
                inputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                DebugLog.logError(TAG, e);
                return null;
            }
        }
        return inputStream;
    }

    /**
     * 判断是否需要转播放页
     */
    private static boolean isFilterToNativePlayer(QYWebviewCorePanel panel) {
        // The panel's own flag and the delegate switch must both be true, so without a delegate
        // this is always false.
        return panel.isFilterToNativePlayer() && isConvertWebToNativeVedio();
    }

    private static boolean isConvertWebToNativeVedio() {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isConvertWebToNativeVedio();
        }
        return false;
    }

    /**
     * Returns without action when no item is stored. When shouldPingback is false, the item stays
     * stored. Otherwise the body is built and posted on a new thread, and the request itself runs
     * asynchronously. The stored item is cleared on failure, on any response and on any throwable,
     * so a later call finds nothing unless a new item has been set.
     */
    public static void trySendTimingPingback() {

        final JsTimingItem jsTimingItem = DelegateUtil.getInstance().getJsTimingItem();
        if (jsTimingItem == null) {
            return;
        }

        if (jsTimingItem.shouldPingback) {

            new Thread("CommonJSCollector") {
                @Override
                public void run() {
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        // Stamps the end time at send time, overwriting any earlier value on the
                        // item.
                        jsTimingItem.entime = df.format(System.currentTimeMillis());
                        JSONArray msgarray = buildJSTimingBody(jsTimingItem);
                        if (msgarray == null) {
                            DebugLog.log("QYWebDependent", "array == null,不做投递");
                            return;
                        }
                        // The JSON is URL-encoded and appended after "msg=".
                        RequestBody postBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "msg=" + URLEncoder.encode(msgarray.toString(), "UTF-8"));

                        // The URL is built as the http scheme, the RELEASE_URL host and the /qos
                        // path.
                        String url = buildPingbackUrl();
                        // A new client is created for each report.
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(url).post(postBody).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DebugLog.log(TAG, e);
                                //失败后，还是将引用置空
                                DelegateUtil.getInstance().setJsTimingItem(null);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DebugLog.log("QYWebDependent", "response code = " + response.code());
                                DelegateUtil.getInstance().setJsTimingItem(null);
                                // Closing the response releases its connection; the response body
                                // is never read.
                                response.close();
                            }
                        });
                    } catch (Throwable e) {
                        DebugLog.log(TAG, e);
                        DelegateUtil.getInstance().setJsTimingItem(null);
                        ExceptionUtils.logThrowable(e);
                    }
                }
            }.start();
        }
    }

    /**
     * Concatenates the fixed scheme, the RELEASE_URL host and "/qos".
     */
    private static String buildPingbackUrl() {
        String pingHost = RELEASE_URL;
        StringBuffer sb = new StringBuffer();
        sb.append("http" + "://").append(pingHost).append("/qos");
        return sb.toString();
    }

    /**
     * Empty input, null included, and the exact value "||" become ""; any other value passes
     * unchanged.
     */
    private static String filterEntra(String entra) {
        if (StringUtils.isEmpty(entra)) {
            return "";
        }
        if (entra.equals("||")) {
            return "";
        }
        return entra;
    }

    /**
     * Removes at most one leading and one trailing comma: ",a,b," becomes "a,b", while ",,a"
     * becomes ",a". A lone comma becomes "".
     */
    private static String filterDownloadLog(String dlog) {
        if (StringUtils.isEmpty(dlog)) {
            return "";
        }
        if (dlog.equals(",")) {
            return "";
        }
        if (dlog.startsWith(",")) {
            dlog = dlog.substring(1, dlog.length());
        }

        if (dlog.endsWith(",")) {
            dlog = dlog.substring(0, dlog.length() - 1);
        }
        return dlog;
    }

    /**
     * Removes one trailing comma and then caps the length. A 600-character value becomes its first
     * 500 characters plus "...", 503 characters in all. A leading comma is kept.
     */
    private static String filter302Url(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        if (url.equals(",")) {
            return "";
        }

        if (url.endsWith(",")) {
            url = url.substring(0, url.length() - 1);
        }

        //超过500字节时需要截断
        return url.length() > 500 ? url.substring(0, 500) + "..." : url;
    }

    /**
     * Cuts the value to 300 characters without adding a marker; empty input gives "".
     */
    private static String subTimingString(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return value.length() > 300 ? value.substring(0, 300) : value;
    }

    /**
     * Builds a new list on each call, so callers can change it without affecting each other.
     */
    public static List<String> getAllowList() {
        List<String> list = new ArrayList<>();
        list.add(qiyiHost);
        list.add(ppsHost);
        list.add(qibaiHost);
        return list;
    }

    /**
     * True only when the web view exists, url equals the panel's last page URL, and the web view
     * reports a possible redirect. url must not be null because equals is called on it.
     */
    public static boolean checkRedirect(QYWebviewCorePanel panel, String url) {
        return panel.getWebview() != null && url.equals(panel.getLastPagerUrl()) && panel.getWebview().isMayBeRedirect();
    }

    /**
     * 如果有hash值,先返回一级，再交由容器处理返回
     */
    public static void handleRedirect(QYWebviewCorePanel panel) {
        // When the current URL has a fragment, the panel first steps back once in its history.
        // Then a QYWebContainer host gets its back-key handler called with its own isBackKey
        // value.
        if (panel.getCurrentPagerUrl() != null && panel.getCurrentPagerUrl().contains("#")) {
            DebugLog.d(TAG, "handleRedirect has #");
            panel.goBack();
        }
        if (panel.mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer) (panel.mHostActivity)).onBackKeyClick(((QYWebContainer) (panel.mHostActivity)).isBackKey());
        }
        DebugLog.d(TAG, "handleRedirect go back");
    }

    /**
     * The delegate gets the first chance and wins when it returns true. Otherwise a player deep
     * link is built only when the native-player filter is on, the host is in the allow-list and
     * isQYH5Player accepts the URL. The page URL is encoded into the link as h5_url. The method
     * returns true only when an activity was started.
     */
    public static boolean loadNativeVedio(QYWebviewCorePanel panel, String url) {
        if (DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.loadNativeVedio(panel.mHostActivity, url)) {

            return true;
        }

        if (isFilterToNativePlayer(panel) && isUrlBelongIqiyi(url) && isQYH5Player(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("iqiyi://mobile/player?from_sub_type=25&to=3&h5_url=" + Uri.encode(url)));
            // playsource is passed only from QYWebContainer hosts and only when it is not empty.
            if (panel.mHostActivity instanceof QYWebContainer && !TextUtils.isEmpty(panel.getPlaysource())) {
                intent.putExtra("playsource", panel.getPlaysource());
            }
            // Limiting the intent to the host app's own package means only that app's activities
            // can resolve it; if none does, the method falls through to false.
            intent.setPackage(panel.mHostActivity.getPackageName());
            if (intent.resolveActivity(panel.mHostActivity.getPackageManager()) != null) {
                panel.mHostActivity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only URLs whose host contains the domain string somewhere, that are not share links,
     * and whose path starts with /v_ or /w_ in either letter case. An accepted path is rejected
     * again when access=0. For example, "/v_ab.html" gives true, the same path with access=0 gives
     * false, and "/a_ab" gives false.
     */
    private static boolean isQYH5Player(String url) {
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null && uri.getHost().lastIndexOf("iqiyi.com") != -1) {
                // 带分享参数 uid、shareId、shareType 的链接不转原生播放器
                if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("uid")
                    && uri.getQueryParameterNames().contains("shareId") && uri.getQueryParameterNames().contains("shareType")) {
                    return false;
                }
                if (uri.getPath() != null && (  uri.getPath().startsWith("/v_") ||
                                                uri.getPath().startsWith("/w_") ||
                                                uri.getPath().startsWith("/V_") ||
                                                uri.getPath().startsWith("/W_")
                                            )) {
                    return !"0".equals(uri.getQueryParameter("access"));
                }
            }
        }
        return false;
    }

    /**
     * Without a delegate, global offline caching is reported as off.
     */
    public static boolean isGlobalOfflineCache() {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isGlobalOfflineCache();
        }
        return false;
    }

    /**
     * 获取分享的图片链接
     * 此方法会回调js，内部已捕获异常
     */
    public static void shareToThirdParty(final QYWebviewCorePanel mWebview, final String block) {
        // There are three cases. If the panel has no share item but has a window, a new item is
        // built and its image is looked up. If the panel has an item and a window, that item is
        // shown directly. If there is no window, the call only logs.
        if (mWebview == null) {
            return;
        }

        if (mWebview.getWebViewShareItem() == null && mWebview.getSharePopWindow() != null) {
            final WebViewShareItem mWebViewShareItem = new WebViewShareItem();
            mWebViewShareItem.setTitle(getShareTitleText(mWebview));
            mWebViewShareItem.setUrl(mWebview.getURL());
            if (mWebview.getWebview() != null) {
                // The favicon script from GetFaviconUtil is loaded into the page before
                // getImagesStyle() is evaluated.
                mWebview.getWebview().loadUrl(GetFaviconUtil.getFaviconJsUrl());
            }
            // evaluateJavascript exists only from API 19. Older devices, and any throw from the
            // call, fall back to the favicon lookup, which needs a QYWebContainer host.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    mWebview.getWebview().evaluateJavascript("getImagesStyle()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (mWebview.getSharePopWindow() != null && mWebViewShareItem != null) {
                                if (!StringUtils.isEmpty(value)) {
                                    // The script result arrives JSON-encoded, so quotes are
                                    // stripped: the value "a.png" in double quotes becomes a.png.
                                    // The image is set only if something is left after stripping.
                                    value = value.replace("\"", "").replace("'", "");
                                    if (!StringUtils.isEmpty(value)) {
                                        mWebViewShareItem.setImageUrl(value);
                                    }
                                }
                                DebugLog.e(TAG, "value = ", value);
                                // The window is shown even when no image was found; the item then
                                // has only a title and a URL.
                                mWebview.getSharePopWindow().onShow(mWebViewShareItem, block);
                            } else {
                                DebugLog.d(TAG, "getImagesStyle onReceiveValue  mSharePopWindow is null");
                            }
                        }
                    });
                } catch (Throwable e) {
                    getFavicon(mWebview, block);
                    ExceptionUtils.logThrowable(e);
                }
            } else {
                getFavicon(mWebview, block);
            }
        } else if (mWebview.getSharePopWindow() != null) {
            mWebview.getSharePopWindow().onShow(mWebview.getWebViewShareItem(), block);
        } else {
            DebugLog.d(TAG, "mSharePopWindow is null");
        }
    }

    /**
     * Without a delegate no page is black-listed.
     */
    private static boolean isInAPIInvokeBlackList(String currentPageurl) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isInAPIInvokeBlackList(currentPageurl);
        }
        return false;
    }

    /**
     * Without a delegate no page is white-listed.
     */
    private static boolean isInAPIInvokeWhiteList(String currentPageurl) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isInAPIInvokeWhiteList(currentPageurl);
        }
        return false;
    }

    /**
     * Empty input becomes about:blank. Allow-listed hosts, delegate white-listed URLs and the
     * local rn_web asset path turn script injection on. A black-list match then turns it off. This
     * method never resets the flag to false by any other path, so a true value from an earlier
     * call remains unless the black-list matches.
     */
    public static String urlFilter(QYWebviewCorePanel panel, String url) {
        if (StringUtils.isEmpty(url) || panel == null) {
            url = "about:blank";
        }
        if (isUrlBelongIqiyi(url) || isInAPIInvokeWhiteList(url) || url.startsWith("file:///android_asset/rn_web/")) {
            panel.setIsShouldAddJs(true);
        }
        if(isInAPIInvokeBlackList(url)) {
            panel.setIsShouldAddJs(false);
        }
        // Pages left without script injection also lose the native-player handoff and the three
        // named script interfaces. A failed removal is only logged, and the URL is still returned.
        if (!panel.isIsShouldAddJs()) {
            panel.setFilterToNativePlayer(false);
            try {
                removeJavascriptInterface(panel, "searchBoxJavaBridge_");
                removeJavascriptInterface(panel,"accessibility");
                removeJavascriptInterface(panel,"accessibilityTraversal");
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        }
        return url;
    }

    /**
     * 是否在渠道黑名单
     *
     * @param context
     * @return true -> 在黑名单中，屏蔽功能， false -> 不在黑名单中
     */
    public static boolean isCurrentChannelInBlackList(Context context) {
        // An empty list or an empty channel gives false. Otherwise the channel must equal one
        // non-empty entry exactly, and letter case counts.
        String[] list = getChannelBlackList(context);
        if (0 == list.length) {
            return false;
        }
        if (StringUtils.isEmpty(QyContext.getChannel())) {
            return false;
        }
        boolean rs = false;
        for (String ch : list) {
            if (!StringUtils.isEmpty(ch) && QyContext.getChannel().equals(ch)) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    /**
     * 获取渠道黑名单
     */
    private static String[] getChannelBlackList(Context context) {
        // Reads a comma-separated list from the webview_sp preferences file, defaulting to "".
        // Splitting "a,,b" gives "a", "" and "b", and the caller skips the empty entry. Trailing
        // empty entries are dropped by split.
        String params = SharedPreferencesFactory.get(context.getApplicationContext(), "WEBVIEW_CHANNEL_BLACK_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(params)) {
            return new String[]{};
        }

        return params.split(",");
    }
}
