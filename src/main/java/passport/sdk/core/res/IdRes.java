package passport.sdk.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    public static final int phoneTopMyAccountBack = R.id.phoneTopMyAccountBack;
    public static final int sapi_webview = R.id.sapi_webview;
}
