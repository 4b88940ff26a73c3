/*
 * Supplies two values for action pingbacks: the current mode name from ModeContext and a
 * membership level derived from the passport user's vip data. getVipLevel reads the user through
 * the passport module on each call, parses type, remaining days and status, and maps the
 * combination to a small code, with -1 when nothing matches.
 */
package org.velreren.android.video.controllerlayer;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.utils.StringUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.mode.ModeContext;
import org.velreren.video.module.icommunication.ModuleManager;

@Deprecated
public class PingbackController {
    private static final String TAG = "PingbackController";

    public static String getModeName() {
        return ModeContext.getMode();
    }

    public static int getVipLevel() {
        int vip_type = 0;
        int vip_status = 0;
        int vip_deadDay = 0;
        int vip_level_temp = -1;
        UserInfo mUserInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // Without a user, a login response or vip data, parsing is skipped and the method returns
        // -1.
        if (!(mUserInfo == null || mUserInfo.getLoginResponse() == null || mUserInfo.getLoginResponse().vip == null)) {
            // Parsing runs type, days, status; a NumberFormatException stops at the bad field, so
            // earlier values stay and later ones remain 0. Example: type "1", surplus "x", status
            // "1" leaves days and status at 0, no branch matches and -1 is returned.
            try {
                vip_type = (mUserInfo.getLoginResponse().vip.v_type == null || StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.v_type)) ? 0 : Integer.parseInt(mUserInfo.getLoginResponse().vip.v_type);
                vip_deadDay = (mUserInfo.getLoginResponse().vip.surplus == null || StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.surplus)) ? 0 : Integer.parseInt(mUserInfo.getLoginResponse().vip.surplus);
                vip_status = (mUserInfo.getLoginResponse().vip.status == null || StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.status)) ? 0 : Integer.parseInt(mUserInfo.getLoginResponse().vip.status);
            } catch (NumberFormatException e) {
                DebugLog.logError(TAG, e.toString());
            }
            // The first branch wins for any positive type, e.g. type 2, days 10, status 0 gives 0.
            // Each pair below together means days >= 0 with status 1: type 1 gives 3, type 3 gives
            // 2, type 4 gives 4, so type 1, days 0, status 1 still gives 3. Negative days with
            // status 1 give -1.
            if (vip_type > 0 && vip_deadDay > 0 && (vip_status == 2 || vip_status == 0)) {
                vip_level_temp = 0;
            } else if ((vip_type == 1 && vip_deadDay > 0 && vip_status == 1) || (vip_type == 1 && vip_deadDay == 0 && vip_status == 1)) {
                vip_level_temp = 3;
            } else if ((vip_type == 3 && vip_deadDay > 0 && vip_status == 1) || (vip_type == 3 && vip_deadDay == 0 && vip_status == 1)) {
                vip_level_temp = 2;
            } else if ((vip_type == 4 && vip_deadDay > 0 && vip_status == 1) || (vip_type == 4 && vip_deadDay == 0 && vip_status == 1)) {
                vip_level_temp = 4;
            }
        }
        return vip_level_temp;
    }
}
