package org.velreren.context.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * What an outside link that started a page says about its source: the link's own ftype, subtype
 * and link_id, the referrer the system reports, and the package behind that referrer.
 */
public class DeepLinkUtil {

    /** {ftype, subtype, link_id} of the intent's link; "" where the link has none. */
    public static String[] getLaunchInfo(Intent intent) {
        String[] info = {"", "", ""};
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return info;
        }
        String[] keys = {"ftype", "subtype", "link_id"};
        for (int i = 0; i < keys.length; i++) {
            String value = uri.getQueryParameter(keys[i]);
            info[i] = value == null ? "" : value;
        }
        return info;
    }

    public static String getReferrer(Activity activity) {
        Uri referrer = activity.getReferrer();
        return referrer == null ? "" : referrer.toString();
    }

    /** The package of an android-app:// referrer, else "". */
    public static String getAppReferrer(Activity activity) {
        Uri referrer = activity.getReferrer();
        if (referrer != null && "android-app".equals(referrer.getScheme()) && referrer.getHost() != null) {
            return referrer.getHost();
        }
        return "";
    }
}
