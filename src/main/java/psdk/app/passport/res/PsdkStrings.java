package psdk.app.passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStrings {
    public static final int psdk_login_success = R.string.psdk_login_success;
}
