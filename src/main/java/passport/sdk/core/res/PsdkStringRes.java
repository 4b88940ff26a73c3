package passport.sdk.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    public static final int psdk_sns_login_fail = R.string.psdk_sns_login_fail;
    public static final int psdk_sns_login_success = R.string.psdk_sns_login_success;
    public static final int psdk_sns_title_baidu = R.string.psdk_sns_title_baidu;
}
