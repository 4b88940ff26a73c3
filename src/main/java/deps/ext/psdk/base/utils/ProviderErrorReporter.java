package deps.ext.psdk.base.utils;

import app.util.LoginPingback;
import app.util.PassportLog2;

/**
 * Reports why another process could not read the current user from PsdkContentProvider.
 */
public class ProviderErrorReporter {
    private static final String TAG = "PsdkContentProvider";

    public static void report(String processName, String reason) {
        PassportLog2.printLog(TAG, processName + ": " + reason);
        LoginPingback.sendVerifyFailedDetail(TAG, processName, reason);
    }
}
