/*
 * Returns the advertising ID, keeping the first non-empty value in a static cache. On the main
 * thread it never blocks: it queues a background fetch and returns "", so later calls can hit the
 * cache. On other threads it fetches synchronously. A fetch first checks that the Play services
 * package is installed. It then tries the Play services client class by reflection. After any
 * reflection failure it switches for the rest of the process to the binder path in
 * AdvertisingIdClient.
 */
package org.velreren.video.util.gaid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

import org.velreren.video.util.ExecutorUtil;

public class GaidUtil {
    /**
     * Written only with non-empty values, so an empty result from a fetch is retried on the next
     * call.
     */
    private static String cachedGaid;
    /**
     * Cleared by any failure in getGaidByReflection; afterwards fetchGaid goes straight to
     * getGaidByApi.
     */
    private static boolean enableReflection = true;

    public static String getGaid(final Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ExecutorUtil.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    fetchGaid(context);
                }
            });
            // The background fetch stores its result in cachedGaid, so this call gets "" and only
            // a later call sees the ID.
            return "";
        } else {
            return fetchGaid(context);
        }
    }

    /**
     * Calls the static getAdvertisingIdInfo(Context) and then getId() on its result; a null info
     * object yields "". Any Throwable disables reflection and retries through the binder path
     * within the same call.
     */
    private static String getGaidByReflection(Context context) {
        String gaid = "";
        try {
            Class<?> aidClazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getAdvertisingIdInfo = aidClazz.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            getAdvertisingIdInfo.setAccessible(true);
            Object idInfo = getAdvertisingIdInfo.invoke(null, context);
            if (idInfo != null) {
                Class<?> idInfoClz = idInfo.getClass();
                Method getId = idInfoClz.getDeclaredMethod("getId");
                getId.setAccessible(true);
                gaid = (String)getId.invoke(idInfo);
            }
            if (!TextUtils.isEmpty(gaid)) {
                cachedGaid = gaid;
            }
            // A null id from getId is reported as "" and not cached.
            return gaid != null ? gaid : "";
        }  catch (ClassNotFoundException e) {
            e.printStackTrace();
            enableReflection = false;
        } catch (Throwable e) {
            e.printStackTrace();
            enableReflection = false;
        }
        return getGaidByApi(context);
    }

    /**
     * Any failure, including the IllegalStateException getAdInfo throws on the main thread, is
     * logged and yields "".
     */
    private static String getGaidByApi(Context context) {
        String gaid = "";
        try {
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdInfo(context);
            if (adInfo != null) {
                gaid = adInfo.getAdvertisingId();
            }
            if (!TextUtils.isEmpty(gaid)) {
                cachedGaid = gaid;
            }
            return gaid != null ? gaid : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" without trying either path when the Play services package is absent.
     */
    private static String fetchGaid(Context context) {
        if (!isGooglePlayServicesAvailable(context)) {
            return "";
        }
        return enableReflection ? getGaidByReflection(context) : getGaidByApi(context);
    }

    /**
     * Only checks that the package is installed; getPackageInfo throws NameNotFoundException when
     * it is not, which is caught and leaves the result false.
     */
    private static boolean isGooglePlayServicesAvailable(Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.google.android.gms", 0);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }
}
