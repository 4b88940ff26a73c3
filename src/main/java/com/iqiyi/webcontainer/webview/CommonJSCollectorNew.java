/*
 * Collects page-load performance and script errors from a WebView page through a JavaScript
 * bridge. Injecting COLLECTOR_JS makes the page call jserror on uncaught errors, and call jstiming
 * and resourceTiming once with Navigation Timing JSON and resource-entry JSON. jstiming feeds two
 * paths. handleResource samples pages on listed hosts and posts derived durations to a QoS
 * endpoint from a background thread. handleResourceNew fills the shared JsTimingItem held by
 * DelegateUtil, and resourceTiming, on its own thread, writes the slowest resources and slowest
 * scripts into that same item.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.model.JsTimingItem;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.InteractTool;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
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
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

public class CommonJSCollectorNew {

    /**
     * Script meant to be loaded as a javascript: URL; it expects this object to be exposed as
     * window.qyJsCollector. Each bridge call sits in its own try/catch, so a missing interface or
     * API does not throw into the page. The two timing calls run once, at the moment of injection,
     * so they report only the load events that have fired by then.
     */
    public static final String COLLECTOR_JS = "javascript:window.onerror = function(msg,script,line,col,error){" +
            "try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};" +
            "try{window.qyJsCollector.jstiming(window.location.href,JSON.stringify" +
            "(window.performance.timing));}catch(e){}" +
            "try{window.qyJsCollector.resourceTiming(window.location.href,JSON.stringify" +
            "(window.performance.getEntries()));}catch(e){}";
    /**
     * Hosts allowed on the handleResource path; when null or empty, that path sends nothing. Being
     * static, it is shared by every collector instance.
     */
    public static Set<String> hostSet;
    /**
     * Sampling fraction for handleResource: a uniform draw in [0, 1) above this value drops the
     * page, so at 0.2 about one page in five is sent.
     */
    public static double rate = 0.2;

    private static final String TAG = "CommonJSCollector";
    private static final String RELEASE_URL = "msg.qy.net";

    private Random random;

    /**
     * One client per collector; handleResource enqueues its asynchronous POST calls on it.
     */
    private OkHttpClient client = new OkHttpClient();

    private Context context;

    public CommonJSCollectorNew(Context context) {
        this.context = context;
        random = new Random();
    }

    /**
     * Turns a performance.timing JSON string into a one-element array for the QoS post, or returns
     * null when any derived duration fails isValid. Each duration is the difference of two
     * timestamps, most of them measured from navigationStart; for example, loadEventEnd 1500 and
     * navigationStart 1000 give total_tm "500". A missing key makes getLong throw JSONException to
     * the caller.
     */
    private JSONArray buildBody(String timing, String url) throws JSONException, UnsupportedEncodingException {
        JSONObject timingJson = new JSONObject(timing);
        long total = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        long dns = timingJson.getLong("domainLookupEnd") - timingJson.getLong("domainLookupStart");
        long tcpconn = timingJson.getLong("connectEnd") - timingJson.getLong("connectStart");
        long req = timingJson.getLong("responseStart") - timingJson.getLong("requestStart");
        long resp = timingJson.getLong("responseEnd") - timingJson.getLong("responseStart");
        long dom = timingJson.getLong("domComplete") - timingJson.getLong("domInteractive");
        long ws = timingJson.getLong("responseStart") - timingJson.getLong("navigationStart");
        long dl = timingJson.getLong("domLoading") - timingJson.getLong("navigationStart");
        long di  = timingJson.getLong("domInteractive") - timingJson.getLong("navigationStart");
        long cs = timingJson.getLong("domContentLoadedEventStart") - timingJson.getLong("navigationStart");
        long ce = timingJson.getLong("domContentLoadedEventEnd") - timingJson.getLong("navigationStart");
        long dc = timingJson.getLong("domComplete") - timingJson.getLong("navigationStart");
        long ls = timingJson.getLong("loadEventStart") - timingJson.getLong("navigationStart");
        long le = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        // isValid checks every entry against the same bounds, so the order of this array does not
        // matter.
        long[] timings = new long[]{total, dns, tcpconn, req, resp, dom, ws, dl, di, cs, ce, dc, ls, le};
        if (!isValid(timings)) {
            return null;
        }

        JSONObject dataItem = new JSONObject();
        Uri tmpUri = Uri.parse(url);
        dataItem.put("total_tm", String.valueOf(total));
        dataItem.put("dns_tm", String.valueOf(dns));
        dataItem.put("tcpconn_tm", String.valueOf(tcpconn));
        dataItem.put("req_tm", String.valueOf(req));
        dataItem.put("resp_tm", String.valueOf(resp));
        dataItem.put("dom_tm", String.valueOf(dom));
        dataItem.put("ws_tm", String.valueOf(ws));
        dataItem.put("dl_tm", String.valueOf(dl));
        dataItem.put("di_tm", String.valueOf(di));
        dataItem.put("cs_tm", String.valueOf(cs));
        dataItem.put("ce_tm", String.valueOf(ce));
        dataItem.put("dc_tm", String.valueOf(dc));
        dataItem.put("ls_tm", String.valueOf(ls));
        dataItem.put("le_tm", String.valueOf(le));
        // All durations are sent as strings. The url is percent-encoded with UTF-8, while host and
        // encoded path come from parsing the link with Uri.
        dataItem.put("apptt", "3");
        dataItem.put("url", URLEncoder.encode(url, "UTF-8"));
        dataItem.put("host", tmpUri.getHost());
        dataItem.put("path", tmpUri.getEncodedPath());

        JSONArray body = new JSONArray();
        body.put(dataItem);
        return body;
    }

    /**
     * Sorts in place by "duration", longest first, because the comparator flips the sign of
     * Double.compare; entries without a numeric duration count as 0.
     */
    private void sortList(List<JSONObject> jsonObjectList) {
        if (jsonObjectList.size() == 0) {
            return;
        }
        Collections.sort(jsonObjectList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                int compare = Double.compare(o1.optDouble("duration", 0), o2.optDouble("duration", 0));
                if (compare == -1) {
                    return 1;
                } else if (compare == 1) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Splits the performance entries into one list of every entry and one of entries whose name
     * ends in ".js". It sorts both longest first and hands them to the two top-three writers. Each
     * element is cast to JSONObject, so the array is expected to hold only objects.
     */
    private void buildTimingSort(JSONArray jsonArray) throws JSONException {
        List<JSONObject> perEntriesList = new ArrayList<>();
        List<JSONObject> jsResList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = (JSONObject)jsonArray.get(i);
            String name = item.optString("name", "");
            DebugLog.log(TAG, "name = " + name + ", duration = " + item.optString("duration", ""));
            if (name.endsWith(".js")) {
                jsResList.add((JSONObject) jsonArray.get(i));
            }
        }

        // The full list is built in a separate pass so it holds every entry, scripts included.
        for (int j = 0; j < jsonArray.length(); j++) {
            perEntriesList.add(jsonArray.getJSONObject(j));
        }

        sortList(perEntriesList);
        // 耗时最长的三个资源
        buildResTotalSort(perEntriesList);

        sortList(jsResList);
        // 耗时最长的三个js资源
        buildJsResSort(jsResList);
    }

    /**
     * Writes up to the three slowest scripts into jstm as "name,duration" pairs joined by "||",
     * with durations to one decimal place. With a.js at 12.34 and b.js at 4, the builder reads
     * "a.js,12.3||b.js,4.0||", and the trim below leaves "a.js,12.3||b.js,4.0". Nothing is written
     * when the list is empty or no JsTimingItem is set.
     */
    private void buildJsResSort(List<JSONObject> resListSorted) {
        if (resListSorted.isEmpty()) {
            return;
        }
        StringBuilder jstmBuilder = new StringBuilder();
        if (resListSorted.size() >= 1) {
            String maxJsResName = resListSorted.get(0).optString("name", "");
            jstmBuilder.append(maxJsResName);
            jstmBuilder.append(",");
            double maxJsResDuration = resListSorted.get(0).optDouble("duration", 0);
            jstmBuilder.append(String.format(Locale.CHINA, "%.1f", maxJsResDuration));
            jstmBuilder.append("||");
        }
        if (resListSorted.size() >= 2) {
            String secondaryJsResName = resListSorted.get(1).optString("name", "");
            jstmBuilder.append(secondaryJsResName);
            jstmBuilder.append(",");
            double secondaryJsResDuration = resListSorted.get(1).optDouble("duration", 0);
            jstmBuilder.append(String.format(Locale.CHINA, "%.1f", secondaryJsResDuration));
            jstmBuilder.append("||");
        }
        if (resListSorted.size() >= 3) {
            String thirdJsResName = resListSorted.get(2).optString("name", "");
            jstmBuilder.append(thirdJsResName);
            jstmBuilder.append(",");
            double thirdJsResDuration = resListSorted.get(2).optDouble("duration", 0);
            jstmBuilder.append(String.format(Locale.CHINA, "%.1f", thirdJsResDuration));
        }
        String jstm = jstmBuilder.toString();
        // 去掉末尾的分隔符
        if (jstm.endsWith("||")) {
            jstm = jstm.substring(0, jstm.length() - 2);
        }
        if (DelegateUtil.getInstance().getJsTimingItem() != null) {
            DelegateUtil.getInstance().getJsTimingItem().jstm = jstm;
        }

    }

    /**
     * Uses the same "name,duration||…" layout as the script list, but writes resltm only when
     * there are at least three entries. With fewer, any earlier resltm value is left unchanged.
     */
    private void buildResTotalSort(List<JSONObject> perEntriesSorted) {
        if (perEntriesSorted.isEmpty()) {
            return;
        }
        // resltm
        StringBuilder resltmBuilder;
        if (perEntriesSorted.size() >= 3) {
            resltmBuilder = new StringBuilder();
            String maxResName = perEntriesSorted.get(0).optString("name", "");
            resltmBuilder.append(maxResName);
            resltmBuilder.append(",");
            double maxResDuration = perEntriesSorted.get(0).optDouble("duration", 0);
            resltmBuilder.append(String.format(Locale.CHINA, "%.1f", maxResDuration));
            resltmBuilder.append("||");
            String secondaryResName = perEntriesSorted.get(1).optString("name", "");
            resltmBuilder.append(secondaryResName);
            resltmBuilder.append(",");
            double secondaryResDuration = perEntriesSorted.get(1).optDouble("duration", 0);
            resltmBuilder.append(String.format(Locale.CHINA, "%.1f", secondaryResDuration));
            resltmBuilder.append("||");
            String thirdResName = perEntriesSorted.get(2).optString("name", "");
            resltmBuilder.append(thirdResName);
            resltmBuilder.append(",");
            double thirdResDuration = perEntriesSorted.get(2).optDouble("duration", 0);
            resltmBuilder.append(String.format(Locale.CHINA, "%.1f", thirdResDuration));
            if (DelegateUtil.getInstance().getJsTimingItem() != null) {
                DelegateUtil.getInstance().getJsTimingItem().resltm = resltmBuilder.toString();
            }
        }
    }

    /**
     * Fills the shared JsTimingItem with eight durations derived as in buildBody, plus login user
     * id, app version, device id and network type. Durations are computed before the null check,
     * so a malformed timing string throws JSONException even when no item is set. The second
     * argument is stored as long_res_t unchanged; handleResourceNew passes the page link there.
     */
    private void buildJsItem(String timing, String longResT) throws JSONException {
        JSONObject timingJson = new JSONObject(timing);
        long total = timingJson.getLong("loadEventEnd") - timingJson.getLong("navigationStart");
        long dns = timingJson.getLong("domainLookupEnd") - timingJson.getLong("domainLookupStart");
        long tcpconn = timingJson.getLong("connectEnd") - timingJson.getLong("connectStart");
        long req = timingJson.getLong("responseStart") - timingJson.getLong("requestStart");
        long resp = timingJson.getLong("responseEnd") - timingJson.getLong("responseStart");
        long dom = timingJson.getLong("domComplete") - timingJson.getLong("domInteractive");
        long ws = timingJson.getLong("responseStart") - timingJson.getLong("navigationStart");
        long di  = timingJson.getLong("domInteractive") - timingJson.getLong("navigationStart");
        if (DelegateUtil.getInstance().getJsTimingItem() == null) {
            return;
        }
        JsTimingItem jsTimingItem = DelegateUtil.getInstance().getJsTimingItem();
        jsTimingItem.long_res_t = longResT;
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(
                PassportExBean.obtain(101));
        // pu falls back to an empty string when the passport module returns no user or the user
        // has no login response.
        jsTimingItem.pu = (null != userInfo && null != userInfo.getLoginResponse()) ? userInfo.getLoginResponse().getUserId() : "";
        jsTimingItem.v = ApkUtil.getVersionName(context);
        jsTimingItem.u = QyContext.getDeviceId(context);
        jsTimingItem.ntwk = NetWorkTypeUtils.getNetWorkType(context);
        jsTimingItem.tltm = String.valueOf(total);
        jsTimingItem.dnstm = String.valueOf(dns);
        jsTimingItem.tcptm = String.valueOf(tcpconn);
        jsTimingItem.reqtm = String.valueOf(req);
        jsTimingItem.restm = String.valueOf(resp);
        jsTimingItem.domtm = String.valueOf(dom);
        jsTimingItem.whitm = String.valueOf(ws);
        jsTimingItem.ititm = String.valueOf(di);
    }

    /**
     * Builds the QoS endpoint from fixed query parameters plus device details. Brand and model are
     * URL-encoded with UTF-8, while version, OS and network values are appended as returned.
     */
    private String buildUrl() throws UnsupportedEncodingException {
        String url;
        StringBuffer sb = new StringBuffer();
        sb.append("http://").append(RELEASE_URL);
        sb.append("/v5/mbd/qos_http?p1=2_22_222&apptt=3");
        sb.append("&v=").append(ApkUtil.getVersionName(context));
        sb.append("&os=").append(DeviceUtil.getOSVersionInfo());
        sb.append("&brand=").append(URLEncoder.encode(Build.BRAND, "UTF-8"));
        sb.append("&ua_model=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        sb.append("&net_work=").append(NetWorkTypeUtils.getNetWorkType(context));

        url = sb.toString();
        return url;
    }

    @JavascriptInterface
    public void jserror(String msg, String uri, String lineNo, String colNo, String stack) {
        // Reached from window.onerror on the WebView's JavaScript bridge thread, not the UI
        // thread; the location text is assembled as "uri = …: lineN, colM".
        DebugLog.d("CommonJSCollector", "js error occured. msg = ", msg, ", uri = ", uri, ": line", lineNo, ", col",
                colNo, ", stack = ", stack);
        InteractTool.reportJsException(msg, stack, "uri = " + uri + ": line" + lineNo + ", col" + colNo);
    }

    @JavascriptInterface
    public void jstiming(String url, String msg) {
        // Both paths get the same url and timing JSON. handleResource moves its work to a new
        // thread, while handleResourceNew runs on the bridge thread that called this method.
        DebugLog.d("CommonJSCollector", "jscollector: url = ", url, ", timing = ", msg);
        handleResource(url, msg);
        handleResourceNew(url, msg);
    }

    @JavascriptInterface
    public void resourceTiming(String url, String msg) {
        // Parsing and sorting run on a new thread so the bridge call returns at once. An empty
        // entry array is ignored, and JSON errors are printed and dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONArray jsonArray = new JSONArray(msg);
                    if (jsonArray.length() <= 0) {
                        return;
                    }
                    buildTimingSort(jsonArray);

                    DebugLog.d(TAG, "jscollector: url = ", url, ", timing = ", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "resourceTiming").start();
    }

    private void handleResource(final String link, final String msg) {
        // The sample gate runs on the calling thread; a new thread then checks the host against
        // hostSet, builds the body and posts it asynchronously. An invalid timing, a build error
        // or an empty URL ends this path without sending anything.
        if (client == null || context == null) {
            return;
        }
        if (random == null) {
            return;
        }
        double sample = random.nextDouble();
        if (sample > rate) {
            return;
        }
        new Thread(TAG) {
            @Override
            public void run() {
                Uri uri = Uri.parse(link);
                if (hostSet == null || hostSet.isEmpty() || !hostSet.contains(uri.getHost())) {
                    return;
                }
                JSONArray body = null;
                try {
                    body = buildBody(msg, link);
                } catch (JSONException e) {
                    DebugLog.logException(TAG, e);
                } catch (UnsupportedEncodingException e) {
                    DebugLog.logException(TAG, e);
                }
                if (body == null) {
                    return;
                }
                // The body is the literal text "msg=" followed by the JSON array text.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                        "msg=" + body.toString());
                String url = null;
                try {
                    url = buildUrl();
                } catch (UnsupportedEncodingException e) {
                    DebugLog.logException(TAG, e);
                }
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                Request request = new Request.Builder().url(url).post(requestBody).build();
                // Failures are ignored, and the response is closed without being read.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
            }
        }.start();
    }

    private void handleResourceNew(final String link, final String msg) {
        // Marks the shared JsTimingItem for a pingback and fills it when the page qualifies. A
        // page qualifies if its full link is in the configured timing URLs, or its host is in the
        // timing hosts, or, when both lists miss, a uniform draw falls at or below the configured
        // rate. The random draw is taken only after both list checks fail.
        if (client == null || context == null) {
            return;
        }
        if (random == null) {
            return;
        }
        // Continues only when QYWebViewUtils.isTimingEnabled returns 1.
        if (QYWebViewUtils.isTimingEnabled(context) != 1) {
            return;
        }

        Uri uri = Uri.parse(link);
        if (!QYWebViewUtils.containsString(link, QYWebViewUtils.getTimingUrls(context)) &&
                !QYWebViewUtils.containsString(uri.getHost(), QYWebViewUtils.getTimingHosts(context))
                && !(random.nextDouble() <= QYWebViewUtils.getTimingRate(context))) {
            return;
        }
        DebugLog.log(TAG, "should send timing pingback");
        if (DelegateUtil.getInstance().getJsTimingItem() != null) {
            DelegateUtil.getInstance().getJsTimingItem().shouldPingback = true;
        }
        try {
            buildJsItem(msg, link);
        } catch (JSONException e) {
            DebugLog.logException(TAG, e);
        }
    }

    /**
     * timing statistics检查
     */
    private boolean isValid(long[] timing) {
        // Accepts the set only when every value lies between 0 and 30000 inclusive, taken as
        // milliseconds. One value out of range rejects the whole set, for example a negative total
        // when loadEventEnd is still 0.
        long max = 30 * 1000;
        for (int i = 0; i < timing.length; i++) {
            if (timing[i] < 0 || timing[i] > max) {
                return false;
            }
        }
        return true;
    }
}
