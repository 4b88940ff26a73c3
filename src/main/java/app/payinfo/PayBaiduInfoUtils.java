/*
 * Static wrapper around the session handler that the SDK manager supplies once, at class load. It
 * clears the session and reads the user id and token. When no handler was supplied, it logs and
 * returns an empty string instead.
 */
package app.payinfo;

import app.log.Logger2;
import app.sdk.SdkManager;
import app.sdk.api.SessionHandler;

public class PayBaiduInfoUtils {
    private static SessionHandler baiduInfo;

    static {
        // Assigned only here, so a null result sends every call down its logging branch for the
        // class's lifetime.
        baiduInfo = SdkManager.getInstance().getSession();
    }

    public static void initBaiduSapi() {
        if (baiduInfo != null) {
            baiduInfo.clear();
        } else {
            Logger2.log("PayBaiDuInfoUtils", "initBaiDuSapi failed");
        }
    }

    public static String getBaiduUid() {
        if (baiduInfo != null) {
            return baiduInfo.getUserId();
        } else {
            Logger2.log("PayBaiDuInfoUtils", "getBaiDuUid failed");
        }
        return "";
    }

    public static String getBaiduUss() {
        if (baiduInfo != null) {
            return baiduInfo.getToken();
        } else {
            Logger2.log("PayBaiDuInfoUtils", "getBaiDuUss failed");
        }
        return "";
    }
}
