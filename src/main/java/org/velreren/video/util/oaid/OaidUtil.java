/*
 * Gets an OAID by trying sources in order: the in-memory cachedInfo, then
 * OaidClient.loadFromCache, then a live fetch, which happens only when sDisableAsync is false. The
 * live fetch picks a path by process name. The ":plugin1" process uses a client that was given
 * init, reads its info, and stops OaidService when the client is not supported. Other processes
 * call requestOaid on a client that was created without init. Both paths merge their result into
 * the shared cachedInfo, and one OaidClient is kept per process.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import org.velreren.video.util.ExecutorUtil;
import org.velreren.video.util.FileUtil;

public class OaidUtil {
    /**
     * Defaults to true, so getOaid returns an empty string after both caches miss unless a caller
     * sets this to false first.
     */
    public static boolean sDisableAsync = true;

    /**
     * Shared by every path and written from both the executor thread and caller threads.
     */
    private static OaidInfo cachedInfo;
    private static OaidClient cachedClient;

    public static String getOaid(final Context context) {
        // A cached info with an empty oaid does not count as a hit; the lookup falls through to
        // the next source.
        if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.oaid)) {
            return cachedInfo.oaid;
        }
        OaidInfo info = OaidClient.loadFromCache(context);
        if (info != null && !TextUtils.isEmpty(info.oaid)) {
            cachedInfo = info;
            return info.oaid;
        }

        if (sDisableAsync) {
            return "";
        }

        // On the main thread the fetch runs in the background and an empty value is returned for now;
        // on any other thread it runs synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The background fetch only fills cachedInfo; this call still returns an empty string,
            // and a later call can then hit the cache.
            ExecutorUtil.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    fetchOaidForProcess(context);
                }
            });
            return "";
        } else {
            return fetchOaidForProcess(context);
        }
    }

    private static String fetchOaidSync(Context context) {
        // With startService false, a newly created client gets no init call. A client created
        // earlier by the plugin path is returned unchanged.
        OaidClient client = getClient(context, false);
        String oaid = "";
        try {
            OaidInfo oaidInfo = client.requestOaid(context);
            if (cachedInfo == null) {
                cachedInfo = new OaidInfo();
            }
            // Any exception from requestOaid or merge is printed, and the method returns an empty
            // string.
            cachedInfo.merge(oaidInfo);
            oaid = cachedInfo.oaid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }

    private static String fetchOaidForProcess(Context context) {
        if (isPluginProcess(context)) {
            return fetchOaidFromClient(context, true);
        }
        return fetchOaidSync(context);
    }

    /**
     * 是否是插件进程
     */
    private static boolean isPluginProcess(Context context) {
        String process = FileUtil.getCurrentProcessName(context);
        // For a package named "a.b", the process must be named exactly "a.b:plugin1".
        String pluginProcessSuffix = ":plugin1";
        String pluginProcessName = context.getPackageName() + pluginProcessSuffix;
        return TextUtils.equals(process, pluginProcessName);
    }

    private static void stopOaidService(Context context) {
        Intent intent = new Intent(context, OaidService.class);
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }

    /**
     * Synchronized so that concurrent first calls create only one client. The startService flag
     * matters only at creation, so a later call with true does not init a client that was created
     * with false.
     */
    private static synchronized OaidClient getClient(Context context, boolean startService) {
        if (cachedClient == null) {
            cachedClient = new OaidClient();
            if (startService) {
                cachedClient.init(context);
            }
        }
        return cachedClient;
    }

    private static String fetchOaidFromClient(Context context, boolean stopService) {
        OaidClient client = getClient(context, true);
        String oaid = "";
        // When the client is supported, its info is merged into cachedInfo, creating cachedInfo
        // first if it is still null.
        if (client.isSupported()) {
            // 获取值
            OaidInfo oaidInfo = client.getOaidInfo();
            if (cachedInfo == null) {
                cachedInfo = new OaidInfo();
            }
            cachedInfo.merge(oaidInfo);
            oaid = cachedInfo.oaid;
        } else if (stopService) {
            // OAID_SERVICE 根据 oaid 获取情况关闭
            stopOaidService(context);
        }

        return oaid;
    }
}
