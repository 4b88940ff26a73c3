/*
 * Receives script error and page-load timing reports from web pages through JavaScript interfaces
 * and forwards them. Errors go to InteractTool. Each timing report is offered to two independent
 * paths, so one call can post zero, one or two requests. The first path, reportSampled, uses the
 * static sampleRate and allowedHosts and posts the full metric set to the qos_http endpoint. The
 * second, reportIfMatched, reads its switch, URL list, host list and rate from QYWebViewUtils and
 * posts a smaller set with common device fields to the qos endpoint. Each post builds its body on
 * a new thread and is sent asynchronously through the instance's OkHttpClient.
 */
package org.velreren.basecore.widget.commonwebview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.InteractTool;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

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
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.context.QyContext;

public class CommonJSCollector {

    /**
     * This static field is shared by every instance: 0.2 lets a report through when the random
     * draw is at most 0.2, roughly one call in five.
     */
    public static double sampleRate = 0.2;
    /**
     * While this is null or empty, reportSampled never posts anything.
     */
    public static Set<String> allowedHosts;

    private OkHttpClient httpClient;
    private Context context;
    private Random random;

    public CommonJSCollector(Context context) {
        this.context = context;
        httpClient = new OkHttpClient();
        random = new Random();
    }

    /**
     * The gates run in order: client and context present, random draw against sampleRate, then the
     * host check and JSON building on a worker thread.
     */
    private void reportSampled(final String url, final String timing) {
        if (httpClient == null || context == null) {
            return;
        }
        if (random == null) {
            return;
        }
        // 先做host的随机采样
        if (random.nextDouble() > sampleRate) {
            return;
        }
        // The draw happens on the caller thread before the host check, so a draw of 0.35 drops the
        // report even for an allowed host. Since nextDouble lies in [0, 1), a rate of 1.0 passes
        // every call.
        new Thread("CommonJSCollector") {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    // A URL whose host is not in the set ends the thread without sending.
                    if (allowedHosts == null || allowedHosts.isEmpty() || !allowedHosts.contains(uri.getHost())) {
                        return;
                    }
                    JSONArray messageJson = null;
                    try {
                        // This returns null when any metric falls outside 0 to 30000 ms, which
                        // ends the thread below.
                        messageJson = buildTimingJson(timing, url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (messageJson == null) {
                        return;
                    }
                    // The body is a single form field, msg, holding a one-element JSON array.
                    RequestBody body = RequestBody.create(MediaType.parse(
                            "application/x-www-form-urlencoded"), "msg=" + messageJson.toString());
                    String requestUrl = null;
                    try {
                        requestUrl = buildQosHttpUrl();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // enqueue hands the request to OkHttp's dispatcher, so this thread finishes at
                    // once. Failures are dropped, and each response is closed to release its
                    // connection.
                    httpClient.newCall(new Request.Builder().url(requestUrl).post(body).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            response.close();
                        }
                    });
                } catch (AssertionError | JSONException | IllegalArgumentException e) {
                    // JSONException covers malformed timing text or a missing key;
                    // IllegalArgumentException covers an unparseable request URL.
                    ExceptionUtils.logThrowable(e);
                }
            }
        }.start();
    }

    /**
     * Unlike reportSampled, all the settings for this path come from QYWebViewUtils at call time.
     */
    private void reportIfMatched(String url, String timing) {
        if (httpClient == null || context == null ||
                random == null) {
            return;
        }
        // This path is on only when the setting is exactly 1.
        if (QYWebViewUtils.isTimingEnabled(context) != 1) {
            return;
        }
        Uri uri = Uri.parse(url);
        // 命中指定url、指定host或随机采样时上报
        if (QYWebViewUtils.containsString(url, QYWebViewUtils.getTimingUrls(context)) ||
                QYWebViewUtils.containsString(uri.getHost(),
                        QYWebViewUtils.getTimingHosts(context)) ||
                random.nextDouble() <= QYWebViewUtils.getTimingRate(context)) {
            // The OR short-circuits, so the random draw happens only when neither the URL list nor
            // the host list matched.
            postTimingAsync(url, timing);
        }
    }

    /**
     * Uses the smaller payload and the device-id URL, and logs both failures and response codes.
     */
    private void postTimingAsync (final String url, final String timing) {
        new Thread("CommonJSCollector") {
            @Override
            public void run() {
                try {
                    JSONArray messageJson = buildWebTimingJson(timing, url);
                    if (messageJson == null) {
                        return;
                    }
                    RequestBody body = RequestBody.create(MediaType.parse(
                            "application/x-www-form-urlencoded"), "msg=" + messageJson.toString());
                    String requestUrl = buildQosUrl(url);
                    httpClient.newCall(new Request.Builder().url(requestUrl).post(body).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.log("CommonJSCollector", e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DebugLog.log("CommonJSCollector", "response code = " + response.code());
                            response.close();
                        }
                    });
                } catch (JSONException | UnsupportedEncodingException | IllegalStateException e) {
                    DebugLog.log("CommonJSCollector", e);
                }
            }
        }.start();
    }

    /**
     * js异常上报
     */
    @JavascriptInterface
    public void jserror(String msg, String uri, String line, String col, String stack) {
        // Logs the error, then forwards the message, the stack and a location string built as uri,
        // line and col.
        DebugLog.d("CommonJSCollector", "js error occured. msg = ",  msg, ", uri = ", uri, ": line", line, ", col", col, ", stack = ", stack);
        InteractTool.reportJsException(msg, stack, "uri = " + uri + ": line" + line + ", col" + col);
    }

    /**
     * 页面加载时长上报
     */
    @JavascriptInterface
    public void jstiming(String url, String timing) {
        DebugLog.d("CommonJSCollector", "jscollector: url = ", url, ", timing = ", timing);
        // Both paths are tried on every call, and each one samples and filters on its own.
        reportSampled(url, timing);
        reportIfMatched(url, timing);
    }

    /**
     * 资源加载时长上报，当前不做处理
     */
    @JavascriptInterface
    public void resourceTiming(String url, String timing) {
    }

    /**
     * H5页面QOS结构化数据，上报至qos地址
     */
    private JSONArray buildWebTimingJson(String timing, String originalUrl) throws JSONException, UnsupportedEncodingException {
        // getLong throws JSONException if any key is missing. The keys match the browser's
        // Navigation Timing marks, and each metric is the difference between two marks in ms.
        // Example: navigationStart 1000, responseStart 1300, loadEventEnd 4200 give a blank-screen
        // time of 300 and a total of 3200.
        JSONObject timingJson = new JSONObject(timing);
        // 重建json对象
        long total = 0;
        //页面完成
        total = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        long dnstm = 0;
        //域名解析
        dnstm = timingJson.getLong("domainLookupEnd") - timingJson.getLong("domainLookupStart");
        long tcptm = 0;
        //tcp连接
        tcptm = timingJson.getLong("connectEnd") - timingJson.getLong("connectStart");
        long reqtm = 0;
        //请求tm
        reqtm = timingJson.getLong("responseStart") - timingJson.getLong("requestStart");
        long restm = 0;
        //返回结果
        restm = timingJson.getLong("responseEnd") - timingJson.getLong("responseStart");
        long dom_tm = timingJson.getLong("domComplete") - timingJson.getLong("domInteractive");
        //白屏用时
        long blanktm = 0;
        blanktm = timingJson.getLong("responseStart") - timingJson.getLong("navigationStart");
        long domLoadtm = timingJson.getLong("domLoading") - timingJson.getLong("navigationStart");
        long domInteractivetm = timingJson.getLong("domInteractive") - timingJson.getLong("navigationStart");
        long dcl = timingJson.getLong("domContentLoadedEventStart") - timingJson.getLong("navigationStart");
        long dcle = timingJson.getLong("domContentLoadedEventEnd") - timingJson.getLong("navigationStart");
        long dc = timingJson.getLong("domComplete") - timingJson.getLong("navigationStart");
        long le = timingJson.getLong("loadEventStart") - timingJson.getLong("navigationStart");
        // enda repeats the subtraction already used for total.
        long enda = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        // 检查所有指标是否有效
        long[] array = new long[] {
                total,
                dnstm,
                tcptm,
                reqtm,
                restm,
                dom_tm,
                domLoadtm,
                blanktm,
                domInteractivetm,
                dcl,
                dcle,
                dc,
                le,
                enda
        };
        // A mark that the page has not reached yet is 0, so a subtraction like 0 - navigationStart
        // goes negative and drops the whole report.
        if (!isTimingValid(array)) {
            return null;
        }
        JSONObject json = new JSONObject();
        Uri.parse(originalUrl);
        //公共参数
        json.put("ct", "webv");
        json.put("pu", "");
        json.put("p1", "2_22_222");
        json.put("v", QyContext.getClientVersion(context));
        // Formatted in the device's default time zone, to the second.
        json.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()));
        json.put("t", "11");
        // model is URL-decoded while brand is URL-encoded, both as UTF-8.
        json.put("model", URLDecoder.decode(DeviceUtil.getMobileModel(), "UTF-8"));
        json.put("osv", DeviceUtil.getOSVersionInfo());
        json.put("brand", URLEncoder.encode(DeviceUtil.getDeviceName(), "UTF-8"));
        json.put("eschm", "");
        json.put("entra", "");
        json.put("mproc", "");
        json.put("sttime", "");
        json.put("entime", "");
        //url参数
        json.put("url", originalUrl);
        //时长指标
        json.put("tltm", String.valueOf(total));
        json.put("dns_tm", String.valueOf(dnstm));
        json.put("tcptm", String.valueOf(tcptm));
        json.put("reqtm", String.valueOf(reqtm));
        json.put("restm", String.valueOf(restm));
        json.put("dom_tm", String.valueOf(dom_tm));
        json.put("ws_tm", String.valueOf(blanktm));
        json.put("ititm", String.valueOf(domInteractivetm));
        // 将指标转成json数组
        JSONArray messageArray = new JSONArray();
        messageArray.put(json);
        return messageArray;
    }

    /**
     * H5页面QOS结构化数据，上报至qos_http地址
     */
    private JSONArray buildTimingJson(String timing, String originalUrl) throws JSONException, UnsupportedEncodingException {
        // Same metrics and range check as buildWebTimingJson, but all 14 are sent under different
        // keys, along with the host and path.
        JSONObject timingJson = new JSONObject(timing);
        // 重建json对象
        long total = 0;
        total = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        long dnstm = 0;
        dnstm = timingJson.getLong("domainLookupEnd") - timingJson.getLong("domainLookupStart");
        long tcptm = 0;
        tcptm = timingJson.getLong("connectEnd") - timingJson.getLong("connectStart");
        long reqtm = 0;
        reqtm = timingJson.getLong("responseStart") - timingJson.getLong("requestStart");
        long restm = 0;
        restm = timingJson.getLong("responseEnd") - timingJson.getLong("responseStart");
        long dom_tm = timingJson.getLong("domComplete") - timingJson.getLong("domInteractive");
        long blanktm = 0;
        blanktm = timingJson.getLong("responseStart") - timingJson.getLong("navigationStart");
        long domLoadtm = timingJson.getLong("domLoading") - timingJson.getLong("navigationStart");
        long domInteractivetm = timingJson.getLong("domInteractive") - timingJson.getLong("navigationStart");

        long dcl = timingJson.getLong("domContentLoadedEventStart") - timingJson.getLong("navigationStart");
        long dcle = timingJson.getLong("domContentLoadedEventEnd") - timingJson.getLong("navigationStart");
        long dc = timingJson.getLong("domComplete") - timingJson.getLong("navigationStart");
        long le = timingJson.getLong("loadEventStart") - timingJson.getLong("navigationStart");
        long enda = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        // 检查所有指标是否有效
        long[] array = new long[] {
                total,
                dnstm,
                tcptm,
                reqtm,
                restm,
                dom_tm,
                domLoadtm,
                blanktm,
                domInteractivetm,
                dcl,
                dcle,
                dc,
                le,
                enda
        };
        if (!isTimingValid(array)) {
            return null;
        }
        JSONObject json = new JSONObject();
        // This is parsed once here, to fill both host and path below.
        Uri originalUri = Uri.parse(originalUrl);
        json.put("total_tm", String.valueOf(total));
        json.put("dns_tm", String.valueOf(dnstm));
        json.put("tcpconn_tm", String.valueOf(tcptm));
        json.put("req_tm", String.valueOf(reqtm));
        json.put("resp_tm", String.valueOf(restm));
        json.put("dom_tm", String.valueOf(dom_tm));
        json.put("ws_tm", String.valueOf(blanktm));
        json.put("dl_tm", String.valueOf(domLoadtm));
        json.put("di_tm", String.valueOf(domInteractivetm));
        json.put("cs_tm", String.valueOf(dcl));
        json.put("ce_tm", String.valueOf(dcle));
        json.put("dc_tm", String.valueOf(dc));
        json.put("ls_tm", String.valueOf(le));
        json.put("le_tm", String.valueOf(enda));
        json.put("apptt", "3");
        // The URL is encoded here, unlike in buildWebTimingJson.
        json.put("url", URLEncoder.encode(originalUrl, "UTF-8"));
        json.put("host", originalUri.getHost());
        json.put("path", originalUri.getEncodedPath());
        // 将指标转成json数组
        JSONArray messageArray = new JSONArray();
        messageArray.put(json);
        return messageArray;
    }

    /**
     * qos上报地址
     */
    private String buildQosUrl(String originalUrl) throws UnsupportedEncodingException {
        // The query carries only the device id, as parameter u.
        StringBuffer url = new StringBuffer();
        url.append("http://");
        url.append("stats.example");
        url.append("/qos?");
        url.append("u=");
        url.append(QyContext.getDeviceId(context));
        return url.toString();
    }

    /**
     * qos_http上报地址
     */
    private String buildQosHttpUrl() throws UnsupportedEncodingException {
        // Carries fixed p1 and apptt values, the app version name, the OS version, the URL-encoded
        // brand and model, and the network type.
        StringBuffer url = new StringBuffer();
        url.append("http://");
        url.append("stats.example");
        url.append("/v5/mbd/qos_http?");
        url.append("p1=");
        url.append("2_22_222");
        url.append("&apptt=");
        url.append("3");
        url.append("&v=");
        url.append(ApkUtil.getVersionName(context));
        url.append("&os=");
        url.append(DeviceUtil.getOSVersionInfo());
        url.append("&brand=");
        url.append(URLEncoder.encode(Build.BRAND, "UTF-8"));
        url.append("&ua_model=");
        url.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        url.append("&net_work=");
        url.append(NetWorkTypeUtils.getNetWorkType(context));
        return url.toString();
    }

    /**
     * Bounds are inclusive: 0 and 30000 pass, while -1 and 30001 fail. An empty array passes.
     */
    private boolean isTimingValid(long[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] < 0 || array[i] > 30 * 1000) {
                return false;
            }
        }
        return true;
    }

}
