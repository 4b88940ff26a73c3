/*
 * Chooses the channel code from PayBaseInfoUtils.getUserType(): a user type of 1 gives "P2AQ" and
 * any other value gives "P2AP".
 */
package app.platform;

import android.content.Context;

import app.payinfo.PayBaseInfoUtils;

public class PlatformCodes {

    public static String getChannelCode(Context mContext) {
        if (PayBaseInfoUtils.getUserType() == 1) {
            return "P2AQ";
        } else {
            return "P2AP";
        }
    }
}
