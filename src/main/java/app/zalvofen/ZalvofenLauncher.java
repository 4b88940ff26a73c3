package app.zalvofen;

import com.iqiyi.passportsdk.interflow.InterflowSdk;

import passport.core.PassportApi2;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

import app.util.CommonUtils2;
import app.util.PassportLog2;

public class ZalvofenLauncher {
    /**
     * Decides whether login is handed over to the iqiyi app. The interceptor gets one call: false
     * straight away on any early exit, or later from ZalvofenLoginCallback.
     */
    public static void checkZalvofen(PBActivity activity, ZalvofenActivity.IInterceptor inter) {
        boolean intercept = false;
        // do/while(false) lets each failed check break out to the single fallback below.
        do {
            if (InterflowSdk.isQiyiPackage(activity)) break;
            if (CommonUtils2.getBooleanExtra(activity.getIntent(), "skipZalvofen", false) || PassportApi2.isLogin()) {
                PassportLog2.printLog("ZalvofenActivity", "skip or login");
                break;
            }
            int actionId = CommonUtils2.getIntExtra(activity.getIntent(), "actionid", 1);
            // Only action ids 1, 7, 17 and 30 can zalvofen. A missing extra counts as 1.
            if (actionId != 1 && actionId != 7 && actionId != 17 && actionId != 30) break;

            if (!CommonUtils2.isProcessAlive(PassportApi2.app(), CommonUtils2.IQIYI_PACKAGE_NAME)) {
                PassportLog2.printLog("ZalvofenActivity", "iqiyi not alive");
                break;
            }

            InterflowSdk.getIqiyiUserInfo(new ZalvofenLoginCallback(activity, inter));
            intercept = true;
        } while (false);

        if (!intercept) {
            PassportLog2.printLog("ZalvofenActivity", "!interceptOuter");
            inter.intercept(false);
        }
    }
}
